package com.a.c.i.loader;

import android.content.Context;

import com.quariria.key.security.check.SecurityCheck;
import com.quariria.key.security.check.SecurityMessages;

/**
 * Stand-in for the SDK's hidden class loader (com.a.c.i.loader.PayloadLoader, absent; hidden
 * code). It hands back no hidden class. The environment check it returns (for load/of/resolve)
 * refuses: it reports "not passed" through the failure path the callers have for a failed check.
 * The check classes it returns (for loadHiddenClass) never echo the challenge, so every check task
 * fails.
 */
public final class PayloadLoader {

    /** Code of the refusal; SecurityMessages gives it the generic "unsafe device" text. */
    public static final int REFUSED = -1;

    private PayloadLoader() {
    }

    /** The environment check component. */
    public static Object load(int index, int length, char key) {
        return RefusingEnvironmentCheck.class;
    }

    /** Same as load. */
    public static Object of(int index, int length, char key) {
        return RefusingEnvironmentCheck.class;
    }

    /** Same as load. */
    public static Object resolve(int index, int length, char key) {
        return RefusingEnvironmentCheck.class;
    }

    /** A check class of the task chain. */
    public static Object loadHiddenClass(int index, int length, char key) {
        return RefusingChecks.class;
    }

    /** The environment check: it never passes. */
    public static final class RefusingEnvironmentCheck {

        public RefusingEnvironmentCheck() {
        }

        /**
         * Reports the refusal to the callback; without one, the refusal is thrown, as the check
         * tasks do when they have no listener.
         */
        public void O00000Oo(Context context, SecurityCheck.Callback callback) {
            String message = SecurityMessages.getMessage(REFUSED);
            if (callback == null) {
                throw new RuntimeException(message);
            }
            callback.onError(REFUSED, message);
        }
    }

    /** The checks the tasks call by name; none answers the challenge it is given. */
    public static final class RefusingChecks {

        private RefusingChecks() {
        }

        public static int O000000o(Context context, int challenge) {
            return REFUSED;
        }

        public static int O00000Oo(Context context, int challenge) {
            return REFUSED;
        }

        public static int O00000Oo(Context context, int challenge, int extra) {
            return REFUSED;
        }

        public static int O00000o0(Context context, int challenge) {
            return REFUSED;
        }

        public static int O00000oO(Context context, int challenge) {
            return REFUSED;
        }

        public static int O00000oO(int challenge) {
            return REFUSED;
        }
    }
}
