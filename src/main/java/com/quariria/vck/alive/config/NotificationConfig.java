/*
 * Holds the settings for one ongoing notification (id, title, text, small icon, group, color and
 * click action), starting from built-in defaults that setters can override. It implements
 * Parcelable so a configuration can travel inside an Intent or Bundle. writeToParcel and the
 * Parcel constructor must handle the fields in exactly the same order, or every value after a
 * mismatch is read into the wrong field. getSmallIcon also repairs a negative icon id on read.
 */
package com.quariria.vck.alive.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.quariria.vck.alive.R;

public class NotificationConfig implements Parcelable {
    /**
     * Default id used unless setNotificationId replaces it.
     */
    private int notificationId = 1024;
    private String title = "数字钥匙";
    private String text = "正在运行...";
    /**
     * A negative value set here is swapped for this default the next time getSmallIcon is called.
     */
    private int smallIcon = R.drawable.ic_dk_notification;
    private String group = "DigitalKey";
    private boolean groupSummary = true;
    /**
     * Null by default; NotificationHelper applies it only when it is exactly 7 characters, e.g.
     * "#1A2B3C".
     */
    private String color;
    /**
     * Null by default; NotificationHelper substitutes its own default action when this is empty.
     */
    private String action;

    public NotificationConfig() {
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setNotificationId(int id) {
        this.notificationId = id;
    }

    public int getSmallIcon() {
        // The default is written back into the field, so later reads and writeToParcel see it as
        // well; e.g. setSmallIcon(-1) followed by getSmallIcon() returns the default and leaves
        // the field set to it.
        if (smallIcon < 0) {
            return smallIcon = R.drawable.ic_dk_notification;
        }
        return smallIcon;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public boolean getGroupSummary() {
        return groupSummary;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is id, title, text, icon, color, group, action, summary flag, and the Parcel
        // constructor reads in that same order.
        dest.writeInt(this.notificationId);
        dest.writeString(this.title);
        dest.writeString(this.text);
        dest.writeInt(this.smallIcon);
        dest.writeString(this.color);
        dest.writeString(this.group);
        dest.writeString(this.action);
        // The boolean is stored as a byte, 1 or 0; the constructor treats any nonzero byte as
        // true.
        dest.writeByte(this.groupSummary ? (byte) 1 : (byte) 0);
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public String getColor() {
        return color;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return this.action;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setGroupSummary(boolean groupSummary) {
        this.groupSummary = groupSummary;
    }

    protected NotificationConfig(Parcel in) {
        // Null strings written by writeString come back as null from readString, so unset color or
        // action stay unset.
        this.notificationId = in.readInt();
        this.title = in.readString();
        this.text = in.readString();
        this.smallIcon = in.readInt();
        this.color = in.readString();
        this.group = in.readString();
        this.action = in.readString();
        this.groupSummary = in.readByte() != 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<NotificationConfig> CREATOR = new Creator<NotificationConfig>() {
        @Override
        public NotificationConfig createFromParcel(Parcel source) {
            return new NotificationConfig(source);
        }

        @Override
        public NotificationConfig[] newArray(int size) {
            return new NotificationConfig[size];
        }
    };
}
