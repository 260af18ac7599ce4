/*
 * Maps layouts to binding classes in both directions for the data binding library. A static table
 * turns each known R.layout value into a local id from 1 to 84. getDataBinder uses that id to pick
 * one of two switch methods, checks the root view's tag string against the expected one, and
 * either constructs the matching binding or throws. getLayoutId goes the other way, from tag
 * string to R.layout value, through InnerLayoutIdLookup, and convertBrIdToString reads names from
 * InnerBrLookup. Static initializers fill every table, and nothing writes to them afterwards;
 * collectDependencies returns two further mappers.
 */
package com.quariria.fundrive;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.quariria.fundrive.binding.ActivitySafeSettingBinding;
import com.quariria.fundrive.binding.AboutBindingImpl;
import com.quariria.fundrive.binding.AccountBinding;
import com.quariria.fundrive.binding.AgreementBinding;
import com.quariria.fundrive.binding.BleSettingBinding;
import com.quariria.fundrive.binding.CancelListBinding;
import com.quariria.fundrive.binding.CaptchaBinding;
import com.quariria.fundrive.binding.CaptchaBinding2;
import com.quariria.fundrive.binding.CaptchaBinding3;
import com.quariria.fundrive.binding.CameraBindingImpl;
import com.quariria.fundrive.binding.CarCardBindingImpl;
import com.quariria.fundrive.binding.CarDoorStatusBinding;
import com.quariria.fundrive.binding.CarInfoBinding;
import com.quariria.fundrive.binding.CarShareBinding;
import com.quariria.fundrive.binding.CarStatusBinding;
import com.quariria.fundrive.binding.CarStatusItemBinding2;
import com.quariria.fundrive.binding.ChangeCarInfoBinding;
import com.quariria.fundrive.binding.ConcealSettingBindingImpl;
import com.quariria.fundrive.binding.ConnectBinding;
import com.quariria.fundrive.binding.ConnectStatusBinding;
import com.quariria.fundrive.binding.DialogCmdFailedBinding;
import com.quariria.fundrive.binding.DotIndicatorBinding;
import com.quariria.fundrive.binding.EditInputBindingImpl;
import com.quariria.fundrive.binding.EditOkBinding;
import com.quariria.fundrive.binding.EditableListBinding;
import com.quariria.fundrive.binding.EmailFormBinding;
import com.quariria.fundrive.binding.FeedbackItemBinding;
import com.quariria.fundrive.binding.FragCarMainV2Binding;
import com.quariria.fundrive.binding.FragCertificationBinding;
import com.quariria.fundrive.binding.FragCheckLoginMobileBinding;
import com.quariria.fundrive.binding.FragFeedBackBinding;
import com.quariria.fundrive.binding.FragForgetPwdBinding;
import com.quariria.fundrive.binding.FragMineBinding;
import com.quariria.fundrive.binding.FragModifyMobileBinding;
import com.quariria.fundrive.binding.FragRegisterBinding;
import com.quariria.fundrive.binding.FragSwitchCarBinding;
import com.quariria.fundrive.binding.GuideBinding;
import com.quariria.fundrive.binding.H5WebBinding;
import com.quariria.fundrive.binding.HomeDrawerBinding;
import com.quariria.fundrive.binding.HomeTabBinding;
import com.quariria.fundrive.binding.IdCardBinding;
import com.quariria.fundrive.binding.InfoItemBinding;
import com.quariria.fundrive.binding.InputBarBinding;
import com.quariria.fundrive.binding.InputWithLabelBinding;
import com.quariria.fundrive.binding.InstructionProblemBinding;
import com.quariria.fundrive.binding.LicenseBinding;
import com.quariria.fundrive.binding.LoadingBinding2;
import com.quariria.fundrive.binding.LoginBinding;
import com.quariria.fundrive.binding.LoginBindingImpl;
import com.quariria.fundrive.binding.MainBinding2;
import com.quariria.fundrive.binding.MainBindingImpl;
import com.quariria.fundrive.binding.MessageItemBindingImpl;
import com.quariria.fundrive.binding.ModifyMobileBinding;
import com.quariria.fundrive.binding.NavHeaderHomeBinding;
import com.quariria.fundrive.binding.NextStepBinding;
import com.quariria.fundrive.binding.PasswordBinding;
import com.quariria.fundrive.binding.PasswordInputBinding;
import com.quariria.fundrive.binding.PatternLockBinding;
import com.quariria.fundrive.binding.PatternLockBinding4;
import com.quariria.fundrive.binding.PatternLockBinding6;
import com.quariria.fundrive.binding.PatternLockBindingImpl;
import com.quariria.fundrive.binding.PatternLockBindingImpl2;
import com.quariria.fundrive.binding.PersonalInfoBinding;
import com.quariria.fundrive.binding.PhoneInputBinding;
import com.quariria.fundrive.binding.RecyclerPageBinding;
import com.quariria.fundrive.binding.RemarksEditBinding;
import com.quariria.fundrive.binding.RemindItemBinding;
import com.quariria.fundrive.binding.ScanMacBinding2;
import com.quariria.fundrive.binding.ScanMacBindingImpl;
import com.quariria.fundrive.binding.SelectCarBinding;
import com.quariria.fundrive.binding.SelectItemBindingImpl;
import com.quariria.fundrive.binding.SharedKeyBinding2;
import com.quariria.fundrive.binding.TabBarBindingImpl;
import com.quariria.fundrive.binding.TextDialogBindingImpl;
import com.quariria.fundrive.binding.TextImageItemBinding;
import com.quariria.fundrive.binding.TextPairItemBinding;
import com.quariria.fundrive.binding.TitleBarTextImageBinding;
import com.quariria.fundrive.binding.TitleEditBinding;
import com.quariria.fundrive.binding.TitleLoadingBinding;
import com.quariria.fundrive.binding.UserInfoBinding;
import com.quariria.fundrive.binding.VehicleInfoBinding;
import com.quariria.fundrive.binding.VerifyCodeBinding;
import com.quariria.fundrive.binding.ViewControlBinding;
import com.quariria.fundrive.binding.ViewModifyMobileHeaderBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Three id spaces meet here: the R.layout values callers pass in, the small local ids declared
 * below, and the tag strings found on root views. A layout is handled only when all three agree.
 * Adding one therefore takes four edits: a new constant, a put in the static block, a case in the
 * switch method whose range holds its number, and an entry in InnerLayoutIdLookup keyed by the
 * same tag string that the case compares against.
 */
public class DataBinderMapperImpl extends android.databinding.DataBinderMapper {
  /**
   * Local ids start at 1, not 0, because SparseIntArray.get returns 0 for a missing key and
   * getDataBinder reads 0 as a layout this mapper does not know. The values are not in declaration
   * order: 63 and 64 are declared between 36 and 37. The number, not the position, decides which
   * switch method holds a layout's case.
   */
  private static final int LAYOUT_ACTIVITYABOUTUS = 1;

  private static final int LAYOUT_ACTIVITYAGREEMENTANDTERMS = 2;

