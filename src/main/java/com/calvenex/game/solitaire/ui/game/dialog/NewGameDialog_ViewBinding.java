/*
 * Binds NewGameDialog's layout. Each required view is looked up by id, the panel and red-dot
 * fields are set on the dialog, and every clickable view gets a debouncing listener that forwards
 * to clickHandler. The constructor runs the base binding first. unbind reverses the work: it
 * clears the dialog's fields, detaches each listener and calls the base unbind last. The view
 * references kept in fields exist so that unbind can reach them.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.unistudio.solitaire.R;

public class NewGameDialog_ViewBinding extends BaseDialog_ViewBinding {
    /**
     * Null once unbound; unbind uses this to reject a second call.
     */
    private NewGameDialog target;


    public NewGameDialog_ViewBinding(NewGameDialog target, View source) {
        super(target, source);
        this.target = target;
        View view;
        // findRequiredView throws if the id is absent from the layout; the quoted text names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.fl_remove_ad, "field 'mFlRemoveAd' and method 'clickHandler'");
        target.mFlRemoveAd = Utils.castView(view, R.id.fl_remove_ad, "field 'mFlRemoveAd'", FrameLayout.class);
        removeAdView = view;
        // Butterknife's debouncing listener ignores a click that arrives before its posted reset
        // runs, and that state is shared by all such listeners, so a quick double tap reaches
        // clickHandler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickHandler(v);
            }
        });

        // The red dot is bound only for its field and gets no click listener.
        target.mIvRedPoint = Utils.findRequiredViewAsType(source, R.id.iv_daily_challenge_red_point, "field 'mIvRedPoint'", ImageView.class);

        // clickHandler has no case for this id, so a tap here does nothing; the listener still
        // makes the view clickable, and a clickable view consumes the touch, so its parent does
        // not receive the tap.
        view = Utils.findRequiredView(source, R.id.dialog, "method 'clickHandler'");
        dialogView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickHandler(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.vgRandomDeal, "method 'clickHandler'");
        randomDealView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickHandler(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.vgWinDeal, "method 'clickHandler'");
        winDealView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickHandler(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.vgDailyChallenge, "method 'clickHandler'");
        dailyChallengeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickHandler(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.vgReplay, "method 'clickHandler'");
        replayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickHandler(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.vgClose, "method 'clickHandler'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickHandler(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.flContainer, "method 'clickHandler'");
        containerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickHandler(v);
            }
        });


    }

    @Override
    public void unbind() {
        NewGameDialog target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFlRemoveAd = null;
        target.mIvRedPoint = null;

        // Each listener is detached before super.unbind, so the base class is released last, the
        // reverse of the constructor.
        removeAdView.setOnClickListener(null);
        removeAdView = null;
        dialogView.setOnClickListener(null);
        dialogView = null;
        randomDealView.setOnClickListener(null);
        randomDealView = null;
        winDealView.setOnClickListener(null);
        winDealView = null;
        dailyChallengeView.setOnClickListener(null);
        dailyChallengeView = null;
        replayView.setOnClickListener(null);
        replayView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        containerView.setOnClickListener(null);
        containerView = null;

        super.unbind();
    }

    private View removeAdView;
    private View dialogView;
    private View randomDealView;
    private View winDealView;
    private View dailyChallengeView;
    private View replayView;
    private View closeView;
    private View containerView;
}
