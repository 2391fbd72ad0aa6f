/*
 * Gives each item a view type equal to the position of its class in registration order. Row
 * creation and binding then go to the binder registered at that same position, and the Builder
 * fills the two parallel lists that keep this index match.
 */
package com.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items of several classes. Each class is registered with
 * the ItemBinder that creates and binds the rows of the items of exactly that class.
 */
public class TypedListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Class<?>> types;
    private final List<ItemBinder> binders;
    /**
     * Starts empty, so getItemCount is 0 before any setItems call.
     */
    private List<? extends T> items = Collections.emptyList();

    private TypedListAdapter(List<Class<?>> types, List<ItemBinder> binders) {
        this.types = types;
        this.binders = binders;
    }

    /**
     * Replaces the items; the caller notifies the change.
     */
    public void setItems(List<? extends T> items) {
        // The caller's list is kept as given, not copied; null becomes an empty list, which gives
        // zero rows.
        this.items = items == null ? Collections.<T>emptyList() : items;
    }

    public List<? extends T> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // indexOf compares exact classes and returns the first match. An item of a subclass or of
        // an unregistered class gets -1, which binders.get then rejects, and of a class registered
        // twice only the first binder is used.
        return types.indexOf(items.get(position).getClass());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return binders.get(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Uses the type the holder was created with, so the binder chosen here is the one that
        // built the holder.
        binders.get(holder.getItemViewType()).onBindViewHolder(holder, items.get(position), payloads);
    }

    public static class Builder<T> {
        private final List<Class<?>> types = new ArrayList<>();
        private final List<ItemBinder> binders = new ArrayList<>();

        public Builder<T> register(Class<? extends T> type, ItemBinder<? extends T, ?> binder) {
            types.add(type);
            binders.add(binder);
            return this;
        }

        public TypedListAdapter<T> build() {
            return new TypedListAdapter<>(types, binders);
        }
    }
}
