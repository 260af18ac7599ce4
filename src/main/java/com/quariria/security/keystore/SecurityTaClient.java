package com.quariria.security.keystore;

import android.content.Context;
import android.util.Log;

import com.quariria.security.keystore.callback.TaCallback;
import com.quariria.security.keystore.error.TaException;
import com.quariria.security.keystore.error.TaNotReadyException;
import com.quariria.security.keystore2.KeyStoreTaBridge;

/**
 * 钥匙云安全TA客户端类
 */
public class SecurityTaClient {

    /**
     * 安全TA接口使用的后台
     */
    private SecurityBackend backend;

    /**
     * Private; instances come only from getInstance.
     */
    private SecurityTaClient() {
    }

    /**
     * 创建安全实例
     *
     * @return 新的安全实例
     */
    public static synchronized SecurityTaClient getInstance() {
        // Each call builds a new client with no backend, so init or installTa must run on this
        // same instance before encrypt, decrypt or verify.
        return new SecurityTaClient();
    }

    /**
     * 初始化安全后台
     *
     * @param context
     * @return 安全环境是否可用
     */
    public final boolean init(Context context) {
        // The bridge is built once per client; a later init with another context keeps the first
        // bridge and only re-checks readiness.
        if (backend == null) {
            backend = new KeyStoreTaBridge(context);
        }
        // The result reports readiness only; the backend stays set even when this returns false.
        return backend.isReady();
    }

    /**
     * 使用指定密钥别名进行数据加密
     *
     * @param alias 密钥标识
     * @param data  数据明文
     * @param aad   附加数据
     * @return 数据密文
     * @throws TaNotReadyException 安全后台未初始化时抛出
     */
    public final byte[] encrypt(String alias, byte[] data, byte[] aad) throws TaNotReadyException {
        // Without a backend, encrypt, decrypt and verify throw TaNotReadyException rather than
        // return null.
        if (backend != null) {
            return backend.encrypt(alias, data, aad);
        }
        throw new TaNotReadyException();
    }

    /**
     * 获取设备安全环境状态报告
     *
     * @return 安全环境状态
     */
    public final com.quariria.security.TaInfo getReport() {
        // There is no readiness check here, so backend must already be set by init or installTa.
        return backend.getReport();
    }

    /**
     * 使用指定密钥别名进行数据解密
     *
     * @param alias       密钥标识
     * @param ciphertext  数据密文
     * @param aad         附加数据
     * @return 数据明文
     * @throws TaNotReadyException 安全后台未初始化时抛出
     */
    public final byte[] decrypt(String alias, byte[] ciphertext, byte[] aad) throws TaNotReadyException {
        if (backend != null) {
            return backend.decrypt(alias, ciphertext, aad);
        }
        throw new TaNotReadyException();
    }

    /**
     * 安装TA
     *
     * @param callback 安装回调
     */
    public final void installTa(Context context, TaCallback callback) {
        // A null callback only logs and returns, leaving the backend untouched, since there is
        // nowhere to report the error.
        if (callback == null) {
            Log.e("SecurityTA","You must set callback when installTA");
            return;
        }
        // A null context is reported through the callback with error code -1, before any backend
        // is created.
        if (context == null) {
            callback.onError(new TaException((byte) 0));
            return;
        }
        // Shares the lazily created backend with init, so either call may come first.
        if (backend == null) {
            backend = new KeyStoreTaBridge(context);
        }
        // This call reports nothing itself; the callback is handed to the backend.
        backend.setCallback(callback);
    }

    /**
     * 使用指定密钥别名进行验签
     *
     * @param alias     密钥标识
     * @param signature 签名值
     * @return 是否验签成功
     * @throws TaNotReadyException 安全后台未初始化时抛出
     */
    public final boolean verify(String alias, byte[] signature) throws TaNotReadyException {
        if (backend != null) {
            return backend.verify(alias, signature);
        }
        throw new TaNotReadyException();
    }

}
