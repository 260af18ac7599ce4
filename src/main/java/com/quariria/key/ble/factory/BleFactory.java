/*
 * Supplies one lazily created factory whose generate hook returns a new NotifyOpener each time it
 * is called.
 */
package com.quariria.key.ble.factory;

import com.quariria.key.base.Multiton;
import com.quariria.key.compat.stone.business.ble.notify.NotifyOpener;

public final class BleFactory extends Multiton<NotifyOpener> {
  private BleFactory() {
  }

  public static BleFactory getInstance() {
    return SingletonHolder.INSTANCE;
  }

  @Override
  protected NotifyOpener generate() {
    return new NotifyOpener();
  }

  /**
   * 内部类实现单例模式 延迟加载，减少内存开销
   */
  private static final class SingletonHolder {
    /**
     * Built on the first access to SingletonHolder, which only getInstance makes.
     */
    private static final BleFactory INSTANCE = new BleFactory();
  }
}
