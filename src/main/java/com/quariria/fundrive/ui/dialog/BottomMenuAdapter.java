/*
 * Turns a list of strings into menu rows, each inflated from the bottom-menu layout with its text
 * set to the string at that position.
 */
package com.quariria.fundrive.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quariria.fundrive.R;

import java.util.List;

public class BottomMenuAdapter extends ArrayAdapter {


    public BottomMenuAdapter(@NonNull Context context, int resource, @NonNull List<String> objects) {
        super(context, resource, objects);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A fresh row is inflated for every position and convertView is ignored, so the layout id
        // given to the constructor is stored by ArrayAdapter but never used here.
        View view = LayoutInflater.from(super.getContext()).inflate(R.layout.view_bottom_menu, null, false);
        ((TextView) view.findViewById(R.id.txt_menu)).setText((String) super.getItem(position));
        return view;
    }
}
