/*
 * Lets the user choose a key permission, either FLAG_DOOR or FLAG_ALL, and returns that choice to
 * the fragment that opened it. The current choice is held in two binding booleans, loading for
 * door-only and refreshing for full, which onValue switches when the layout reports a tapped
 * option. Both the back arrow and the right title action call confirmSelection, which calls the
 * target fragment's onActivityResult directly and then pops this screen.
 */
package com.quariria.fundrive.business.garage.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.ui.fragment.BaseFragment;
import com.quariria.fundrive.base.viewmodel.BaseViewModel;
import com.quariria.fundrive.binding.TitleBarBinding3;
import com.quariria.fundrive.common.IntentKeys;
import com.quariria.fundrive.toast.ToastUtil;

public class SharedSettingFragment extends BaseFragment<TitleBarBinding3, BaseViewModel> implements ValueCallback {


    public static String TAG = SharedSettingFragment.class.getSimpleName();

    /**
     * Preselection taken from the arguments; without arguments it defaults to FLAG_ALL.
     */
    private int shareType = FLAG_ALL;
    public static int FLAG_DOOR = 0x01;
    public static int FLAG_ALL = 0x02;


    @Override
    protected int getLayoutId() {
        return R.layout.frag_shared_setting;
    }


    @Override
    protected void initData() {
        if (getArguments() != null) {
            shareType = getArguments().getInt(IntentKeys.sharePermissionKey);
        }
    }

    @Override
    protected void initViewModel() {
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.setListener(this);

        // Each flag bit sets one binding boolean. For example, 0x01 checks door-only, 0x02 checks
        // full, and 0 checks neither.
        binding.setLoading((shareType & FLAG_DOOR) > 0);
        binding.setRefreshing((shareType & FLAG_ALL) > 0);

        binding.titleBar.findViewById(R.id.img_title_bar_left).setOnClickListener(v -> confirmSelection());

        binding.titleBar.getRightTxt().setTextColor(getResources().getColor(R.color.color_0ebeff));

        binding.titleBar.setRightClickListener(v -> confirmSelection());

    }

    private void confirmSelection() {
        Intent data;
        // Without a target fragment, confirming does nothing. With a selection of 0, a toast asks
        // the user to choose, and the screen stays open.
        if (getTargetFragment() != null) {
            if (getSelectedType() > 0) {
                data = new Intent();
                data.putExtra("select", getSelectedType());
                getTargetFragment().onActivityResult(SharedKeyDetailFragment.REQUEST_SHARE_SETTING, Activity.RESULT_OK, data);
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            } else {
                ToastUtil.showCenterToast("请选择钥匙权限");
            }

        }
    }

    private int getSelectedType() {
        // FLAG_ALL wins if both booleans are true; if neither is true, the result is 0.
        int result = binding.getLoading() ? FLAG_DOOR : 0;

        return binding.getRefreshing() ? FLAG_ALL : result;
    }


    @Override
    public void onValue(int param) {
        // refreshing is cleared first, so an id matching neither option leaves loading as it was
        // and refreshing false.
        binding.setRefreshing(false);
        if (param == R.id.id_all_door) {

            binding.setLoading(true);
            binding.setRefreshing(false);
        } else if (param == R.id.id_all) {
            binding.setLoading(false);
            binding.setRefreshing(true);
        }
    }
}
