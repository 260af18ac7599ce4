/*
 * Eagerly created singleton holding the list of configuration feature items, which code in this
 * package replaces as a whole through initConfigFeatureList.
 */
package com.quariria.key.config;

import android.support.annotation.NonNull;

import com.quariria.key.config.bean.ConfigFeatureItem;

import java.util.ArrayList;

public class QuaririaSDKConfigList {

    private static QuaririaSDKConfigList instance = new QuaririaSDKConfigList();

    private ArrayList<ConfigFeatureItem> allConfigFeatureList;

    private QuaririaSDKConfigList() {
        allConfigFeatureList = new ArrayList<>();
    }

    private ArrayList<ConfigFeatureItem> getAllConfigFeatureList() {
        return allConfigFeatureList;
    }

    void updateConfig() {

    }

    public static QuaririaSDKConfigList getInstance() {
        return instance;
    }

    void initConfigFeatureList(@NonNull ArrayList<ConfigFeatureItem> configFeatureItems) {
        // Keeps the caller's list by reference rather than copying it, so later changes the caller
        // makes to that list show up here.
        allConfigFeatureList = configFeatureItems;
    }
}
