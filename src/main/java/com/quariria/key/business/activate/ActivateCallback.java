/*
 * Narrows QuaririaCallback to an activation-specific callback type and adds no methods of its own.
 */
package com.quariria.key.business.activate;

import com.quariria.key.callback.QuaririaCallback;

public interface ActivateCallback extends QuaririaCallback{
}
