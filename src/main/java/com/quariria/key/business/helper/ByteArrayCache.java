/*
 * Keeps byte arrays per VIN in one lazily created, process-wide instance. put stores a copy of the
 * given bytes, treating null as empty. get returns the stored array, or an empty array when the
 * VIN is empty or unknown, so callers never receive null.
 */
package com.quariria.key.business.helper;

import android.text.TextUtils;

import java.util.HashMap;

public class ByteArrayCache {
	
	private HashMap<String,byte[]> cache;
	
	private ByteArrayCache(){
		cache = new HashMap<String,byte[]>();
	}
	
	private static volatile ByteArrayCache instance ;
	
	public static ByteArrayCache getInstance(){
		if(instance == null){
			synchronized (ByteArrayCache.class) {
				if(instance == null){
					instance = new ByteArrayCache();
				}
			}
		}
		return instance;
	}
	
	public final void put(String vin,byte[] data){
		if(TextUtils.isEmpty(vin)){
			return;
		}
		if(data == null){
			data = new byte[0];
		}
		// The array is copied, so later changes to the caller's array do not alter the cached
		// bytes.
		byte[] tempData = new byte[data.length];
		System.arraycopy(data, 0, tempData, 0, data.length);
		cache.put(vin, tempData);
	}
	
	public final byte[] get(String vin){
		byte[] arrys = new byte[0];
		if(TextUtils.isEmpty(vin)){
			return arrys;
		}
		if(cache.containsKey(vin)){
			arrys = cache.get(vin);
		}
		if(arrys == null){
			arrys = new byte[0];
		}
		return arrys;
	}

}
