package com.quariria.fundrive.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.widget.TwoLeftTextImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBindingInflateTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void widgetInflatesItsBindingIntoItselfAndShowsItsAttributes() {
        TwoLeftTextImageView row = new TwoLeftTextImageView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tlti_b_primaryText, "车牌号")
                .addAttribute(R.attr.tlti_a_secondaryText, "京A12345")
                .build());

        View child = row.getChildAt(0);
        assertTrue(child.getTag(R.id.dataBinding) instanceof TextPairItemBinding);
        assertEquals("车牌号", ((TextView) child.findViewById(R.id.txt_left)).getText().toString());
        assertEquals("京A12345", ((TextView) child.findViewById(R.id.txt_left_down)).getText().toString());
    }

    @Test
    public void setValueShowsAfterTheMainLooperRuns() {
        RemindItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.dialog_remind, null, false);
        TextView text = first((ViewGroup) binding.getRoot(), TextView.class);
        ImageView icon = first((ViewGroup) binding.getRoot(), ImageView.class);

        binding.setRemindText("钥匙已下载");
        binding.setRemindChecked(true);
        assertTrue(binding.hasPendingBindings());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("钥匙已下载", text.getText().toString());
        assertNotNull(icon.getDrawable());
        assertTrue(!binding.hasPendingBindings());
    }

    @Test
    public void tagWalkBindsAnIncludedLayoutIntoItsSlot() {
        FrameLayout root = new FrameLayout(context);
        root.setTag("layout/host_0");
        LinearLayout holder = new LinearLayout(context);
        holder.setTag("binding_1");
        root.addView(holder);
        View included = LayoutInflater.from(context).inflate(R.layout.view_home_activity_tab_host, holder, false);
        holder.addView(included);
        TextView byId = new TextView(context);
        byId.setId(R.id.txt_ignore);
        root.addView(byId);

        ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(4);
        includes.setIncludes(1, new String[] {"view_home_activity_tab_host"}, new int[] {2},
                new int[] {R.layout.view_home_activity_tab_host});
        SparseIntArray ids = new SparseIntArray();
        ids.put(R.id.txt_ignore, 3);
        ids.put(R.id.tab_car_control, 3);
        Object[] slots = Host.walk(root, includes, ids);

        assertSame(root, slots[0]);
        assertSame(holder, slots[1]);
        assertTrue(slots[2] instanceof TabBarBindingImpl);
        assertSame(included, ((ViewDataBinding) slots[2]).getRoot());
        // the included subtree is walked by its own binding, not by the host
        assertSame(byId, slots[3]);
    }

    @Test
    public void typedTextFlowsBackThroughTheTwoWayWatcher() {
        PhoneInputBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.view_mobile_edit, null, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, binding.clearIcon.getVisibility());

        binding.inputField.setText("13800138000");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, binding.clearIcon.getVisibility());
        binding.inputField.setText("1380013800");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, binding.clearIcon.getVisibility());
    }

    @Test
    public void enableCarScreenSettersDriveTheirViews() {
        ConnectStatusBase binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.frag_active, null, false);
        binding.setActiveText("开始激活");
        binding.setActiving(true);
        binding.setShowPairCode(false);
        binding.setPairCode("8866");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("开始激活", binding.tvActive.getText().toString());
        assertEquals(View.VISIBLE, binding.imgLoading.getVisibility());
        View pairPanel = (View) first((ViewGroup) binding.getRoot(), FrameLayout.class);
        assertEquals(View.GONE, pairPanel.getVisibility());
        binding.setActiving(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, binding.imgLoading.getVisibility());
    }

    @Test
    public void captchaClicksReportTheViewIds() {
        DialogCaptchaBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.dialog_captcha, null, false);
        final List<Integer> reported = new ArrayList<>();
        binding.setCallback(new ValueCallback() {
            @Override
            public void onValue(int viewId) {
                reported.add(viewId);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        binding.closeImage.performClick();
        binding.changeCaptchaText.performClick();

        assertEquals(R.id.img_captcha_close, (int) reported.get(0));
        assertEquals(R.id.txt_change_captcha, (int) reported.get(1));
    }

    private static <T extends View> T first(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup) {
                T found = first((ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Reaches the protected tag walk the generated bindings use. */
    private abstract static class Host extends ViewDataBinding {
        private Host() {
            super(null, null, 0);
        }

        static Object[] walk(View root, IncludedLayouts includes, SparseIntArray ids) {
            return mapBindings(null, root, 4, includes, ids);
        }
    }
}
