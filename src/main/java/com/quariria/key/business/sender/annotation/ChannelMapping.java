package com.quariria.key.business.sender.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 一个 GATT 版本下报文所用的通道号
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface ChannelMapping {

    /**
     * @return 通道号 (报文头第 0 字节)
     */
    byte channel();

    /**
     * @return 该通道对应的 GATT 版本；没有与当前版本相同的映射时用第一个映射
     */
    int subChannel() default 0;
}
