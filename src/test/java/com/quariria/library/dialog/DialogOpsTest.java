/*
 * Shows each DialogType through DialogOps.showDialogFragment in a Robolectric FragmentActivity and
 * drives it by clicking its views. Each test checks the texts bound from DialogInfo, the callbacks
 * fired, and whether the fragment is still registered under its tag. Every show and click idles
 * the main looper so pending fragment transactions and posted work finish before the assertions.
 * Callbacks append to the events list, whose string form is compared in call order. The last test
 * serializes a DialogInfo.Builder and shows that its texts survive while the callback comes back
 * null.
 */
package com.quariria.library.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariria.library.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogOpsTest {

    private FragmentActivity activity;
    /**
     * JUnit makes a fresh instance for each test, so every test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // setup takes the activity through create, start and resume so fragments can be committed
        // to it.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Idling commits the fragment transaction so the lookup by tag and the fragment's view are
     * ready. The assertSame confirms the returned fragment is the one registered under the info's
     * tag.
     */
    private View show(DialogInfo info) {
        BaseDialogFragment fragment = DialogOps.showDialogFragment(activity.getSupportFragmentManager(), info);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(fragment, activity.getSupportFragmentManager().findFragmentByTag(info.getTag()));
        return fragment.getView();
    }

    /**
     * Idling after the click lets any dismissal it triggered complete, so isShown reflects the
     * result.
     */
    private void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A dialog counts as shown only while a fragment with that tag is in the manager; a dismissed
     * one is gone once the looper has idled.
     */
    private boolean isShown(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag) != null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void singleDialogShowsItsTextsAndReportsTheButton() {
        View root = show(new DialogInfo.Builder(DialogType.SINGLE, "single")
                .setTitleText("提示").setDialogContext("内容").setSingleText("知道了")
                .setSingleDialogFragmentCallBack(tag -> events.add("single:" + tag))
                .create());

        assertEquals("提示", text(root, R.id.txt_single_dialog_title));
        assertEquals("内容", text(root, R.id.content_text));
        assertEquals("知道了", text(root, R.id.single_btn_txt));
        // The read row is hidden for a plain single dialog; the conceal dialog below reuses these
        // view ids and clicks that row.
        assertEquals(View.GONE, root.findViewById(R.id.lv_read).getVisibility());

        click(root, R.id.single_btn);
        // The callback receives the dialog's tag, and the button also dismisses the dialog.
        assertEquals("[single:single]", events.toString());
        assertFalse(isShown("single"));
    }

    @Test
    public void executeDialogReportsEachButton() {
        DialogInfo info = new DialogInfo.Builder(DialogType.EXECUTE, "execute")
                .setTitleText("激活钥匙").setPositiveText("开始激活")
                .setExecuteDialogFragmentCallBack(new ExecuteDialogFragmentCallBack() {
                    @Override
                    public void onPositiveBtnClick(String tag) {
                        events.add("positive:" + tag);
                    }

                    @Override
                    public void onNegativeBtnClick(String tag) {
                        events.add("negative:" + tag);
                    }
                })
                .create();

        // the buttons drop a tap within 500 ms of the last one taken (Avoid2Click)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = show(info);
        assertEquals("开始激活", text(root, R.id.right_btn_txt));
        // no negative text given: the default label
        assertEquals(activity.getString(R.string.cancel), text(root, R.id.lef_btn_txt));
        click(root, R.id.right_btn);
        assertFalse(isShown("execute"));

        // Another second passes before the next show, so the negative click is not dropped as a
        // repeat of the positive one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The same DialogInfo can be shown again after dismissal, and its callback records both
        // clicks in order.
        click(show(info), R.id.lef_btn);
        assertEquals("[positive:execute, negative:execute]", events.toString());
        assertFalse(isShown("execute"));
    }

    @Test
    public void cancelDialogShowsImageAndContentAndCloses() {
        // Closing by tapping outside and by back are both turned off, yet the cancel button still
        // closes the dialog.
        View root = show(new DialogInfo.Builder(DialogType.CANCEL, "cancel_dialog")
                .setImageResourceId(R.drawable.icon_read).setDialogContext("身份证正页")
                .setSpaceAble(false).setBackAble(false)
                .create());

        assertEquals("身份证正页", text(root, R.id.txt_content));
        // Only that an image was bound is checked, not which drawable it is.
        assertNotNull(((ImageView) root.findViewById(R.id.id_image)).getDrawable());

        click(root, R.id.cancel_btn);
        assertFalse(isShown("cancel_dialog"));
    }

    @Test
    public void concealDialogUpdatesOnlyWhileAgreed() {
        View root = show(new DialogInfo.Builder(DialogType.CONCEAL, "dialog")
                .setTitleText("隐私政策更新").setSingleText("确定").setDialogContext("x")
                .setConcealUpdateCallBack(new ConcealUpdateCallBack() {
                    @Override
                    public void onUpdateBtnClick(String dialogTag) {
                        events.add("update:" + dialogTag);
                    }

                    @Override
                    public void onConcealLinkClick() {
                        events.add("link");
                    }
                })
                .create());

        // The content shown comes from the update_conceal_notice string resource, not the x passed
        // to setDialogContext.
        assertEquals(activity.getString(R.string.update_conceal_notice), text(root, R.id.content_text));
        View update = root.findViewById(R.id.single_btn);
        // Each click on the read row flips agreement: the first turns the update button off and
        // the second turns it back on.
        click(root, R.id.lv_read);
        assertFalse(update.isEnabled());
        click(root, R.id.lv_read);
        assertTrue(update.isEnabled());

        // Only the update callback fires, with the tag; none of these clicks reaches the link
        // callback.
        click(root, R.id.single_btn);
        assertEquals("[update:dialog]", events.toString());
        assertFalse(isShown("dialog"));
    }

    @Test
    public void customerDialogHostsTheSuppliedViewAndFollowsTheCloseRules() {
        List<TextView> supplied = new ArrayList<>();
        DialogInfo.Builder builder = new DialogInfo.Builder(DialogType.CUSTOMER, "env_dialog")
                .setCustomerFragmentCallBack(tag -> {
                    events.add("view:" + tag);
                    supplied.add(new TextView(activity));
                    return supplied.get(supplied.size() - 1);
                });

        View root = show(builder.setSpaceAble(false).setBackAble(false).create());
        assertEquals("[view:env_dialog]", events.toString());
        // The supplied view's direct parent is the fragment's root view.
        assertSame(root, supplied.get(0).getParent());
        BaseDialogFragment fragment =
                (BaseDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("env_dialog");
        // With back closing off the fragment is not cancelable, and with space closing off a click
        // on the root container leaves it shown.
        assertFalse(fragment.isCancelable());
        root.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(isShown("env_dialog"));
        // Dismissed by hand so the next show under the same tag starts with no fragment
        // registered.
        fragment.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // by default a tap beside the content closes the dialog, a tap on it does not
        root = show(builder.setSpaceAble(true).setBackAble(true).create());
        // A click on the supplied content is not treated as a tap beside it, so the dialog stays.
        supplied.get(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(isShown("env_dialog"));
        root.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(isShown("env_dialog"));
    }

    @Test
    public void builderSurvivesSerializationWithoutItsListeners() throws Exception {
        DialogInfo.Builder builder = new DialogInfo.Builder(DialogType.SINGLE, "share")
                .setDialogContext("内容")
                .setSingleDialogFragmentCallBack(tag -> events.add(tag));

        // The round trip runs in memory, and create is called on the restored builder rather than
        // the original.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(builder);
        DialogInfo restored = ((DialogInfo.Builder) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject()).create();

        assertEquals("share", restored.getTag());
        assertEquals("内容", restored.getDialogContext());
        assertNull(restored.getSingleDialogFragmentCallBack());
    }
}
