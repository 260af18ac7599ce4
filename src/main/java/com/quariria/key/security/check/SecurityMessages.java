/*
 * Turns the numeric result code that a check task publishes into the text handed to the listener's
 * onError or placed in the thrown RuntimeException. Codes 1 to 5 and 8 each have their own text, 6
 * and 7 share one, and every other value, including 0 and negatives, falls to a general default.
 */
package com.quariria.key.security.check;

/**
 * Maps security check results to user-facing messages.
 */
public final class SecurityMessages {

  /**
   * Gets message.
   *
   * @param result the result
   * @return the message
   */
  public static String getMessage(int result) {
    // A pure lookup with no state. For example, a result of 7 returns the same string as 6.
    switch (result) {
      case 1:
        return "\u5b89\u5168\u73af\u5883\u76d1\u6d4b\u4e0d\u901a\u8fc7\uff0c\u5f53\u524dApp\u8c03\u8bd5\u5f00\u5173\u672a\u5173\u95ed";
      case 2:
        return "\u5b89\u5168\u73af\u5883\u76d1\u6d4b\u4e0d\u901a\u8fc7\uff0c\u5f53\u524dApp\u6b63\u5728\u88ab\u8c03\u8bd5";
      case 3:
        return "\u5b89\u5168\u73af\u5883\u76d1\u6d4b\u4e0d\u901a\u8fc7\uff0c\u5f53\u524dApp\u4f7f\u7528\u4e86\u8c03\u8bd5\u8bc1\u4e66\u7b7e\u540d";
      case 4:
        return "\u5b89\u5168\u73af\u5883\u76d1\u6d4b\u4e0d\u901a\u8fc7\uff0c\u5f53\u524dApp\u8fd0\u884c\u5728\u6a21\u62df\u5668\u4e2d";
      case 5:
        return "\u5b89\u5168\u73af\u5883\u76d1\u6d4b\u4e0d\u901a\u8fc7\uff0c\u8bbe\u5907\u88abroot";
      case 8:
        return "\u5b89\u5168\u73af\u5883\u76d1\u6d4b\u4e0d\u901a\u8fc7\uff0c\u5f53\u524dApp\u8fd0\u884c\u5728\u865a\u62df\u73af\u5883\u4e2d";
      case 6:
      case 7:
        return "\u5b89\u5168\u73af\u5883\u76d1\u6d4b\u4e0d\u901a\u8fc7\uff0c\u5f53\u524dApp\u88abHOOK";
      default:
        return "\u8bbe\u5907\u5b58\u5728\u4e0d\u5b89\u5168\u56e0\u7d20";
    }
  }
}
