/*
 * Builds a multi-line text describing the device, the host app and the SDK. It covers phone model,
 * maximum heap in KB, display metrics when given an Activity, OS release, the cached user and app
 * ids, the app version name read through reflection, and the SDK version record. Class and member
 * names for reflection come from buildName, which walks byteTable, and decodeString, which
 * transforms slices of charTable. The static counters cursorA and cursorB are shared by the
 * methods and advanced as they run, each stored value being a sum modulo 128. The parity of that
 * sum picks the branch in several helpers. Reflective failures are rethrown unchecked through
 * rethrow, using the wrapped cause when one exists.
 */
package com.quariria.key.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;

import com.quariria.key.cache.AccountCache;

import java.io.UnsupportedEncodingException;

/**
 * SDK信息获取类
 */
public class SDKInfo {

    /**
     * 获取设备及SDK相关信息
     *
     * @param context 上下文
     * @return 信息集合
     */
    public static String getDetail(Context context) {
        // The pieces are appended in a fixed order, and only model, memory and commit id carry a
        // label. The other values follow directly after empty separators, so a line break between
        // them appears only where a helper, such as getDisplayMetrics, ends its own text with one.
        StringBuilder detailBasicBuilder = new StringBuilder();
        // getSDKVersion is called three times here, and each call builds a new QuaririaVersion.
        // Version, release date and commit id therefore come from separate objects holding the
        // same constant values.
        detailBasicBuilder.append("基本信息：")
                .append("\n").append("手机型号 = ").append(getPhoneModel())
                .append("\n").append("应用可用内存 = ").append(getAllowMemorySize())
                .append("").append(getDisplayMetrics(context))
                .append("").append(getSystemVersion())
                .append("").append(AccountCache.getInstance().getUserId())
                .append("").append(AccountCache.getInstance().getAppId())
                .append("").append(getFullAppVersion(context))
                .append("").append(getSDKVersion(context).getVersion())
                .append("").append(getSDKVersion(context).getReleaseDate())
                .append("\n").append("SDK构建commitID = ").append(getSDKVersion(context).getCommitId())
                .append("\n");
        String detail = detailBasicBuilder.toString();
        // Advances the shared counter: with cursorA at 0, next is 19 and cursorB becomes 19.
        int next = cursorA + 19;
        cursorB = next % 128;
        int parity = next % 2;
        return detail;
    }

