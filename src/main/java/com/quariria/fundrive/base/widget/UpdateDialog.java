/*
 * Shows a centered, full-width dialog with a version label and update notes, both passed to the
 * constructor. The content view is inflated in the constructor and attached in onCreate, where the
 * texts and the two button handlers are set. Each handled click reports one of the action strings
 * to the ChoiceListener and then dismisses the dialog.
 */
package com.quariria.fundrive.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quariria.fundrive.R;

public class UpdateDialog extends Dialog {
    /**
     * These strings are what onChoice receives, so listeners compare the action against these
     * fields.
     */
    public static String okAction = "ok", cancelAction = "cancel", contentAction = "contant";
    private View contentView;
    private ChoiceListener listener;
    private String version;
    private String updateText;

    public UpdateDialog(Context context, String version, String updateText, ChoiceListener listener) {
        super(context, R.style.MyDialog);

        // Inflated without a parent, so the window params set in onCreate decide the dialog's
        // size.
        contentView = View.inflate(context, R.layout.update_dialog, null);
        this.listener = listener;
        this.version = version;
        this.updateText = updateText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        //获取Dialog所在的窗体
        Window dialogWindow = getWindow();
        //设置Dialog在窗体中间显示
        dialogWindow.setGravity(Gravity.CENTER);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog fills the window's width and wraps its height, on top of the MyDialog style.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        // The click handler runs through the window's views and is set only on the OK and Cancel
        // buttons.
        findViewById(R.id.btnOk).setOnClickListener(clickListener);
        findViewById(R.id.btnCancel).setOnClickListener(clickListener);
        TextView version_num = contentView.findViewById(R.id.txt_version);
        TextView version_content = contentView.findViewById(R.id.txt_update);
        version_num.setText(version);
        version_content.setText(updateText);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (R.id.btnOk == view.getId()) {
                // The listener is called before dismiss and must be non-null, or the click throws.
                listener.onChoice(okAction);
                UpdateDialog.this.dismiss();
            } else if (R.id.btnCancel == view.getId()) {
                listener.onChoice(cancelAction);
                UpdateDialog.this.dismiss();
            } else {
                listener.onChoice(contentAction);
                UpdateDialog.this.dismiss();
            }
        }
    };

    public interface ChoiceListener {
        void onChoice(String action);
    }
}
