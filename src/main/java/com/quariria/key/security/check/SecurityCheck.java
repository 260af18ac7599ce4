package com.quariria.key.security.check;

public class SecurityCheck {

    /**
     * Receives the outcome of the check chain started by DebuggerCheckTask.
     */
    public interface Callback {

        /**
         * On error.
         *
         * @param code the code
         * @param message the message
         */
        void onError(int code, String message);

        /**
         * Called only after the last task in the chain passes.
         */
        void onSuccess();

    }
}
