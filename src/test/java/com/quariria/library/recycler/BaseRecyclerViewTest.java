/*
 * Drives a BaseRecyclerView under Robolectric with a bare adapter whose row count is the field
 * items, and counts onLoadMore calls in pages. An empty list asks for a page as soon as the
 * adapter is set. While setAllLoad(false) holds, the list's adapter reports one extra loading row
 * and asks for the next page once that row is on screen. After setAllLoad(true) the extra row is
 * gone and no further page is asked for, and detaching the list hands back the adapter that was
 * passed in.
 */
package com.quariria.library.recycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerViewTest {

    /**
     * Counts onLoadMore calls; JUnit builds a fresh test instance per test, so it starts at zero.
     */
    private int pages;
    /**
     * Row count the adapter reports; the test changes it before each notifyDataSetChanged so the
     * list rebuilds with the new count.
     */
    private int items;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return items;
        }
    };

    @Test
    public void pagesLoadAtTheEndWithALoadingRowUntilAllAreLoaded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseRecyclerView list = new BaseRecyclerView(activity);
        list.setCallBacks(new BaseRecyclerView.CallBacks() {
            @Override
            public void onLoadMore() {
                pages++;
            }

            @Override
            public void onRefresh() {
            }
        });
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // the empty list asks for its first page at once
        assertEquals(1, pages);

        activity.setContentView(list);
        // The count and setAllLoad(false) are both set before the change notice, so the rebuilt
        // list already includes the loading row.
        items = 3;
        list.setAllLoad(false);
        adapter.notifyDataSetChanged();
        // idle() runs the work queued on the main looper, so layout and any load request finish
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        // three items and the loading row, all on screen: the next page is asked for
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(2, pages);

        items = 5;
        list.setAllLoad(true);
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        // With everything loaded the count is just the 5 items, with no loading row, and pages
        // stays at 2.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(2, pages);

        // leaving the window puts the list's own adapter back
        activity.setContentView(new View(activity));
        assertSame(adapter, list.getAdapter());
    }
}
