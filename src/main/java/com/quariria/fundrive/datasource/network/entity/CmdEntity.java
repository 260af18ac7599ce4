/*
 * Parcelable holder for one command entry: an id, an int main-control value, an icon string, a
 * name and a personalization key. writeToParcel flattens the fields, and the Parcel constructor,
 * reached through CREATOR, rebuilds them in the same order, so an instance can pass between
 * Android components.
 */
package com.quariria.fundrive.datasource.network.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class CmdEntity implements Parcelable {
    @NonNull
    String id;
    int isMainControl;
    String cmdIcon;
    String cmdName;
    String personalizationKey;


    public String getCmdIcon() {
        return cmdIcon;
    }

    public String getCmdName() {
        return cmdName;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public int getIsMainControl() {
        return isMainControl;
    }

    public String getPersonalizationKey() {
        return personalizationKey;
    }


    public void setCmdIcon(String cmdIcon) {
        this.cmdIcon = cmdIcon;
    }

    public void setCmdName(String cmdName) {
        this.cmdName = cmdName;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public void setIsMainControl(int isMainControl) {
        this.isMainControl = isMainControl;
    }

    public void setPersonalizationKey(String personalizationKey) {
        this.personalizationKey = personalizationKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * All fields are written, so they survive a parcel round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is id, isMainControl, cmdIcon, cmdName, personalizationKey, and it must stay
        // identical to the read order in the Parcel constructor.
        dest.writeString(this.id);
        dest.writeInt(this.isMainControl);
        dest.writeString(this.cmdIcon);
        dest.writeString(this.cmdName);
        dest.writeString(this.personalizationKey);
    }

    public CmdEntity() {
    }

    protected CmdEntity(Parcel in) {
        // With a null parcel the object keeps its default values: null strings and isMainControl
        // 0.
        if (in != null) {
            this.id = in.readString();
            this.isMainControl = in.readInt();
            this.cmdIcon = in.readString();
            this.cmdName = in.readString();
            this.personalizationKey = in.readString();
        }
    }

    /**
     * Android looks up this static CREATOR field to unparcel the type; newArray only allocates an
     * array of null slots.
     */
    public static final Parcelable.Creator<CmdEntity> CREATOR = new Parcelable.Creator<CmdEntity>() {
        @Override
        public CmdEntity createFromParcel(Parcel source) {
            return new CmdEntity(source);
        }

        @Override
        public CmdEntity[] newArray(int size) {
            return new CmdEntity[size];
        }
    };
}
