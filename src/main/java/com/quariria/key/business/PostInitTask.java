/*
 * Runs DKTAHelper.init with the stored context, the config's user id and taListener; it needs
 * InitBusiness.initConfig to be set already.
 */
package com.quariria.key.business;

import com.quariria.key.dkta.DKTAHelper;

final class PostInitTask implements Runnable {

  private
  InitBusiness business;

  PostInitTask(InitBusiness business) {
    this.business = business;
  }

  @Override
  public final void run() {
    DKTAHelper.getInstance().init(InitBusiness.getContext(), business.initConfig.getUserId(),
        business.taListener);
  }
}
