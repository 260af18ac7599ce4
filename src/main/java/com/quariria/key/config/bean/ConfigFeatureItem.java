package com.quariria.key.config.bean;

/**
 * SDK 功能配置项 (QuaririaSDKConfigList 的元素; 目前没有地方读取其内容)
 */
public class ConfigFeatureItem {
}
