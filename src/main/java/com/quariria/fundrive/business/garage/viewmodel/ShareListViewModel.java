/*
 * Pages through digital keys from the key SDK, either the keys this account has shared out or the
 * keys it holds depending on sharedMode, and revokes shared keys. Each fetch builds a query from
 * the current pageNo and hands it to one shared callback that posts the page and clears the
 * loading flags. loadNextPage and resetPage move pageNo before calling reload, and the callback
 * steps it back if the fetch fails. A revoke stores the key's parties in fields, then on success
 * sends a notice, lowers the cached share count for that car and reloads from page one.
 */
package com.quariria.fundrive.business.garage.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.quariria.common.time.TimeUtils;
import com.quariria.fundrive.base.viewmodel.BaseViewModel;
import com.quariria.fundrive.custom.Logger;
import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.fundrive.datasource.network.response.HttpResponse;
import com.quariria.fundrive.vehiclecontrol.ErrorMessages;
import com.quariria.fundrive.api.DriveApiClient;
import com.quariria.fundrive.api.ViewModelObserver;
import com.quariria.fundrive.garage.cache.GarageManager;
import com.quariria.fundrive.toast.ToastUtil;
import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.business.bean.QuaririaSecureKey;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.callback.QuaririaKeysCallback;
import com.quariria.key.exception.QuaririaException;

import java.util.HashMap;
import java.util.List;

public class ShareListViewModel extends BaseViewModel {

  private CarEntity car;

  private MutableLiveData<List<QuaririaSecureKey>> keyList = new MutableLiveData<>();

  /**
   * 1-based page for the next fetch; isFirstPage compares it against 1.
   */
  private int pageNo = 1;

  /**
   * Chooses between shared and owned keys in reload; changing it does not reset pageNo.
   */
  private boolean sharedMode = true;

  private MutableLiveData<Boolean> loadFinished = new MutableLiveData<>();

  /**
   * One callback serves both modes and all pages. The load-more flag is the SDK's hasMore (another
   * page is on the server), and loadFinished is posted on both success and error.
   */
  private QuaririaKeysCallback keysCallback = new QuaririaKeysCallback() {
    @Override
    public void onError(QuaririaException error) {
      // Undoes the step made by loadNextPage so the same page is asked for again: a failed fetch
      // of page 3 leaves pageNo at 2, and the next loadNextPage retries 3. Page 1 is never
      // lowered.
      if (pageNo > 1) {
        pageNo = pageNo - 1;
      }
      getUserInfoFlag().postValue(false);
      getLoadingFlag().postValue(false);
      getStringLiveData().postValue(ErrorMessages.getErrorMessage(error));
      loadFinished.postValue(true);
    }

    @Override
    public void onSuccess(List<QuaririaSecureKey> result, boolean hasMore) {
      // Only the page just fetched is posted, not the pages before it; isFirstPage tells an
      // observer which case it has.
      keyList.postValue(result);
      getUserInfoFlag().postValue(false);
      getLoadingFlag().postValue(false);
      getLoadMoreFlag().postValue(hasMore);
      loadFinished.postValue(true);
    }
  };

  private String receiverMobile;

  private String ownerMobile;

  private String revokedVin;

  public boolean isSharedMode() {
    return sharedMode;
  }

  /**
   * pageNo is raised before the request is made; if the request fails, keysCallback lowers it
   * again.
   */
  public void loadNextPage() {
    pageNo = pageNo + 1;
    reload();
  }

  public void resetPage() {
    pageNo = 1;
    reload();
  }

  public CarEntity getCar() {
    return car;
  }

  /**
   * Both branches pass a null vinList and reuse keysCallback, so results from either mode land in
   * the same LiveData.
   */
  public void reload() {
    if (sharedMode) {
      fetchSharedKeys(null, keysCallback);
    } else {
      fetchOwnedKeys(null, keysCallback);
    }
  }

  public MutableLiveData<Boolean> getLoadFinished() {
    return loadFinished;
  }

