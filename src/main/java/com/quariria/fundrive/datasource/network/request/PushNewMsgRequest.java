package com.quariria.fundrive.datasource.network.request;

/**
 * A message the app stores for its own user (e.g. after a key is activated).
 */
public class PushNewMsgRequest {

    private String title;
    private String content;

    public PushNewMsgRequest(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
