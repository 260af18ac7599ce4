/*
 * Marks a protocol class at runtime with its channel for each GATT version and, for a request, the
 * reply type it waits for.
 */
package com.quariria.key.business.sender.annotation;

import com.quariria.key.ble.bean.IBaseProtocol;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 报文的通道映射；请求还给出车端应答的报文类型
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BleProtocolAnnotation {

    /**
     * Empty by default, so a class that sets no channels has no mapping.
     */
    ChannelMapping[] channels() default {};

    /**
     * @return 应答报文的类型；不等待应答的请求不填
     */
    Class<? extends IBaseProtocol> response() default IBaseProtocol.class;
}
