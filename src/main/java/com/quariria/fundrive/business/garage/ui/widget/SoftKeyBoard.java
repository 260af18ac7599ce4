/*
 * Overlays a custom keyboard on an Activity and feeds its keys into one EditText. attachTo must
 * come first: it stores the field, stops the system input method from opening on focus, can show
 * and hide the keyboard on focus, and adds a watcher that switches layouts. An empty field gets
 * the AREA_CODE layout, whose key codes index AREA_CODE. Once the field has text, the other layout
 * takes over and its codes are inserted as characters. showSoftKeyboard adds the container to the
 * decor view, and hideSoftKeyboard removes it but keeps it for reuse.
 */
package com.quariria.fundrive.business.garage.ui.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.quariria.fundrive.R;
import com.quariria.library.utils.UiOps;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SoftKeyBoard {
    /**
     * The area-code layout indexes this array directly by key code, so its 31 entries make 0 to 30
     * the usable codes. Code 0 inserts 京.
     */
    private static final String[] AREA_CODE = { "京", "津", "晋", "冀", "蒙", "辽",
            "吉", "黑", "沪", "苏", "浙", "皖", "闽", "赣", "鲁", "豫", "鄂",
            "湘", "粤", "桂", "琼", "渝", "川", "贵", "云", "藏", "陕", "甘",
            "青", "宁", "新" };
    private Activity mActivity;
    private EditText mEditText;
    private Keyboard mKeyboard;
    private Keyboard mAreaCodeKeyBoard;
    private View mViewContainer;
    private KeyboardView mKeyboardView;

    public SoftKeyBoard(Activity activity) {
        mActivity = activity;
        mKeyboard = new Keyboard(mActivity, R.xml.keyboard_abc_num);
        mAreaCodeKeyBoard = new Keyboard(mActivity, R.xml.keyboard_area_code);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void hideSystemSoftKeyboard(EditText editText) {
        // Below API 11 the input type is cleared. Otherwise setShowSoftInputOnFocus(false) is
        // called reflectively, so focus keeps the cursor without opening the system keyboard. Any
        // reflection failure is only printed.
        if (Build.VERSION.SDK_INT < 11) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private void keyCode(int primaryCode, EditText editText) {
        Editable editable = editText.getText();
        int start = editText.getSelectionStart();
        // Delete removes the character before the cursor, but only while the field has focus and
        // the cursor is past 0. For example, "京A1" with the cursor at 3 becomes "京A".
        if (primaryCode == Keyboard.KEYCODE_DELETE) {//  删除按键
            if (editText.hasFocus()) {
                if (!TextUtils.isEmpty(editable) && start > 0) {
                    editable.delete(start - 1, start);
                }
            }
        } else if (primaryCode == Keyboard.KEYCODE_DONE) {// 隐藏键盘按键
            hideSoftKeyboard();
        } else {
            if (editText.hasFocus()) {
                // Other codes insert at the cursor. In NUMBER or CHARACTER mode the code is cast
                // to a char; in AREA_CODE mode it is an index into AREA_CODE.
                if (type == KeyboardType.NUMBER || type == KeyboardType.CHARACTER) {
                    editable.insert(start, Character.toString((char) primaryCode));
                } else {
                    editable.insert(start, AREA_CODE[primaryCode]);
                }
            }
        }
    }

    KeyboardView.OnKeyboardActionListener mOnKeyboardActionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // Keys pressed before attachTo are ignored. The keyboard is redrawn after every key
            // either way.
            if (mEditText != null) {
                keyCode(primaryCode, mEditText);
            }
            mKeyboardView.postInvalidate();
        }

        @Override
        public void onPress(int primaryCode) {

        }

        @Override
        public void onRelease(int primaryCode) {

        }

        @Override
        public void onText(CharSequence text) {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void swipeUp() {

        }
    };

    /**
     * true routes focus changes to the listener below. false clears the field's focus listener,
     * including one set elsewhere.
     */
    private void setAutoShowOnFocus(boolean autoShow) {
        if (mEditText == null) {
            return;
        }
        if (autoShow) {
            mEditText.setOnFocusChangeListener(mOnFocusChangeListener);
        } else {
            mEditText.setOnFocusChangeListener(null);
        }
    }

    View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                showSoftKeyboard();
            } else {
                hideSoftKeyboard();
            }
        }
    };

    public enum KeyboardType {
        AREA_CODE, NUMBER,CHARACTER
    }

    /**
     * Returns false until the first show, because the container is created lazily. After that it
     * reports the container's visibility.
     */
    public boolean isShowing() {
        if (mViewContainer == null) {
            return false;
        }
        return mViewContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Shared by the watcher, keyCode and showSoftKeyboard. It starts as AREA_CODE to match an
     * empty field.
     */
    private KeyboardType type = KeyboardType.AREA_CODE;

    /**
     * The watcher below tracks type even before showSoftKeyboard has set mKeyboardView, so the
     * keyboard picks the matching layout when it is first shown.
     */
    public void attachTo(EditText editText, boolean autoShow) {
        mEditText = editText;
        hideSystemSoftKeyboard(mEditText);
        setAutoShowOnFocus(autoShow);
        // Each attachTo call adds another watcher. Typing the first character, such as 京, moves
        // type from AREA_CODE to NUMBER, and clearing the field moves it back. The layout swap
        // only happens once mKeyboardView exists.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() >= 1) {
                    if (type == KeyboardType.AREA_CODE) {
                        type = KeyboardType.NUMBER;
                        if (mKeyboardView != null) {
                            mKeyboardView.setKeyboard(mKeyboard);
                        }
                    }
                } else {
                    if (type != KeyboardType.AREA_CODE) {
                        type = KeyboardType.AREA_CODE;
                        if (mKeyboardView != null) {
                            mKeyboardView.setKeyboard(mAreaCodeKeyBoard);
                        }
                    }
                }
            }
        });
    }

    public void hideSoftKeyboard() {
        // Acts only while the container is attached, so repeated calls do nothing.
        if (mViewContainer != null && mViewContainer.getParent() != null) {
            mViewContainer.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.anim_up_to_down));
            ((ViewGroup) mViewContainer.getParent()).removeView(mViewContainer);
        }
    }

    public void showSoftKeyboard() {
        // The container is inflated only once. If it is already attached, the call returns, so it
        // is never added twice.
        if (mViewContainer == null) {
            mViewContainer = mActivity.getLayoutInflater().inflate(R.layout.view_self_keyboard_layout, null);
        } else {
            if (mViewContainer.getParent() != null) {
                return;
            }
        }
        // Add to window's DecorView
        FrameLayout decorView = (FrameLayout) mActivity.getWindow().getDecorView();
        // The layout is chosen from type on every show, because type may have changed while the
        // keyboard was hidden.
        mKeyboardView = (KeyboardView) mViewContainer.findViewById(R.id.keyboard_view);
        if (type == KeyboardType.AREA_CODE) {
            mKeyboardView.setKeyboard(mAreaCodeKeyBoard);
        } else {
            mKeyboardView.setKeyboard(mKeyboard);
        }

        mKeyboardView.setEnabled(true);
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);

        // A bottom margin equal to the navigation bar height keeps the keyboard above that bar.
        int bottomMargin = UiOps.getNavigationBarHeight(mActivity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        lp.bottomMargin = bottomMargin;
        decorView.addView(mViewContainer, lp);
    }
}
