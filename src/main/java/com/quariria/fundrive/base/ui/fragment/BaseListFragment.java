/*
 * Adds list wiring for subclasses; adapter and recyclerView stay null until setupRecyclerView
 * runs.
 */
package com.quariria.fundrive.base.ui.fragment;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quariria.fundrive.base.viewmodel.BaseViewModel;
import com.quariria.library.recycler.RecyclerAdapter;

/**
 * A BaseFragment showing a vertical list through the library's RecyclerAdapter.
 */
public abstract class BaseListFragment<V extends ViewDataBinding, VM extends BaseViewModel>
        extends BaseFragment<V, VM> {

    protected RecyclerAdapter adapter;
    protected RecyclerView recyclerView;

    /**
     * Each call attaches a new, empty RecyclerAdapter with a vertical linear layout, replacing any
     * adapter from an earlier call.
     */
    protected void setupRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerAdapter();
        recyclerView.setAdapter(adapter);
    }
}
