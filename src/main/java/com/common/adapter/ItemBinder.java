package com.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * Creates and binds the rows of one item type of a TypedListAdapter.
 */
public abstract class ItemBinder<T, VH extends RecyclerView.ViewHolder> {

    /**
     * Called once for each new row of this binder's type.
     */
    public abstract VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent);

    /**
     * Payloads are empty for a full bind and non-empty for a partial update.
     */
    public abstract void onBindViewHolder(VH holder, T item, List<Object> payloads);
}
