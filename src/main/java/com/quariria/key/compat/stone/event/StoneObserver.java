/*
 * Observer contract that receives events carrying a VckException and a stop notice.
 */
package com.quariria.key.compat.stone.event;

import com.quariria.key.compat.stone.business.error.VckException;

public interface StoneObserver {

    void onEvent(VckException exception);

    void onStop();
}
