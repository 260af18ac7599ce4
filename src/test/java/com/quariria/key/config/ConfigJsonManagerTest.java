/*
 * Loads one JSON config with an app id and per-model command lists and vehicle-info rules into
 * ConfigJsonManager, picks a model with updateConfig, then reads the result back through vehicle
 * command responses, CommandTool, SpecialCommand and VehicleInfoConvertor. The manager holds this
 * as static state, so loadConfigJson has to come before updateConfig, and both tests load and
 * select before asserting. The second test shows that a failed load clears what the earlier load
 * set up.
 */
package com.quariria.key.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quariria.key.business.bean.QuaririaVehicleCommand;
import com.quariria.key.business.bean.QuaririaVehicleCommandResponse;
import com.quariria.key.config.vehiclecommand.CommandTool;
import com.quariria.key.config.vehiclecommand.special.SpecialCommand;
import com.quariria.key.config.vehicleinfo.VehicleInfoRegulation;
import com.quariria.key.config.vehicleinfo.convert.VehicleInfoConvertor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

/**
 * The support file (reloadSupportFileWithJson / sdkConfig.json) feeds the command pool and the
 * vehicle-info rule of the chosen model.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigJsonManagerTest {

    /**
     * Only model B is selected in these tests. It lists code 1410 twice, once with gattVersion 1
     * and once without, and two of its three vehicle-info items read different bits of byte 0.
     */
    private static final String CONFIG = "{\"appId\":\"app1\",\"data\":["
            + "{\"model\":\"A\",\"commandList\":[{\"code\":1,\"value\":\"01\"}]},"
            + "{\"model\":\"B\",\"commandList\":["
            + "{\"code\":1001,\"value\":\"0A0102\",\"eventId\":\"002001001\"},"
            + "{\"code\":1410,\"value\":\"4A03\"},"
            + "{\"code\":1410,\"value\":\"4B03\",\"gattVersion\":1}],"
            + "\"vehicleInfo\":{\"items\":["
            + "{\"key\":\"powerMode\",\"byteIndex\":0,\"bitLength\":2,\"values\":{\"0\":\"OFF\",\"2\":\"ON\"}},"
            + "{\"key\":\"mileage\",\"byteIndex\":1,\"byteLength\":2},"
            + "{\"key\":\"door\",\"byteIndex\":0,\"bitOffset\":4,\"bitLength\":1,\"warnCode\":2,\"warnValues\":[1]}]}}]}";

    @Test
    public void loadedModelDrivesCommandsAndVehicleInfo() {
        assertTrue(ConfigJsonManager.loadConfigJson(CONFIG));
        assertTrue(ConfigJsonManager.checkConfigAppId("app1"));
        assertFalse(ConfigJsonManager.checkConfigAppId("other"));
        // The checks below read model B's command pool and vehicle-info rule, which exist only
        // after this selection.
        ConfigJsonManager.updateConfig("B");

        // Tag 0x0A followed by data 01 02 spells 0A0102, the value configured for code 1001, the
        // code the response is expected to resolve to.
        QuaririaVehicleCommand command = new QuaririaVehicleCommand.Builder().setVin("VIN1")
                .initWithTag((byte) 0x0A).setData(new byte[]{0x01, 0x02}).setTimeout(5).create();
        QuaririaVehicleCommandResponse response = new QuaririaVehicleCommandResponse().init(command);
        assertEquals(1001, response.getCommandCode());
        assertEquals("002001001", CommandTool.getEventId(response.getCommandCode()));
        // A command from raw data 01 alone matches no value in model B's list and resolves to code
        // 0.
        assertEquals(0, new QuaririaVehicleCommandResponse().init(new QuaririaVehicleCommand.Builder()
                .setVin("VIN1").initWithData(new byte[]{0x01}).create()).getCommandCode());

        // For code 1410 the gattVersion picks the entry: 1 gives the entry marked gattVersion 1, 0
        // gives the unmarked one, and -1 also falls to the unmarked entry, whose first byte 0x4A
        // is returned as the command word.
        assertEquals("4B03", SpecialCommand.getValue(1410, 1));
        assertEquals("4A03", SpecialCommand.getValue(1410, 0));
        assertEquals((byte) 0x4A, SpecialCommand.getCommandWord(1410, -1));
        // Code 1400 is not in the pool, so its value is the empty string.
        assertEquals("", SpecialCommand.getValue(1400, 0));

        // 0x12 is binary 00010010. Its low two bits give 2, which maps to ON for powerMode, and
        // bit 4 is 1, which is in door's warnValues, so warn code 2 is reported. Bytes 1 and 2,
        // 0x01 0x2C, read high byte first give 256 + 44 = 300 for mileage.
        byte[] status = {0x12, 0x01, 0x2C};
        Map<String, Map<String, Object>> info =
                VehicleInfoConvertor.convert(status, VehicleInfoRegulation.get().getRegulation());
        assertEquals("ON", info.get("powerMode").get(VehicleInfoConvertor.KEY_TEXT));
        assertEquals(300L, info.get("mileage").get(VehicleInfoConvertor.KEY_VALUE));
        assertEquals(Arrays.asList(2),
                VehicleInfoConvertor.getWarnResult(status, VehicleInfoRegulation.get().getRegulation()));
    }

    @Test
    public void unreadableConfigClearsPoolAndRule() {
        assertTrue(ConfigJsonManager.loadConfigJson(CONFIG));
        ConfigJsonManager.updateConfig("B");
        // A failed parse returns false and, as the assertions below show, drops model B's pool and
        // rule instead of keeping them.
        assertFalse(ConfigJsonManager.loadConfigJson("not json"));
        // Selecting B again after the failed load finds nothing to select.
        ConfigJsonManager.updateConfig("B");

        assertEquals("", SpecialCommand.getValue(1410, 0));
        // With no config held, the app-id check accepts any id.
        assertTrue(ConfigJsonManager.checkConfigAppId("any"));
        // An empty rule turns any status bytes into an empty map.
        assertTrue(VehicleInfoConvertor.convert(new byte[]{0x02},
                VehicleInfoRegulation.get().getRegulation()).isEmpty());
    }
}
