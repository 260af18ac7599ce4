package com.quariria.fundrive.datasource.network.entity;

import java.util.List;

/**
 * One page of the message list, newest first; total is the number of messages on all pages.
 */
public class MessageResonse {

    private int total;
    private List<MessageEntity> list;

    public int getTotal() {
        return total;
    }

    public List<MessageEntity> getList() {
        return list;
    }
}