  public MutableLiveData<List<QuaririaSecureKey>> getKeyList() {
    return keyList;
  }

  public boolean isFirstPage() {
    return pageNo == 1;
  }

  /**
   * 查询本账号分享出去的钥匙
   */
  private void fetchSharedKeys(List<String> vinList, QuaririaKeysCallback callback) {
    // keyStyle 1 is used here for shared keys and 6 in fetchOwnedKeys for owned keys; both use the
    // same status mask and current page.
    QuaririaSecureKeyManager
        .getSharedSecureKeys(buildQuery(vinList, 1, getKeyStatusMask(), pageNo), callback);
  }

  public void setSharedMode(boolean sharedMode) {
    this.sharedMode = sharedMode;
  }

  public void setCar(CarEntity car) {
    this.car = car;
  }

  /**
   * 查询本账号持有的钥匙
   */
  private void fetchOwnedKeys(List<String> vinList, QuaririaKeysCallback callback) {
    QuaririaSecureKeyManager
        .getOwnedSecureKeys(buildQuery(vinList, 6, getKeyStatusMask(), pageNo), callback);
  }

  private int getKeyStatusMask() {
    return 127;
  }

  /**
   * pageNo comes from the parameter, not the field. The null vinList is stored as a null entry,
   * which HashMap accepts, and the window bounds come from TimeUtils.getTimestamp with offsets -12
   * and 0, computed afresh on each call.
   */
  private HashMap<String, Object> buildQuery(List<String> vinList, int keyStyle, int keyStatus,
      int pageNo) {

    HashMap<String, Object> queryCondition = new HashMap<>();
    queryCondition.put("vinList", vinList);
    queryCondition.put("keyStyle", keyStyle);
    queryCondition.put("keyStatus", keyStatus);
    queryCondition.put("pageNo", pageNo);
    queryCondition.put("startTimestamp", TimeUtils.getTimestamp(-12));

    queryCondition.put("endTimestamp", TimeUtils.getTimestamp(0));

    return queryCondition;
  }

  /**
   * The mobiles and the key's VIN are kept in fields because sendRevokeNotice reads them from
   * there. A second revoke made before the first returns overwrites them.
   */
  public void revokeKey(QuaririaSecureKey key) {
    receiverMobile = key.getReceiverMobile();
    ownerMobile = key.getOwnerMobile();
    revokedVin = key.getVin();
    // The loading flag is cleared by the error branch, or after success by keysCallback once the
    // reload started by resetPage returns.
    getLoadingFlag().postValue(true);
    QuaririaSecureKeyManager.revokeSharedSecureKey(key.getKeyId(), key.getVin(),
        new QuaririaCallback() {
          @Override
          public void onError(QuaririaException error) {
            getLoadingFlag().postValue(false);
            getStringLiveData().postValue(error.getErrorMsg());
          }

          @Override
          public void onSuccess() {
            sendRevokeNotice();
            // Lowers the cached car's share count by one and stores it back as a string, so a
            // count of 3 becomes "2". Nothing changes if the garage cache has no car with that
            // VIN.
            CarEntity remote = GarageManager.getInstance().findCar(key.getVin());
            if (remote != null) {
              remote.setShareKeys(String.valueOf(remote.getShareKeyCount() - 1));
            }

            // Reloads from page 1 in the current mode.
            resetPage();
            GarageManager.getInstance().getCarUpdateLive().postValue(0);
            ToastUtil.showCenterToast("钥匙撤销成功");
          }
        });
  }

  /**
   * The notice names the revoked key's car: the list holds the keys of every car.
   */
  private void sendRevokeNotice() {
    DriveApiClient.getDefaultInstance()
        .cancelDigitalKeyShare(receiverMobile, revokedVin, ownerMobile)
        .subscribe(new ViewModelObserver<HttpResponse>(this, 17) {
          @Override
          public void onNext(HttpResponse response) {
            // Logged for any response, without checking isSucceed; the revoke itself has already
            // succeeded.
            Logger.info("faw_d058", "推送取消授权成功");
          }
        });
  }
}
