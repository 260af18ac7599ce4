package com.quariria.key.compat.stone.event;

/**
 * 接收SDK事件和错误的侦听器
 */
public interface StoneListener extends StoneCallback {
}
