/*
 * Routes a connection failure for one vehicle. After logging it, the error goes either to the
 * connector's own callback while activation is in progress, or to the global connect listener. In
 * the listener case a retry decision follows: a retry broadcasts the failure and starts an
 * auto-connect with the same property, otherwise a manual-disconnect broadcast is sent.
 */
package com.quariria.key.business.helper;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quariria.key.delegate.ConnectListenerDelegate;
import com.quariria.key.alive.ReconnectRules;
import com.quariria.key.business.AliveServiceBroadcaster;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.activate.ActivateComponent;
import com.quariria.key.business.activate.VehicleActivator;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.cache.InitConfigCache;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.util.AresLog;
import com.quariria.key.util.DLog;

public class VehicleConnectHelper {

	public static void handleConnectFail(@NonNull QuaririaVehicleProperty property,
			@NonNull QuaririaException exception) {
		String vin = property.getVin();
		// An empty VIN falls back to a placeholder, so the connector and activator are looked up
		// under that key.
		if (TextUtils.isEmpty(vin)) {
			vin = "unknown vin";
		}
		AresLog.logConnectFail(vin, exception);
		// The callback path needs both a set callback and an activator for this VIN that is
		// activating. The cast requires ActivateComponent to return a VehicleActivator.
		if (VehicleConnectManager.getInstance().get(vin).getConnectCallback() != null
				&& ((VehicleActivator) ActivateComponent.getInstance().get(vin)).isActivating()) {
			VehicleConnectManager.getInstance().get(vin).getConnectCallback()
					.onError(exception);
		} else {
			DLog.d("VehicleConnectHelper", "连接失败，回调外部: " + exception.toString());
			// During auto-connect the listener gets code 4011 instead of the original exception.
			if(VehicleConnectManager.getInstance().get(vin).isAutoConnecting()){
				ConnectListenerDelegate.getInstance().getListener().onConnectFail(vin,new QuaririaException(4011));
			}else{
				ConnectListenerDelegate.getInstance().getListener()
						.onConnectFail(vin,exception);	
			}

			// Both the exception and the per-VIN retry allowance must permit reconnecting.
			if (ReconnectRules.shouldReconnect(exception) && ReconnectRules.getInstance().canRetry(vin)) {
				// The app context from InitConfigCache is used when InitBusiness has none.
				Context context = InitBusiness.getContext();
				if (context == null) {
					context = InitConfigCache.getInstance().getAppContext();
				}
				AliveServiceBroadcaster.sendConnectFailed(context,vin);
				
				VehicleConnectManager.getInstance().get(vin).autoConnectVehicle(property);
			}else{
				DLog.d("VehicleConnectHelper", "自动重连条件不满足，不发起重连");
				Context context = InitBusiness.getContext();
				if (context == null) {
					context = InitConfigCache.getInstance().getAppContext();
				}
				AliveServiceBroadcaster.sendDisconnectManual(context,vin);
			}
		}
	}

}
