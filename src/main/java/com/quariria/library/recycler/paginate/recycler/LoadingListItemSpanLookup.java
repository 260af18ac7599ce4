/*
 * Tells how many grid spans the loading row occupies.
 */
package com.quariria.library.recycler.paginate.recycler;

public interface LoadingListItemSpanLookup {

    int getSpanSize();
}
