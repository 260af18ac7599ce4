package com.quariria.key.ble.bean;

import com.quariria.key.components.dependence.exception.BleException;


/**
 * 一条蓝牙报文的报文体：请求由 proto2byte 组装，应答由 byte2proto 解析
 */
public interface IBaseProtocol {

    /**
     * @return 报文体 (不含报文头)
     */
    byte[] proto2byte();

    /**
     * 解析车端报文
     *
     * @param data   整条报文，含 12 字节的报文头
     * @param offset 报文体开始的位置
     * @param vin    车辆 vin
     */
    void byte2proto(byte[] data, int offset, String vin) throws BleException;
}
