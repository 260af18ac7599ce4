/*
 * Stores parsed configuration JSON in ConfigJsonCache and, for a given vehicle model, pushes the
 * matching command list into QuaririaCommandPool and the matching regulation into
 * VehicleInfoRegulation. updateConfig reads whatever the cache holds at that moment, so
 * loadConfigJson has to run first for its content to take effect. Both lookups take the first data
 * entry when the model is empty and otherwise the first entry whose model matches exactly.
 */
package com.quariria.key.config;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.tool.JsonTool;
import com.quariria.key.config.vehiclecommand.QuaririaCommandPool;
import com.quariria.key.config.vehiclecommand.bean.CommandBean;
import com.quariria.key.config.vehiclecommand.bean.JsonConfigResponse;
import com.quariria.key.config.vehiclecommand.bean.VehicleItemBean;
import com.quariria.key.config.vehicleinfo.VehicleInfoRegulation;
import com.quariria.key.config.vehicleinfo.convert.Regulation;

import java.util.ArrayList;

public class ConfigJsonManager {

    /**
     * An empty configured app id accepts any argument; otherwise the ids must be equal, and a null
     * argument then throws NullPointerException.
     */
    public static boolean checkConfigAppId(String configAppId) {

        if (TextUtils.isEmpty(getConfigId())) {
            return true;
        } else {
            return configAppId.equals(getConfigId());
        }
    }

    private static ArrayList<CommandBean> getCommandList(String model) {
        try {
            JsonConfigResponse jsonConfigResponse = ConfigJsonCache.get().getJsonConfig();
            ArrayList<VehicleItemBean> data = jsonConfigResponse.getData();
            // Any exception in the lookup, for example from a null data list, is logged and ends
            // at the empty list below.
            if (data.isEmpty()) {
                return new ArrayList<>();
            }

            if (TextUtils.isEmpty(model)) {
                return data.get(0).getCommandList();
            }

            // A model with no matching entry also ends at the empty list.
            for (VehicleItemBean bean : data) {
                if (model.equals(bean.getModel())) {
                    return bean.getCommandList();
                }
            }
        } catch (Exception e) {
            LogUtils.e(ConfigJsonManager.class, new Throwable("车控指令解析错误"));
        }
        return new ArrayList<>();
    }

    private static String getConfigId() {
        JsonConfigResponse jsonConfigResponse = ConfigJsonCache.get().getJsonConfig();
        return jsonConfigResponse.getAppId();
    }

    private static Regulation getRegulation(String model) {
        try {
            JsonConfigResponse jsonConfigResponse = ConfigJsonCache.get().getJsonConfig();
            ArrayList<VehicleItemBean> data = jsonConfigResponse.getData();
            // Unlike the command lookup, an empty data list, no match or any error yields null
            // here rather than an empty value.
            if (data.isEmpty()) {
                return null;
            }

            if (TextUtils.isEmpty(model)) {
                return data.get(0).getVehicleInfo();
            }

            for (VehicleItemBean bean : data) {
                if (model.equals(bean.getModel())) {
                    return bean.getVehicleInfo();
                }
            }

        } catch (Exception e) {
            LogUtils.e(ConfigJsonManager.class, new Throwable("config id读取错误"));
        }

        return null;
    }

    private static void initVehicleCommand(String model) {
        ArrayList<CommandBean> list = getCommandList(model);

        // Covers a matching item whose own command list is null.
        if (list == null) {
            list = new ArrayList<>();
        }

        if (list.isEmpty()) {
            LogUtils.d(ConfigJsonManager.class, "解析的车控指令列表为空");
        } else {
            // Entries are logged at verbose level, so they reach only the proxy and Android Log.
            for (int i = 0; i < list.size(); i++) {
                CommandBean commandBean = list.get(i);
                String commandJson = "内容为空";
                if (commandBean != null) {
                    commandJson = new Gson().toJson(commandBean);
                }
                LogUtils.v(ConfigJsonManager.class, "解析的车控指令" + i + "=" + commandJson);
            }
        }

        // The pool is initialized even when the list is empty.
        QuaririaCommandPool.getInstance().initCommand(list);
    }

    private static void initVehicleInfoRegulation(String model) {
        Regulation regulation = getRegulation(model);

        // Null is passed through unchanged when no regulation was found.
        VehicleInfoRegulation.get().setRegulation(regulation);
    }

    public static boolean loadConfigJson(String content) {
        // The cache is overwritten even when deserialization yields null; the return value reports
        // only whether a non-null object came back.
        JsonConfigResponse jsonConfigResponse = JsonTool.deserialize(content, JsonConfigResponse.class);

        ConfigJsonCache.get().setJsonConfig(jsonConfigResponse);

        return jsonConfigResponse != null;
    }

    public static void updateConfig(String model) {
        // Commands are set before the regulation, and both steps read the same cached
        // configuration.
        initVehicleCommand(model);
        initVehicleInfoRegulation(model);
    }
}
