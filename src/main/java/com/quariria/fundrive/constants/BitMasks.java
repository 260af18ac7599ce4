/*
 * Two long bit masks, kept as public static non-final fields that callers can reassign.
 */
package com.quariria.fundrive.constants;

public class BitMasks {
	public static long lowMask = 0xFFFFFFFFFFFFL;

	public static long flagMask = 0x1F0000000000L;
}