    /**
     * Looks up this app's PackageInfo with one reflective call on the PackageManager, passing the
     * package name and the int 0. An Exception reaching the outer catch is printed and gives a
     * null result.
     */
    private static PackageInfo getPackageInfo(Context context) {
        int next = cursorA + 93;
        cursorB = next % 128;
        int parity = next % 2;
        PackageInfo packageInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = getPackageName(context);
            next = cursorA + 31;
            cursorB = next % 128;
            parity = next % 2;
            try {
                Object[] arguments = new Object[2];
                // Arguments follow the parameter order given to getMethod, String first and int
                // second, so index 0 holds the name and index 1 the 0.
                arguments[1] = 0;
                arguments[0] = packageName;
                packageInfo = (PackageInfo) Class.forName(decodeString(true,
                        "",
                        new int[]{}).intern())
                        .getMethod(decodeString(false, "",
                                new int[]{}).intern(), String.class, int.class)
                        .invoke(packageManager, arguments);
            } catch (Throwable t) {
                // 反射调用失败时优先抛出原始异常
                Throwable cause = t.getCause();
                // Method.invoke wraps errors of the called method in an InvocationTargetException,
                // so throwing its cause surfaces the real error. If that cause is an Exception,
                // the outer catch turns it into a null result.
                if (cause != null) {
                    throw rethrow(cause);
                }
                throw rethrow(t);
            }
            next = cursorA + 53;
            cursorB = next % 128;
            parity = next % 2;
            next = cursorA + 75;
            cursorB = next % 128;
            parity = next % 2;
            return packageInfo;
        } catch (Exception exception) {
            exception.printStackTrace();
            next = cursorA + 75;
            cursorB = next % 128;
            parity = next % 2;
            return packageInfo;
        }
    }

    /**
     * A null context yields the fixed fallback "com.quariria". Otherwise a no-argument method is
     * invoked on the context, and the class and method names come from buildName, with the pair
     * chosen by the parity computed below.
     */
    private static String getPackageName(Context context) {
        if (context != null) {
            int next = cursorA + 49;
            cursorB = next % 128;
            int parity = next % 2;
            // Trace with cursorA at 0: cursorB becomes 49, next becomes 60, cursorA becomes 60 and
            // parity is 0, so the first branch runs.
            next = cursorB + 11;
            cursorA = next % 128;
            parity = next % 2;
            try {
                if (parity == 0) {
                    // keySeed masked to its two low bits; with keySeed 77 (binary 1001101) this
                    // gives 1.
                    byte classKey = (byte) (keySeed & 3);
                    Class<?> contextClass = Class.forName(buildName(classKey, classKey, byteTable[38]));
                    byte methodKey = byteTable[38];
                    return (String) contextClass.getMethod(buildName(methodKey, methodKey,
                            (byte) (methodKey + 1)), new Class<?>[0]).invoke(context, new Object[0]);
                }
                // Masking with 4 keeps only bit 2, which is set in 77, so classKey is 4.
                byte classKey = (byte) (keySeed & 4);
                Class<?> contextClass = Class.forName(buildName(classKey, classKey, byteTable[78]));
                byte methodKey = byteTable[12];
                return (String) contextClass.getMethod(buildName(methodKey, methodKey,
                        (byte) (methodKey + 0)), new Class<?>[0]).invoke(context, new Object[0]);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw rethrow(cause);
                }
                throw rethrow(t);
            }
        }
        int next = cursorA + 115;
        cursorB = next % 128;
        int parity = next % 2;
        return "com.quariria";
    }

    /**
     * Formats "Version:<name>_Patch:***", so a version name of 2.1 gives "Version:2.1_Patch:***".
     * The patch part is a fixed literal.
     */
    private static String getFullAppVersion(Context context) {
        String fullVersion = "Version" + ":" + getVersionName(context)
                + "_Patch" + ":" + "***";
        int next = cursorA + 71;
        cursorB = next % 128;
        int parity = next % 2;
        return fullVersion;
    }

    /**
     * 获取运行内存
     */
    private static String getAllowMemorySize() {
        // maxMemory() is in bytes and is divided before the int cast, so 268435456 bytes gives
        // "262144" KB.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        String maxMem = maxMemory + "";
        int next = cursorA + 23;
        cursorB = next % 128;
        int flag = next % 2;
        if (flag != 0) {
            return maxMem;
        }
        Object[] obj = null;
        try {
            int length = obj.length;
            return maxMem;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Returns "1.0.0" when the context is null or no PackageInfo is found. Otherwise it reads a
     * String field of the PackageInfo by reflection, with both the class and field names taken
     * from decodeString.
     */
    private static String getVersionName(Context context) {
        int next = cursorA + 17;
        cursorB = next % 128;
        if (next % 2 == 0) {
            try {
                int zero = 55 / 0;
            } catch (Throwable th) {
                throw th;
            }
            if (context == null) {
                return "1.0.0";
            }
        } else if (context == null) {
            return "1.0.0";
        }
        // getPackageInfo runs twice, once for the null test and once for the value, so the
        // reflective lookup and its counter updates happen twice.
        if (getPackageInfo(context) != null) {
            PackageInfo packageInfo = getPackageInfo(context);
            String versionName;
            try {
                Class<?> packageInfoClass = Class.forName(decodeString(true,
                        "",
                        new int[]{}).intern());
                versionName = (String) packageInfoClass.getField(decodeString(false,
                        "",
                        new int[]{}).intern()).get(packageInfo);
            } catch (Exception exception) {
                // Checked reflection exceptions leave through rethrow, unwrapped and undeclared.
                throw rethrow(exception);
            }
            next = cursorB + 115;
            cursorA = next % 128;
            if (next % 2 != 0) {
                Object[] obj = null;
                try {
                    int length = obj.length;
                    return versionName;
                } catch (Throwable th) {
                    throw th;
                }
            }
            return versionName;
        }
        return "1.0.0";
    }

    /**
     * 获取SDK版本号
     *
     * @param context 上下文
     * @return 版本号
     */
    public static QuaririaVersion getSDKVersion(@NonNull Context context) {
        // Builds a new instance on each call with version "3.0.0" and empty commit id and release
        // date. The setters are package-private, so only classes in this package can fill a
        // QuaririaVersion.
        int next = cursorB + 83;
        cursorA = next % 128;
        boolean z = next % 2 != 0;
        QuaririaVersion quaririaVersion = new QuaririaVersion();
        quaririaVersion.setVersion("3.0.0");
        quaririaVersion.setCommitId("");
        quaririaVersion.setReleaseDate("");
        return quaririaVersion;
    }

    /**
     * 获取屏幕宽高dpi
     */
    private static String getDisplayMetrics(Context context) {
        // Only an Activity gives window access. For one, the real display metrics, including
        // system decorations, are returned; any other Context yields an empty string, so getDetail
        // appends nothing for this part.
        int next = cursorB + 37;
        cursorA = next % 128;
        boolean isActivity;
        if (next % 2 != 0) {
            isActivity = context instanceof Activity;
            try {
                int zero = 6 / 0;
            } catch (Throwable th) {
                throw th;
            }
        } else {
            isActivity = context instanceof Activity;
        }
        if (isActivity) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            // Values are joined without separators: a 1080 by 2340 screen at 440 dpi and density
            // 2.75 gives "10802340_dpi = 4402.75" followed by a newline.
            return "" + metrics.widthPixels + "" + metrics.heightPixels + "" + "_dpi = "
                    + metrics.densityDpi + "" + metrics.density + "" + "\n";
        }
        next = cursorA + 107;
        cursorB = next % 128;
        int parity = next % 2;
        next = cursorA + 109;
        cursorB = next % 128;
        parity = next % 2;
        return "";
    }

    /**
     * 获取手机型号
     */
    public static String getPhoneModel() {
        // Returns Build.MODEL, read between two counter updates.
        int next = cursorB + 13;
        cursorA = next % 128;
        int parity = next % 2;
        String model = Build.MODEL;
        next = cursorA + 55;
        cursorB = next % 128;
        int parity2 = next % 2;
        return model;
    }

    /**
     * 获取手机品牌
     */
    public static String getPhoneBrand() {
        // Returns Build.BRAND; getDetail does not include it in its text.
        int next = cursorB + 95;
        cursorA = next % 128;
        int parity = next % 2;
        String brand = Build.BRAND;
        next = cursorB + 65;
        cursorA = next % 128;
        int parity2 = next % 2;
        if (!(parity2 == 0)) {
            Object[] obj = null;
            try {
                int length = obj.length;
                return brand;
            } catch (Throwable th) {
                throw th;
            }
        }
        return brand;
    }

    /**
     * 获取系统版本号
     */
    private static String getSystemVersion() {
        // Returns Build.VERSION.RELEASE, the user-visible OS version string.
        int next = cursorA + 85;
        cursorB = next % 128;
        boolean z = next % 2 == 0;
        String release;
        if (z) {
            release = Build.VERSION.RELEASE;
            try {
                ((Object) null).hashCode();
            } catch (Throwable th) {
                throw th;
            }
        } else {
            release = Build.VERSION.RELEASE;
        }
        next = cursorA + 29;
        cursorB = next % 128;
        if (next % 2 == 0) {
            try {
                Object[] obj = null;
                int length = obj.length;
                return release;
            } catch (Throwable th2) {
                throw th2;
            }
        }
        return release;
    }

    /**
     * Read by getPackageName for keys and by buildName, which subtracts its entries one by one as
     * deltas.
     */
    private static final byte[] byteTable = {};

    /**
     * Masked in getPackageName to derive the first two buildName arguments.
     */
    private static int keySeed = 77;
    /**
     * cursorA starts at 0 and cursorB at 1. Every update stores a non-negative sum modulo 128, so
     * both stay within 0 to 127.
     */
    private static int cursorA = 0;

    private static int cursorB = 1;

    /**
     * Filled by initCharTable and sliced by decodeString through the offset and length in its
     * layout argument.
     */
    private static char[] charTable;

    static {
        // charTable must be set before any decodeString call reads it, so this runs first when the
        // class initializes.
        initCharTable();
        int i = cursorA + 49;
        cursorB = i % 128;
        int i2 = i % 2;
    }

    /**
     * 按字节表拼出名称
     */
    private static String buildName(int base, byte sizeKey, byte offsetKey) {
        // Produces size bytes. The first byte is the start value, and each following byte is the
        // previous value minus the next table byte minus 8. In the odd branch sizeKey 1 gives 23
        // bytes, and offsetKey 1 starts the table read at index 26.
        int next = cursorA + 75;
        cursorB = next % 128;
        int start;
        byte[] table;
        byte[] name;
        int index;
        int value;
        int size;
        int position;
        if (next % 2 == 0) {
            // Java masks an int shift distance to 5 bits, so >> 99 shifts by 3 and >>> 52 by 20.
            // Size is therefore (sizeKey >> 3) + 45, and a non-negative offsetKey gives position
            // 125.
            start = 8 % (base - 80);
            table = byteTable;
            size = (sizeKey >> 99) + 45;
            position = (offsetKey >>> 52) + 125;
            name = new byte[size];
            if (table == null) {
                index = 0;
                value = size - position++ - 8;
            } else {
                index = 0;
                value = start;
            }
        } else {
            start = 103 - base * 6;
            table = byteTable;
            size = sizeKey * 9 + 14;
            position = offsetKey * 22 + 4;
            name = new byte[size];
            if (table == null) {
                index = 0;
                value = size - position++ - 8;
            } else {
                index = 0;
                value = start;
            }
        }
        while (true) {
            // The value is stored before the table is read, and the loop ends right after the last
            // store, so exactly size - 1 table entries are consumed.
            name[index] = (byte) value;
            if (++index == size) {
                // This String constructor sets each char's high byte to 0, so every byte becomes a
                // char from 0 to 255.
                String result = new String(name, 0);
                int n = cursorB + 29;
                cursorA = n % 128;
                if (n % 2 == 0) {
                    return result;
                }
                try {
                    ((String[]) null)[0].length();
                    return result;
                } catch (Throwable th) {
                    throw th;
                }
            }
            byte delta = table[position];
            position++;
            // Each byte stored is the value truncated to a byte: with value 50 and delta 2, the
            // next value is 40.
            value = value - delta - 8;
        }
    }

    /**
     * Package-private; calling it again replaces the table read by later decodeString calls.
     */
    static void initCharTable() {
        charTable = new char[]{};
    }

    /**
     * 按字符表解码字符串
     */
    private static String decodeString(boolean reverse, String encoded, int[] layout) {
        // layout holds offset, length, shift and rotation in that order, so it needs at least four
        // entries, and charTable must hold offset + length chars.
        int next = cursorB + 109;
        cursorA = next % 128;
        byte[] flags = null;
        try {
            if (next % 2 != 0) {
                ((Object) null).hashCode();
                if (encoded != null) {
                    // ISO-8859-1 maps each char from 0 to 255 to one byte, so flags[i] lines up
                    // with position i. flags therefore needs at least length bytes.
                    flags = encoded.getBytes("ISO-8859-1");
                }
            } else if (encoded != null) {
                flags = encoded.getBytes("ISO-8859-1");
            }
        } catch (UnsupportedEncodingException exception) {
            throw rethrow(exception);
        }

        int index = 0;
        int offset = layout[0];
        int length = layout[1];
        int shift = layout[2];
        int rotation = layout[3];
        char[] source = charTable;
        char[] chars = new char[length];
        System.arraycopy(source, offset, chars, 0, length);
        if (flags != null) {
            next = cursorB + 101;
            cursorA = next % 128;
            int parity = next % 2;
            char[] decoded = new char[length];
            char previous = '\0';
            // Each char becomes twice its value minus the previous decoded char, plus 1 where the
            // flag is 1, with previous starting at 0. For chars 50 and 60 with flags 0 and 1, this
            // gives 100, then 120 + 1 - 100 = 21.
            for (int i = 0; i < length; i++) {
                if (flags[i] == 1) {
                    next = cursorB + 115;
                    cursorA = next % 128;
                    if (next % 2 != 0) {
                        decoded[i] = (char) (chars[i] % 1 % 0 / previous);
                    } else {
                        decoded[i] = (char) ((chars[i] << 1) + 1 - previous);
                    }
                } else {
                    decoded[i] = (char) ((chars[i] << 1) - previous);
                }
                previous = decoded[i];
            }
            chars = decoded;
        }

        if (rotation > 0) {
            char[] copy = new char[length];
            System.arraycopy(chars, 0, copy, 0, length);
            // Moves the first rotation chars to the end, so "abcde" with rotation 2 becomes
            // "cdeab". rotation must not exceed length.
            int split = length - rotation;
            System.arraycopy(copy, 0, chars, split, rotation);
            System.arraycopy(copy, rotation, chars, 0, split);
            next = cursorA + 21;
            cursorB = next % 128;
            int parity = next % 2;
        }
        // Reversal comes after rotation, so swapping these two steps would change the result for
        // any non-zero rotation.
        if (reverse) {
            char[] reversed = new char[length];
            for (int i = 0; i < length; i++) {
                reversed[i] = chars[length - i - 1];
            }
            next = cursorA + 21;
            cursorB = next % 128;
            int parity = next % 2;
            chars = reversed;
        }
        // The shift is subtracted last, after reordering, and char arithmetic wraps modulo 65536.
        if (shift > 0) {
            next = cursorB + 9;
            cursorA = next % 128;
            int parity = next % 2;
            for (; index < length; index++) {
                chars[index] -= layout[2];
            }
        }
        return new String(chars);
    }

    /**
     * 不声明地抛出任意异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so any Throwable, checked ones included, propagates without a
        // throws clause. The RuntimeException return type lets callers write "throw rethrow(x)" so
        // the compiler sees the path end; the method itself never returns.
        throw (T) thrown;
    }

}
