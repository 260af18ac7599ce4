/*
 * Process-wide registry that lazily creates one ConnectBusiness per key through KeyedCache and
 * fans disconnect and logout out to all of them; every instance reports into the single
 * VehicleMsgHandler held here.
 */
package com.quariria.fundrive.business.sdkbusiness.connect;

import java.util.Map;
import java.util.Set;

public class ConnectRegistry extends KeyedCache<ConnectBusiness>{
    //注意, msgHandler是唯一的, 就算是有多台车,也只有一个handler
    private VehicleMsgHandler msgHandler = new VehicleMsgHandler();

    public static ConnectRegistry getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class loads on the first getInstance call, so the registry is built lazily and
     * only once under the JVM's class-initialization locking.
     */
    private static class SingletonHolder {
        private static ConnectRegistry INSTANCE = new ConnectRegistry();
    }

    @Override
    protected ConnectBusiness createValue() {
        return new ConnectBusiness();
    }

    /**
     * Iterates a live ConcurrentHashMap view, so entries added during the loop may or may not be
     * visited.
     */
    public void disconnectAll(){
        Set<Map.Entry<String, ConnectBusiness>> entries = getMap().entrySet();
        for (Map.Entry<String, ConnectBusiness> entry: entries){
            ConnectBusiness connectBusiness = entry.getValue();
            connectBusiness.disconnectCurrent();
        }
    }

    public VehicleMsgHandler getMsgHandler(){
        return msgHandler ;
    }

    public void logoutAll() {
        Set<Map.Entry<String, ConnectBusiness>> entries = getMap().entrySet();
        for (Map.Entry<String, ConnectBusiness> entry: entries){
            ConnectBusiness connectBusiness = entry.getValue();
            connectBusiness.logout();
        }
    }
}
