/*
 * Caches the views of one image tile, looked up once by id, so both fragments' binders can set
 * artwork, frame, halo, price, new tag and tick without searching again.
 */
package com.calvenex.game.solitaire.ui.theme.fragment;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvenex.game.solitaire.ui.theme.widget.HaloView;
import com.calvenex.game.solitaire.ui.theme.widget.TickView;
import com.unistudio.solitaire.R;

public class ImageItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * The fields are package-private and final, so binders in this package write to them directly.
     * Each is assigned once in the constructor from item_theme_image.
     */
    final ImageView contentImage;

    final ImageView frameImage;

    final HaloView haloView;

    final ConstraintLayout priceLayout;

    final TextView priceText;

    final ImageView newTagImage;

    final TickView tickView;

    private ImageItemViewHolder(View itemView) {
        super(itemView);
        contentImage = itemView.findViewById(R.id.ivContent);
        frameImage = itemView.findViewById(R.id.ivFrame);
        haloView = itemView.findViewById(R.id.haloView);
        priceText = itemView.findViewById(R.id.tvPrice);
        priceLayout = itemView.findViewById(R.id.clPrice);
        newTagImage = itemView.findViewById(R.id.ivNewTag);
        tickView = itemView.findViewById(R.id.tickView);
    }

    /**
     * The constructor is private, so this is the only way to build a holder. attachToRoot is false
     * because RecyclerView adds the item view itself.
     */
    public static ImageItemViewHolder create(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.item_theme_image, container, false);
        return new ImageItemViewHolder(view);
    }
}
