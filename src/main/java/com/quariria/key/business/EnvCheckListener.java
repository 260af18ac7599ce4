/*
 * Receives the result of the environment check that InitBusiness.init starts. A failure clears the
 * in-progress flag and reports through the shared callback, while success posts PostInitTask
 * through MainHandler so the next init stage can run.
 */
package com.quariria.key.business;

import com.quariria.key.cache.InitConfigCache;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.security.check.SecurityCheck;
import com.quariria.key.tools.MainHandler;

final class EnvCheckListener implements SecurityCheck.Callback {

  private
  InitBusiness business;

  EnvCheckListener(InitBusiness business) {
    this.business = business;
  }

  @Override
  public final void onError(int code, String errorMsg) {
    LogUtils.e(this, "check environment failed:" + code + ", errorMsg:" + errorMsg);
    // The check's own message is kept, but the reported code is always 1000.
    QuaririaException exception = QuaririaException.get(1000, errorMsg);

    InitConfigCache.getInstance().setInitializing(false);
    if (business.callback != null) {
      business.callback.onError(exception);
    }
  }

  @Override
  public final void onSuccess() {
    MainHandler.getInstance().post(new PostInitTask(business));
  }
}
