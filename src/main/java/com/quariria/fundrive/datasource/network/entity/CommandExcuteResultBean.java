/*
 * Pairs a string-to-string error map with a ResultItemBean; both start null.
 */
package com.quariria.fundrive.datasource.network.entity;

import java.util.Map;

/**
 * 车控指令
 */
public class CommandExcuteResultBean {
    public Map<String, String> errorMap;
    public ResultItemBean resultItem;
}
