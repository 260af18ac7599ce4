/*
 * Holds feedback text plus a list of image strings; the only constructor requires fbContent, while
 * fbImgs stays null until setFbImgs stores the list reference it is given.
 */
package com.quariria.fundrive.datasource.network.request;

import java.util.List;

public class FeedBackRequest {

    private String fbContent;
    private List<String> fbImgs;

    public FeedBackRequest(String fbContent) {
        this.fbContent = fbContent;
    }

    public String getFbContent() {
        return fbContent;
    }

    public List getFbImgs() {
        return fbImgs;
    }

    public void setFbContent(String fbContent) {
        this.fbContent = fbContent;
    }

    public void setFbImgs(List fbImgs) {
        this.fbImgs = fbImgs;
    }
}
