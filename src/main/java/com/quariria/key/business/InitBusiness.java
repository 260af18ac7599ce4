/*
 * Drives SDK initialization as a chain of stages. init validates the arguments and config and
 * stores the account data, then starts an environment check created at runtime. When that check
 * succeeds, EnvCheckListener posts PostInitTask, which runs DKTAHelper.init with taListener.
 * taListener maps install errors to init codes and, when the install completes, either requests an
 * online token through TokenRequestListener or, without network, accepts a cached SDK login token
 * that is under 30 days old. The stages share the callback and initConfig fields and the
 * InitConfigCache in-progress and enabled flags, and every failure or success report clears the
 * in-progress flag.
 */
package com.quariria.key.business;

import android.content.Context;
import android.text.TextUtils;

import com.a.c.i.loader.PayloadLoader;
import com.quariria.ares.AnalyticsValue;
import com.quariria.key.business.init.QuaririaInitConfiguration;
import com.quariria.key.cache.AccountCache;
import com.quariria.key.cache.InitConfigCache;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.compat.stone.business.ble.check.BlePrecheck;
import com.quariria.key.compat.stone.business.location.LocationHelper;
import com.quariria.key.compat.stone.permission.StonePermissions;
import com.quariria.key.components.dependence.analytics.AnalyticsTracker;
import com.quariria.key.components.dependence.analytics2.CollectStrategy;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.request.TokenRequest;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.ConfigJsonManager;
import com.quariria.key.config.QuaririaSdkConfig;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.sdk.SDKInfo;
import com.quariria.key.dkta.DKTAHelper;
import com.quariria.key.security.check.SecurityCheck;
import com.quariria.key.progress.ProgressListener;
import com.quariria.key.tools.BleTool;
import com.quariria.key.tools.NetTool;
import com.quariria.key.tools.PermissionsChecker;
import com.quariria.key.tools.SPHelper;
import com.quariria.key.tools.StringUtils;
import com.quariria.key.util.AssetReader;

import java.util.HashMap;

public class InitBusiness {

  /**
   * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
   */
  private static InitBusiness instance = new InitBusiness();

  /**
   * Assigned near the end of init, just before the environment check starts; taListener,
   * PostInitTask and notifyInitSuccess all read it, so they depend on that assignment having run.
   */
  QuaririaInitConfiguration initConfig;
  /**
   * Replaced by each init call that passes the re-entry check; the listener classes report through
   * whatever value it holds when they fire.
   */
  QuaririaCallback callback;

