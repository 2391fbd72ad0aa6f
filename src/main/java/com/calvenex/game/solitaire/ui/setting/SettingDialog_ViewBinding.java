/*
 * Butter Knife binding for SettingDialog. The constructor assigns 27 annotated view fields by id,
 * then attaches debouncing click listeners that send eight clickable views to clickHandler. It
 * keeps those eight views in its own fields. unbind uses them to remove the listeners, clears
 * every field it assigned, and then hands off to the base binding.
 */
package com.calvenex.game.solitaire.ui.setting;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.calvenex.game.solitaire.view.Switch;
import com.unistudio.solitaire.R;

public class SettingDialog_ViewBinding extends BaseDialog_ViewBinding {
    private SettingDialog target;

    private View removeAdView;

    private View containerView;

    private View dialogView;

    private View languageView;

    private View statisticsView;

    private View helpView;

    private View privacyPolicyView;

    private View closeView;

    public SettingDialog_ViewBinding(final SettingDialog target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Each lookup throws IllegalStateException, with the quoted field description in the
        // message, if the id is missing or the view is not of the requested type. A layout change
        // that drops any of these ids fails here when the screen opens.
        target.switchCard = Utils.findRequiredViewAsType(source, R.id.switchCard, "field 'switchCard'", Switch.class);
        target.switchSound = Utils.findRequiredViewAsType(source, R.id.switchSound, "field 'switchSound'", Switch.class);
        target.switchTimeMove = Utils.findRequiredViewAsType(source, R.id.switchTimeMove, "field 'switchTimeMove'", Switch.class);
        target.switchLockOrientation = Utils.findRequiredViewAsType(source, R.id.switchLockOrientation, "field 'switchLockOrientation'", Switch.class);
        target.switchTapMove = Utils.findRequiredViewAsType(source, R.id.switchTapMove, "field 'switchTapMove'", Switch.class);
        target.switchAutoHint = Utils.findRequiredViewAsType(source, R.id.switchAutoHint, "field 'switchAutoHint'", Switch.class);
        target.switchLeftHand = Utils.findRequiredViewAsType(source, R.id.switchLeftHand, "field 'switchLeftHand'", Switch.class);
        target.switchVictoryAnim = Utils.findRequiredViewAsType(source, R.id.switchVictoryAnim, "field 'switchVictoryAnim'", Switch.class);
        target.switchScoreAnim = Utils.findRequiredViewAsType(source, R.id.switchScoreAnim, "field 'switchScoreAnim'", Switch.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvDraw3Mode = Utils.findRequiredViewAsType(source, R.id.tv_draw3_mode, "field 'mTvDraw3Mode'", TextView.class);
        target.mTvSound = Utils.findRequiredViewAsType(source, R.id.tv_sound, "field 'mTvSound'", TextView.class);
        target.mTvTimes = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'mTvTimes'", TextView.class);
        target.mTvOrientation = Utils.findRequiredViewAsType(source, R.id.tv_orientation, "field 'mTvOrientation'", TextView.class);
        target.mTvTapMove = Utils.findRequiredViewAsType(source, R.id.tv_tapmove, "field 'mTvTapMove'", TextView.class);
        target.mTvHints = Utils.findRequiredViewAsType(source, R.id.tv_hints, "field 'mTvHints'", TextView.class);
        target.mTvLeftHandMode = Utils.findRequiredViewAsType(source, R.id.tv_left_hand_mode, "field 'mTvLeftHandMode'", TextView.class);
        target.mTvCongratulationsAnimation = Utils.findRequiredViewAsType(source, R.id.tv_congratulations_animation, "field 'mTvCongratulationsAnimation'", TextView.class);
        target.mTvScoreAnim = Utils.findRequiredViewAsType(source, R.id.tv_score_anim, "field 'mTvScoreAnim'", TextView.class);
        target.mTvLanguage = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'mTvLanguage'", TextView.class);
        target.mIvLanguageRedPoint = Utils.findRequiredViewAsType(source, R.id.iv_language_red_point, "field 'mIvLanguageRedPoint'", ImageView.class);
        target.mIvLanguage = Utils.findRequiredViewAsType(source, R.id.iv_language, "field 'mIvLanguage'", ImageView.class);
        // flRemoveAd is both a field and a click target. It is found once as a plain View, cast to
        // FrameLayout for mFlRemoveAd, and the same instance gets the listener. The description
        // names both uses, so a lookup failure shows which one needs it.
        view = Utils.findRequiredView(source, R.id.flRemoveAd, "field 'mFlRemoveAd' and method 'clickHandler'");
        target.mFlRemoveAd = Utils.castView(view, R.id.flRemoveAd, "field 'mFlRemoveAd'", FrameLayout.class);
        removeAdView = view;
        // DebouncingOnClickListener turns quick repeat taps into a single clickHandler call. This
        // keeps a double tap from posting two purchase requests or opening a dialog twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickHandler(v);
            }
        });
        target.mTvRemoveAd = Utils.findRequiredViewAsType(source, R.id.tv_remove_ad, "field 'mTvRemoveAd'", TextView.class);
        target.mTvStatistics = Utils.findRequiredViewAsType(source, R.id.tv_statistics, "field 'mTvStatistics'", TextView.class);
        target.mTvHelpRules = Utils.findRequiredViewAsType(source, R.id.tv_help_rules, "field 'mTvHelpRules'", TextView.class);
        target.mTvPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.tv_privacy_policy, "field 'mTvPrivacyPolicy'", TextView.class);
        // Handled in clickHandler together with vgClose: both finish the screen.
        view = Utils.findRequiredView(source, R.id.flContainer, "method 'clickHandler'");
        containerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickHandler(v);
            }
        });
        // Given a listener even though clickHandler has no case for this id, so taps on it are
        // consumed and do nothing.
        view = Utils.findRequiredView(source, R.id.dialog, "method 'clickHandler'");
        dialogView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickHandler(v);
            }
        });
        // Opens SelectLanguageDialog and hides the language badge through clickHandler.
        view = Utils.findRequiredView(source, R.id.flLanguage, "method 'clickHandler'");
        languageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickHandler(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.flStatistics, "method 'clickHandler'");
        statisticsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickHandler(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.flHelp, "method 'clickHandler'");
        helpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickHandler(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.flPrivacyPolicy, "method 'clickHandler'");
        privacyPolicyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickHandler(v);
            }
        });
        // Bound last. The order in which listeners are attached has no effect on behaviour, since
        // all of them call the same method.
        view = Utils.findRequiredView(source, R.id.vgClose, "method 'clickHandler'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickHandler(v);
            }
        });
    }

    @Override
    public void unbind() {
        SettingDialog target = this.target;
        // A second unbind call fails here, because target is set to null just below on the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field the constructor assigned stops the binding from holding on to the
        // activity's views after unbind.
        target.switchCard = null;
        target.switchSound = null;
        target.switchTimeMove = null;
        target.switchLockOrientation = null;
        target.switchTapMove = null;
        target.switchAutoHint = null;
        target.switchLeftHand = null;
        target.switchVictoryAnim = null;
        target.switchScoreAnim = null;
        target.mTvTitle = null;
        target.mTvDraw3Mode = null;
        target.mTvSound = null;
        target.mTvTimes = null;
        target.mTvOrientation = null;
        target.mTvTapMove = null;
        target.mTvHints = null;
        target.mTvLeftHandMode = null;
        target.mTvCongratulationsAnimation = null;
        target.mTvScoreAnim = null;
        target.mTvLanguage = null;
        target.mIvLanguageRedPoint = null;
        target.mIvLanguage = null;
        target.mFlRemoveAd = null;
        target.mTvRemoveAd = null;
        target.mTvStatistics = null;
        target.mTvHelpRules = null;
        target.mTvPrivacyPolicy = null;

        // Listeners are removed before the references are dropped. Otherwise the views would keep
        // their listeners, and through them the activity.
        removeAdView.setOnClickListener(null);
        removeAdView = null;
        containerView.setOnClickListener(null);
        containerView = null;
        dialogView.setOnClickListener(null);
        dialogView = null;
        languageView.setOnClickListener(null);
        languageView = null;
        statisticsView.setOnClickListener(null);
        statisticsView = null;
        helpView.setOnClickListener(null);
        helpView = null;
        privacyPolicyView.setOnClickListener(null);
        privacyPolicyView = null;
        closeView.setOnClickListener(null);
        closeView = null;

        // The base binding is released last, after all of this class's own views are cleared.
        super.unbind();
    }
}
