// Stand-in for com.bigkoo.pickerview.view.BasePickerView (contrarywind Android-PickerView, not served): the
// panel a picker shows over its activity. show() adds to the window's decor view a dimmed full-screen frame
// (id outmost_container, which the screens resize) holding, at the bottom, a bar with cancel and submit
// (id btnSubmit, a Button) and the wheels. Submit reports the wheels' values and closes; cancel or a tap on
// the dimmed part closes.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class BasePickerView {

    protected final PickerOptions options;
    private FrameLayout rootView;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
    }

    /**
     * Adds the wheels to the given horizontal row.
     */
    protected abstract void addWheels(LinearLayout row);

    /**
     * Reports the wheels' values to the listener; clicked is the submit button.
     */
    protected abstract void returnData(View clicked);

    public void show() {
        if (rootView == null) {
            rootView = createViews();
        }
        if (rootView.getParent() == null) {
            ViewGroup decorView = (ViewGroup) ((Activity) options.context).getWindow().getDecorView();
            decorView.addView(rootView);
        }
    }

    private boolean isShowing() {
        return rootView != null && rootView.getParent() != null;
    }

    public void dismiss() {
        if (isShowing()) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    private FrameLayout createViews() {
        Context context = options.context;
        FrameLayout outmost = new FrameLayout(context);
        outmost.setId(idOf(context, "outmost_container"));
        outmost.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        outmost.setBackgroundColor(Color.parseColor("#60000000"));
        outmost.setOnClickListener(v -> dismiss());

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        outmost.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(Color.parseColor("#F5F5F5"));
        Button cancel = new Button(context);
        cancel.setText(options.cancelText);
        cancel.setTextColor(options.cancelColor);
        cancel.setBackgroundColor(Color.TRANSPARENT);
        cancel.setOnClickListener(v -> dismiss());
        Button submit = new Button(context);
        submit.setId(idOf(context, "btnSubmit"));
        submit.setText(options.submitText);
        submit.setTextColor(options.submitColor);
        submit.setBackgroundColor(Color.TRANSPARENT);
        submit.setOnClickListener(v -> {
            returnData(v);
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        panel.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        addWheels(wheels);
        panel.addView(wheels);
        return outmost;
    }

    /**
     * The app's id of that name (the screens look the views up by it), or a fresh one where it has none.
     */
    private static int idOf(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    protected static LinearLayout.LayoutParams wheelParams() {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
    }
}
