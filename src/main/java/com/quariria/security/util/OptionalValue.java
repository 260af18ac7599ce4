/*
 * Immutable holder that either wraps one non-null value or is the single shared empty instance,
 * mirroring java.util.Optional without depending on it.
 */
package com.quariria.security.util;

import java.util.NoSuchElementException;
import java.util.Objects;

public final class OptionalValue<T> {
  /**
   * One shared empty instance; empty() and ofNullable(null) both return it.
   */
  private static final OptionalValue<?> EMPTY = new OptionalValue<Object>();
  
  private final T value;
  
  private OptionalValue() {
    this.value = null;
  }
  
  private OptionalValue(T value) {
    // of(null) throws NullPointerException here; use ofNullable for possibly-null input.
    this.value = Objects.requireNonNull(value);
  }
  
  public static <T> OptionalValue<T> of(T value) {
    return new OptionalValue<T>(value);
  }
  
  public static <T> OptionalValue<T> empty() {
    // The cast is unchecked; it works for any T because the shared instance never holds a value.
    return (OptionalValue<T>)EMPTY;
  }
  
  public final boolean isPresent() {
    return (this.value != null);
  }
  
  public final T get() {
    if (this.value == null)
      throw new NoSuchElementException("No value present"); 
    return this.value;
  }
  
  @Override
  public final boolean equals(Object obj) {
    if (this == obj)
      return true; 
    if (!(obj instanceof OptionalValue))
      return false; 
    OptionalValue<?> other = (OptionalValue)obj;
    // Objects.equals makes two empty holders equal, and also holders with equal values.
    return Objects.equals(this.value, other.value);
  }
  
  @Override
  public final int hashCode() {
    return Objects.hashCode(this.value);
  }
  
  @Override
  public final String toString() {
    if (this.value == null)
      return "Optional.empty"; 
    // Example: of("a") prints Optional[a]; the empty instance prints Optional.empty.
    return String.format("Optional[%s]", new Object[] { this.value });
  }
  
  public static <T> OptionalValue<T> ofNullable(T value) {
    if (value == null)
      return empty(); 
    return new OptionalValue<T>(value);
  }
}
