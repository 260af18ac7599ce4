/*
 * Prepares a trusted-application (TA) environment for key operations and reports its state through
 * a ProgressListener. ensureInitialized fetches the TaAdmin and Virtualkey singletons on first
 * use. initialize checks the phone-state permission, the TEE status, a TEE id change and whether a
 * TA install is needed, and then either completes at once or installs the TA and forwards the
 * install result. The status helpers read bytes of TaAdmin.getDeviceStatus() as hex strings, and
 * newDigitalKeyInfo copies version bytes and the device, TA and TEE identifiers into a
 * DigitalKeyInfo. Class and method names used by reflection are built at runtime by the static
 * string helpers from decodeKey, tableBytes and cipherSeed.
 */
package com.quariria.key.certificate2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import com.gemalto.virtualkey.api.virtualkey.Virtualkey;
import com.gemalto.virtualkey.taadmin.IVirtualkeyAdminNotification;
import com.gemalto.virtualkey.taadmin.TaAdmin;
import com.gto.tee.agentlibrary.proxy.ProgressState;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.progress.ProgressListener;
import com.quariria.key.keyops.DigitalKeyInfo;
import com.quariria.key.keyops.KeyOperations;
import com.quariria.key.tools.ByteTools;
import org.bouncycastle.util.encoders.Hex;

public class GemaltoBaseTa extends KeyOperations {

    /**
     * Subtracted from every char in decodeString; the static initializer sets it to 122 through
     * initDecodeKey.
     */
    private static int decodeKey;

    /**
     * Byte table that decodeTableString walks, and that lacksPhoneStatePermission indexes to get
     * its arguments.
     */
    private static final byte[] tableBytes;

    /**
     * Only its lowest bit is used, as the radix argument passed to decodeTableString.
     */
    private static int cipherSeed;

    /**
     * Package-private and filled by ensureInitialized on first use; it stays null until that
     * method runs with a non-null Context.
     */
    Virtualkey virtualKey;

    /**
     * Null until ensureInitialized runs; most readers return a fallback value when it is null.
     */
    private TaAdmin taAdmin;

    static {
        // decodeKey has to be set before any decodeString call can give its intended chars, so it
        // is assigned first.
        initDecodeKey();
        tableBytes = new byte[]{};
        cipherSeed = 183;
    }

    /**
     * Returns true when READ_PHONE_STATE is not granted. A failed lookup counts as granted.
     */
    private static boolean lacksPhoneStatePermission(Context ctx) {
        int permission;
        // Two reflective calls first fetch a value from the Context and then look up the
        // PackageInfo for it; any checked exception they raise reaches the outer catch unchecked.
        try {
            PackageManager pm = ctx.getPackageManager();
            Object contextValue;
            try {
                // cipherSeed 183 is odd, so seed is 1 and decodeTableString builds 1 * 9 + 14 = 23
                // bytes.
                byte seed = (byte) (cipherSeed & 1);
                byte classValue = tableBytes[38];
                Class<?> ownerClass = Class.forName(decodeTableString(seed, classValue, (byte) (classValue + 1)));
                byte methodValue = tableBytes[38];
                contextValue = ownerClass.getMethod(decodeTableString(methodValue, (byte) (methodValue + 1), tableBytes[38]), (Class<?>[]) null)
                        .invoke(ctx, (Object[]) null);
            } catch (Throwable t) {
                // InvocationTargetException wraps the invoked method's own exception, so its cause
                // is rethrown when present.
                Throwable cause = t.getCause();
                throw sneakyThrow(cause != null ? cause : t);
            }
            PackageInfo packageInfo;
            try {
                packageInfo = (PackageInfo) Class.forName(decodeString("", 33, false, 27, 220).intern())
                        .getMethod(decodeString("", 14, true, 11, 222).intern(), String.class, int.class)
                        .invoke(pm, contextValue, 0);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                throw sneakyThrow(cause != null ? cause : t);
            }
            // Apps targeting below API 23 use PermissionChecker, which also takes app-ops into
            // account; newer targets use the plain runtime-permission check.
            if (packageInfo.applicationInfo.targetSdkVersion < 23) {
                permission = PermissionChecker.checkSelfPermission(ctx, "android.permission.READ_PHONE_STATE");
            } else {
                permission = ContextCompat.checkSelfPermission(ctx, "android.permission.READ_PHONE_STATE");
            }
        } catch (Exception e) {
            LogUtils.e("GemaltoBaseTa", "Failed: " + e.getMessage());
            permission = 0;
        }
        // Any denied result is non-zero, so it returns true. A null Context throws inside the try,
        // is counted as granted and returns false.
        return permission != 0;
    }

    /**
     * Reflectively calls resetTee on the TaAdmin and returns its Boolean result; a missing admin,
     * a non-Boolean result or any reflection failure gives true.
     */
    @Override
    public final boolean isSupported() {
        if (this.taAdmin == null) {
            return true;
        }
        try {
            Object result = this.taAdmin.getClass().getDeclaredMethod("resetTee").invoke(this.taAdmin);
            if (!(result instanceof Boolean)) {
                return true;
            }
            return (Boolean) result;
        } catch (Exception e) {
            LogUtils.d(this, "isTeeIdChanged reflect error !!!!" + e.toString());
            return true;
        }
    }

