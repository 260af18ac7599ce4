/*
 * Resets the phone's Bluetooth for one paired device: after an authorization check it removes the
 * bond whose address matches the given MAC, turns the adapter off if it is on, and runs two
 * delayed Handler steps. resetBluetooth stores the callback and a weak context in the shared
 * singleton, and the handler reads both later. Two seconds after the call the adapter is enabled,
 * and two seconds after that success is reported, about four seconds in all.
 */
package com.quariria.key.business;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.compat.stone.business.ble.check.BlePrecheck;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Set;

/**
 * 这个类是用来实现重置手机蓝牙功能，与配对有关系
 * 1. 检查授权情况；
 * 2. 检查配对记录，如果有已经配对的记录，就清除；
 * 3. 如果蓝牙启用，关闭，并在2秒钟后启用蓝牙；
 *
 */
public class BluetoothResetter {

	private static final int WHAT_DISABLE_BLUETOOTH = 288;
	private static final int WHAT_ENABLE_BLUETOOTH = 289;
	
	private BluetoothResetter() {}
	private static BluetoothResetter instance = new BluetoothResetter();
	public static BluetoothResetter getInstance() {
		return instance;
	}
	
	/**
	 * Starts empty, so getBluetoothAdapter returns null until resetBluetooth stores a context; it
	 * is held weakly so the singleton does not keep the caller's context alive.
	 */
	private WeakReference<Context> contextRef = new WeakReference<Context>(null); 
	
	private QuaririaCallback callback;	
	
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_DISABLE_BLUETOOTH:
				// The adapter is fetched again through the weak context; if that context is gone,
				// the enable is skipped but success is still scheduled.
				if(null != getBluetoothAdapter()){
					getBluetoothAdapter().enable();
				}
				handler.sendEmptyMessageDelayed(WHAT_ENABLE_BLUETOOTH, 2 * 1000);
				return true;
			case WHAT_ENABLE_BLUETOOTH:
				if(null != callback){
					callback.onSuccess();
				}
				return true;
			default:
				return false;
			}
		}
	});
	
	
	public final void resetBluetooth(Context context, String mac, QuaririaCallback callback) {
		if (null == callback) {
			throw new IllegalArgumentException("you must set callback");
		}
		
		// Authorization uses the InitBusiness context, not the argument, and is checked before the
		// arguments.
		QuaririaException requireAuthError = new BlePrecheck().requireAuth().check(InitBusiness.getContext());
		if (null != requireAuthError) {
			callback.onError(requireAuthError);
			return;
		}
		
		if (null == context || TextUtils.isEmpty(mac)) {
			LogUtils.d(BluetoothResetter.class, "清除配对记录失败，context == " + (null == context) +", mac === " + mac);
			callback.onError(new QuaririaException(3000, "重置蓝牙失败，参数错误"));
			return;
		}
		
		// 清除配对
		this.callback = callback;
		this.contextRef = new WeakReference<Context>(context);
		BluetoothAdapter ble = getBluetoothAdapter();
		if (null == ble) {
			LogUtils.d(BluetoothResetter.class, "清除配对记录失败，BluetoothAdapter  == null ");
			callback.onError(new QuaririaException(9999, "重置蓝牙失败，获取蓝牙适配器失败"));
			return;
		}
		Set<BluetoothDevice> bondDevice = ble.getBondedDevices();
		BluetoothDevice device = null;
		for (BluetoothDevice deviceFound : bondDevice) {
			// Colons are removed and letters upper-cased on both sides, so "ab:12" matches "AB12";
			// only the first match is used.
			String file = deviceFound.getAddress().replace(":", "").toUpperCase();
			String code = mac.replace(":", "").toUpperCase();
			if (!TextUtils.isEmpty(file) && file.equals(code)) {
				device = deviceFound;
				break;
			}
		}
		if (null != device) {
			try {
				LogUtils.d(BluetoothResetter.class, "找到设备，开始清除配对");
				// removeBond is called by reflection; any failure is only logged, and the adapter
				// cycle still runs.
				Method m = device.getClass().getMethod("removeBond",(Class[]) null);
				m.invoke(device,(Object[]) null);
			} catch (Exception e) {
				LogUtils.e(BluetoothResetter.class, "清除配对记录失败，原因是：" +
							e.getMessage());
			}
		}

		// The delayed step is sent even when the adapter was already off, so it ends up enabled
		// either way.
		if (ble.isEnabled()) {
			// 关闭蓝牙
			ble.disable();
		}
		// 2s后开启蓝牙
		handler.sendEmptyMessageDelayed(WHAT_DISABLE_BLUETOOTH, 2 * 1000);
	}
	
	private final BluetoothAdapter getBluetoothAdapter() {
		if (null != contextRef.get()) {
			BluetoothManager bluetoothManager = 
					(BluetoothManager) contextRef.get().getSystemService(Context.BLUETOOTH_SERVICE);
			if (null != bluetoothManager) {
				return bluetoothManager.getAdapter();
			}
		}
		return null;
	}
}
