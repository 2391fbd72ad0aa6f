/*
 * Holds the plain "add" tile used in the card-back grid; it keeps no view fields because its
 * binder only sets a click listener on the whole item.
 */
package com.calvenex.game.solitaire.ui.theme.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.unistudio.solitaire.R;

public class AddItemViewHolder extends RecyclerView.ViewHolder {

    private AddItemViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The constructor is private, so this is the only way to build a holder; the view is inflated
     * with attachToRoot false because RecyclerView attaches item views itself.
     */
    public static AddItemViewHolder create(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.item_theme_add, container, false);
        return new AddItemViewHolder(view);
    }
}
