/*
 * Checks how RecyclerAdapter announces headers added to a list that already holds items, and how
 * removeItemRange maps adapter positions back to its item models. An observer records each
 * insertion or change with its start position, so the test can see where each header landed.
 */
package com.quariria.library.recycler;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecyclerAdapterTest {

    @Test
    public void headersAddedToAShownListAreAnnouncedAsInsertionsAndRemovalSkipsHeaderPositions() {
        RecyclerAdapter adapter = new RecyclerAdapter();
        adapter.addItems(Arrays.<RecyclerItemModel>asList(model("a"), model("b")));
        final List<String> announced = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                announced.add("inserted " + positionStart);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                announced.add("changed " + positionStart);
            }
        });

        adapter.addHeader0(model("first"));
        adapter.addHeader0(model("second"));
        adapter.addHeader1(model("third"));
        // Both addHeader0 calls insert at position 0, so "second" ends up before "first", and
        // addHeader1 inserts at 1; no change notice is sent. The count is 2 items plus 3 headers,
        // which makes 5.
        assertEquals(Arrays.asList("inserted 0", "inserted 0", "inserted 1"), announced);
        assertEquals(5, adapter.getItemCount());

        // adapter positions 1..3 hold two headers and the first item
        adapter.removeItemRange(1, 3);
        // getViewItemModels started with only the 2 items, so the headers are not in it; removing
        // positions 1..3 takes only "a" out of it, leaving 1 model, "b".
        assertEquals(1, adapter.getViewItemModels().size());
        assertEquals("b", adapter.getViewItemModels().get(0).getData());
    }

    /**
     * Builds a model with the application context and the given string as its data.
     */
    private static RecyclerItemModel<String> model(String data) {
        return new RecyclerItemModel.Builder<String>().setContext(RuntimeEnvironment.getApplication()).setData(data).build();
    }
}
