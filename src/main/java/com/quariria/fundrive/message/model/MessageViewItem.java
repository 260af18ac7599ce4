/*
 * Message list row that copies a MessageEntity and adds two independent UI flags, selected and
 * checked, plus read helpers over the copied fields.
 */
package com.quariria.fundrive.message.model;

import com.quariria.fundrive.datasource.network.entity.MessageEntity;

public class MessageViewItem extends MessageEntity {

    private boolean selected = false;
    private boolean checked;

    public MessageViewItem() {
    }

    /**
     * Copies seven fields one by one; any other MessageEntity field keeps its default in the new
     * item.
     */
    public MessageViewItem(MessageEntity msg) {
        this.setMsgId(msg.getMsgId());
        this.setTitle(msg.getTitle());
        this.setContent(msg.getContent());
        this.setCreateDate(msg.getCreateDate());
        this.setVmiNo(msg.getVmiNo());
        this.setPurchaseDate(msg.getPurchaseDate());
        this.setStatus(msg.getStatus());
    }

    /**
     * Accepts the count but stores nothing.
     */
    public void setUnreadCount(int unread) {
    }

    /**
     * Alias of getCreateDate.
     */
    public String getCreateTime() {
        return this.getCreateDate();
    }


    public void setChecked(boolean b) {
        checked = b;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    /**
     * True only when status equals "1"; a null status gives false rather than throwing.
     */
    public boolean isActive() {
        return getStatus() != null && getStatus().equals("1");
    }
}
