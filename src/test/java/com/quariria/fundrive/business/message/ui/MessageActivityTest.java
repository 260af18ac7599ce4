/*
 * Checks MessageActivity against the servers AppHost starts: messages are pushed for a signed-in
 * user through DriveApiClient, the activity is built with Robolectric, and each check polls with
 * AppHost.waitUntil because the list and the server counts change only after asynchronous answers.
 * Results are read both from the screen (adapter rows, the LoadingView's visibility) and back from
 * the server.
 */
package com.quariria.fundrive.business.message.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.quariria.fundrive.FawCarApp;
import com.quariria.fundrive.R;
import com.quariria.fundrive.api.DriveApiClient;
import com.quariria.fundrive.AppHost;
import com.quariria.fundrive.datasource.network.entity.LoginEntity;
import com.quariria.fundrive.datasource.network.entity.MessageResonse;
import com.quariria.fundrive.session.SessionHelper;
import com.quariria.library.widget.loadinglayout.LoadingView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The message centre reads the user's messages from the server (marking them read), with no
 * loading band left over the list, and deletes the ones chosen in edit mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FawCarApp.class)
public class MessageActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startServers();
    }

    private static int rows(MessageActivity activity) {
        // Before the first answer the list may have no adapter yet, which counts as zero rows.
        return activity.binding.recyclerView.getAdapter() == null ? 0
                : activity.binding.recyclerView.getAdapter().getItemCount();
    }

    @Test
    public void messagesAreListedReadThenChosenOneDeleted() throws Exception {
        AppHost.signIn("13911130001");
        DriveApiClient client = DriveApiClient.getDefaultInstance();
        for (int i = 1; i <= 3; i++) {
            // Three messages with numbered titles, so the one left at the head of the server's
            // list can be identified later.
            AppHost.value(client.pushNewMessage("通知" + i, "内容" + i));
        }

        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        AppHost.waitUntil("three rows", () -> rows(activity) == 3);
        // The first LoadingView inside the loading layout must be gone once the rows are shown.
        assertEquals(View.GONE, AppHost.viewsOf(activity.binding.loadingLayout, LoadingView.class)
                .get(0).getVisibility());
        // getData is untyped, so it is read through Number; a total of zero means opening the list
        // marked all three messages read on the server.
        AppHost.waitUntil("read on the server", () -> ((Number) AppHost.valueQuietly(
                client.getMessageTotal()).getData()).intValue() == 0);

        activity.findViewById(R.id.txt_edit).performClick();
        AppHost.waitUntil("edit mode",
                () -> activity.binding.recyclerView.findViewHolderForAdapterPosition(0) != null);
        // In edit mode tapping row 0 selects it, and the delete button then removes only the
        // selected row.
        activity.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        activity.findViewById(R.id.flayout_delete).performClick();
        AppHost.waitUntil("two rows", () -> rows(activity) == 2);

        MessageResonse page = AppHost.value(client.getMessageList(1));
        assertEquals(2, page.getTotal());
        // After the deletion the check expects the second pushed message to head the server's
        // first page.
        assertEquals("通知2", page.getList().get(0).getTitle());
    }

    /** A refused first page (the sign-in has lapsed) is toasted and ends the loading band too. */
    @Test
    public void refusedFirstAnswerIsToastedWithNoBandLeft() throws Exception {
        LoginEntity login = AppHost.signIn("13911130002");
        // The session keeps the user and mobile but swaps in a token the server refuses, so the
        // first page request is rejected.
        SessionHelper.saveSession(login.getUsrid(), "expired-token", "13911130002");

        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        AppHost.waitUntil("refusal", () -> "登录已失效，请重新登录".equals(AppHost.lastToast()));
        assertEquals(View.GONE, AppHost.viewsOf(activity.binding.loadingLayout, LoadingView.class)
                .get(0).getVisibility());
    }
}
