/*
 * Checks that a command built from a tag plus data and one built from whole bytes give the same
 * bytes, with the tag first. It also checks which missing parts make a command invalid.
 */
package com.quariria.key.business.bean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The two ways the tree builds a command (the app: tag + parameters; parking: whole command) give
 * the bytes CommandSender sends, with the tag first.
 */
public class QuaririaVehicleCommandTest {

    @Test
    public void tagAndDataFormTheCommandBytes() {
        // The tag 0x25 comes first, followed by the data {0x01, 0x01}, giving {0x25, 0x01, 0x01}.
        QuaririaVehicleCommand byTag = new QuaririaVehicleCommand.Builder().setVin("VIN1")
                .initWithTag((byte) 0x25).setTimeout(15).setData(new byte[]{0x01, 0x01}).create();
        // With whole bytes, the tag is read back from the first byte, 0x25, as getCommandTag()
        // shows below.
        QuaririaVehicleCommand byData = new QuaririaVehicleCommand.Builder().setVin("VIN1")
                .initWithData(new byte[]{0x25, 0x01, 0x01}).setTimeout(15).create();

        assertArrayEquals(new byte[]{0x25, 0x01, 0x01}, byTag.getValue());
        assertArrayEquals(byTag.getValue(), byData.getValue());
        assertEquals(0x25, byData.getCommandTag());
        assertEquals(15, byData.getTimeout());
        assertTrue(byTag.isValid());
    }

    @Test
    public void commandWithoutVinOrTagIsInvalid() {
        // The first command has a tag but no VIN, the second has a VIN and data but no tag, and
        // the third is built from null bytes. Each of the three is invalid.
        assertFalse(new QuaririaVehicleCommand.Builder().initWithTag((byte) 1).create().isValid());
        assertFalse(new QuaririaVehicleCommand.Builder().setVin("VIN1").setData(new byte[]{1}).create().isValid());
        assertFalse(new QuaririaVehicleCommand.Builder().setVin("VIN1").initWithData(null).create().isValid());
    }
}
