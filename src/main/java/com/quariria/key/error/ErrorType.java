package com.quariria.key.error;

/**
 * 错误码
 *
 */
public enum ErrorType {

    /**
     * 输入参数异常
     */
    INPUT(1000),
    /**
     * 运行时缺少所需权限
     */
    PERMISSION(1001),
    /**
     * 钥匙不存在
     */
    UN_EXIST_KEY(2000),
    /**
     * 更换手机
     */
    CHANGE_DEVICE(4003),
    /**
     * 更换SIM卡
     */
    CHANGE_SIM(4004),

    /**
     * 其他异常
     */
    OTHER(9999);

    /**
     * Each constant's numeric code is fixed at construction and returned unchanged by getCode.
     */
    private int code;

    ErrorType(int code) {
        this.code = code;
    }

    /**
     * Getter
     *
     * @return Error code
     */
    public final int getCode() {
        return this.code;
    }
}
