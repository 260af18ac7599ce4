/*
 * Checks BitTools bit-string packing, indexing and replacement, and BcdTools digit packing, using
 * small worked inputs.
 */
package com.quariria.key.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BitToolsTest {

    @Test
    public void bitStringsPackLowBitFirstInto8BitGroups() {
        // bit i of each group of eight is 2^i; a short last group is padded with zeros
        assertArrayEquals(new byte[]{(byte) 0x81, 0x03}, BitTools.bitStringToBytes("1000000111"));
        // Positions count from 0 at the left: position 2 of 0010 is 1, and position 4 lies past
        // the end and reads false.
        assertTrue(BitTools.isTrue("0010", 2));
        assertFalse(BitTools.isTrue("0010", 4));
        // replaceAtAndFill pads with zeros up to the index: 0 grows to 000, then 1 goes at index
        // 3, giving 0001.
        assertEquals("0001", BitTools.replaceAtAndFill("0", 3, "1"));
        // replaceAt leaves the string unchanged when the index lies beyond its end.
        assertEquals("01", BitTools.replaceAt("01", 5, "1"));
    }

    @Test
    public void digitsBecomePackedBcdRightPaddedWithZeros() {
        // The dashes are dropped, leaving the digits 2026121, packed two per byte; the missing
        // eighth digit is 0, giving 20 26 12 10 in four bytes.
        assertArrayEquals(new byte[]{0x20, 0x26, 0x12, 0x10}, BcdTools.str2Bcd("2026-12-1", 4));
        assertEquals("20261210", BcdTools.bcd2String(new byte[]{0x20, 0x26, 0x12, 0x10}));
    }
}
