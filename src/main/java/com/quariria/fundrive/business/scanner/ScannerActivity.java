package com.quariria.fundrive.business.scanner;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.activity.BaseActivity;

/**
 * Reads the BLE MAC (SCAN_TYPE_MAC) or the T-Box SN (SCAN_TYPE_SN, SCAN_TYPE_TBOX) of a car and
 * returns it as "mMac" or "mSN". No barcode decoder ships with the app, so the code printed on the
 * module is typed in; the result is the same as a scan's.
 */
public class ScannerActivity extends BaseActivity {

    /**
     * One extra, read under either name.
     */
    public static final String SCAN_TYPE_KEY = "KEY_SCAN_TYPE";
    public static final String KEY_SCAN_TYPE = SCAN_TYPE_KEY;

    public static final int SCAN_TYPE_MAC = 1;
    public static final int SCAN_TYPE_SN = 2;
    public static final int SCAN_TYPE_TBOX = 3;

    public static final String RESULT_MAC = "mMac";
    public static final String RESULT_SN = "mSN";

    private int scanType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.garage_activity_scanner);
        scanType = getIntent().getIntExtra(SCAN_TYPE_KEY, SCAN_TYPE_MAC);

        TextView title = findViewById(R.id.garage_scan_title);
        EditText input = findViewById(R.id.garage_scan_input);
        Button confirm = findViewById(R.id.garage_scan_confirm);
        title.setText(scanType == SCAN_TYPE_MAC ? R.string.garage_scan_mac_title : R.string.garage_scan_sn_title);
        input.setHint(scanType == SCAN_TYPE_MAC ? R.string.garage_scan_mac_hint : R.string.garage_scan_sn_hint);
        confirm.setOnClickListener(v -> returnCode(input.getText().toString().trim()));
    }

    /**
     * An empty code returns nothing (the caller clears its field as for a cancelled scan).
     */
    private void returnCode(String code) {
        if (TextUtils.isEmpty(code)) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra(scanType == SCAN_TYPE_MAC ? RESULT_MAC : RESULT_SN, code);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
