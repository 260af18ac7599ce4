/*
 * Binds a fixed position to a View click so that one PositionClickCallback can serve many views;
 * each click forwards the stored position and the clicked view.
 */
package com.quariria.fundrive.callbacks.listener;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {
    final int position;
    final PositionClickCallback callback;

    public PositionClickListener(PositionClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        callback.onPositionClick(position, view);
    }

    public interface PositionClickCallback {
        void onPositionClick(int position, View view);
    }
}
