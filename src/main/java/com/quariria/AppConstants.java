package com.quariria;

import com.quariria.key.sdk.AlgorithmTypes;

public final class AppConstants {
    /**
     * Boxed Boolean, not a primitive, so callers read the field at run time instead of having it
     * inlined at compile time.
     */
    public static final Boolean enabledFlag = true;

    public static final AlgorithmTypes.TaType cryptoAlgorithm = AlgorithmTypes.TaType.QuariRiaTA_AES;

    public static final Boolean disabledFlag = false;
}
