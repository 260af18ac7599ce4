/*
 * Privacy settings screen showing whether location, camera, contacts, phone state and storage
 * access are on, and sending the user to system settings to change them. onActivityCreated first
 * fills every row with the enabled label. onResume then runs refreshPermissionStates, so the real
 * state replaces those defaults each time the screen comes back to the foreground, including on
 * return from settings. Row taps reach onValue through the ValueCallback set on the binding in
 * onViewCreated.
 */
package com.quariria.fundrive.business.mine.ui;

import android.Manifest;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.ui.fragment.BaseFragment;
import com.quariria.fundrive.binding.BaseEmailBinding;
import com.quariria.fundrive.business.mine.viewmodel.SettingViewModel;
import com.quariria.library.permission.PermissionManager;
import com.quariria.library.permission.Permissions;

public class ConcealSettingFragment extends BaseFragment<BaseEmailBinding, SettingViewModel> implements ValueCallback {

  /**
   * Fetched again on every isLocationEnabled call; the field only holds the last lookup.
   */
  private LocationManager locationManager;
  public static String fragmentTag = "ConcealSettingFragment";

  @Override protected int getLayoutId() {
    return R.layout.frag_conceal_setting;
  }

  @Override protected void initViewModel() {
    viewModel = ViewModelProviders.of(this).get(SettingViewModel.class);
  }

  @Override protected void initData() {

  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Only the location row's text color is set here; the other rows keep the layout's color until
    // refreshPermissionStates runs in onResume.
    binding.setLocationStatus("已开启");
    binding.locationItem.getRightView().setTextColor(getResources().getColor(R.color.color_00e5ff));
    binding.setCameraStatus("已开启");
    binding.setAddressListStatus("已开启");
    binding.setIdentifyCodeStatus("已开启");
    binding.setStoreStatus("已开启");
  }

  @Override public void onResume() {
    super.onResume();
    refreshPermissionStates();
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    binding.setClickCallback(ConcealSettingFragment.this);
  }

  /**
   * Every row follows the same rule: granted shows 已开启 in color_00e5ff, otherwise 去设置 in white.
   * For example, camera granted and contacts denied gives a highlighted camera row and a white
   * contacts row.
   */
  private void refreshPermissionStates() {
    if (isLocationEnabled()) {
      binding.setLocationStatus("已开启");
      binding.locationItem.getRightView().setTextColor(getResources().getColor(R.color.color_00e5ff));
    } else {
      binding.setLocationStatus("去设置");
      binding.locationItem.getRightView().setTextColor(getResources().getColor(R.color.white));
    }

    // Each check goes against the host activity, which is attached while the fragment is resumed,
    // the only time this method is called.
    if (PermissionManager.getInstance().hasPermission(getActivity(), Permissions.CAMERA)) {
      binding.setCameraStatus("已开启");
      binding.cameraItem.getRightView().setTextColor(getResources().getColor(R.color.color_00e5ff));
    } else {
      binding.setCameraStatus("去设置");
      binding.cameraItem.getRightView().setTextColor(getResources().getColor(R.color.white));
    }

    if (PermissionManager.getInstance().hasPermission(getActivity(), Permissions.CONTACTS)) {
      binding.setAddressListStatus("已开启");
      binding.addressListItem.getRightView().setTextColor(getResources().getColor(R.color.color_00e5ff));
    } else {
      binding.setAddressListStatus("去设置");
      binding.addressListItem.getRightView().setTextColor(getResources().getColor(R.color.white));
    }

    if (PermissionManager.getInstance().hasPermission(getActivity(), Permissions.READ_PHONE_STATE)) {
      binding.setIdentifyCodeStatus("已开启");
      binding.identifyCodeItem.getRightView().setTextColor(getResources().getColor(R.color.color_00e5ff));
    } else {
      binding.setIdentifyCodeStatus("去设置");
      binding.identifyCodeItem.getRightView().setTextColor(getResources().getColor(R.color.white));
    }

    if (PermissionManager.getInstance()
        .hasPermission(getActivity(), Permissions.WRITE_EXTERNAL_STORAGE)) {
      binding.setStoreStatus("已开启");
      binding.storeItem.getRightView().setTextColor(getResources().getColor(R.color.color_00e5ff));
    } else {
      binding.setStoreStatus("去设置");
      binding.storeItem.getRightView().setTextColor(getResources().getColor(R.color.white));
    }
  }

  /**
   * Location counts as on only when the GPS provider is enabled and fine location is granted; if
   * either is missing the result is false.
   */
  private boolean isLocationEnabled() {
    locationManager =
        (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
    // Only the GPS provider is checked, so a device that offers just network location reads as
    // off.
    boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    if (gpsEnabled) {
      int fineLocation = ContextCompat.checkSelfPermission(getActivity(),
          Manifest.permission.ACCESS_FINE_LOCATION);
      if (fineLocation == PackageManager.PERMISSION_GRANTED){
        return true;
      }
    }
    return false;
  }

  /**
   * The location row opens the location-source settings page, and the four permission rows open
   * the general system settings screen. Any other id is ignored.
   */
  @Override public void onValue(int viewId) {
    if (viewId == R.id.location) {
      openLocationSettings(getContext());
    } else if (viewId == R.id.camera || viewId == R.id.address_list
        || viewId == R.id.identify_code
        || viewId == R.id.store) {
      Intent intent_permission = new Intent(Settings.ACTION_SETTINGS);
      getContext().startActivity(intent_permission);
    }
  }

  /**
   * Static and takes any Context, so it can be called without an instance of this fragment.
   */
  public static void openLocationSettings(Context context) {
    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    context.startActivity(intent);
  }
}
