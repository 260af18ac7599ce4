/*
 * Shows one shared key as a card. update turns a QuaririaSecureKey into the card's bound text, a
 * status label and an optional revoke button. isOwner compares the session mobile with the key's
 * owner mobile, and the result changes both the phone line and the button. getLabelText picks the
 * label and its colour from the status and start time. setBtnText may then overwrite that label,
 * so the two must run in that order.
 */
package com.quariria.fundrive.business.garage.ui.cardetail.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.quariria.fundrive.R;
import com.quariria.fundrive.binding.ProfileBinding;
import com.quariria.fundrive.custom.DateFormatter;
import com.quariria.fundrive.holders.TextHolder;
import com.quariria.fundrive.session.SessionHelper;
import com.quariria.fundrive.toast.PhoneMasker;
import com.quariria.key.business.bean.QuaririaSecureKey;
import com.quariria.library.recycler.IViewData;

public class SharedItemView extends FrameLayout implements IViewData<QuaririaSecureKey> {
    /**
     * Set once by initView during construction, and every other method writes through it.
     */
    ProfileBinding binding;

    public SharedItemView(@NonNull Context context) {
        this(context, null);
    }

    public SharedItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SharedItemView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 根据key状态获取字符串描述
     */
    private String getLabelText(QuaririaSecureKey data) {
        // Besides returning the label, each branch recolours subtitleText. A key whose start is
        // still ahead shows 待生效 for any status except 8. For example, status 4 starting tomorrow
        // shows 待生效, while status 8 falls through to 已撤销. Any status other than 2, 4, 8, 16, 32 or
        // 64 ends in 钥匙不存在.
        if (notInTime(data) && data.getStatus() != 8) {
            binding.subtitleText.setTextColor(Color.parseColor("#ffffff"));
            return "待生效";
        } else if (data.getStatus() == 2) {
            binding.subtitleText.setTextColor(Color.parseColor("#ffffff"));
            return "未下载";
        } else if (data.getStatus() == 4) {
            binding.subtitleText.setTextColor(Color.parseColor("#00e5ff"));
            return "使用中";
        } else if (data.getStatus() == 8) {
            binding.subtitleText.setTextColor(Color.parseColor("#8e8e93"));
            return "已撤销";
        } else if (data.getStatus() == 16) {
            binding.subtitleText.setTextColor(Color.parseColor("#8e8e93"));
            return "已过期";
        } else if (data.getStatus() == 32) {
            binding.subtitleText.setTextColor(Color.parseColor("#ff3b30"));
            return "已冻结";
        } else if (data.getStatus() == 64) {
            binding.subtitleText.setTextColor(Color.parseColor("#8e8e93"));
            return "已失效";
        } else {
            binding.subtitleText.setTextColor(Color.parseColor("#8e8e93"));
            return "钥匙不存在";
        }

    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        binding = DataBindingUtil.inflate(inflater, R.layout.view_shared_key_card, this, true);
        binding.setCarNumber("");
    }

    @Override public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        // Gives the two child views the same listener, so taps landing on them reach the handler
        // that the card uses.
        binding.titleText.setOnClickListener(l);
        binding.container.setOnClickListener(l);
    }

    @Override public void update(QuaririaSecureKey data) {
        // Gson returns null for a null ext, and the check below covers that. For the owner,
        // non-empty text gets three spaces appended, so text "A" and receiver mobile M show "A
        // M". Non-owners see the owner mobile masked instead.
        TextHolder textHolder = new Gson().fromJson(data.getExt(), TextHolder.class);
        String ownerNamePhone;
        if (isOwner(data) && textHolder != null && !TextUtils.isEmpty(textHolder.getText())) {
            ownerNamePhone = textHolder.getText().concat( "   ");
        } else {
            ownerNamePhone = "";
        }
        // The binding slots carry other content than their names suggest: ownerName gets the
        // license number, nickname the validity range and carModel the status label.
        binding.setOwnerName(data.getLicenseNumber());
        binding.setPhone(isOwner(data) ? ownerNamePhone + data.getReceiverMobile()
            : PhoneMasker.maskPhone(data.getOwnerMobile()));
        binding.setNickname(getTime(data));
        binding.setCarModel(getLabelText(data));
        setBtnText(data);
        // nickname holds the range from getTime, which always contains the separator, so the title
        // button stays visible here.
        binding.titleText.setVisibility(binding.getNickname().length() > 0 ? VISIBLE : GONE);

    }

    /**
     * 根据钥匙状态去设置按钮的文字
     */
    private void setBtnText(QuaririaSecureKey data) {
        // Only the owner with status 2 or 4 gets the 撤销授权 button, and a key of that kind that has
        // not started is relabelled 待生效 in white. Every other case, including every non-owner,
        // clears the button text.
        if (isOwner(data)) {
            if (getKeyState(data) == 2 || getKeyState(data) == 4) {
                binding.titleText.setBackgroundResource(R.drawable.bg_round_rect_efeff4);
                binding.titleText.setTextColor(Color.parseColor("#ffffff"));
                binding.setCarNumber("撤销授权");
                if (notInTime(data)) {
                    binding.setCarModel("待生效");
                    binding.subtitleText.setTextColor(getContext().getResources().getColor(R.color.white));
                }
                binding.subtitleText.setVisibility(VISIBLE);
            } else {
                binding.setCarNumber("");
            }
        } else {
            if (data.getStatus() == 2) {
                binding.setCarNumber("");
            } else {
                binding.setCarNumber("");
            }
        }
    }

    private int getKeyState(QuaririaSecureKey data) {
        return data.getStatus();
    }

    private boolean isOwner(@NonNull QuaririaSecureKey quaririaKeyEntity) {
        if (SessionHelper.getMobile().equals(quaririaKeyEntity.getOwnerMobile())) {
            return true;
        }
        return false;
    }

    private boolean notInTime(QuaririaSecureKey data) {
        // startTimestamp is compared with wall-clock milliseconds, so it is read as epoch
        // milliseconds. true means the validity period has not begun.
        return System.currentTimeMillis() < data.getStartTimestamp();
    }

    private String getTime(@NonNull QuaririaSecureKey data) {
        // Produces "start 至 end", with both ends in yyyy-MM-dd HH:mm form.
        return String.valueOf(DateFormatter.formatTime("yyyy-MM-dd HH:mm", data.getStartTimestamp())).concat(" 至 ")
                .concat(DateFormatter.formatTime("yyyy-MM-dd HH:mm", data.getEndTimestamp()));
    }
}
