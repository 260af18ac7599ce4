/*
 * Six public int fields whose comments tie them to result codes 0 to 5. The fields are mutable
 * instance values that default to 0, so those code numbers are not assigned here.
 */
package com.quariria.fundrive.datasource.network.entity;

public class ResultItemBean {
    /**
     * 指令执行失败 0
     */
    public int failed;
    /**
     * 指令执行成功 1
     */
    public int success;
    /**
     * 车辆已处于该状态,状态无需变更  2
     */
    public int exsited;
    /**
     * 运行中  3
     */
    public int excuting;
    /**
     * 不符合控车条件，需要重置条件      4
     */
    public int discontent;
    /**
     * 指令(远程)执行成功 5
     */
    public int successButNeedNotify;


}
