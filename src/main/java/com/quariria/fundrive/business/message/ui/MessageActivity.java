/*
 * The message centre screen, backed by MessageViewModel. onCreate binds the layout and wires the
 * list's pull-to-refresh and load-more to refresh and loadMore. It then asks for the first page.
 * Each list the view model posts replaces the adapter's copy, and each all-loaded post ends the
 * progress and refresh state. Layout taps reach onValue, which toggles edit mode, selects all or
 * deletes. In edit mode a row tap toggles that message's selection in the view model, which posts
 * the changed list back.
 */
package com.quariria.fundrive.business.message.ui;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.ui.activity.BaseActivity;
import com.quariria.fundrive.binding.BaseLoginBinding;
import com.quariria.fundrive.binding.RecyclerFrameBinding;
import com.quariria.fundrive.business.message.viewmodel.MessageViewModel;
import com.quariria.fundrive.message.model.MessageViewItem;
import com.quariria.library.recycler.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心: the user's messages, newest first, a page at a time. Edit mode marks rows for
 * deletion (a tap on a row, or all at once) and deletes them.
 */
public class MessageActivity extends BaseActivity<MessageViewModel> implements ValueCallback {

    /**
     * Set in onCreate; the observers and onValue use it, so they depend on onCreate having run.
     */
    RecyclerFrameBinding binding;
    /**
     * An inner class, so its rows can read editMode and reach viewModel.
     */
    private final MessageAdapter adapter = new MessageAdapter();
    /**
     * Flipped by each txt_edit tap and copied to the layout and the view model. Row listeners read
     * it at tap time.
     */
    private boolean editMode = false;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MessageActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the view model is already set while BaseActivity's
        // onCreate runs.
        viewModel = ViewModelProviders.of(this).get(MessageViewModel.class);
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.frag_message);
        // The layout's "presenter" variable gets this activity as its ValueCallback, so its taps
        // arrive in onValue.
        binding.setPresenter(this);
        // The layout's "loading" variable follows edit mode here (see onValue) and starts off.
        binding.setLoading(false);
        binding.recyclerView.setCallBacks(new BaseRecyclerView.CallBacks() {
            @Override
            public void onLoadMore() {
                viewModel.loadMore();
            }

            @Override
            public void onRefresh() {
                viewModel.refresh();
            }
        });
        // The first page is asked for here, so the list's own empty-list request waits for it.
        binding.recyclerView.setOnLoading(true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        observeMessages();
        viewModel.refresh();
    }

    private void observeMessages() {
        viewModel.getMessagesLiveData().observe(this, messages -> {
            // A null post leaves the shown list unchanged.
            if (messages != null) {
                adapter.setItems(messages);
            }
        });
        viewModel.getAllLoadedLiveData().observe(this, allLoaded -> {
            // posted on every answer, a refusal too: the loading layout shows its progress from
            // inflation until the first one
            binding.loadingLayout.removeProgress();
            binding.recyclerView.setRefreshing(false);
            // A null value counts as not all loaded. A failed page posts true, so load-more stops
            // after an error.
            binding.recyclerView.setAllLoad(allLoaded != null && allLoaded);
        });
    }

    @Override
    public void onValue(int viewId) {
        if (viewId == R.id.txt_edit) {
            // Example: the first tap sets true, and the view model shows the delete marks on every
            // row. The second tap sets false, which hides the marks and clears every selection.
            editMode = !editMode;
            binding.setLoading(editMode);
            viewModel.setEditMode(editMode);
        } else if (viewId == R.id.txt_delete_all) {
            viewModel.selectAll();
        } else if (viewId == R.id.flayout_delete) {
            // With nothing selected, the view model posts a prompt instead of sending a request.
            viewModel.deleteSelected();
        }
    }

    /**
     * One view_message_item row per message; in edit mode a tap marks the row.
     */
    static class MessageHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so that onBindViewHolder can refill the recycled row's views without looking them
         * up again.
         */
        final BaseLoginBinding itemBinding;

        MessageHolder(BaseLoginBinding itemBinding) {
            super(itemBinding.getRoot());
            this.itemBinding = itemBinding;
        }
    }

    class MessageAdapter extends RecyclerView.Adapter<MessageHolder> {

        /**
         * A copy of the view model's list, replaced whole on every post.
         */
        private final List<MessageViewItem> items = new ArrayList<>();

        void setItems(List<MessageViewItem> messages) {
            items.clear();
            items.addAll(messages);
            // The whole list is replaced without a diff, so every row is redrawn.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MessageHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.view_message_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
            BaseLoginBinding itemBinding = holder.itemBinding;
            MessageViewItem item = items.get(position);
            // The model goes to the layout, and the title, content and time go to the row's
            // txtPassword, txtForgetPwd and txtLogin views.
            itemBinding.setModel(item);
            itemBinding.txtPassword.setText(item.getTitle());
            itemBinding.txtForgetPwd.setText(item.getContent());
            itemBinding.txtLogin.setText(item.getCreateTime());
            // Applies the bindings now rather than on the next frame, so a recycled row does not
            // show the old message briefly.
            itemBinding.executePendingBindings();
            // Each bind replaces a recycled holder's previous listener and captures this row's
            // item. Outside edit mode a tap does nothing.
            holder.itemView.setOnClickListener(v -> {
                if (editMode) {
                    viewModel.toggleSelected(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the adapter's copy, which matches the list last given to setItems.
            return items.size();
        }
    }
}
