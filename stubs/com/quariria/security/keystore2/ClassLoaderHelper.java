package com.quariria.security.keystore2;

import android.content.Context;

/**
 * Stand-in for the engine's hidden helper-class loader (ClassLoaderHelper, absent; hidden code).
 * It hands back no hidden class: the class it returns answers every capability check the engine
 * asks it (key import support, StrongBox, secure hardware) with "not supported".
 */
public final class ClassLoaderHelper {

    private ClassLoaderHelper() {
    }

    /** The arguments name a hidden class; whichever it is, the refusing checks come back. */
    public static Object loadHelperClass(char kind, int index, int flags) {
        return RefusingChecks.class;
    }

    /** The checks the engine calls by name, each answering false. */
    public static final class RefusingChecks {

        private RefusingChecks() {
        }

        public static Boolean O000000o() {
            return Boolean.FALSE;
        }

        public static Boolean O00000Oo(Context context) {
            return Boolean.FALSE;
        }

        public static Boolean O00000oO() {
            return Boolean.FALSE;
        }
    }
}
