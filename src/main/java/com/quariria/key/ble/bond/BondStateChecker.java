/*
 * Reports one bonding result for a BLE connection by reading a pairing-status characteristic whose
 * service and characteristic UUIDs come from SDK config. readBondState subscribes with both a
 * notify and an indicate listener, and once either subscription succeeds that listener issues a
 * read. A successful read clears idle, so later notify or indicate data is decoded as well.
 * handleBondData turns the first byte into 129 (bonded) or 0, waiting on the in-progress values,
 * and every failure path also yields 0. The resultSent flag is shared by all paths and never
 * cleared, so each instance calls onResult at most once.
 */
package com.quariria.key.ble.bond;

import android.support.annotation.NonNull;

import com.quariria.key.components.dependence.ble.core.BleManager;
import com.quariria.key.components.dependence.ble.core.callback.BleReadCallback;
import com.quariria.key.components.dependence.exception2.BleException;
import com.quariria.key.components.dependence.scan.ScanResult2;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.tools.ByteTools;

import java.util.concurrent.atomic.AtomicBoolean;
import com.quariria.key.components.dependence.ble.core.callback.IndicateCallback;
import com.quariria.key.components.dependence.ble.core.callback.NotifyCallback;

/**
 * 配对状态监测
 */
public final class BondStateChecker {
  private ScanResult2 connection; // 当前蓝牙连接
  private String serviceUuid; // 配对状态服务uuid
  private String characteristicUuid; // 配对状态特征uuid
  /**
   * True while incoming notify or indicate data must be ignored; starts true, is set true again by
   * readBondState and stopNotify, and is cleared only by a successful read.
   */
  private AtomicBoolean idle;
  // 检测最终结果回调
  private BondResultCallback callback;
  // 避免对外触发多余回调
  private AtomicBoolean resultSent;
  private NotifyCallback notifyListener =
      new NotifyCallback() {
        @Override
        public void onNotifyData(byte[] data) {
          LogUtils.i("BleBondStateChecker", "notify characteristic changed取得了配对状态");
          // Data pushed before the first read succeeds is only logged, so the read result is the
          // first value decoded.
          if (isBusy()) {
            handleBondData(data);
          } else {
            String hexData = "";
            if (data != null) {
              hexData = ByteTools.hexBytes2String(data);
            }
            LogUtils.i("BleBondStateChecker", "收到特征值下发的数据，数据为: " + hexData + "， 但是此时正在读取特征值，为了避免ble并发，此信号不作处理");
          }
        }

        @Override
        public void onNotifyFailure(BleException exception) {
          LogUtils.i(
              "BleBondStateChecker",
              "onNotifyFailure exception code is "
                  + exception.getCode()
                  + "，errorMsg is  "
                  + exception.getDescription());
          LogUtils.i("BleBondStateChecker", "配对状态特征值打开通知失败");
          // A failed subscription ends the check with result 0 unless a result was already sent.
          reportFailure();
        }

        @Override
        public void onNotifySuccess() {
          LogUtils.i("BleBondStateChecker", "配对状态特征值打开通知成功，开始读取特征值检测配对状态");
          // The subscription is enabled first; this read gets the current value, and later changes
          // reach onNotifyData once the read has cleared idle.
          BleManager.getInstance()
              .read(connection, serviceUuid, characteristicUuid, readListener);
        }
      };
  private IndicateCallback indicateListener =
      new IndicateCallback() {
        @Override
        public void onIndicateData(byte[] data) {
          LogUtils.i("BleBondStateChecker", "通过indicate characteristic changed取得了配对状态");
          if (isBusy()) {
            handleBondData(data);
          } else {
            String hexData = "";
            if (data != null) {
              hexData = ByteTools.hexBytes2String(data);
            }
            LogUtils.i("BleBondStateChecker", "收到特征值下发的数据，数据为: " + hexData + "， 但是此时正在读取特征值，为了避免ble并发，此信号不作处理");
          }
        }

        @Override
        public void onIndicateFailure(BleException exception) {
          LogUtils.i("BleBondStateChecker", "配对状态特征值打开通知失败");
          reportFailure();
        }

        @Override
        public void onIndicateSuccess() {
          LogUtils.i("BleBondStateChecker", "配对状态特征值打开通知成功，开始读取特征值检测配对状态");
          // Same flow as onNotifySuccess, for the indicate subscription.
          BleManager.getInstance().read(connection, serviceUuid, characteristicUuid, readListener);
        }
      };
  private BleReadCallback readListener =
      new BleReadCallback() {

        @Override
        public void onReadSuccess(byte[] data) {
          LogUtils.i("BleBondStateChecker", "通过read callback取得了配对状态，把通知或者读取的状态置为false");
          // Clearing idle before decoding lets later pushes be decoded too; if this read already
          // yields a final state, resultSent suppresses anything they report.
          idle.set(false);
          handleBondData(data);
        }

        @Override
        public void onReadFailure(BleException exception) {
          LogUtils.i(
              "BleBondStateChecker",
              "读取配对状态失败 exception code is "
                  + exception.getCode()
                  + "，errorMsg is  "
                  + exception.getDescription());
          reportFailure();
        }
      };

