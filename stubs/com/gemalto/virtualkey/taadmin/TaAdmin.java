package com.gemalto.virtualkey.taadmin;

import android.content.Context;

import com.gto.tee.agentlibrary.proxy.ProgressState;
import com.quariria.stubs.tee.GtoTee;

/**
 * Stand-in for the Gemalto TA admin of the GTO TEE agent (not served): the TEE's identity and
 * status, and the TA's installation, on the software TEE of {@link GtoTee}.
 */
public final class TaAdmin {

    private static TaAdmin instance;

    private final GtoTee tee;
    private byte logLevel;

    private TaAdmin(GtoTee tee) {
        this.tee = tee;
    }

    public static synchronized TaAdmin getInstance(Context context) {
        if (instance == null) {
            instance = new TaAdmin(GtoTee.get(context));
        }
        return instance;
    }

    public void setDebugLogLevel(byte level) {
        this.logLevel = level;
    }

    /** [0] device status (1 TEE ready, 2 TA installed), [1] TEE status (0 = unusable). */
    public byte[] getDeviceStatus() {
        return new byte[]{(byte) (tee.isTaInstalled() ? 2 : 1), 1};
    }

    public boolean isTAInstalled() {
        return tee.isTaInstalled();
    }

    public byte[] getTeeId() {
        return tee.id("tee");
    }

    public byte[] getDeviceID() {
        return tee.id("device");
    }

    public byte[] getTaId() {
        return tee.id("ta");
    }

    /** Eight version bytes; [6] and [7] are the TA's major and minor version. */
    public byte[] getVersion() {
        return new byte[]{0, 0, 0, 0, 0, 0, 3, 0};
    }

    /** Installs the TA (the package argument is not needed by the software TEE). */
    public void installTA(byte[] taPackage, IVirtualkeyAdminNotification notification) {
        notification.notifyProgress(ProgressState.INSTALLING);
        notification.notifyEnd(tee.installTa() ? 0 : 1);
    }

    /** Wipes the keys the TA holds; true when done. */
    public boolean resetTee() {
        return tee.wipeKeys();
    }
}
