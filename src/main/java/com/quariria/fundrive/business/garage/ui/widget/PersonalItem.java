/*
 * Reads one personal setting from a JSONObject into key, title, subTitle and the send-to-vehicle
 * flag, and exposes them through plain getters and setters.
 */
package com.quariria.fundrive.business.garage.ui.widget;

import com.quariria.fundrive.datasource.network.entity.PersonalizedBean;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalItem extends PersonalizedBean {
    public PersonalItem(JSONObject personalItem) {
        // Fields are read in order. A JSONException stops at the first missing or mistyped key and
        // is only printed, so the remaining fields keep their defaults. For example,
        // {"key":3,"title":"t"} yields key 3, title "t", subTitle null and flag 0.
        try {
            key = personalItem.getInt("key");
            title = personalItem.getString("title");
            subTitle = personalItem.getString("subTitle");
            isSendToVehicle = personalItem.getInt("isSendToVehicle");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private int key;
    private String title;
    private String subTitle;
    private int isSendToVehicle;//是否开启 0 否 1 是

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getIsSendToVehicle() {
        return isSendToVehicle;
    }

    public void setIsSendToVehicle(int isSendToVehicle) {
        this.isSendToVehicle = isSendToVehicle;
    }
}
