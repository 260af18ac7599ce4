package com.quariria.fundrive.business.message.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.quariria.fundrive.api.DriveApiClient;
import com.quariria.fundrive.api.ViewModelObserver;
import com.quariria.fundrive.base.viewmodel.BaseViewModel;
import com.quariria.fundrive.datasource.network.entity.MessageEntity;
import com.quariria.fundrive.datasource.network.entity.MessageResonse;
import com.quariria.fundrive.datasource.network.response.HttpResponse;
import com.quariria.fundrive.message.model.MessageViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The message centre: pages of messages (newest first), deleting the chosen ones and marking the
 * shown ones read.
 */
public class MessageViewModel extends BaseViewModel {

    private final List<MessageViewItem> messages = new ArrayList<>();
    private int page = 0;
    private int total = 0;

    /**
     * Posted after each page arrives or messages are deleted: the list as it now stands.
     */
    private MutableLiveData<List<MessageViewItem>> messageLiveData = new MutableLiveData<>();
    /**
     * Posted after each page arrives: true once every message is in the list.
     */
    private MutableLiveData<Boolean> allLoadedLiveData = new MutableLiveData<>();

    public MutableLiveData<List<MessageViewItem>> getMessagesLiveData() {
        return messageLiveData;
    }

    public MutableLiveData<Boolean> getAllLoadedLiveData() {
        return allLoadedLiveData;
    }

    /**
     * Page 1 again; the list is replaced when it arrives.
     */
    public void refresh() {
        loadPage(1);
    }

    public void loadMore() {
        loadPage(page + 1);
    }

    private void loadPage(int pageNo) {
        DriveApiClient.getDefaultInstance().getMessageList(pageNo).subscribe(new ViewModelObserver<MessageResonse>(this) {
            @Override
            public void onNext(MessageResonse response) {
                if (pageNo == 1) {
                    messages.clear();
                }
                page = pageNo;
                total = response.getTotal();
                List<String> unread = new ArrayList<>();
                if (response.getList() != null) {
                    for (MessageEntity entity : response.getList()) {
                        MessageViewItem item = new MessageViewItem(entity);
                        messages.add(item);
                        if (item.isActive()) {
                            unread.add(item.getMsgId());
                        }
                    }
                }
                messageLiveData.postValue(new ArrayList<>(messages));
                allLoadedLiveData.postValue(messages.size() >= total || response.getList() == null
                        || response.getList().isEmpty());
                // Shown once as new; read from the next visit on.
                markRead(unread);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                allLoadedLiveData.postValue(true);
            }
        });
    }

    private void markRead(List<String> ids) {
        if (ids.isEmpty()) {
            return;
        }
        DriveApiClient.getDefaultInstance().markMessagesRead(TextUtils.join(",", ids))
                .subscribe(new ViewModelObserver<HttpResponse>(this, 17) {
                });
    }

    /**
     * Deletes the messages chosen in edit mode; nothing is sent when none is chosen.
     */
    public void deleteSelected() {
        List<String> ids = new ArrayList<>();
        for (MessageViewItem item : messages) {
            if (item.isSelected()) {
                ids.add(item.getMsgId());
            }
        }
        if (ids.isEmpty()) {
            getStringLiveData().postValue("请选择要删除的消息");
            return;
        }
        DriveApiClient.getDefaultInstance().deleteMessage(TextUtils.join(",", ids))
                .subscribe(new ViewModelObserver<HttpResponse>(this, ViewModelObserver.LOADING_SHOW_STATE) {
                    @Override
                    public void onNext(HttpResponse response) {
                        List<MessageViewItem> kept = new ArrayList<>();
                        for (MessageViewItem item : messages) {
                            if (!ids.contains(item.getMsgId())) {
                                kept.add(item);
                            }
                        }
                        total -= messages.size() - kept.size();
                        messages.clear();
                        messages.addAll(kept);
                        messageLiveData.postValue(new ArrayList<>(messages));
                    }
                });
    }

    /**
     * Edit mode shows the delete marks on every row; leaving it clears the choice.
     */
    public void setEditMode(boolean editMode) {
        for (MessageViewItem item : messages) {
            item.setChecked(editMode);
            if (!editMode) {
                item.setSelected(false);
            }
        }
        messageLiveData.setValue(new ArrayList<>(messages));
    }

    /**
     * With all rows chosen, every choice is cleared; otherwise every row is chosen.
     */
    public void selectAll() {
        boolean all = true;
        for (MessageViewItem item : messages) {
            all &= item.isSelected();
        }
        for (MessageViewItem item : messages) {
            item.setSelected(!all);
        }
        messageLiveData.setValue(new ArrayList<>(messages));
    }

    public void toggleSelected(MessageViewItem item) {
        item.setSelected(!item.isSelected());
        messageLiveData.setValue(new ArrayList<>(messages));
    }
}