  private static final int LAYOUT_ACTIVITYCHECKPATTERNLOCK = 3;

  private static final int LAYOUT_ACTIVITYGUIDE = 4;

  private static final int LAYOUT_ACTIVITYH5 = 5;

  private static final int LAYOUT_ACTIVITYHELP = 6;

  private static final int LAYOUT_ACTIVITYHOME = 7;

  private static final int LAYOUT_ACTIVITYMAIN = 8;

  private static final int LAYOUT_ACTIVITYSAFESETTING = 9;

  private static final int LAYOUT_ACTIVITYVERSION = 10;

  private static final int LAYOUT_DIALOGBOTTOMEXIT = 11;

  private static final int LAYOUT_DIALOGBOTTOMMENU = 12;

  private static final int LAYOUT_DIALOGCAPTCHA = 13;

  private static final int LAYOUT_DIALOGCMDFAILED = 14;

  private static final int LAYOUT_DIALOGCMDSUCCEED = 15;

  private static final int LAYOUT_DIALOGGLOBALLOADING = 16;

  private static final int LAYOUT_DIALOGREMIND = 17;

  private static final int LAYOUT_DIALOGSAFEINIT = 18;

  private static final int LAYOUT_FRAGACTIVE = 19;

  private static final int LAYOUT_FRAGBLEADJUSTING = 20;

  private static final int LAYOUT_FRAGBLESETTING = 21;

  private static final int LAYOUT_FRAGCANCELACCOUNT = 22;

  private static final int LAYOUT_FRAGCARDETAIL = 23;

  private static final int LAYOUT_FRAGCARMAIN = 24;

  private static final int LAYOUT_FRAGCARMAINV2 = 25;

  private static final int LAYOUT_FRAGCARSTATUS = 26;

  private static final int LAYOUT_FRAGCERTIFICATION = 27;

  private static final int LAYOUT_FRAGCHANGEDEVICE = 28;

  private static final int LAYOUT_FRAGCHECKDRIVELICENSE = 29;

  private static final int LAYOUT_FRAGCHECKLOGINMOBILE = 30;

  private static final int LAYOUT_FRAGCONCEALSETTING = 31;

  private static final int LAYOUT_FRAGCREATEPWD = 32;

  private static final int LAYOUT_FRAGCURRENTMOBILE = 33;

  private static final int LAYOUT_FRAGFEEDBACK = 34;

  private static final int LAYOUT_FRAGFORGETPWD = 35;

  private static final int LAYOUT_FRAGHARDWARECHANGE = 36;

  /**
   * Value 63 puts this layout in the second block, since (63 - 1) / 50 = 1. Its case therefore
   * sits in createBindingForIds51To84, even though the constant is declared among the ids below
   * 50.
   */
  private static final int LAYOUT_FRAGMENTCAMERA2BASIC = 63;

  /**
   * As with the constant above, (64 - 1) / 50 = 1, so the case for this layout is in
   * createBindingForIds51To84, not in the first switch method.
   */
  private static final int LAYOUT_FRAGMENTUSERNAME = 64;

  /**
   * Numbering picks up at 37 after the two out-of-order entries. Ids 37 through 50 still fall in
   * the first block, since (50 - 1) / 50 = 0, so their cases belong in createBindingForIds1To50.
   */
  private static final int LAYOUT_FRAGLOGINBYPWD = 37;

  private static final int LAYOUT_FRAGLOGINBYSMS = 38;

  private static final int LAYOUT_FRAGMESSAGE = 39;

  private static final int LAYOUT_FRAGMINE = 40;

  private static final int LAYOUT_FRAGMODIFYEMAIL = 41;

  private static final int LAYOUT_FRAGMODIFYID = 42;

  private static final int LAYOUT_FRAGMODIFYLICENSE = 43;

  private static final int LAYOUT_FRAGMODIFYMOBILE = 44;

  private static final int LAYOUT_FRAGMODIFYVEN = 45;

  private static final int LAYOUT_FRAGPERFECTINFO = 46;

  private static final int LAYOUT_FRAGREGISTER = 47;

  private static final int LAYOUT_FRAGREGISTERCAR = 48;

  private static final int LAYOUT_FRAGRESETLOCK = 49;

  private static final int LAYOUT_FRAGRESETLOCKAGAIN = 50;

  /**
   * 51 is the first id of the second block: (51 - 1) / 50 = 1. Every constant with a value from
   * here up to 84 has its case in createBindingForIds51To84.
   */
  private static final int LAYOUT_FRAGSELECTCARTYPE = 51;

  private static final int LAYOUT_FRAGSETLOCK = 52;

  private static final int LAYOUT_FRAGSETLOCKAGAIN = 53;

  private static final int LAYOUT_FRAGSETTING = 54;

  private static final int LAYOUT_FRAGSHAREKEY = 55;

  private static final int LAYOUT_FRAGSHARELIST = 56;

  private static final int LAYOUT_FRAGSHAREDCONTROLSETTING = 57;

  private static final int LAYOUT_FRAGSHAREDKEYDETAIL = 58;

  private static final int LAYOUT_FRAGSHAREDSETTING = 59;

  private static final int LAYOUT_FRAGSWITCHCAR = 60;

  private static final int LAYOUT_FRAGTBOXCHANGE = 61;

  private static final int LAYOUT_FRAGUSERINFO = 62;

  /**
   * 65 follows 62 from the list above because 63 and 64 are already held by the
   * fragment_camera2_basic and fragment_user_name constants declared earlier.
   */
  private static final int LAYOUT_NAVHEADERHOME = 65;

  private static final int LAYOUT_VIEWCALIBRATIONEDIT = 66;

  private static final int LAYOUT_VIEWCARCARD = 67;

  private static final int LAYOUT_VIEWCARCONNECT = 68;

  private static final int LAYOUT_VIEWCARLAYOUT = 69;

  private static final int LAYOUT_VIEWCARSTATE = 70;

  private static final int LAYOUT_VIEWCARSTATUSITEM = 71;

  private static final int LAYOUT_VIEWCARDCARREGISTER = 72;

  private static final int LAYOUT_VIEWCONTROL = 73;

  private static final int LAYOUT_VIEWCONTROLDW = 74;

  private static final int LAYOUT_VIEWHOMEACTIVITYTABHOST = 75;

  private static final int LAYOUT_VIEWMESSAGEITEM = 76;

  private static final int LAYOUT_VIEWMOBILEEDIT = 77;

  private static final int LAYOUT_VIEWMODIFYMOBILEHEADER = 78;

  private static final int LAYOUT_VIEWPASSWORDEDIT = 79;

  private static final int LAYOUT_VIEWPERSONALITEMCARD = 80;

  private static final int LAYOUT_VIEWSHAREDKEYCARD = 81;

  private static final int LAYOUT_VIEWTEXTIMAGE = 82;

  private static final int LAYOUT_VIEWTWOLEFTTEXTIMAGE = 83;

  /**
   * 84 is the highest local id. getDataBinder has branches only for method indexes 0 and 1, which
   * cover ids 1 to 100. An id of 101 or more would give index 2 and fall through to null, so
   * growing past 100 takes a third switch method and a matching branch.
   */
  private static final int LAYOUT_VIEWTWOTEXT = 84;

