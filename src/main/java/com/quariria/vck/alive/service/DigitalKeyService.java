/*
 * Thin started-and-bound service that hands its lifecycle and every start command to
 * DigitalKeyManager, which holds all the logic and state.
 */
package com.quariria.vck.alive.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class DigitalKeyService extends Service {

  private DigitalKeyBinder mBinder = new DigitalKeyBinder();

  @Override
  public IBinder onBind(Intent intent) {
    return mBinder;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    DigitalKeyManager.getInstance()
        .onServiceCreated(this);
  }

  @Override
  public void onDestroy() {
    DigitalKeyManager.getInstance()
        .onServiceDestroyed(this);
    super.onDestroy();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    DigitalKeyManager.getInstance()
        .onServiceCommand(this, intent);
    // Sticky restarts deliver a null intent, which the manager treats as RESTART_BY_SYSTEM.
    return START_STICKY;
  }

  public class DigitalKeyBinder extends Binder {

  }

}
