package com.common.adapter;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TypedListAdapterTest {

    /** Each item is bound by the binder of its class, or else of its nearest registered superclass. */
    @Test
    public void bindsEachItemWithItsTypesBinder() {
        TypedListAdapter<Object> adapter = new TypedListAdapter.Builder<Object>()
                .register(String.class, new Binder<String>("text:"))
                .register(Number.class, new Binder<Number>("number:"))
                .build();
        adapter.setItems(Arrays.asList("a", 7, 2.5));
        ViewGroup parent = new FrameLayout(RuntimeEnvironment.getApplication());

        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            shown.append(((TextView) holder.itemView).getText()).append(' ');
        }
        assertEquals("text:a number:7 number:2.5 ", shown.toString());
    }

    private static class Binder<T> extends ItemBinder<T, RecyclerView.ViewHolder> {
        private final String prefix;

        Binder(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, T item, List<Object> payloads) {
            ((TextView) holder.itemView).setText(prefix + item);
        }
    }
}
