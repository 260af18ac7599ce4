package com.quariria.fundrive.datasource.network.entity;

public class CmdBean {

    /**
     * description : null
     * excuteTimeInterval : 100
     * executingPrompt : null
     * existPrompt : null
     * failedPrompt : 操作失败
     * nextCmdExecuteMode : null
     * param : null
     * personalizationKey : null
     * successPrompt : 操作成功
     * tag : CMD1
     * timeout : 10
     */
    public String description;
    /**
     * These fields are boxed and may be null, as the sample shows. Unboxing a null one throws
     * NullPointerException.
     */
    public Integer excuteTimeInterval;
    public String executingPrompt;
    public String existPrompt;
    public String failedPrompt;
    public Integer nextCmdExecuteMode;
    public String param;
    public String personalizationKey;
    public String successPrompt;
    public String tag;
    public Integer timeout;
}