  /**
   * Receives the outcome of the DKTAHelper.init call that PostInitTask makes.
   */
  ProgressListener taListener = new ProgressListener() {
    @Override
    public void onProgress(int errorCode) {
      LogUtils.d(InitBusiness.class, "init() installTA() onFailure() errorCode:" + errorCode);
      // 1006, 1012 and 3000 pass through unchanged, 1900 becomes 9899, 5001 becomes 1001, and any
      // other code becomes 1000; e.g. 2001 is reported as 1000.
      switch (errorCode) {
        case 1006:
        case 1012:
        case 3000:
          notifyInitFailure(errorCode);
          return;
        case 1900:
          notifyInitFailure(9899);
          return;
        case 5001:
          notifyInitFailure(1001);
          return;
        default:
          notifyInitFailure(1000);
          return;
      }
    }

    @Override
    public void onComplete() {
      LogUtils.d(InitBusiness.class, "init() installTA() onSuccess()");
      boolean available = NetTool.isNetOK(InitBusiness.getContext());
      LogUtils.d(InitBusiness.class, "init() installTA() onSuccess() isAvailable:" + available);
      // With network, TokenRequestListener finishes the init; without it, the cached token is
      // judged here and no request is made.
      if (available) {
        QuaririaInitConfiguration config = initConfig;
        String userId = config.getUserId();
        String mobileNo = config.getMobile();
        String sdkVersion = DKTAHelper.getInstance().getSdkVersion();
        String sdkBuild = DKTAHelper.getInstance().getSdkBuild();
        String sdkAlias = DKTAHelper.getInstance().getSdkAlias();
        TokenRequest tokenRequest =
            new TokenRequest(userId, mobileNo, sdkAlias, sdkVersion, sdkBuild);
        RequestCenter.requestTokenData(tokenRequest,
            new TokenRequestListener(InitBusiness.this, config, sdkAlias));
      } else {
        long sdkTokenTime =
            AccountCache.getInstance().refresh(InitConfigCache.getInstance().getAppContext())
                .getSdkTokenTime();
        String sdkLoginToken =
            AccountCache.getInstance().refresh(InitConfigCache.getInstance().getAppContext())
                .getSdkLoginToken();
        LogUtils.d(InitBusiness.class, "开始验证离线SDK Token 有效期:" + sdkTokenTime);
        // 30 * 24 * 60 * 60 * 1000L is 2,592,000,000 ms, or 30 days; the L keeps the product in
        // long, because in int it would pass 2,147,483,647 and overflow. A stored time of 0 always
        // counts as expired.
        if (System.currentTimeMillis() - sdkTokenTime > 30 * 24 * 60 * 60 * 1000L) {
          LogUtils.d(InitBusiness.class, "离线SDK Token过期了");
          QuaririaException exception = new QuaririaException(1001);

          InitConfigCache.getInstance().setInitializing(false);
          if (callback != null) {
            callback.onError(exception);
          }
          return;
        }
        // A token time that has not expired is not enough: a non-empty cached token is also
        // required.
        if (StringUtils.isEmpty(sdkLoginToken)) {
          QuaririaException exception = new QuaririaException(1001);

          InitConfigCache.getInstance().setInitializing(false);
          if (callback != null) {
            callback.onError(exception);
          }
          return;
        }
        // Unlike the online path, offline success leaves the stored token time as it was.
        notifyInitSuccess();
      }
    }
  };

  private InitBusiness() {
  }

  public static InitBusiness getInstance() {
    return instance;
  }

  /**
   * Returns 0 once the SDK is enabled, 1 if DKTAHelper reports it ready, and 3 otherwise.
   */
  public static int checkEnvStatus(Context context) {
    if (isInitialized()) {
      return 0;
    } else if (DKTAHelper.getInstance().isSdkReady(context)) {
      return 1;
    }
    return 3;
  }

  /**
   * Clears the in-progress flag set by init and marks the SDK enabled. initConfig is always
   * assigned in init before any path can reach here.
   */
  final void notifyInitSuccess() {
    InitConfigCache.getInstance().setInitializing(false);
    InitConfigCache.getInstance().setEnabled(true);
    if (callback != null) {
      callback.onSuccess();
    }
    // The analytics event is posted after the callback, so an exception from callback.onSuccess
    // would skip it.
    AnalyticsTracker.getInstance().postEvent("001012001",
        new AnalyticsValue().put("user_id", initConfig.getUserId())
            .put("state", Integer.valueOf(1))
            .put("error_code", ""));
  }

  /**
   * Every failure clears the in-progress flag so that init can be called again.
   */
  private void notifyInitFailure(int errorCode) {
    QuaririaException exception = new QuaririaException(errorCode);

    InitConfigCache.getInstance().setInitializing(false);
    if (callback != null) {
      callback.onError(exception);
    }
  }

  /**
   * Collapses the enabled flag to 0 when it is set and 1 when it is not.
   */
  public static int getInitCode() {
    if (isInitialized()) {
      return 0;
    }
    return 1;
  }

  /**
   * Reads the enabled flag, which init clears once validation passes and notifyInitSuccess sets.
   */
  public static boolean isInitialized() {
    return InitConfigCache.getInstance().isEnabled();
  }

  public static Context getContext() {
    return InitConfigCache.getInstance().getAppContext();
  }

  /**
   * Clears only the enabled flag; the in-progress flag and the saved account data are left as they
   * are.
   */
  public static void resetInitState() {
    InitConfigCache.getInstance().setEnabled(false);
  }

