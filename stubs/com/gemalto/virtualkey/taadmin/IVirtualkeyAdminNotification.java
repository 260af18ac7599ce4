package com.gemalto.virtualkey.taadmin;

import com.gto.tee.agentlibrary.proxy.ProgressState;

/**
 * Stand-in for the Gemalto TA admin's install listener (not served).
 */
public interface IVirtualkeyAdminNotification {

    void notifyProgress(ProgressState progressState);

    /** 0 when the TA is installed. */
    void notifyEnd(int result);
}
