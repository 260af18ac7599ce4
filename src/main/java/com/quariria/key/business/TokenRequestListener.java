/*
 * Finishes init once the online SDK token request answers. On success it fetches the collection
 * strategy, reports success and saves the current time as the token time. Error 4000 falls back to
 * the cached token, which is accepted only when it is under 30 days old and non-empty. Any other
 * error is passed to the callback with the request's own code and message.
 */
package com.quariria.key.business;

import com.quariria.key.business.init.QuaririaInitConfiguration;
import com.quariria.key.cache.AccountCache;
import com.quariria.key.cache.InitConfigCache;
import com.quariria.key.components.dependence.analytics2.CollectStrategy;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.StringUtils;

final class TokenRequestListener implements DisposeDataListener {

  private InitBusiness business;
  /**
   * The configuration taken when the request was made; only its app id is used, for the strategy
   * fetch.
   */
  private QuaririaInitConfiguration config;
  private String sdkAlias;

  TokenRequestListener(InitBusiness business, QuaririaInitConfiguration config, String sdkAlias) {
    this.business = business;
    this.config = config;
    this.sdkAlias = sdkAlias;
  }

  @Override
  public void onSuccess(Object responseObj) {
    LogUtils.d(InitBusiness.class, "在线获取SDK Token成功");
    CollectStrategy.getInstance().fetchStrategy(InitBusiness.getContext(), config.getAppId(), sdkAlias);
    // The token time is saved only after success has been reported, so code run inside
    // callback.onSuccess still reads the previous time.
    business.notifyInitSuccess();
    // This is the timestamp that the 30-day offline checks in taListener and onFailure measure
    // from.
    AccountCache.getInstance().refresh(InitBusiness.getContext())
        .setSdkTokenTime(System.currentTimeMillis()).onSave(InitBusiness.getContext());
  }

  @Override
  public void onFailure(OkHttpException failureEvent) {

    StringBuilder sbTokenRequest = new StringBuilder();
    sbTokenRequest.append("在线获取SDK Token失败,");
    sbTokenRequest.append(failureEvent.toString());

    LogUtils.d(InitBusiness.class, sbTokenRequest.toString());
    // Only 4000 takes the offline route, with the same rules as the no-network branch of
    // taListener; e.g. a token time saved 31 days ago gives 1001.
    if (4000 == failureEvent.getErrorCode()) {
      long sdkTokenTime =
          AccountCache.getInstance().refresh(InitConfigCache.getInstance().getAppContext())
              .getSdkTokenTime();
      String sdkLoginToken =
          AccountCache.getInstance().refresh(InitConfigCache.getInstance().getAppContext())
              .getSdkLoginToken();
      LogUtils.d(InitBusiness.class, "开始验证离线SDK Token 有效期:" + sdkTokenTime);
      if (System.currentTimeMillis() - sdkTokenTime > 30 * 24 * 60 * 60 * 1000L) {
        LogUtils.d(InitBusiness.class, "离线SDK Token过期了");
        QuaririaException exception = new QuaririaException(1001);

        InitConfigCache.getInstance().setInitializing(false);
        if (business.callback != null) {
          business.callback.onError(exception);
        }
        return;
      }
      if (StringUtils.isEmpty(sdkLoginToken)) {
        QuaririaException exception = new QuaririaException(1001);

        InitConfigCache.getInstance().setInitializing(false);
        if (business.callback != null) {
          business.callback.onError(exception);
        }
        return;
      }
      business.notifyInitSuccess();
      return;
    }
    // Other failures are not mapped, so the callback receives the request's code and message as
    // they are.
    QuaririaException exception =
        new QuaririaException(failureEvent.getErrorCode(), failureEvent.getErrorMessage());

    InitConfigCache.getInstance().setInitializing(false);
    if (business.callback != null) {
      business.callback.onError(exception);
    }
  }
}
