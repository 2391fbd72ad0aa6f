/*
 * Shows a brief dialog that highlights one theme image chosen by the launching intent, while a
 * light image spins behind it. The dialog closes itself after two seconds, or earlier on a tap.
 * "extra_type" picks which CardImages list is searched (0 tables, 1 fronts, 2 backs), and
 * "extra_name" picks the entry in that list by name. The match is loaded by Glide with a center
 * crop and 8 dp rounded corners. The rotation animator is started in onCreate and cancelled in
 * onDestroy.
 */
package com.calvenex.game.solitaire.ui.theme;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.calvenex.game.solitaire.image.CardImages;
import com.calvenex.game.solitaire.image.glide.GlideWith;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.util.DensityUtil;
import com.unistudio.solitaire.R;

import java.util.List;

public class PurchaseImageDialog extends BaseDialog {

    @BindView(R.id.ivLight)
    ImageView ivLight;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.ivFrame)
    ImageView ivFrame;

    private ObjectAnimator rotation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_purchase_image);

        // One full turn every 10 s at constant speed, repeating until onDestroy cancels it.
        rotation = ObjectAnimator.ofFloat(ivLight, "rotation", 0.0f, 360.0f);
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setDuration(10000L);
        rotation.start();

        // The -1 default means a missing type falls to the default branch and throws.
        int type = getIntent().getIntExtra("extra_type", -1);
        String name = getIntent().getStringExtra("extra_name");

        CardImages cardImages = CardImages.create(this);
        List<? extends CardImages.ImageInfo> imageInfos;
        switch (type) {
            case 0:
                imageInfos = cardImages.getTables();
                break;

            case 1:
                imageInfos = cardImages.getFronts();
                break;

            case 2:
                imageInfos = cardImages.getBacks();
                break;

            default:
                throw new RuntimeException("unknown type: " + type);
        }

        // Stays null when no entry's name matches. Because the comparison is
        // getName().equals(name), a null extra_name matches nothing.
        CardImages.ImageInfo highlightInfo = null;
        for (CardImages.ImageInfo imageInfo : imageInfos) {
            if (imageInfo.getName().equals(name)) {
                highlightInfo = imageInfo;
                break;
            }
        }

        // The crop comes before the rounding, so the 8 dp corners are cut on the area that is
        // actually shown.
        GlideWith.with(this)
                .load(highlightInfo)
                .centerCrop()
                .transform(new Transformation[]{new CenterCrop(),
                        new RoundedCorners(DensityUtil.dpToPx(this, 8.0F))})
                .into(ivImage);

        // The frame overlays only card backs (type 2). INVISIBLE rather than GONE keeps its layout
        // space for the other types.
        ivFrame.setVisibility(type == 2 ? View.VISIBLE : View.INVISIBLE);

        // Auto-close after 2 s. Posting on ivImage runs finish on the main thread.
        ivImage.postDelayed(this::finish, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the infinitely repeating animator so it does not keep running after the dialog is
        // destroyed.
        rotation.cancel();
    }

    /**
     * The binding wires only clContainer to this handler, so a tap anywhere on it closes the
     * dialog early.
     */
    @OnClick
    void clickHandler(View view) {
        switch (view.getId()) {
            case R.id.clContainer:
                finish();
                break;
        }
    }
}