  /**
   * Returns 0 once the environment check has been started, 3001 while another init is running, and
   * 1 for rejected arguments or config. The result of the later stages arrives only through
   * callback. A null callback returns 1 and nothing is reported.
   */
  public final int init(Context context, QuaririaInitConfiguration initConfig,
      QuaririaCallback callback) {
    if (callback == null) {
      LogUtils.e(InitBusiness.class, "初始化接口调用参数传输有误");
      return 1;
    }
    LogUtils.d(InitBusiness.class, "init() start...,sdkVersionName:3.0.0,sdkVersionCode:23");
    // The flag is set true only after validation, so a call that fails validation never blocks the
    // next call.
    if (InitConfigCache.getInstance().isInitializing()) {
      LogUtils.e(InitBusiness.class, "初始化进行中，请勿重复调用");
      return 3001;
    }
    // Stored after the re-entry check, so a call rejected with 3001 leaves the running init
    // reporting to its own caller.
    this.callback = callback;
    if (context == null) {
      LogUtils.e(InitBusiness.class, "初始化接口调用参数传输有误");
      QuaririaException exception = new QuaririaException(3000, "初始化传参有误，Context is null");

      InitConfigCache.getInstance().setInitializing(false);
      if (callback != null) {
        callback.onError(exception);
      }
      return 1;
    }
    // validateConfig reports its own failures through callback, so only its return value is used
    // here.
    if (!validateConfig(context, initConfig)) {
      return 1;
    }
    // Stored before any stage that reads getContext, such as the account refresh in taListener and
    // PostInitTask.
    InitConfigCache.getInstance().setAppContext(context);

    // The bundled sdkConfig.json is read and loaded, and updateConfig is given an empty string,
    // all before the app id is checked.
    String configJson = AssetReader.read(context, "sdkConfig.json");
    LogUtils.d("InitBusiness", "加载configJson结果" + ConfigJsonManager.loadConfigJson(configJson));
    ConfigJsonManager.updateConfig("");

    if (!ConfigJsonManager.checkConfigAppId(initConfig.getAppId())) {
      QuaririaException exception =
          new QuaririaException(3000, "AppId跟车控指令不匹配，请检查AppId配置是否正确！");

      InitConfigCache.getInstance().setInitializing(false);
      if (callback != null) {
        callback.onError(exception);
      }
      return 1;
    }
    // From here on, another init is refused with 3001 until a success or failure report clears the
    // flag; enabled is cleared so isInitialized reads false while init runs.
    InitConfigCache.getInstance().setInitializing(true);
    InitConfigCache.getInstance().setEnabled(false);

    CollectStrategy.getInstance().init(context, initConfig);

    String hostUrl = initConfig.getBaseUrl();
    String path = initConfig.getPath();
    // TextUtils.isEmpty treats null as empty, so the server path is changed only when a non-empty
    // path is supplied.
    if (!TextUtils.isEmpty(path)) {
      QuaririaSdkConfig.setSdkServerPath(path);
    }
    InitConfigCache.getInstance().setHostUrl(hostUrl);
    InitConfigCache.getInstance().setExtraFeatures(initConfig.getExtraFeatureList());

    LocationHelper.getInstance().requestLocation(context);

    String corpId = initConfig.getCompanyId();
    String userId = initConfig.getUserId();
    String appLoginToken = initConfig.getAppToken();
    String appSession = initConfig.getSession();
    String appId = initConfig.getAppId();
    // The user id goes to SPHelper, and with the other identity fields to AccountCache, which
    // onSave persists before the check starts.
    SPHelper.getIns(context).setUserId(userId);
    AccountCache.getInstance().refresh(context).setUserId(userId).setCompanyId(corpId)
        .setHostUrl(hostUrl).setPhoneNumber(initConfig.getMobile()).setAppLoginToken(appLoginToken)
        .setAppId(appId).setAppSession(appSession).onSave(context);
    StringBuilder sbInitInfo = new StringBuilder();
    sbInitInfo.append("init() end... \n");
    sbInitInfo.append(SDKInfo.getDetail(context));
    LogUtils.d(InitBusiness.class, sbInitInfo.toString());

    LogUtils.d(InitBusiness.class, "准备检查TA安装情况");
    // Assigned only after all validation; every later stage dereferences it.
    this.initConfig = initConfig;

    // The environment check class is resolved at runtime and its check is invoked reflectively;
    // failures are rethrown unwrapped.
    Object check;
    try {
      check = ((Class<?>) PayloadLoader.load(477, 27, '\0')).getDeclaredConstructor()
          .newInstance();
    } catch (Throwable e) {
      Throwable cause = e.getCause();
      throw sneakyThrow(cause != null ? cause : e);
    }
    // The listener holds this instance so it can reach callback and, through PostInitTask,
    // initConfig.
    EnvCheckListener listener = new EnvCheckListener(this);
    try {
      ((Class<?>) PayloadLoader.load(477, 27, '\0'))
          .getMethod("O00000Oo", Context.class, SecurityCheck.Callback.class)
          .invoke(check, context, listener);
      // 0 means only that the check was started; its result comes later through the listener.
      return 0;
    } catch (Throwable e) {
      Throwable cause = e.getCause();
      throw sneakyThrow(cause != null ? cause : e);
    }
  }