  /**
   * 配对状态检测器
   *
   * @param connection 配对所用的蓝牙通道
   * @param callback 配对结果回调
   */
  public BondStateChecker(ScanResult2 connection, @NonNull BondResultCallback callback) {
    this.connection = connection;
    this.serviceUuid = SDKConfigManager.getBlePairStatusServiceUuid();
    this.characteristicUuid = SDKConfigManager.getBlePairStatusCharacteristicUuid();
    this.callback = callback;
    resultSent = new AtomicBoolean(false);
    idle = new AtomicBoolean(true);
  }

  /**
   * 判断是否处理返回的数据，可以多次调用
   *
   * @return true is resolve data
   */
  private boolean isBusy() {
    return !idle.get();
  }

  /**
   * handle data that onNotifyCharacteristicChanged callback data or read data
   *
   * @param data data
   */
  private void handleBondData(byte[] data) {
    // Null or empty data cannot be decoded and counts as not bonded, result 0.
    if (data == null || data.length == 0) {
      LogUtils.i("BleBondStateChecker", "收到配对状态特征值下发的数据，但是数据无效");
      if (!resultSent.getAndSet(true)) {
        // The constructor marks the callback @NonNull, but the field is still guarded; a fresh
        // BondResultCallback has an empty onResult, so in that case the result is dropped.
        if (callback == null) {
          callback = new BondResultCallback();
        }
        callback.onResult(0);
      } else {
        LogUtils.i("BleBondStateChecker", "已经把结果回调到外面，不再重复回调");
      }
    } else {
      // The mask removes sign extension from the byte shift: for 0x81 the byte is -127, -127 >> 4
      // is -8, and -8 & 0x0f is 8.
      int highBondState = (data[0] >> 4) & 0x0f;
      LogUtils.i("BleBondStateChecker", "高位配对状态数据为：" + highBondState);
      // 高位 1: 未配对, 2: 配对中
      if (highBondState == 1 || highBondState == 2) {
        LogUtils.i(
            "BleBondStateChecker",
            "当前状态是"
                + (highBondState == 1 ? "未配对" : "配对中")
                + "状态，此状态不需要向外抛，等待其他状态回来；"
                + "如果配对失败蓝牙会断开连接，虽然收不到该状态也不影响业务流程");
      } else {
        // Masking with 0xFF gives the unsigned byte, so 0x81 becomes 129 rather than -127; any
        // other first byte whose high nibble is not 1 or 2, such as 0x30 (48), reports 0.
        int bondState = 0xFF & data[0];
        LogUtils.i("BleBondStateChecker", "配对状态数据为：" + ((data[0] >> 4) & 0x0f) + (data[0] & 0x0f));
        if (bondState == 129) {
          // 已配对
          if (!resultSent.getAndSet(true)) {
            if (callback == null) {
              callback = new BondResultCallback();
            }
            callback.onResult(129);
          } else {
            LogUtils.i("BleBondStateChecker", "已经把结果回调到外面，不再重复回调");
          }
        } else {
          // 没有配对关系回调数据。
          if (!resultSent.getAndSet(true)) {
            if (callback == null) {
              callback = new BondResultCallback();
            }
            callback.onResult(0);
          } else {
            LogUtils.i("BleBondStateChecker", "已经把结果回调到外面，不再重复回调");
          }
        }
      }
    }
  }

  /**
   * 停止当前特征值相关操作
   */
  public final void stopNotify() {
    // 不再处理返回的配对状态
    idle.set(true);
    LogUtils.i(this, "特征值服务关闭通知");
    // idle is set before unsubscribing, so pushes arriving in between are only logged; resultSent
    // is left as is, so a checker that has reported cannot report again.
    BleManager.getInstance().stopNotify(connection, serviceUuid, characteristicUuid);
  }

  /**
   * 开始读取配对状态特征值，获取配对状态
   */
  public final void readBondState() {
    LogUtils.i("BleBondStateChecker", "通过特征值读取配对状态 ---start---");
    // Resets idle so pushes are ignored until this call's read succeeds; resultSent is not reset,
    // so calling again after a result was sent produces no further callback.
    idle.set(true);
    BleManager.getInstance()
        .openNotify(
            connection, serviceUuid, characteristicUuid, notifyListener, indicateListener);
  }

  /**
   * Shared by the notify, indicate and read failure paths; it maps any failure to 0 under the same
   * once-only guard that handleBondData uses.
   */
  private void reportFailure() {
    if (!resultSent.getAndSet(true)) {
      if (callback == null) {
        callback = new BondResultCallback();
      }
      callback.onResult(0);
    } else {
      LogUtils.i("BleBondStateChecker", "已经把结果回调到外面，不再重复回调");
    }
  }
}