  /**
   * Keyed by R.layout value and valued by local id. The initial capacity of 84 equals the number
   * of puts below. SparseIntArray grows when more are added, so the number is a size hint, not a
   * limit. Lookups binary-search the sorted keys, and the order of the puts does not matter.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(84);

  static {
    // Each put ties one layout to one local id. Putting the same R.layout value twice would keep
    // only the later local id. Giving two layouts the same local id would send both to one case,
    // whose tag check would then reject the one it does not expect.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about_us, LAYOUT_ACTIVITYABOUTUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_agreement_and_terms, LAYOUT_ACTIVITYAGREEMENTANDTERMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_check_pattern_lock, LAYOUT_ACTIVITYCHECKPATTERNLOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_guide, LAYOUT_ACTIVITYGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_h5, LAYOUT_ACTIVITYH5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_help, LAYOUT_ACTIVITYHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_safe_setting, LAYOUT_ACTIVITYSAFESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_version, LAYOUT_ACTIVITYVERSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_bottom_exit, LAYOUT_DIALOGBOTTOMEXIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_bottom_menu, LAYOUT_DIALOGBOTTOMMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_captcha, LAYOUT_DIALOGCAPTCHA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_cmd_failed, LAYOUT_DIALOGCMDFAILED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_cmd_succeed, LAYOUT_DIALOGCMDSUCCEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_global_loading, LAYOUT_DIALOGGLOBALLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_remind, LAYOUT_DIALOGREMIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_safe_init, LAYOUT_DIALOGSAFEINIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_active, LAYOUT_FRAGACTIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_ble_adjusting, LAYOUT_FRAGBLEADJUSTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_ble_setting, LAYOUT_FRAGBLESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_cancel_account, LAYOUT_FRAGCANCELACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_car_detail, LAYOUT_FRAGCARDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_car_main, LAYOUT_FRAGCARMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_car_main_v2, LAYOUT_FRAGCARMAINV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_car_status, LAYOUT_FRAGCARSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_certification, LAYOUT_FRAGCERTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_change_device, LAYOUT_FRAGCHANGEDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_check_drive_license, LAYOUT_FRAGCHECKDRIVELICENSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_check_login_mobile, LAYOUT_FRAGCHECKLOGINMOBILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_conceal_setting, LAYOUT_FRAGCONCEALSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_create_pwd, LAYOUT_FRAGCREATEPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_current_mobile, LAYOUT_FRAGCURRENTMOBILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_feed_back, LAYOUT_FRAGFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_forget_pwd, LAYOUT_FRAGFORGETPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_hardware_change, LAYOUT_FRAGHARDWARECHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_login_by_pwd, LAYOUT_FRAGLOGINBYPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_login_by_sms, LAYOUT_FRAGLOGINBYSMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_message, LAYOUT_FRAGMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_mine, LAYOUT_FRAGMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_modify_email, LAYOUT_FRAGMODIFYEMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_modify_id, LAYOUT_FRAGMODIFYID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_modify_license, LAYOUT_FRAGMODIFYLICENSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_modify_mobile, LAYOUT_FRAGMODIFYMOBILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_modify_ven, LAYOUT_FRAGMODIFYVEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_perfect_info, LAYOUT_FRAGPERFECTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_register, LAYOUT_FRAGREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_register_car, LAYOUT_FRAGREGISTERCAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_reset_lock, LAYOUT_FRAGRESETLOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_reset_lock_again, LAYOUT_FRAGRESETLOCKAGAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_select_car_type, LAYOUT_FRAGSELECTCARTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_set_lock, LAYOUT_FRAGSETLOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_set_lock_again, LAYOUT_FRAGSETLOCKAGAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_setting, LAYOUT_FRAGSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_share_key, LAYOUT_FRAGSHAREKEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_share_list, LAYOUT_FRAGSHARELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_shared_control_setting, LAYOUT_FRAGSHAREDCONTROLSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_shared_key_detail, LAYOUT_FRAGSHAREDKEYDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_shared_setting, LAYOUT_FRAGSHAREDSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_switch_car, LAYOUT_FRAGSWITCHCAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_tbox_change, LAYOUT_FRAGTBOXCHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_user_info, LAYOUT_FRAGUSERINFO);
    // These two are put after the frag_ entries but keep the local ids 63 and 64 declared for
    // them. Insertion order has no effect on which switch method builds them.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_camera2_basic, LAYOUT_FRAGMENTCAMERA2BASIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_name, LAYOUT_FRAGMENTUSERNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nav_header_home, LAYOUT_NAVHEADERHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_calibration_edit, LAYOUT_VIEWCALIBRATIONEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_car_card, LAYOUT_VIEWCARCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_car_connect, LAYOUT_VIEWCARCONNECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_car_layout, LAYOUT_VIEWCARLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_car_state, LAYOUT_VIEWCARSTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_car_status_item, LAYOUT_VIEWCARSTATUSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_card_car_register, LAYOUT_VIEWCARDCARREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_control, LAYOUT_VIEWCONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_control_dw, LAYOUT_VIEWCONTROLDW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_home_activity_tab_host, LAYOUT_VIEWHOMEACTIVITYTABHOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_message_item, LAYOUT_VIEWMESSAGEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_mobile_edit, LAYOUT_VIEWMOBILEEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_modify_mobile_header, LAYOUT_VIEWMODIFYMOBILEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_password_edit, LAYOUT_VIEWPASSWORDEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_personal_item_card, LAYOUT_VIEWPERSONALITEMCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_shared_key_card, LAYOUT_VIEWSHAREDKEYCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_text_image, LAYOUT_VIEWTEXTIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_two_left_text_image, LAYOUT_VIEWTWOLEFTTEXTIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_two_text, LAYOUT_VIEWTWOTEXT);
  }

  /**
   * Builds the binding for a single root view. The R.layout value is first turned into a local id,
   * and an unknown layout returns null without touching the view. For a known layout, the view's
   * tag must be non-null, and the id picks one of two switch methods by block of 50. Example:
   * frag_setting has local id 54, and (54 - 1) / 50 = 1. So createBindingForIds51To84 builds it,
   * provided the tag is "layout/frag_setting_0".
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 when layoutId was never put, and the check below treats 0 as not
    // handled here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Any positive value here is one of the 84 local ids put in the static block; no negative or
    // zero value was ever stored.
    if(localizedLayoutId > 0) {
      // The tag is read once and passed down so that each case can compare it with its own
      // expected string.
      final Object tag = view.getTag();
      // A null tag is rejected before either switch, so every layout gives the same message for
      // it. Without this check, each case would throw its own invalid-tag error instead, since
      // "literal".equals(null) is false.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // bindings are created in blocks of 50 layouts
      int methodIndex = (localizedLayoutId - 1) / 50;
      if (methodIndex == 0) {
        return createBindingForIds1To50(component, view, localizedLayoutId, tag);
      }
      if (methodIndex == 1) {
        return createBindingForIds51To84(component, view, localizedLayoutId, tag);
      }
    }
    // Reached for layouts not in INTERNAL_LAYOUT_ID_LOOKUP, for any method index other than 0 or
    // 1, and whenever a switch method itself returns null.
    return null;
  }

  /**
   * Handles local ids 1 to 50. Each case accepts exactly one tag string and constructs one binding
   * class from the component and the root view. A tag that is a different string, or not a String
   * at all, fails equals, and the case throws IllegalArgumentException with the received tag in
   * the message. Every case ends in a return or a throw, so control never falls through from one
   * case to the next.
   */
  private final ViewDataBinding createBindingForIds1To50(DataBindingComponent component,
      View view, int localizedLayoutId, Object tag) {
    switch (localizedLayoutId) {
      // The binding class chosen for a layout does not follow the layout's file name:
      // activity_about_us builds FeedbackItemBinding, for example. To learn which class a layout
      // gets, read its case rather than going by names.
      case  LAYOUT_ACTIVITYABOUTUS: {
        // Calling equals on the literal rather than on tag lets a tag of any type be compared
        // without a cast. Only a String with exactly this content matches.
        if ("layout/activity_about_us_0".equals(tag)) {
          return new FeedbackItemBinding(component, view);
        }
        // String concatenation calls the tag's toString, so the message still shows the received
        // value when the tag is some other object type.
        throw new IllegalArgumentException("The tag for activity_about_us is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYAGREEMENTANDTERMS: {
        if ("layout/activity_agreement_and_terms_0".equals(tag)) {
          return new AgreementBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_agreement_and_terms is invalid. Received: " + tag);
      }
      // Several layouts build similarly named pattern-lock classes: PatternLockBindingImpl here,
      // PatternLockBindingImpl2 and PatternLockBinding4 below, and PatternLockBinding and
      // PatternLockBinding6 in the second method. Each class is reached from one case only, so
      // changing the class for one layout leaves the others untouched.
      case  LAYOUT_ACTIVITYCHECKPATTERNLOCK: {
        if ("layout/activity_check_pattern_lock_0".equals(tag)) {
          return new PatternLockBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_check_pattern_lock is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGUIDE: {
        if ("layout/activity_guide_0".equals(tag)) {
          return new GuideBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_guide is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYH5: {
        if ("layout/activity_h5_0".equals(tag)) {
          return new H5WebBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_h5 is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHELP: {
        if ("layout/activity_help_0".equals(tag)) {
          return new InstructionProblemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_help is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHOME: {
        if ("layout/activity_home_0".equals(tag)) {
          return new HomeDrawerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
      }
      // activity_main builds HomeTabBinding, while activity_home above builds HomeDrawerBinding.
      // The two activity layouts use separate classes, chosen per case.
      case  LAYOUT_ACTIVITYMAIN: {
        if ("layout/activity_main_0".equals(tag)) {
          return new HomeTabBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSAFESETTING: {
        if ("layout/activity_safe_setting_0".equals(tag)) {
          return new ActivitySafeSettingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_safe_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVERSION: {
        if ("layout/activity_version_0".equals(tag)) {
          return new AboutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_version is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGBOTTOMEXIT: {
        if ("layout/dialog_bottom_exit_0".equals(tag)) {
          return new TextDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_bottom_exit is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGBOTTOMMENU: {
        if ("layout/dialog_bottom_menu_0".equals(tag)) {
          return new CancelListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_bottom_menu is invalid. Received: " + tag);
      }
      // The three Captcha classes are each built by one layout: CaptchaBinding3 for
      // dialog_captcha, CaptchaBinding for dialog_cmd_succeed and CaptchaBinding2 for
      // dialog_safe_init. The numeric suffixes do not follow the order of the layouts.
      case  LAYOUT_DIALOGCAPTCHA: {
        if ("layout/dialog_captcha_0".equals(tag)) {
          return new CaptchaBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_captcha is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCMDFAILED: {
        if ("layout/dialog_cmd_failed_0".equals(tag)) {
          return new DialogCmdFailedBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_cmd_failed is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCMDSUCCEED: {
        if ("layout/dialog_cmd_succeed_0".equals(tag)) {
          return new CaptchaBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_cmd_succeed is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGGLOBALLOADING: {
        if ("layout/dialog_global_loading_0".equals(tag)) {
          return new LoadingBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_global_loading is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGREMIND: {
        if ("layout/dialog_remind_0".equals(tag)) {
          return new RemindItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_remind is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSAFEINIT: {
        if ("layout/dialog_safe_init_0".equals(tag)) {
          return new CaptchaBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_safe_init is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGACTIVE: {
        if ("layout/frag_active_0".equals(tag)) {
          return new ConnectStatusBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_active is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGBLEADJUSTING: {
        if ("layout/frag_ble_adjusting_0".equals(tag)) {
          return new TitleLoadingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_ble_adjusting is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGBLESETTING: {
        if ("layout/frag_ble_setting_0".equals(tag)) {
          return new BleSettingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_ble_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGCANCELACCOUNT: {
        if ("layout/frag_cancel_account_0".equals(tag)) {
          return new NextStepBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_cancel_account is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGCARDETAIL: {
        if ("layout/frag_car_detail_0".equals(tag)) {
          return new ChangeCarInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_car_detail is invalid. Received: " + tag);
      }
      // frag_car_main builds MainBinding2. MainBindingImpl is built for view_control_dw in the
      // second method, so the two Main classes belong to unrelated layouts.
      case  LAYOUT_FRAGCARMAIN: {
        if ("layout/frag_car_main_0".equals(tag)) {
          return new MainBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_car_main is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGCARMAINV2: {
        if ("layout/frag_car_main_v2_0".equals(tag)) {
          return new FragCarMainV2Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_car_main_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGCARSTATUS: {
        if ("layout/frag_car_status_0".equals(tag)) {
          return new CarStatusBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_car_status is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGCERTIFICATION: {
        if ("layout/frag_certification_0".equals(tag)) {
          return new FragCertificationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_certification is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGCHANGEDEVICE: {
        if ("layout/frag_change_device_0".equals(tag)) {
          return new VerifyCodeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_change_device is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGCHECKDRIVELICENSE: {
        if ("layout/frag_check_drive_license_0".equals(tag)) {
          return new IdCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_check_drive_license is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGCHECKLOGINMOBILE: {
        if ("layout/frag_check_login_mobile_0".equals(tag)) {
          return new FragCheckLoginMobileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_check_login_mobile is invalid. Received: " + tag);
      }
      // frag_conceal_setting builds EmailFormBinding, while ConcealSettingBindingImpl is built for
      // frag_setting in the second method. Match classes to layouts by case, not by name.
      case  LAYOUT_FRAGCONCEALSETTING: {
        if ("layout/frag_conceal_setting_0".equals(tag)) {
          return new EmailFormBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_conceal_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGCREATEPWD: {
        if ("layout/frag_create_pwd_0".equals(tag)) {
          return new PasswordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_create_pwd is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGCURRENTMOBILE: {
        if ("layout/frag_current_mobile_0".equals(tag)) {
          return new ModifyMobileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_current_mobile is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGFEEDBACK: {
        if ("layout/frag_feed_back_0".equals(tag)) {
          return new FragFeedBackBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_feed_back is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGFORGETPWD: {
        if ("layout/frag_forget_pwd_0".equals(tag)) {
          return new FragForgetPwdBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_forget_pwd is invalid. Received: " + tag);
      }
      // frag_hardware_change builds ScanMacBinding2, and frag_tbox_change in the second method
      // builds ScanMacBindingImpl. They are separate classes, each tied to one layout.
      case  LAYOUT_FRAGHARDWARECHANGE: {
        if ("layout/frag_hardware_change_0".equals(tag)) {
          return new ScanMacBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_hardware_change is invalid. Received: " + tag);
      }
      // frag_login_by_pwd builds LoginBindingImpl, while frag_login_by_sms, the next case, builds
      // LoginBinding. The class is chosen per layout.
      case  LAYOUT_FRAGLOGINBYPWD: {
        if ("layout/frag_login_by_pwd_0".equals(tag)) {
          return new LoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_login_by_pwd is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGLOGINBYSMS: {
        if ("layout/frag_login_by_sms_0".equals(tag)) {
          return new LoginBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_login_by_sms is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMESSAGE: {
        if ("layout/frag_message_0".equals(tag)) {
          return new EditableListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_message is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMINE: {
        if ("layout/frag_mine_0".equals(tag)) {
          return new FragMineBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_mine is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMODIFYEMAIL: {
        if ("layout/frag_modify_email_0".equals(tag)) {
          return new EditInputBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_modify_email is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMODIFYID: {
        if ("layout/frag_modify_id_0".equals(tag)) {
          return new TitleEditBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_modify_id is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMODIFYLICENSE: {
        if ("layout/frag_modify_license_0".equals(tag)) {
          return new LicenseBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_modify_license is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMODIFYMOBILE: {
        if ("layout/frag_modify_mobile_0".equals(tag)) {
          return new FragModifyMobileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_modify_mobile is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMODIFYVEN: {
        if ("layout/frag_modify_ven_0".equals(tag)) {
          return new InputBarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_modify_ven is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGPERFECTINFO: {
        if ("layout/frag_perfect_info_0".equals(tag)) {
          return new PersonalInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_perfect_info is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGREGISTER: {
        if ("layout/frag_register_0".equals(tag)) {
          return new FragRegisterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_register is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGREGISTERCAR: {
        if ("layout/frag_register_car_0".equals(tag)) {
          return new VehicleInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_register_car is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGRESETLOCK: {
        if ("layout/frag_reset_lock_0".equals(tag)) {
          return new PatternLockBindingImpl2(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_reset_lock is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGRESETLOCKAGAIN: {
        if ("layout/frag_reset_lock_again_0".equals(tag)) {
          return new PatternLockBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_reset_lock_again is invalid. Received: " + tag);
      }
    }
    // Reached only when a local id from 1 to 50 has no case. Every constant in that range has one,
    // so with the tables as shown, a known layout never gets null from this method.
    return null;
  }

  /**
   * Handles local ids 51 to 84, including 63 and 64, whose constants are declared among the lower
   * ids. Cases follow the same pattern as the first method: an exact tag match constructs the
   * binding, and anything else throws IllegalArgumentException naming the layout.
   */
  private final ViewDataBinding createBindingForIds51To84(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    switch (localizedLayoutId) {
      case  LAYOUT_FRAGSELECTCARTYPE: {
        if ("layout/frag_select_car_type_0".equals(tag)) {
          return new SelectCarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_select_car_type is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGSETLOCK: {
        if ("layout/frag_set_lock_0".equals(tag)) {
          return new PatternLockBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_set_lock is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGSETLOCKAGAIN: {
        if ("layout/frag_set_lock_again_0".equals(tag)) {
          return new PatternLockBinding6(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_set_lock_again is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGSETTING: {
        if ("layout/frag_setting_0".equals(tag)) {
          return new ConcealSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGSHAREKEY: {
        if ("layout/frag_share_key_0".equals(tag)) {
          return new CarShareBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_share_key is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGSHARELIST: {
        if ("layout/frag_share_list_0".equals(tag)) {
          return new RecyclerPageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_share_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGSHAREDCONTROLSETTING: {
        if ("layout/frag_shared_control_setting_0".equals(tag)) {
          return new RemarksEditBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_shared_control_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGSHAREDKEYDETAIL: {
        if ("layout/frag_shared_key_detail_0".equals(tag)) {
          return new SharedKeyBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_shared_key_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGSHAREDSETTING: {
        if ("layout/frag_shared_setting_0".equals(tag)) {
          return new TitleBarTextImageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_shared_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGSWITCHCAR: {
        if ("layout/frag_switch_car_0".equals(tag)) {
          return new FragSwitchCarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_switch_car is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGTBOXCHANGE: {
        if ("layout/frag_tbox_change_0".equals(tag)) {
          return new ScanMacBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_tbox_change is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGUSERINFO: {
        if ("layout/frag_user_info_0".equals(tag)) {
          return new AccountBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_user_info is invalid. Received: " + tag);
      }
      // This layout has two variants that share one R.layout id. The tag prefix tells them apart;
      // both carry the same views and ids, so one binding class binds either.
      case  LAYOUT_FRAGMENTCAMERA2BASIC: {
        if ("layout/fragment_camera2_basic_0".equals(tag)) {
          return new CameraBindingImpl(component, view);
        }
        if ("layout-land/fragment_camera2_basic_0".equals(tag)) {
          return new CameraBindingImpl(component, view);
        }
        // Reached when the tag matches neither the portrait nor the land string. Both strings are
        // also keys in InnerLayoutIdLookup, so getLayoutId resolves either one to the same
        // R.layout value.
        throw new IllegalArgumentException("The tag for fragment_camera2_basic is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTUSERNAME: {
        if ("layout/fragment_user_name_0".equals(tag)) {
          return new EditOkBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_name is invalid. Received: " + tag);
      }
      case  LAYOUT_NAVHEADERHOME: {
        if ("layout/nav_header_home_0".equals(tag)) {
          return new NavHeaderHomeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for nav_header_home is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCALIBRATIONEDIT: {
        if ("layout/view_calibration_edit_0".equals(tag)) {
          return new InputWithLabelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_calibration_edit is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCARCARD: {
        if ("layout/view_car_card_0".equals(tag)) {
          return new CarCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_car_card is invalid. Received: " + tag);
      }
      // view_car_connect builds ConnectBinding, while frag_active in the first method builds
      // ConnectStatusBinding.
      case  LAYOUT_VIEWCARCONNECT: {
        if ("layout/view_car_connect_0".equals(tag)) {
          return new ConnectBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_car_connect is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCARLAYOUT: {
        if ("layout/view_car_layout_0".equals(tag)) {
          return new DotIndicatorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_car_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCARSTATE: {
        if ("layout/view_car_state_0".equals(tag)) {
          return new CarDoorStatusBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_car_state is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCARSTATUSITEM: {
        if ("layout/view_car_status_item_0".equals(tag)) {
          return new CarStatusItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for view_car_status_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCARDCARREGISTER: {
        if ("layout/view_card_car_register_0".equals(tag)) {
          return new CarInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_card_car_register is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCONTROL: {
        if ("layout/view_control_0".equals(tag)) {
          return new ViewControlBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_control is invalid. Received: " + tag);
      }
      // view_control_dw builds MainBindingImpl, while the neighbouring view_control case builds
      // ViewControlBinding. The two control layouts do not share a class.
      case  LAYOUT_VIEWCONTROLDW: {
        if ("layout/view_control_dw_0".equals(tag)) {
          return new MainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_control_dw is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOMEACTIVITYTABHOST: {
        if ("layout/view_home_activity_tab_host_0".equals(tag)) {
          return new TabBarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_home_activity_tab_host is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWMESSAGEITEM: {
        if ("layout/view_message_item_0".equals(tag)) {
          return new MessageItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_message_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWMOBILEEDIT: {
        if ("layout/view_mobile_edit_0".equals(tag)) {
          return new PhoneInputBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_mobile_edit is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWMODIFYMOBILEHEADER: {
        if ("layout/view_modify_mobile_header_0".equals(tag)) {
          return new ViewModifyMobileHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_modify_mobile_header is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWPASSWORDEDIT: {
        if ("layout/view_password_edit_0".equals(tag)) {
          return new PasswordInputBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_password_edit is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWPERSONALITEMCARD: {
        if ("layout/view_personal_item_card_0".equals(tag)) {
          return new SelectItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_personal_item_card is invalid. Received: " + tag);
      }
      // view_shared_key_card builds UserInfoBinding, while frag_user_info above builds
      // AccountBinding. Here too the class names do not mirror the layout names.
      case  LAYOUT_VIEWSHAREDKEYCARD: {
        if ("layout/view_shared_key_card_0".equals(tag)) {
          return new UserInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_shared_key_card is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWTEXTIMAGE: {
        if ("layout/view_text_image_0".equals(tag)) {
          return new TextImageItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_text_image is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWTWOLEFTTEXTIMAGE: {
        if ("layout/view_two_left_text_image_0".equals(tag)) {
          return new TextPairItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_two_left_text_image is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWTWOTEXT: {
        if ("layout/view_two_text_0".equals(tag)) {
          return new InfoItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_two_text is invalid. Received: " + tag);
      }
    }
    // As in the first method, every id from 51 to 84 has a case, so this null only follows an id
    // outside that range.
    return null;
  }

  /**
   * Variant for a layout whose root is made of several views. It returns null for a null or empty
   * array and for a layout this mapper does not know. For a known layout it throws if the first
   * view has no tag, and otherwise it also returns null; no layout in this mapper gets a binding
   * through this method.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked before views[0] is read, so an empty array returns null rather than raising
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the remaining views in the array are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root view's tag string to the R.layout value. A null tag returns 0
   * before the map is touched, and a tag not in the map also returns 0. Example:
   * "layout-land/fragment_camera2_basic_0" and "layout/fragment_camera2_basic_0" both return
   * R.layout.fragment_camera2_basic.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The first use of InnerLayoutIdLookup.sKeys triggers that nested class's static initializer,
    // so the 85-entry map is built on first use rather than when this class loads. HashMap.get
    // gives null for a missing key, and the next line turns that into 0 instead of letting
    // unboxing throw NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns an int id back into its name through InnerBrLookup. Ids 0 to 141 are present: 0 gives
   * "_all" and 141 gives "wifiStatus". Any other id, including a negative one, gives null, because
   * SparseArray.get returns null for a missing key. The result is passed straight back, so callers
   * receive that null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the library's mapper alongside this one. This class itself only knows its own 84 layouts
   * and the 142 property ids in InnerBrLookup.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list is sized for its two entries and built afresh on each call, so every call returns
    // new mapper instances in a list the caller may change. The base adapters mapper comes first
    // and the com.quariria.library mapper second.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.quariria.library.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the names behind the int ids for convertBrIdToString. Keys run without gaps from 0 to
   * 141, which is why the capacity is 142. The names are in plain string order, with "_all" first
   * because '_' sorts before lowercase letters. Like the layout map, it is built by a static
   * initializer on the first access to sKeys.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(142);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "accountStatus");
      sKeys.put(2, "action_description");
      sKeys.put(3, "activeSubTitle");
      sKeys.put(4, "activeTitle");
      sKeys.put(5, "addressListStatus");
      sKeys.put(6, "agree");
      sKeys.put(7, "allDoor");
      sKeys.put(8, "allSelect");
      sKeys.put(9, "authSetting");
      sKeys.put(10, "avaiableMileage");
      sKeys.put(11, "backCarFlashLight");
      sKeys.put(12, "birthday");
      sKeys.put(13, "bleMac");
      sKeys.put(14, "bleStatus");
      sKeys.put(15, "bottomLeftDoorClose");
      sKeys.put(16, "bottomLeftWindowClosed");
      sKeys.put(17, "bottomRightDoorClose");
      sKeys.put(18, "bottomRightWindowClosed");
      sKeys.put(19, "breathable");
      sKeys.put(20, "btnText");
      sKeys.put(21, "buttonTxt");
      sKeys.put(22, "cacheSize");
      sKeys.put(23, "cameraStatus");
      sKeys.put(24, "carEntity");
      sKeys.put(25, "carOwner");
      sKeys.put(26, "carType");
      sKeys.put(27, "car_type_notice");
      sKeys.put(28, "cards");
      sKeys.put(29, "centralLocked");
      sKeys.put(30, "clickHandler");
      sKeys.put(31, "control_enable");
      sKeys.put(32, "editCount");
      sKeys.put(33, "editModel");
      sKeys.put(34, "editText");
      sKeys.put(35, "email");
      sKeys.put(36, "endTime");
      sKeys.put(37, "expirationRemind");
      sKeys.put(38, "feedContent");
      sKeys.put(39, "fitStatus");
      sKeys.put(40, "frontHatchClose");
      sKeys.put(41, "hasCentral");
      sKeys.put(42, "hasFindCar");
      sKeys.put(43, "hasNewMsg");
      sKeys.put(44, "hasSelected");
      sKeys.put(45, "hasShownIcon");
      sKeys.put(46, "hasTbox");
      sKeys.put(47, "hasTrunk");
      sKeys.put(48, "hasWarning");
      sKeys.put(49, "hasWindow");
      sKeys.put(50, "hintText");
      sKeys.put(51, "idCard");
      sKeys.put(52, "identifyCodeStatus");
      sKeys.put(53, "imagePath");
      sKeys.put(54, "isLoading");
      sKeys.put(55, "isNewEnergy");
      sKeys.put(56, "isOwner");
      sKeys.put(57, "isRegister");
      sKeys.put(58, "itemData");
      sKeys.put(59, "keyEntity");
      sKeys.put(60, "keyNum");
      sKeys.put(61, "keyStatus");
      sKeys.put(62, "keyTime");
      sKeys.put(63, "labelText");
      sKeys.put(64, "leftText");
      sKeys.put(65, "lengthText");
      sKeys.put(66, "license");
      sKeys.put(67, "licenseNo");
      sKeys.put(68, "licenseNumber");
      sKeys.put(69, "locationStatus");
      sKeys.put(70, "lockRightText");
      sKeys.put(71, "locking");
      sKeys.put(72, "loginMobile");
      sKeys.put(73, "lowOil");
      sKeys.put(74, "mac");
      sKeys.put(75, "macVisible");
      sKeys.put(76, "mark");
      sKeys.put(77, "misfireUnlock");
      sKeys.put(78, "mobile");
      sKeys.put(79, "mobileNo");
      sKeys.put(80, "name");
      sKeys.put(81, "newDevice");
      sKeys.put(82, "newMobile");
      sKeys.put(83, "oilTank");
      sKeys.put(84, "open");
      sKeys.put(85, "openDoorFlashLight");
      sKeys.put(86, "pairCode");
      sKeys.put(87, "passiveEntry");
      sKeys.put(88, "password");
      sKeys.put(89, "personalContent");
      sKeys.put(90, "personalTitle");
      sKeys.put(91, "phone");
      sKeys.put(92, "powerStatus");
      sKeys.put(93, "purchaseDate");
      sKeys.put(94, "pwd");
      sKeys.put(95, "pwdAgain");
      sKeys.put(96, "remainedOil");
      sKeys.put(97, "remarks");
      sKeys.put(98, "remindMsg");
      sKeys.put(99, "rightText");
      sKeys.put(100, "select");
      sKeys.put(101, "select_control");
      sKeys.put(102, "sendSms");
      sKeys.put(103, "sex");
      sKeys.put(104, "shareStatus");
      sKeys.put(105, "showDelete");
      sKeys.put(106, "showKeyTime");
      sKeys.put(107, "showLoading");
      sKeys.put(108, "showNetStatus");
      sKeys.put(109, "showPairCode");
      sKeys.put(110, "showPassword");
      sKeys.put(111, "showPwd");
      sKeys.put(112, "showType");
      sKeys.put(113, "skylightClosed");
      sKeys.put(114, "sms");
      sKeys.put(115, "smsCode");
      sKeys.put(116, "sn");
      sKeys.put(117, "startTime");
      sKeys.put(118, "stateNotice");
      sKeys.put(119, "storeStatus");
      sKeys.put(120, "succeed");
      sKeys.put(121, "tboxId");
      sKeys.put(122, "time");
      sKeys.put(123, "timeDown");
      sKeys.put(124, "times");
      sKeys.put(125, "topLeftDoorClose");
      sKeys.put(126, "topLeftWindowClosed");
      sKeys.put(127, "topRightDoorClose");
      sKeys.put(128, "topRightWindowClosed");
      sKeys.put(129, "translationX");
      sKeys.put(130, "trunkClose");
      sKeys.put(131, "usingState");
      sKeys.put(132, "value");
      sKeys.put(133, "ven");
      sKeys.put(134, "venNo");
      sKeys.put(135, "venText");
      sKeys.put(136, "version");
      sKeys.put(137, "vin");
      sKeys.put(138, "vinNo");
      sKeys.put(139, "vinVisible");
      sKeys.put(140, "warning");
      sKeys.put(141, "wifiStatus");
    }
  }

  /**
   * Backs getLayoutId. It has one more entry than INTERNAL_LAYOUT_ID_LOOKUP, 85 against 84,
   * because fragment_camera2_basic is reachable under two tag strings. With HashMap's default load
   * factor of 0.75, an initial capacity of 85 gives a 128-slot table that resizes only after 96
   * entries, so all 85 fit without rehashing.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(85);

    static {
      // Every key here must be the same string that a switch case compares against, and every
      // value an R.layout value also put in INTERNAL_LAYOUT_ID_LOOKUP. A key that differs by one
      // character would make getLayoutId return 0 for a view that getDataBinder still binds
      // through its own literal.
      sKeys.put("layout/activity_about_us_0", com.quariria.fundrive.R.layout.activity_about_us);
      sKeys.put("layout/activity_agreement_and_terms_0", com.quariria.fundrive.R.layout.activity_agreement_and_terms);
      sKeys.put("layout/activity_check_pattern_lock_0", com.quariria.fundrive.R.layout.activity_check_pattern_lock);
      sKeys.put("layout/activity_guide_0", com.quariria.fundrive.R.layout.activity_guide);
      sKeys.put("layout/activity_h5_0", com.quariria.fundrive.R.layout.activity_h5);
      sKeys.put("layout/activity_help_0", com.quariria.fundrive.R.layout.activity_help);
      sKeys.put("layout/activity_home_0", com.quariria.fundrive.R.layout.activity_home);
      sKeys.put("layout/activity_main_0", com.quariria.fundrive.R.layout.activity_main);
      sKeys.put("layout/activity_safe_setting_0", com.quariria.fundrive.R.layout.activity_safe_setting);
      sKeys.put("layout/activity_version_0", com.quariria.fundrive.R.layout.activity_version);
      sKeys.put("layout/dialog_bottom_exit_0", com.quariria.fundrive.R.layout.dialog_bottom_exit);
      sKeys.put("layout/dialog_bottom_menu_0", com.quariria.fundrive.R.layout.dialog_bottom_menu);
      sKeys.put("layout/dialog_captcha_0", com.quariria.fundrive.R.layout.dialog_captcha);
      sKeys.put("layout/dialog_cmd_failed_0", com.quariria.fundrive.R.layout.dialog_cmd_failed);
      sKeys.put("layout/dialog_cmd_succeed_0", com.quariria.fundrive.R.layout.dialog_cmd_succeed);
      sKeys.put("layout/dialog_global_loading_0", com.quariria.fundrive.R.layout.dialog_global_loading);
      sKeys.put("layout/dialog_remind_0", com.quariria.fundrive.R.layout.dialog_remind);
      sKeys.put("layout/dialog_safe_init_0", com.quariria.fundrive.R.layout.dialog_safe_init);
      sKeys.put("layout/frag_active_0", com.quariria.fundrive.R.layout.frag_active);
      sKeys.put("layout/frag_ble_adjusting_0", com.quariria.fundrive.R.layout.frag_ble_adjusting);
      sKeys.put("layout/frag_ble_setting_0", com.quariria.fundrive.R.layout.frag_ble_setting);
      sKeys.put("layout/frag_cancel_account_0", com.quariria.fundrive.R.layout.frag_cancel_account);
      sKeys.put("layout/frag_car_detail_0", com.quariria.fundrive.R.layout.frag_car_detail);
      sKeys.put("layout/frag_car_main_0", com.quariria.fundrive.R.layout.frag_car_main);
      sKeys.put("layout/frag_car_main_v2_0", com.quariria.fundrive.R.layout.frag_car_main_v2);
      sKeys.put("layout/frag_car_status_0", com.quariria.fundrive.R.layout.frag_car_status);
      sKeys.put("layout/frag_certification_0", com.quariria.fundrive.R.layout.frag_certification);
      sKeys.put("layout/frag_change_device_0", com.quariria.fundrive.R.layout.frag_change_device);
      sKeys.put("layout/frag_check_drive_license_0", com.quariria.fundrive.R.layout.frag_check_drive_license);
      sKeys.put("layout/frag_check_login_mobile_0", com.quariria.fundrive.R.layout.frag_check_login_mobile);
      sKeys.put("layout/frag_conceal_setting_0", com.quariria.fundrive.R.layout.frag_conceal_setting);
      sKeys.put("layout/frag_create_pwd_0", com.quariria.fundrive.R.layout.frag_create_pwd);
      sKeys.put("layout/frag_current_mobile_0", com.quariria.fundrive.R.layout.frag_current_mobile);
      sKeys.put("layout/frag_feed_back_0", com.quariria.fundrive.R.layout.frag_feed_back);
      sKeys.put("layout/frag_forget_pwd_0", com.quariria.fundrive.R.layout.frag_forget_pwd);
      sKeys.put("layout/frag_hardware_change_0", com.quariria.fundrive.R.layout.frag_hardware_change);
      sKeys.put("layout/frag_login_by_pwd_0", com.quariria.fundrive.R.layout.frag_login_by_pwd);
      sKeys.put("layout/frag_login_by_sms_0", com.quariria.fundrive.R.layout.frag_login_by_sms);
      sKeys.put("layout/frag_message_0", com.quariria.fundrive.R.layout.frag_message);
      sKeys.put("layout/frag_mine_0", com.quariria.fundrive.R.layout.frag_mine);
      sKeys.put("layout/frag_modify_email_0", com.quariria.fundrive.R.layout.frag_modify_email);
      sKeys.put("layout/frag_modify_id_0", com.quariria.fundrive.R.layout.frag_modify_id);
      sKeys.put("layout/frag_modify_license_0", com.quariria.fundrive.R.layout.frag_modify_license);
      sKeys.put("layout/frag_modify_mobile_0", com.quariria.fundrive.R.layout.frag_modify_mobile);
      sKeys.put("layout/frag_modify_ven_0", com.quariria.fundrive.R.layout.frag_modify_ven);
      sKeys.put("layout/frag_perfect_info_0", com.quariria.fundrive.R.layout.frag_perfect_info);
      sKeys.put("layout/frag_register_0", com.quariria.fundrive.R.layout.frag_register);
      sKeys.put("layout/frag_register_car_0", com.quariria.fundrive.R.layout.frag_register_car);
      sKeys.put("layout/frag_reset_lock_0", com.quariria.fundrive.R.layout.frag_reset_lock);
      sKeys.put("layout/frag_reset_lock_again_0", com.quariria.fundrive.R.layout.frag_reset_lock_again);
      sKeys.put("layout/frag_select_car_type_0", com.quariria.fundrive.R.layout.frag_select_car_type);
      sKeys.put("layout/frag_set_lock_0", com.quariria.fundrive.R.layout.frag_set_lock);
      sKeys.put("layout/frag_set_lock_again_0", com.quariria.fundrive.R.layout.frag_set_lock_again);
      sKeys.put("layout/frag_setting_0", com.quariria.fundrive.R.layout.frag_setting);
      sKeys.put("layout/frag_share_key_0", com.quariria.fundrive.R.layout.frag_share_key);
      sKeys.put("layout/frag_share_list_0", com.quariria.fundrive.R.layout.frag_share_list);
      sKeys.put("layout/frag_shared_control_setting_0", com.quariria.fundrive.R.layout.frag_shared_control_setting);
      sKeys.put("layout/frag_shared_key_detail_0", com.quariria.fundrive.R.layout.frag_shared_key_detail);
      sKeys.put("layout/frag_shared_setting_0", com.quariria.fundrive.R.layout.frag_shared_setting);
      sKeys.put("layout/frag_switch_car_0", com.quariria.fundrive.R.layout.frag_switch_car);
      sKeys.put("layout/frag_tbox_change_0", com.quariria.fundrive.R.layout.frag_tbox_change);
      sKeys.put("layout/frag_user_info_0", com.quariria.fundrive.R.layout.frag_user_info);
      sKeys.put("layout/fragment_camera2_basic_0", com.quariria.fundrive.R.layout.fragment_camera2_basic);
      // Second key for the same layout. A HashMap lets many keys share one value, so both camera
      // tags resolve to R.layout.fragment_camera2_basic.
      sKeys.put("layout-land/fragment_camera2_basic_0", com.quariria.fundrive.R.layout.fragment_camera2_basic);
      sKeys.put("layout/fragment_user_name_0", com.quariria.fundrive.R.layout.fragment_user_name);
      sKeys.put("layout/nav_header_home_0", com.quariria.fundrive.R.layout.nav_header_home);
      sKeys.put("layout/view_calibration_edit_0", com.quariria.fundrive.R.layout.view_calibration_edit);
      sKeys.put("layout/view_car_card_0", com.quariria.fundrive.R.layout.view_car_card);
      sKeys.put("layout/view_car_connect_0", com.quariria.fundrive.R.layout.view_car_connect);
      sKeys.put("layout/view_car_layout_0", com.quariria.fundrive.R.layout.view_car_layout);
      sKeys.put("layout/view_car_state_0", com.quariria.fundrive.R.layout.view_car_state);
      sKeys.put("layout/view_car_status_item_0", com.quariria.fundrive.R.layout.view_car_status_item);
      sKeys.put("layout/view_card_car_register_0", com.quariria.fundrive.R.layout.view_card_car_register);
      sKeys.put("layout/view_control_0", com.quariria.fundrive.R.layout.view_control);
      sKeys.put("layout/view_control_dw_0", com.quariria.fundrive.R.layout.view_control_dw);
      sKeys.put("layout/view_home_activity_tab_host_0", com.quariria.fundrive.R.layout.view_home_activity_tab_host);
      sKeys.put("layout/view_message_item_0", com.quariria.fundrive.R.layout.view_message_item);
      sKeys.put("layout/view_mobile_edit_0", com.quariria.fundrive.R.layout.view_mobile_edit);
      sKeys.put("layout/view_modify_mobile_header_0", com.quariria.fundrive.R.layout.view_modify_mobile_header);
      sKeys.put("layout/view_password_edit_0", com.quariria.fundrive.R.layout.view_password_edit);
      sKeys.put("layout/view_personal_item_card_0", com.quariria.fundrive.R.layout.view_personal_item_card);
      sKeys.put("layout/view_shared_key_card_0", com.quariria.fundrive.R.layout.view_shared_key_card);
      sKeys.put("layout/view_text_image_0", com.quariria.fundrive.R.layout.view_text_image);
      sKeys.put("layout/view_two_left_text_image_0", com.quariria.fundrive.R.layout.view_two_left_text_image);
      sKeys.put("layout/view_two_text_0", com.quariria.fundrive.R.layout.view_two_text);
    }
  }
}
