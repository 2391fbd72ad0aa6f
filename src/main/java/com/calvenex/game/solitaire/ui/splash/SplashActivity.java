/*
 * Shows a splash screen that, half a second after it is created, either starts the game activity
 * or closes itself. During that delay it warms image caches. onCreate schedules the launch first.
 * It then preloads the card back image, scaled to the full display size, and the settlement
 * dialog's assets.
 */
package com.calvenex.game.solitaire.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;

import com.calvenex.game.solitaire.image.CardImages;
import com.calvenex.game.solitaire.image.glide.GlideWith;
import com.calvenex.game.solitaire.ui.game.CalvenexActivity;
import com.calvenex.game.solitaire.ui.game.dialog.SettlementAnimDialog;
import com.unistudio.solitaire.R;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Handler is created on the main thread, so launchGame runs there 500 ms after this
        // post. The preloads below run after posting, so their time counts inside the delay rather
        // than adding to it.
        new Handler().postDelayed(this::launchGame, 500);

        CardImages.BackImage backImage = CardImages.create(this).getBack();

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        GlideWith.with(this)
                .load(backImage)
                .centerCrop()
                .override(outMetrics.widthPixels, outMetrics.heightPixels)
                .preload();

        SettlementAnimDialog.preload(this);
    }

    /**
     * With an empty body, back does nothing, so the splash cannot be dismissed before launchGame
     * runs.
     */
    @Override
    public void onBackPressed() {
        //Disable back press
    }

    private void launchGame() {
        // Starts the game only when this is the first activity in its task. Otherwise finish()
        // reveals the activity already beneath it.
        if (isTaskRoot()) {
            Intent intent = new Intent(this, CalvenexActivity.class);
            startActivity(intent);
        } else {
            finish();
        }

        // Applied in both branches: no enter animation, and this screen fades out.
        overridePendingTransition(0, R.anim.fade_out);
    }
}