    @Override
    public final boolean isReady(Context ctx) {
        // True only when a Context is given and the first device-status byte reads as hex "2".
        if (!ensureInitialized(ctx)) {
            return false;
        }
        return isDeviceStatusTwo();
    }

    private boolean isDeviceStatusTwo() {
        if (this.taAdmin == null) {
            return false;
        }
        // Masking with 255 maps the signed byte to 0..255, so toHexString gives "2" for 0x02 and
        // "ff" for -1 rather than "ffffffff".
        String status = Integer.toHexString(this.taAdmin.getDeviceStatus()[0] & 255);
        LogUtils.d("GemaltoBaseTa", "" + status);
        return "2".equals(status);
    }

    /**
     * Precondition: taAdmin must already be set through ensureInitialized, because this method
     * reads it with no null check.
     */
    final boolean isDeviceStatusZero() {
        String status = Integer.toHexString(this.taAdmin.getDeviceStatus()[0] & 255);
        LogUtils.d("GemaltoBaseTa", "" + status);
        return "0".equals(status);
    }

    private boolean isTaInstallNeeded() {
        if (this.taAdmin == null) {
            return false;
        }
        // An install is needed only when status byte 0 is "2" and the TA reports itself as not
        // installed.
        return isDeviceStatusTwo() && !this.taAdmin.isTAInstalled();
    }

    final boolean isTeeStatusZero() {
        if (this.taAdmin == null) {
            return false;
        }
        // Reads the second status byte, while isDeviceStatusTwo and isDeviceStatusZero read the
        // first.
        String status = Integer.toHexString(this.taAdmin.getDeviceStatus()[1] & 255);
        LogUtils.d("GemaltoBaseTa", "" + status);
        return "0".equals(status);
    }

    /**
     * Calls a no-argument method on the TaAdmin by reflection and treats only a Boolean true as a
     * change; a null admin, any other result type or a reflection error all give false.
     */
    private boolean checkTeeIdChanged() {
        if (this.taAdmin == null) {
            return false;
        }
        try {
            Object result = this.taAdmin.getClass().getDeclaredMethod("").invoke(this.taAdmin);
            if (result instanceof Boolean) {
                return (Boolean) result;
            }
            return false;
        } catch (Exception e) {
            LogUtils.d(this, "isTeeIdChanged reflect error !!!!" + e.toString());
            return false;
        }
    }

    /**
     * Returns false only for a null Context. Otherwise each singleton is fetched once and kept, so
     * later calls reuse the same instances.
     */
    final boolean ensureInitialized(Context ctx) {
        if (ctx == null) {
            return false;
        }
        if (this.taAdmin == null) {
            this.taAdmin = TaAdmin.getInstance(ctx);
        }
        if (this.virtualKey == null) {
            this.virtualKey = Virtualkey.getInstance(ctx);
        }
        return true;
    }

