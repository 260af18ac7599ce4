/*
 * Shows a list of text choices as a full-width sheet anchored to the bottom of the screen, and
 * reports the tapped choice through a listener. The caller sets the items and the listener on the
 * instance and then shows it. When the view is created, the items go into a BottomMenuAdapter on
 * the list view. A tap on a row reports its position, and a tap on the empty text reports -1. The
 * window is dimmed behind and closes on an outside touch.
 */
package com.quariria.fundrive.ui.dialog;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.quariria.fundrive.R;
import com.quariria.fundrive.binding.ListViewBinding;

import java.util.List;

public class BottomMenuDialog extends DialogFragment {

    public static String TAG = "bottom_dialog";

    private ListViewBinding binding;

    private OnItemSelectedListener listener;

    private List<String> items;

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives a frameless dialog with the app's dialog theme, so the list fills the window that
        // onStart later stretches to the screen width.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_bottom_menu, null, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window == null) return;
            WindowManager.LayoutParams params = window.getAttributes();
            // Full width plus bottom gravity makes the dialog sit as a sheet along the screen's
            // lower edge, and dimAmount 0.6 only takes effect because FLAG_DIM_BEHIND is added.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.dimAmount = 0.6f;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (getDialog() != null) {
                getDialog().setCanceledOnTouchOutside(true);
            }
            setCancelable(true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getContext() == null) return;
        BottomMenuAdapter adapter = new BottomMenuAdapter(getContext(), android.R.layout.simple_expandable_list_item_1, items);
        binding.listView.setAdapter(adapter);
        binding.listView.setOnItemClickListener((parent, view1, position, id) -> {
            if (listener != null) {
                // Passes the row's zero-based position in items, so the listener maps it back to
                // the list it supplied.
                listener.onItemSelected(position);
            }
        });

        binding.emptyText.setOnClickListener(v -> {
            if (listener != null) {
                // -1 is never a valid row index, so it tells the listener that the empty text was
                // tapped rather than a row.
                listener.onItemSelected(-1);
            }
        });
    }

    /**
     * Must be called before the view is created, because onViewCreated hands whatever list is held
     * at that moment to the adapter; items and listener are plain fields, not arguments.
     */
    public void setItems(List<String> items) {
        this.items = items;
    }

    public interface OnItemSelectedListener {

        void onItemSelected(int index);
    }
}
