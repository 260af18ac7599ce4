/*
 * Drives the keep-alive parts through Robolectric: the boot receiver, DigitalKeyService and the
 * 1x1 widget. Each is keyed by action strings under SERVICE, sent in the key_action_name extra or
 * as the broadcast action. The service tests send a connect-success command and then a manual
 * disconnect. They check the foreground notification, the VIN set in KeepAlivePrefs, and that the
 * service stops itself. The widget test feeds broadcasts straight to onReceive and reads the
 * connect button's label from the shown layout.
 */
package com.quariria.vck.alive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.widget.TextView;

import com.quariria.vck.alive.prefs.KeepAlivePrefs;
import com.quariria.vck.alive.receiver.BootBroadcastReceiver;
import com.quariria.vck.alive.service.DigitalKeyService;
import com.quariria.vck.alive.widget.WidgetForOneXOne;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {

    /**
     * Prefix of every action and extra name that the service, receiver and widget use.
     */
    private static final String SERVICE = "com.quariria.vck.alive.service.";
    private static final String VIN = "LFV2A11K5A3000001";

    @Test
    public void bootBroadcastStartsTheServiceOnlyWhileMonitoringIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        // On a fresh app state the boot broadcast starts DigitalKeyService with the
        // RESTART_BY_SYSTEM action.
        new BootBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(DigitalKeyService.class.getName(), started.getComponent().getClassName());
        assertEquals(SERVICE + "RESTART_BY_SYSTEM", started.getStringExtra("key_action_name"));

        // With keep-alive support off, the same broadcast starts nothing; the setting is switched
        // back on at the end of the test.
        AliveKeeper.setSupportKeepAlive(app, false);
        new BootBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedService());
        AliveKeeper.setSupportKeepAlive(app, true);
    }

    @Test
    public void connectSuccessKeepsTheVinAndShowsItInTheForegroundNotification() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DigitalKeyService.class)
                .putExtra("key_action_name", SERVICE + "ACTION_CONNECT_SUCCESS")
                .putExtra(SERVICE + "EXTRA_CONNECTION_VIN", VIN);
        // create() then startCommand with flags 0 and startId 1 runs onStartCommand with the
        // connect intent.
        ServiceController<DigitalKeyService> controller = Robolectric.buildService(DigitalKeyService.class, intent).create().startCommand(0, 1);
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        // The foreground notification text is the connected label followed by the VIN, and the VIN
        // is kept in the prefs set.
        assertEquals("车辆已连接 - " + VIN, shadowOf(notification).getContentText());
        assertTrue(KeepAlivePrefs.getInstance(controller.get()).getVehicleVinSet().contains(VIN));

        // The same controller gets a second command, startId 2, that only swaps the action for a
        // manual disconnect; the service must stop itself.
        controller.withIntent(new Intent(intent).putExtra("key_action_name", SERVICE + "ACTION_DISCONNECT_MANUAL")).startCommand(0, 2);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
    }

    @Test
    public void manualDisconnectIsNotBroughtBackWhenTheSystemRestartsTheService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent connect = new Intent(app, DigitalKeyService.class)
                .putExtra("key_action_name", SERVICE + "ACTION_CONNECT_SUCCESS")
                .putExtra(SERVICE + "EXTRA_CONNECTION_VIN", VIN);
        ServiceController<DigitalKeyService> controller = Robolectric.buildService(DigitalKeyService.class, connect).create().startCommand(0, 1);
        controller.withIntent(new Intent(connect).putExtra("key_action_name", SERVICE + "ACTION_DISCONNECT_MANUAL")).startCommand(0, 2);
        controller.destroy();
        // After a manual disconnect and destroy, the VIN must be gone from KeepAlivePrefs.
        assertFalse("disconnected VIN is still stored", KeepAlivePrefs.getInstance(app).getVehicleVinSet().contains(VIN));

        Intent restart = new Intent(app, DigitalKeyService.class).putExtra("key_action_name", SERVICE + "RESTART_BY_SYSTEM");
        // With no VIN left, a service restarted by the system must stop itself instead of carrying
        // on.
        ServiceController<DigitalKeyService> restarted = Robolectric.buildService(DigitalKeyService.class, restart).create().startCommand(0, 1);
        assertTrue(shadowOf(restarted.get()).isStoppedBySelf());
        restarted.destroy();
    }

    @Test
    public void widgetFollowsConnectActionsAndRemembersTheConnectedState() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(android.appwidget.AppWidgetManager.getInstance(app));
        // Registers one instance of the 1x1 widget with its layout and keeps its id for reading
        // the label.
        int id = widgets.createWidget(WidgetForOneXOne.class, R.layout.widget_layout_one_one);
        WidgetForOneXOne widget = new WidgetForOneXOne();

        widget.onReceive(app, new Intent(SERVICE + "ACTION_START_CONNECT").putExtra(SERVICE + "EXTRA_CONNECTION_VIN", VIN));
        // START_CONNECT with a VIN shows the connecting label, CONNECT_SUCCESS shows the
        // disconnect label, and BLUETOOTH_OFF shows the connect label.
        assertEquals("正在连接", label(widgets, id));
        widget.onReceive(app, new Intent(SERVICE + "ACTION_CONNECT_SUCCESS"));
        assertEquals("一键断开", label(widgets, id));
        widget.onReceive(app, new Intent(SERVICE + "ACTION_BLUETOOTH_OFF"));
        assertEquals("一键连车", label(widgets, id));
        // A second CONNECT_SUCCESS saves the connected state while Bluetooth is off.
        widget.onReceive(app, new Intent(SERVICE + "ACTION_CONNECT_SUCCESS"));
        // Bluetooth coming back shows the state saved by the last connect action
        widget.onReceive(app, new Intent(SERVICE + "ACTION_BLUETOOTH_OPEN"));
        assertEquals("一键断开", label(widgets, id));
    }

    /**
     * Reads the connect button's text from the view that the shadow widget manager built for that
     * widget id.
     */
    private static String label(ShadowAppWidgetManager widgets, int id) {
        return ((TextView) widgets.getViewFor(id).findViewById(R.id.widget_connect_btn)).getText().toString();
    }
}