  /**
   * Throws any Throwable, checked ones included, without declaring it: the cast to T is erased at
   * runtime, and the RuntimeException return type lets a caller write throw sneakyThrow(...) so
   * the compiler sees that the branch ends.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Checks, in order, OS support, the config, the context, the user id, the mobile, the app id,
   * the BLE hardware and the permissions. It stops at the first failure, clears the in-progress
   * flag and reports through callback. It returns true only if every check passes, and it may
   * replace the config's mobile with the user id.
   */
  private boolean validateConfig(Context context, QuaririaInitConfiguration initConfig) {
    if (!BleTool.isBleSDKSupport()) {
      LogUtils.d(InitBusiness.class, "OS SDK版本不支持");
      QuaririaException exception = new QuaririaException(6001);

      InitConfigCache.getInstance().setInitializing(false);
      if (callback != null) {
        callback.onError(exception);
      }
      return false;
    }
    if (initConfig == null) {
      LogUtils.d(InitBusiness.class, "入参实体为空");
      QuaririaException exception = new QuaririaException(3000);

      InitConfigCache.getInstance().setInitializing(false);
      if (callback != null) {
        callback.onError(exception);
      }
      return false;
    }
    if (context == null) {
      LogUtils.d(InitBusiness.class, "context为空");
      QuaririaException exception = new QuaririaException(-100);

      InitConfigCache.getInstance().setInitializing(false);
      if (callback != null) {
        callback.onError(exception);
      }
      return false;
    }
    if (StringUtils.isEmpty(initConfig.getUserId())) {
      LogUtils.d(InitBusiness.class, "空user id");
      QuaririaException exception =
          new QuaririaException(3000, "用户Id不能为空");

      InitConfigCache.getInstance().setInitializing(false);
      if (callback != null) {
        callback.onError(exception);
      }
      return false;
    }
    // The opt-in is read from a nested map stored under com.quariria.extra.config, and its
    // support_empty_mobile entry is cast to Boolean; a non-Boolean value throws
    // ClassCastException, and a null value fails on unboxing.
    boolean supportEmptyMobile = false;
    if (initConfig.getExtraFeatureList() != null) {
      if (initConfig.getExtraFeatureList().containsKey("com.quariria.extra.config")) {
        HashMap<String, Object> configFeature =
            (HashMap<String, Object>) initConfig.getExtraFeatureList().get("com.quariria.extra.config");
        if (configFeature != null
            && configFeature.containsKey("com.quariria.extra.support_empty_mobile")) {
          supportEmptyMobile =
              (Boolean) configFeature.get("com.quariria.extra.support_empty_mobile");
        }
      }
    }

    // A non-empty mobile must be exactly 11 characters. An empty mobile is accepted only with the
    // opt-in, and then the user id, which must have at least 11 characters, becomes the mobile;
    // e.g. user id 12345678901 with an empty mobile yields mobile 12345678901.
    if (StringUtils.isEmpty(initConfig.getMobile())) {
      if (!supportEmptyMobile) {
        LogUtils.d(InitBusiness.class, "非法的mobileNo");
        QuaririaException exception =
            new QuaririaException(3000, "非法的手机号码");

        InitConfigCache.getInstance().setInitializing(false);
        if (callback != null) {
          callback.onError(exception);
        }
        return false;
      } else {
        if (initConfig.getUserId().length() < 11) {
          LogUtils.d(InitBusiness.class, "非法的mobileNo");
          QuaririaException exception =
              new QuaririaException(3000, "非法的手机号码");

          InitConfigCache.getInstance().setInitializing(false);
          if (callback != null) {
            callback.onError(exception);
          }
          return false;
        }
        initConfig.resetMobile(initConfig.getUserId());
      }
    } else if (initConfig.getMobile().length() != 11) {
      LogUtils.d(InitBusiness.class, "非法的mobileNo");
      QuaririaException exception =
          new QuaririaException(3000, "非法的手机号码");

      InitConfigCache.getInstance().setInitializing(false);
      if (callback != null) {
        callback.onError(exception);
      }
      return false;
    }

    if (StringUtils.isEmpty(initConfig.getAppId())) {
      LogUtils.d(InitBusiness.class, "空appId");
      QuaririaException exception =
          new QuaririaException(3000, "App未给SDK设置appId");

      InitConfigCache.getInstance().setInitializing(false);
      if (callback != null) {
        callback.onError(exception);
      }
      return false;
    }
    // Any non-null exception from the hardware precheck is reported unchanged.
    BlePrecheck precheck = new BlePrecheck();
    QuaririaException ex = precheck.requireBleHardware().check(context);
    if (ex != null) {
      InitConfigCache.getInstance().setInitializing(false);
      if (callback != null) {
        callback.onError(ex);
      }
      return false;
    }
    // Any result other than permission_suc counts as a missing permission, and it is matched
    // against entries 0 to 4 of StonePermissions.permissions to choose the code.
    PermissionsChecker permissionsChecker = new PermissionsChecker(context);
    String permissionChecked =
        permissionsChecker.lacksPermissionsStr(StonePermissions.permissions);

    if (!("permission_suc").equals(permissionChecked)) {
      LogUtils.d(InitBusiness.class, "权限不足");
      // Entries 0 and 1 both give 1011, entry 2 gives 1012, entry 3 gives 1013 and entry 4 gives
      // 1014, while any other string gives 9999; every branch ends in the shared return false.
      if (permissionChecked
          .equals(StonePermissions.permissions[0])) {
        QuaririaException exception = new QuaririaException(1011);

        InitConfigCache.getInstance().setInitializing(false);
        if (callback != null) {
          callback.onError(exception);
        }
      } else if (permissionChecked
          .equals(StonePermissions.permissions[1])) {
        QuaririaException exception = new QuaririaException(1011);

        InitConfigCache.getInstance().setInitializing(false);
        if (callback != null) {
          callback.onError(exception);
        }
      } else if (permissionChecked
          .equals(StonePermissions.permissions[2])) {
        QuaririaException exception = new QuaririaException(1012);

        InitConfigCache.getInstance().setInitializing(false);
        if (callback != null) {
          callback.onError(exception);
        }
      } else if (permissionChecked
          .equals(StonePermissions.permissions[3])) {
        QuaririaException exception =
            new QuaririaException(1013);

        InitConfigCache.getInstance().setInitializing(false);
        if (callback != null) {
          callback.onError(exception);
        }
      } else if (permissionChecked
          .equals(StonePermissions.permissions[4])) {
        QuaririaException exception =
            new QuaririaException(1014);

        InitConfigCache.getInstance().setInitializing(false);
        if (callback != null) {
          callback.onError(exception);
        }
      } else {
        QuaririaException exception = new QuaririaException(9999);

        InitConfigCache.getInstance().setInitializing(false);
        if (callback != null) {
          callback.onError(exception);
        }
      }
      return false;
    }
    return true;
  }
}
