/*
 * Empty final class with no fields, methods or declared constructor.
 */
package com.quariria.key.model.config;

public final class Placeholder {
}
