/*
 * Lists the keys one car has shared out or received, fed page by page by ShareListViewModel.
 * initData moves the car and the mode from the arguments into the view model. onViewCreated sets
 * the title and asks for the first page through resetPage. Pull-to-refresh calls resetPage, and
 * load-more calls loadNextPage. Each page posted to getKeyList reaches showKeys, while
 * getLoadMoreFlag and getLoadFinished drive the list's end-of-data and spinner states. A tap on a
 * row's revoke label is confirmed in a dialog before revokeKey runs.
 */
package com.quariria.fundrive.business.garage.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.fragment.BaseListFragment;
import com.quariria.fundrive.binding.ListBinding;
import com.quariria.fundrive.business.garage.ui.cardetail.widget.SharedItemView;
import com.quariria.fundrive.business.garage.viewmodel.ShareListViewModel;
import com.quariria.fundrive.common.IntentKeys;
import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.key.business.bean.QuaririaSecureKey;
import com.quariria.library.dialog.DialogInfo;
import com.quariria.library.dialog.DialogOps;
import com.quariria.library.dialog.DialogType;
import com.quariria.library.dialog.ExecuteDialogFragmentCallBack;
import com.quariria.library.recycler.BaseRecyclerView;
import com.quariria.library.recycler.RecyclerItemModel;

import java.util.List;

/**
 * The keys this account shared out (sharedMode) or holds, page by page, with pull-to-refresh. The
 * owner revokes a shared key through the row's "撤销授权" button.
 */
public class ShareKeyListFragment extends BaseListFragment<ListBinding, ShareListViewModel>
        implements BaseRecyclerView.CallBacks {

    public static String TAG = "ShareKeyListFragment";
    /**
     * ShareKeyListActivity.start writes the mode under this same name, and initData reads it.
     */
    public static String sharedModeKey = "KEY_SHARED_MODE";

    /**
     * The label SharedItemView gives the button of a key its owner can revoke.
     */
    private static final String REVOKE_TEXT = "撤销授权";

    @Override
    protected int getLayoutId() {
        return R.layout.frag_share_list;
    }

    @Override
    protected void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(ShareListViewModel.class);
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            viewModel.setCar((CarEntity) getArguments().getParcelable(IntentKeys.carEntityKey));
            // If the flag is absent from the arguments it defaults to true, so the list shows the
            // keys shared out.
            viewModel.setSharedMode(getArguments().getBoolean(sharedModeKey, true));
        }
    }

    @Override
    protected void initLoadingLayout() {
        super.initLoadingLayout();
        // Points the inherited loadingLayout at this layout's own view. This happens after the
        // base setup, so it is the value left in place.
        loadingLayout = binding.loadingLayout;
    }

    @Override
    protected void observeViewModel() {
        super.observeViewModel();
        viewModel.getKeyList().observe(this, this::showKeys);
        // The list is marked fully loaded unless the view model reports more pages. For example,
        // null → setAllLoad(true), false → true, and true → false.
        viewModel.getLoadMoreFlag().observe(this, hasMore ->
                binding.recyclerView.setAllLoad(hasMore == null || !hasMore));
        // Every post on getLoadFinished, whatever its value, stops both the refresh spinner and
        // the load-more spinner, so a failed load does not leave them running.
        viewModel.getLoadFinished().observe(this, finished -> {
            binding.recyclerView.setRefreshing(false);
            binding.recyclerView.setOnLoading(false);
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title follows the mode held in the view model: 我分享的钥匙 for shared keys, 我收到的钥匙 for
        // received ones.
        binding.titleBar.setTitleText(viewModel.isSharedMode() ? "我分享的钥匙" : "我收到的钥匙");
        setupRecyclerView(binding.recyclerView);
        binding.recyclerView.setCallBacks(this);
        viewModel.getUserInfoFlag().postValue(true);
        // resetPage starts from the first page, the same call a pull-to-refresh makes.
        viewModel.resetPage();
    }

    /**
     * The first page replaces the rows; later pages are appended.
     */
    private void showKeys(List<QuaririaSecureKey> keys) {
        // isFirstPage is read when a page arrives, so a refresh replaces the old rows instead of
        // appending to them.
        if (viewModel.isFirstPage()) {
            adapter.resetAdapter();
        }
        // A null or empty page adds no rows. On the first page the adapter has already been reset,
        // so an empty result leaves the list cleared.
        if (keys != null && !keys.isEmpty()) {
            adapter.addItems(new RecyclerItemModel.Builder<QuaririaSecureKey>()
                    .setContext(getContext())
                    .setItemView(SharedItemView.class)
                    .setDatas(keys)
                    .setItemClickListener((RecyclerItemModel.ItemOnClickListener<QuaririaSecureKey>) (v, key, position) -> {
                        // The listener fires for any view clicked in the row. Only a TextView
                        // whose text is exactly REVOKE_TEXT opens the dialog, and every other tap
                        // is ignored.
                        if (v instanceof TextView && REVOKE_TEXT.equals(((TextView) v).getText().toString())) {
                            showRevokeDialog(key);
                        }
                    })
                    .buildItems());
        }
        // The adapter is notified even when nothing was added, so a reset to empty is redrawn.
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a two-button confirmation dialog tagged "revoke_key". Only the positive button calls
     * revokeKey on this key, and the negative button just closes the dialog.
     */
    private void showRevokeDialog(QuaririaSecureKey key) {
        DialogInfo dialogInfo = new DialogInfo.Builder(DialogType.EXECUTE, "revoke_key")
                .setTitleText(REVOKE_TEXT)
                .setDialogContext("撤销后对方将无法使用该钥匙，确定撤销吗？")
                .setPositiveText("确定")
                .setNegativeText("取消")
                .setExecuteDialogFragmentCallBack(new ExecuteDialogFragmentCallBack() {
                    @Override
                    public void onPositiveBtnClick(String tag) {
                        viewModel.revokeKey(key);
                    }

                    @Override
                    public void onNegativeBtnClick(String tag) {
                    }
                }).create();
        // When the fragment is no longer attached there is no fragment manager to show the dialog
        // in, so nothing is shown.
        if (getActivity() != null) {
            DialogOps.showDialogFragment(getActivity().getSupportFragmentManager(), dialogInfo);
        }
    }

    @Override
    public void onLoadMore() {
        viewModel.loadNextPage();
    }

    @Override
    public void onRefresh() {
        viewModel.resetPage();
    }
}