    @Override
    public final void initialize(final Context ctx, final ProgressListener listener) {
        // Checks run in order and stop at the first hit: a missing listener throws, a missing
        // READ_PHONE_STATE reports 1012 and a null Context reports 3000.
        if (listener == null) {
            throw new IllegalArgumentException("You must pass me initCallback");
        } else if (lacksPhoneStatePermission(ctx)) {
            listener.onProgress(1012);
        } else if (!ensureInitialized(ctx)) {
            listener.onProgress(3000);
        } else {
            try {
                TaAdmin admin = this.taAdmin;
                // Both libraries get log level 0 before any status query is made.
                admin.setDebugLogLevel((byte) 0);
                this.virtualKey.setLogLevel((byte) 0);
                // TEE status "0" reports 1000, and a changed TEE id or a needed TA install reports
                // 1006; neither branch installs anything.
                if (isTeeStatusZero()) {
                    listener.onProgress(1000);
                } else if (checkTeeIdChanged() || isTaInstallNeeded()) {
                    listener.onProgress(1006);
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("");
                    sb.append(ByteTools.hexBytes2String(this.taAdmin.getTeeId()));
                    LogUtils.d(this, sb.toString());
                    // Device status "2" completes at once. Any other status starts installTA, and
                    // the listener is then answered only from the asynchronous notifyEnd callback.
                    if (isDeviceStatusTwo()) {
                        listener.onComplete();
                    } else {
                        this.taAdmin.installTA(null, new IVirtualkeyAdminNotification() {
                            public void notifyProgress(ProgressState progressState) {
                                LogUtils.v("GemaltoBaseTa", "=======notifyProgress========:" + progressState.toString());
                            }

                            public void notifyEnd(int result) {
                                LogUtils.v("GemaltoBaseTa", "======notifyEnd========" + result);
                                // A notifyEnd result of 0 means success; any other value is passed
                                // to the listener unchanged as a progress code.
                                if (result == 0) {
                                    listener.onComplete();
                                } else {
                                    listener.onProgress(result);
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                LogUtils.e("GemaltoBaseTa", e.toString());
                // Any exception from the status or install calls is reported as 9800 instead of
                // propagating.
                listener.onProgress(9800);
            }
        }
    }

    @Override
    public final DigitalKeyInfo newDigitalKeyInfo() {
        // Without a TaAdmin an empty DigitalKeyInfo is returned. Any exception inside is logged,
        // and the partly filled object is still returned.
        DigitalKeyInfo digitalKeyInfo = new DigitalKeyInfo();
        TaAdmin admin = this.taAdmin;
        if (admin == null) {
            return digitalKeyInfo;
        }
        try {
            byte[] version = admin.getVersion();
            // A null or short version array is replaced by eight zero bytes, so indexes 6 and 7
            // stay in range.
            if (version == null || version.length < 8) {
                LogUtils.e("GemaltoBaseTa", "TA version is null");
                version = new byte[8];
            }
            String byte6Text = String.format("", new Object[]{Byte.valueOf(version[6])});
            String byte7Text = String.format("", new Object[]{Byte.valueOf(version[7])});
            String deviceIdHex = Hex.toHexString(this.taAdmin.getDeviceID());
            String taIdHex = Hex.toHexString(this.taAdmin.getTaId());
            String teeIdHex = Hex.toHexString(this.taAdmin.getTeeId());
            // Each field falls back to an empty string. The mapping is: byte 6 goes to the serial
            // number, byte 7 to the VIN, the device id to the session id, the TEE id to the key
            // version and the TA id to the token.
            digitalKeyInfo.setSerialNumber(TextUtils.isEmpty(byte6Text) ? "" : byte6Text);
            digitalKeyInfo.setVin(TextUtils.isEmpty(byte7Text) ? "" : byte7Text);
            digitalKeyInfo.setSessionId(TextUtils.isEmpty(deviceIdHex) ? "" : deviceIdHex);
            digitalKeyInfo.setKeyVersion(TextUtils.isEmpty(teeIdHex) ? "" : teeIdHex);
            digitalKeyInfo.setToken(TextUtils.isEmpty(taIdHex) ? "" : taIdHex);
        } catch (Exception e) {
            LogUtils.e("GemaltoBaseTa", e);
        }
        return digitalKeyInfo;
    }

    /**
     * Shifts each char by the key, then optionally rotates left by rotCount and reverses.
     */
    private static String decodeString(String stringVal, int len, boolean complement, int rotCount, int xorKey) {
        String rs;

        // A null input leaves source null, so any len above 0 throws NullPointerException in the
        // loop; len must not exceed the input length.
        char[] source = stringVal == null ? null : stringVal.toCharArray();

        char[] decoded = new char[len];

        for (int index = 0; index < len; index++) {
            // Each char becomes source + xorKey - decodeKey, truncated to 16 bits; for example 'a'
            // (97) with xorKey 222 and decodeKey 122 gives 197.
            decoded[index] = (char) ((source[index] + xorKey) - decodeKey);

        }
        // Rotates left, so rotCount must not exceed len; with len 5 and rotCount 2, "abcde"
        // becomes "cdeab".
        if (rotCount > 0) {
            char[] copy = new char[len];
            System.arraycopy(decoded, 0, copy, 0, len);
            System.arraycopy(copy, 0, decoded, len - rotCount, rotCount);
            System.arraycopy(copy, rotCount, decoded, 0, len - rotCount);
        }
        if (complement) {
            char[] reversed = new char[len];
            for (int index = 0; index < len; index++) {
                reversed[index] = decoded[(len - index) - 1];
            }
            decoded = reversed;
        }
        rs = new String(decoded);

        return rs;
    }

    static void initDecodeKey() {
        decodeKey = 122;
    }

    /**
     * Builds a string whose bytes are derived step by step from the table.
     */
    private static String decodeTableString(byte radix, short xorValue, int offset) {
        // The first byte is xorValue * 6 + 97. Each later byte is the previous value minus
        // table[position] minus 8, and position starts at 26 - 22 * offset after its first
        // increment.
        int position = 25 - offset * 22;
        int length = radix * 9 + 14;
        int value = xorValue * 6 + 97;
        byte[] table = tableBytes;
        byte[] decoded = new byte[length];
        if (table == null) {
            value = position - length - 8;
        }
        int index = 0;
        while (true) {
            position++;
            decoded[index++] = (byte) value;
            if (index == length) {
                // new String(bytes, 0) is the hibyte constructor: each char gets the byte value
                // masked to 0..255 with a zero high byte.
                return new String(decoded, 0);
            }
            value = value - table[position] - 8;
        }
    }

    /**
     * The cast to T is erased, so the Throwable is thrown as-is, checked or not. The
     * RuntimeException return type lets callers write throw sneakyThrow(...); the method never
     * returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
