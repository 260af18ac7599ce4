/*
 * Exercises the PermissionManager singleton against a Robolectric Activity. applyPermission either
 * reports granted at once for permissions already held or sends a system request. The test then
 * feeds onRequestPermissionsResult with the request code Robolectric recorded, and the manager
 * turns the results into onGranted, or onDenied with the refused names. The dialog test clicks the
 * positive button of the latest AlertDialog and checks the app-details settings intent for this
 * package. Events are recorded as strings in call order and compared once at the end of each test.
 */
package com.quariria.library.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    /**
     * Two permissions let a mixed answer name only the refused one; neither is held by the
     * application until a test grants them.
     */
    private static final String[] PERMS = {Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS};

    private Activity activity;
    private final List<String> events = new ArrayList<>();

    /**
     * onDenied gets the refused names as an ArrayList whose toString yields the bracketed form
     * compared below, e.g. denied[android.permission.READ_CONTACTS].
     */
    private final PermissionResultAction action = new PermissionResultAction() {
        @Override
        public void onGranted() {
            events.add("granted");
        }

        @Override
        public void onDenied(ArrayList<String> rejectedPers) {
            events.add("denied" + rejectedPers);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void requestedPermissionsReportGrantedOrTheDeniedOnes() {
        PermissionManager manager = PermissionManager.getInstance();
        manager.applyPermission(activity, PERMS, action);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(PERMS, request.requestedPermissions);
        // With CAMERA granted and READ_CONTACTS denied, only READ_CONTACTS is reported and
        // onGranted is not called.
        manager.onRequestPermissionsResult(request.requestCode, PERMS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});

        manager.applyPermission(activity, PERMS, action);
        // The second answer reuses the request code recorded for the first request, and with both
        // granted it ends in onGranted.
        manager.onRequestPermissionsResult(request.requestCode, PERMS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        assertEquals("[denied[" + Manifest.permission.READ_CONTACTS + "], granted]", events.toString());
    }

    @Test
    public void interruptedRequestReportsTheAskedPermissionsAsDenied() {
        PermissionManager manager = PermissionManager.getInstance();
        manager.applyPermission(activity, PERMS, action);

        // The system answers an interrupted request with empty arrays
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Empty result arrays are reported as every asked permission denied, listed in the order
        // they were requested.
        manager.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);

        assertEquals("[denied[" + PERMS[0] + ", " + PERMS[1] + "]]", events.toString());
    }

    @Test
    public void heldPermissionsAreGrantedWithoutAsking() {
        shadowOf(activity.getApplication()).grantPermissions(PERMS);

        PermissionManager.getInstance().applyPermission(activity, PERMS, action);

        // Nothing was sent to the system because both permissions were already held.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals("[granted]", events.toString());
    }

    @Test
    public void settingsButtonOpensTheAppDetailsPage() {
        // Only goSetting is expected after the positive button; cancel must not fire.
        PermissionManager.getInstance().showPermissionDialog(activity, Manifest.permission.CAMERA,
                new PermissionDialogListener() {
                    @Override
                    public void cancel() {
                        events.add("cancel");
                    }

                    @Override
                    public void goSetting() {
                        events.add("goSetting");
                    }
                });

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the click handler run and start the settings activity before it is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The data is a package URI built from this app's own package name, which points the
        // settings action at this app's details page.
        assertEquals(Uri.fromParts("package", activity.getPackageName(), null), intent.getData());
        assertEquals("[goSetting]", events.toString());
    }
}
