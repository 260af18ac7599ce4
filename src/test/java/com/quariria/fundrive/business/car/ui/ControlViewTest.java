/*
 * Builds a car entity by hand, binds it to a ControlView hosted in a plain activity, and counts
 * the ControlButton views that result. The test then clicks the only remaining button. It reads
 * what the VehicleControlManager singleton holds in its two LiveData holders. The main looper is
 * idled between the click and the reads, so work queued on the main thread runs before the values
 * are checked.
 */
package com.quariria.fundrive.business.car.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.quariria.fundrive.AppHost;
import com.quariria.fundrive.FawCarApp;
import com.quariria.fundrive.base.widget.ControlButton;
import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.fundrive.datasource.network.entity.ControlBean;
import com.quariria.fundrive.vehiclecontrol.VehicleControlManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The car panel's controls: the model's controls less the ones the owner switched off; a tap on a
 * car that is not connected over Bluetooth is handed on to be sent through the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FawCarApp.class)
public class ControlViewTest {

    /**
     * Two controls in the JSON shape the view parses, keyed by their display switch keys unlock
     * and horn, each with one command; the unlock command also carries the executing, success and
     * failed prompts.
     */
    private static final String CONTROLS = "["
            + "{\"isMain\":1,\"name\":\"解锁\",\"displaySwitchKey\":\"unlock\",\"commands\":[{\"tag\":\"0x01\","
            + "\"param\":\"0x02\",\"timeout\":10,\"executingPrompt\":\"解锁中\",\"successPrompt\":\"解锁成功\","
            + "\"failedPrompt\":\"解锁失败\"}]},"
            + "{\"isMain\":0,\"name\":\"鸣笛\",\"displaySwitchKey\":\"horn\",\"commands\":[{\"tag\":\"0x05\","
            + "\"timeout\":10,\"executingPrompt\":\"鸣笛中\"}]}]";

    @Test
    public void tapOnAShownControlOfADisconnectedCarGoesTheRemoteWay() {
        CarEntity car = new CarEntity();
        car.setVinNo("LFV2A21K0A3005001");
        car.setControlContent(CONTROLS);
        // The command config maps display switch keys to booleans; horn set to false is what drops
        // the second control, leaving exactly one button.
        car.setCmdConfig("{\"horn\":false}");
        // The view only needs a context here, so a fully set-up bare Activity hosts it without any
        // layout.
        ControlView view = new ControlView(Robolectric.buildActivity(Activity.class).setup().get());

        view.bindCar(car);
        List<ControlButton> shown = AppHost.viewsOf(view, ControlButton.class);
        assertEquals(1, shown.size());
        shown.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The manager is process-wide, so these values are the ones the click left behind: the
        // bean is identified by its switch key, and the result label equals the unlock command's
        // executingPrompt.
        ControlBean sent = VehicleControlManager.getInstance().getControlLiveData().getValue();
        assertEquals("unlock", sent.displaySwitchKey);
        assertEquals("解锁中", VehicleControlManager.getInstance().getResultLiveData().getValue().getLabel());
    }
}
