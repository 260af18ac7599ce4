/*
 * Keeps one VehicleConnector per key in a lazily created singleton multiton. Shared Bluetooth
 * resources are managed according to how many of those connectors report connected.
 * updateAliveService runs the keep-alive timer while any vehicle is connected and tears down
 * receivers, advertising and the timer when none is. registerBleReceiver and unregisterBleReceiver
 * add and remove one ACL-connected receiver, guarded by its enabled flag. refreshConnections asks
 * every pooled connector to reconnect if needed.
 */
package com.quariria.key.business.helper;

import android.content.Context;
import android.content.IntentFilter;

import com.quariria.key.alive.KeepAliveTimer;
import com.quariria.key.base.Multiton;
import com.quariria.key.ble.BleBroadcastReceiverManager;
import com.quariria.key.ble.advertising.BleAdvertisingStarter;
import com.quariria.key.ble.receiver2.AclConnectReceiver;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.VehicleConnector;
import com.quariria.key.cache.InitConfigCache;

import java.util.Map;
import com.quariria.key.components.dependence.ble.core.BleManager;

public class VehicleConnectManager extends Multiton<VehicleConnector> {
	/**
	 * One keep-alive timer is shared by all vehicles and is started and stopped only in
	 * updateAliveService.
	 */
	private KeepAliveTimer aliveMonitor = new KeepAliveTimer();
	private AclConnectReceiver bleReceiver = new AclConnectReceiver();
	private VehicleConnectManager(){}
	
	 private static volatile VehicleConnectManager instance;
	    public static VehicleConnectManager getInstance() {
	        if (instance == null) {
	            synchronized (VehicleConnectManager.class) {
	                if (instance == null) {
	                    instance = new VehicleConnectManager();
	                }
	            }
	        }
	        return instance;
	    }

		@Override
		public VehicleConnector generate() {
			return new VehicleConnector();
		}
	
		 /**
		  * 统计已连接钥匙的个数
		  */
		 private int countConnected(){
		    	
		    	// Counts only entries whose value is a connected VehicleConnector; the instanceof
		    	// check also skips null values.
		    	int vehicleCount = 0;
		    	Map<String,VehicleConnector> connectPool = getMultitonPool();
		    	for(Map.Entry<String, VehicleConnector> entry:connectPool.entrySet()){
		    		
		    		Object value = entry.getValue();
	    			if((value instanceof VehicleConnector)&&((VehicleConnector) value).isConnected()){
	    				vehicleCount ++;
	    			}
		    	}
		    	return vehicleCount; 
		 }

		/**
		 * 判断多车连接
		 */
		public final boolean isMultiConnected(){
			// True with more than one vehicle connected.
			return  countConnected() > 1;
		}
		
	    public final void updateAliveService() {

	        int vehicleCount = countConnected();
	        // With nothing connected, teardown happens and the method returns before the timer
	        // could be restarted.
	        if (vehicleCount == 0) {
	            BleBroadcastReceiverManager.getInstance().unregisterBondReceiver();
	            BleBroadcastReceiverManager.getInstance().unregisterSwitchReceiver();
	            BleAdvertisingStarter.getInstance().stop();
	            aliveMonitor.stop();
	            return;
	        }

	        Context context = InitBusiness.getContext();
	        // Uses the InitBusiness context, or the app context from InitConfigCache when that is
	        // null.
	        aliveMonitor.start(context == null ? InitConfigCache
	                .getInstance().getAppContext() : context);
	    }

	    public final void registerBleReceiver() {
	        if (bleReceiver == null) {
	            bleReceiver = new AclConnectReceiver();
	        }

	        // The enabled flag keeps the same receiver from being registered twice.
	        if (bleReceiver.getEnabled()) {
	            return;
	        }

	        // Without a BLE context nothing is registered and the flag stays false, so a later
	        // call can try again.
	        Context context = BleManager.getInstance().getContext();
	        if (context == null) {
	            return;
	        }

	        IntentFilter intentFilter = new IntentFilter();
	        intentFilter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
	        intentFilter.setPriority(1000);
	        bleReceiver.setEnabled(true);
	        context.registerReceiver(bleReceiver, intentFilter);

	    }
	    
		/**
		 * 刷新已经建立连接的钥匙的连接状态
		 */
		public final void refreshConnections(){
			Map<String,VehicleConnector> connectorList = getMultitonPool();
			for(Map.Entry<String, VehicleConnector> entry:connectorList.entrySet()){
				Object value = entry.getValue();
				if(value instanceof VehicleConnector){
					((VehicleConnector) value).reconnectIfNeeded();
				}
			}
		} 
	    
	    public final void unregisterBleReceiver() {
	        // The receiver stays registered while any vehicle is still connected.
	        if (countConnected() > 0) {
	            return;
	        }

	        if (bleReceiver == null) {
	            return;
	        }

	        Context context = BleManager.getInstance().getContext();
	        if (context == null) {
	            return;
	        }

	        // Only a receiver marked enabled by registerBleReceiver is unregistered, and the flag
	        // is cleared first so a later register call works again.
	        if (!bleReceiver.getEnabled()) {
	            return;
	        }

	        bleReceiver.setEnabled(false);
	        context.unregisterReceiver(bleReceiver);

	    }
}
