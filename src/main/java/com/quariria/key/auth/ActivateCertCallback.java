/*
 * Continues activation once the certificates are downloaded. On success it sends the vehicle
 * certificate to the device, and SendCertCallback reports the final outcome. On failure it passes
 * the download error code to the actuator's callback.
 */
package com.quariria.key.auth;

import com.quariria.key.ble.bean.send.BlePKISendCertRequest;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.certificate.BleVehicleCertSender;
import com.quariria.key.certificate.CertValidator;
import com.quariria.key.components.dependence.scan.ScanResult2;

/**
 * 激活下载证书回调
 *
 */
final class ActivateCertCallback implements QuaririaCallback {
    private ScanResult2 scanResult;
    private ActivateAuthActuator actuator;

    ActivateCertCallback(ActivateAuthActuator actuator, ScanResult2 result) {
        this.actuator = actuator;
        this.scanResult = result;
    }

    /**
     * 下载证书任务完成
     */
    @Override
    public void onSuccess() {
        LogUtils.d("ActivateAuthActuator", "发送证书到板子端......");
        BlePKISendCertRequest sendCert = new BlePKISendCertRequest();
        String vin = actuator.vehicle.getVin();
        sendCert.setVin(vin);
        byte[] data = CertValidator.getType6Bytes(vin);
        sendCert.setData(data);

        BleVehicleCertSender sender = new BleVehicleCertSender();
        // BleVehicleCertSender receives the VIN and the original scan result. SendCertCallback
        // then ends the activation with onSuccess or onError.
        sender.sendVehicleCert(vin, scanResult, new SendCertCallback(actuator));
    }

    /**
     * 下载证书失败
     */
    @Override
    public void onError(QuaririaException ex) {
        // Only the error code is re-wrapped, so any other detail carried by ex is not passed on.
        actuator.callback.onError(new QuaririaException(ex.errorCode));
    }
}
