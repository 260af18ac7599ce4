/*
 * Handles the device's reply to the activate-issue request. On success the reply data is sent,
 * together with a built device id, to PkiCertDownloader, whose completion goes to
 * ActivateCertCallback. A rejection or a receive failure goes straight to the actuator's onError.
 * Unlike the auth step, failures here are never turned into onRetry.
 */
package com.quariria.key.auth;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BlePKIActivateIssueResponse;
import com.quariria.key.ble.receiver.ReceiveCallback;
import com.quariria.key.dkta.DKTAHelper;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.certificate.PkiCertDownloader;
import com.quariria.key.ta.cert.CertificateInfo;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.components.dependence.exception.BleException;
import com.quariria.key.components.dependence.scan.ScanResult2;

/**
 * 激活请求证书回调
 *
 */
final class ActivateIssueReceiver implements ReceiveCallback {
    private String vin;
    /**
     * Holds the scan result, which is passed on to the download and cert sending.
     */
    private ScanResult2 scanResult;
    private ActivateAuthActuator actuator;

    ActivateIssueReceiver(ActivateAuthActuator actuator, String vin, ScanResult2 result) {
        this.actuator = actuator;
        this.vin = vin;
        this.scanResult = result;
    }

    /**
     * 接收响应回调
     *
     * @param bleWholeProtocol 协议
     */
    @Override
    public void onReceive(Object object, BleWholeProtocol bleWholeProtocol) {

        // The cast assumes only the activate-issue response reaches this receiver.
        BlePKIActivateIssueResponse activateIssueResponse = (BlePKIActivateIssueResponse) object;
        if (activateIssueResponse.isSuccess()) {
            // 激活请求证书结果成功后的逻辑处理
            byte[] dvcsrData = activateIssueResponse.getData();
            // The reply payload is the DVCSR that the certificate download needs.
            downloadVehicleAndDeviceCerts(actuator, vin, dvcsrData, scanResult);
        } else {
            // A rejection from the device is reported as the generic code 5002, without the
            // device's own code.
            actuator.callback.onError(new QuaririaException(5002));
        }
    }

    /**
     * 接收发生异常时回调
     *
     * @param exception 异常
     */
    @Override
    public void onFail(BleException exception) {
        LogUtils.e("ActivateAuthActuator", "writeAuth onFail:" + exception);
        // The BleException is wrapped directly, with no retry classification and no use of
        // retryOnFail.
        actuator.callback.onError(new QuaririaException(exception));
    }

    /**
     * 下载车端和设备证书，激活用
     */
    protected static void downloadVehicleAndDeviceCerts(final ActivateAuthActuator actuator,
                                                        String vin, byte[] dvcsr, ScanResult2 result) {
        CertificateInfo certificateInfo = new CertificateInfo();
        StringBuilder dvcsrAscii = new StringBuilder();
        DKTAHelper.getInstance();
        // 生成下载证书时需要用到的alias，同时传递vin
        String briefAlias = ByteTools.hexBytes2String(DKTAHelper.getSdkAlias().getBytes()).substring(0, 8);
        // The device id has the form "DIGK.OWNR.<briefAlias>.<vin>.FFFFFFFFFFFF". For VIN V1 and
        // brief alias 61626364, it is "DIGK.OWNR.61626364.V1.FFFFFFFFFFFF".
        dvcsrAscii.append("DIGK.OWNR.").append(briefAlias)
                .append(".").append(vin).append(".FFFFFFFFFFFF");
        certificateInfo.deviceId = dvcsrAscii.toString();
        // ActivateCertCallback receives the actuator and scan result so that it can send the
        // vehicle certificate after the download.
        PkiCertDownloader.downloadVehicleAndDeviceCertsWithDvcsr(vin, dvcsr, certificateInfo,
                new ActivateCertCallback(actuator, result));
    }
}
