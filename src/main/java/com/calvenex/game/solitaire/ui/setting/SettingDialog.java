/*
 * The main settings screen, run as an activity. Each Switch is kept in step with a
 * SettingViewModel LiveData both ways: observers set the switch state, and toggle listeners write
 * the new value back. Between onStart and onStop it listens on EventBus for a language code from
 * SelectLanguageDialog, for purchase results and for purchase failures. Taps on the rows open the
 * rules, statistics or language screens, post a purchase request, or open the privacy policy in a
 * browser.
 */
package com.calvenex.game.solitaire.ui.setting;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.analytics.MiscEventLogger;
import com.calvenex.game.solitaire.billing.PurchaseFailedEvent;
import com.calvenex.game.solitaire.billing.PurchaseRequestEvent;
import com.calvenex.game.solitaire.event.BooleanValue;
import com.calvenex.game.solitaire.event.StringValue;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.ui.rule.RuleDialog;
import com.calvenex.game.solitaire.util.LocaleUtil;
import com.calvenex.game.solitaire.util.ToastUtil;
import com.calvenex.game.solitaire.view.Switch;
import com.unistudio.solitaire.R;

public class SettingDialog extends BaseDialog {

    @BindView(R.id.switchCard)
    Switch switchCard;
    @BindView(R.id.switchSound)
    Switch switchSound;
    @BindView(R.id.switchTimeMove)
    Switch switchTimeMove;
    @BindView(R.id.switchLockOrientation)
    Switch switchLockOrientation;
    @BindView(R.id.switchTapMove)
    Switch switchTapMove;
    @BindView(R.id.switchAutoHint)
    Switch switchAutoHint;
    @BindView(R.id.switchLeftHand)
    Switch switchLeftHand;
    @BindView(R.id.switchVictoryAnim)
    Switch switchVictoryAnim;
    @BindView(R.id.switchScoreAnim)
    Switch switchScoreAnim;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_draw3_mode)
    TextView mTvDraw3Mode;
    @BindView(R.id.tv_sound)
    TextView mTvSound;
    @BindView(R.id.tv_times)
    TextView mTvTimes;
    @BindView(R.id.tv_orientation)
    TextView mTvOrientation;
    @BindView(R.id.tv_tapmove)
    TextView mTvTapMove;
    @BindView(R.id.tv_hints)
    TextView mTvHints;
    @BindView(R.id.tv_left_hand_mode)
    TextView mTvLeftHandMode;
    @BindView(R.id.tv_congratulations_animation)
    TextView mTvCongratulationsAnimation;
    @BindView(R.id.tv_score_anim)
    TextView mTvScoreAnim;
    @BindView(R.id.tv_language)
    TextView mTvLanguage;
    @BindView(R.id.iv_language_red_point)
    ImageView mIvLanguageRedPoint;
    @BindView(R.id.iv_language)
    ImageView mIvLanguage;
    @BindView(R.id.flRemoveAd)
    FrameLayout mFlRemoveAd;
    @BindView(R.id.tv_remove_ad)
    TextView mTvRemoveAd;
    @BindView(R.id.tv_statistics)
    TextView mTvStatistics;
    @BindView(R.id.tv_help_rules)
    TextView mTvHelpRules;
    @BindView(R.id.tv_privacy_policy)
    TextView mTvPrivacyPolicy;

    /**
     * Obtained through ViewModelProviders scoped to this activity, so the same instance and its
     * LiveData values survive a configuration change.
     */
    private SettingViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_setting);
        // Runs before the view model is set up; it touches only the red point and the remove-ad
        // row.
        updateBadges();

        // The pairs are switchCard with draw3, switchSound with soundOn,
        // switchTimeMove with timeMoves, switchLockOrientation with orientationLocked,
        // switchTapMove with tapMove, switchAutoHint with hintsOn, switchLeftHand with
        // leftHandedMode, switchVictoryAnim with showVictoryAnimation and switchScoreAnim with
        // showScoreAnimation.
        viewModel = ViewModelProviders.of(this).get(SettingViewModel.class);
        // Each observer is called at once with the current value, if one is set, and again on
        // every change while this activity is at least started.
        viewModel.draw3.observe(this, this::setCardSwitchChecked);
        viewModel.soundOn.observe(this, this::setSoundSwitchChecked);
        viewModel.timeMoves.observe(this, this::setTimeMoveSwitchChecked);
        viewModel.orientationLocked.observe(this, this::setLockOrientationSwitchChecked);
        viewModel.tapMove.observe(this, this::setTapMoveSwitchChecked);
        viewModel.hintsOn.observe(this, this::setAutoHintSwitchChecked);
        viewModel.leftHandedMode.observe(this, this::setLeftHandSwitchChecked);
        viewModel.showVictoryAnimation.observe(this, this::setVictoryAnimSwitchChecked);
        viewModel.showScoreAnimation.observe(this, this::setScoreAnimSwitchChecked);
        // language carries the ISO language code, as set in onEvent(StringValue), and is used as a
        // drawable name.
        viewModel.language.observe(this, this::updateLanguageIcon);

        // Toggle listeners are attached after the observers, so user changes flow back into the
        // same LiveData that sets the switches.
        switchCard.setOnSelectedStateChangeListener(this::onCardSwitchToggled);
        switchSound.setOnSelectedStateChangeListener(this::onSoundSwitchToggled);
        switchTimeMove.setOnSelectedStateChangeListener(this::onTimeMoveSwitchToggled);
        switchLockOrientation.setOnSelectedStateChangeListener(this::onLockOrientationSwitchToggled);
        switchTapMove.setOnSelectedStateChangeListener(this::onTapMoveSwitchToggled);
        switchAutoHint.setOnSelectedStateChangeListener(this::onAutoHintSwitchToggled);
        switchLeftHand.setOnSelectedStateChangeListener(this::onLeftHandSwitchToggled);
        switchVictoryAnim.setOnSelectedStateChangeListener(this::onVictoryAnimSwitchToggled);
        switchScoreAnim.setOnSelectedStateChangeListener(this::onScoreAnimSwitchToggled);
    }

    private void setCardSwitchChecked(Boolean isChecked) {
        switchCard.setSelected(isChecked);
    }

    private void setSoundSwitchChecked(Boolean isChecked) {
        switchSound.setSelected(isChecked);
    }

    private void setTimeMoveSwitchChecked(Boolean isChecked) {
        switchTimeMove.setSelected(isChecked);
    }

    private void setLockOrientationSwitchChecked(Boolean isChecked) {
        switchLockOrientation.setSelected(isChecked);
    }

    private void setTapMoveSwitchChecked(Boolean isChecked) {
        switchTapMove.setSelected(isChecked);
    }

    private void setAutoHintSwitchChecked(Boolean isChecked) {
        switchAutoHint.setSelected(isChecked);
    }

    private void setLeftHandSwitchChecked(Boolean isChecked) {
        switchLeftHand.setSelected(isChecked);
    }

    private void setVictoryAnimSwitchChecked(Boolean isChecked) {
        switchVictoryAnim.setSelected(isChecked);
    }

    private void setScoreAnimSwitchChecked(Boolean isChecked) {
        switchScoreAnim.setSelected(isChecked);
    }

    private void updateLanguageIcon(String iso) {
        // Flag drawable named after the ISO code
        int resId = getResources().getIdentifier(iso, "drawable", getPackageName());
        mIvLanguage.setImageResource(resId);
    }

    private void onCardSwitchToggled(boolean isChecked) {
        // Only the draw-3 switch shows a toast (mode_message) on each change. The other switches
        // just update their LiveData.
        viewModel.draw3.setValue(isChecked);
        ToastUtil.getInstance().showResource(this, R.string.mode_message, 2000);
    }

    private void onSoundSwitchToggled(boolean isChecked) {
        viewModel.soundOn.setValue(isChecked);
    }

    private void onTimeMoveSwitchToggled(boolean isChecked) {
        viewModel.timeMoves.setValue(isChecked);
    }

    private void onLockOrientationSwitchToggled(boolean isChecked) {
        viewModel.orientationLocked.setValue(isChecked);
    }

    private void onTapMoveSwitchToggled(boolean isChecked) {
        viewModel.tapMove.setValue(isChecked);
    }

    private void onAutoHintSwitchToggled(boolean isChecked) {
        viewModel.hintsOn.setValue(isChecked);
    }

    private void onLeftHandSwitchToggled(boolean isChecked) {
        viewModel.leftHandedMode.setValue(isChecked);
    }

    private void onVictoryAnimSwitchToggled(boolean isChecked) {
        viewModel.showVictoryAnimation.setValue(isChecked);
    }

    private void onScoreAnimSwitchToggled(boolean isChecked) {
        viewModel.showScoreAnimation.setValue(isChecked);
    }

    private void updateBadges() {
        // Whether to show the badge is read before dismissLanguageRedPoint is called, so this
        // opening still reflects the state from before the dismissal.
        mIvLanguageRedPoint.setVisibility(RedPointHelper.showLanguageRedPoint(this) ? View.VISIBLE : View.GONE);
        RedPointHelper.dismissLanguageRedPoint(this);

        // The remove-ad row is hidden when AdManager reports that ads are removed, and shown
        // otherwise.
        mFlRemoveAd.setVisibility(org.ads.mediation.core.manager.AdManager.getInstance(this).isAdRemoved() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means the three onEvent methods
        // receive events only while this screen is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides any toast shown through ToastUtil so it does not remain once this screen is gone.
        ToastUtil.getInstance().hide();
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, which LiveData.setValue and the view updates
     * here require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StringValue event) {
        // Setting the LiveData triggers updateLanguageIcon through its observer, so the flag
        // changes without a direct call.
        viewModel.language.setValue(event.getValue());
        LocaleUtil.setAppLocale(this, event.getValue());
        // The labels are re-set after setAppLocale, because text set from the layout is not looked
        // up again by itself. Each string is fetched again after the locale call.
        setLabels();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BooleanValue event) {
        // Only a true flag shows the success toast. The remove-ad row is hidden whatever the flag
        // is.
        if (event.getFlag()) {
            ToastUtil.getInstance().showResource(this, R.string.purchasing_succeed_remove_ad, 2000);
        }
        mFlRemoveAd.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PurchaseFailedEvent event) {
        ToastUtil.getInstance().showResource(this, R.string.purchasing_error_try_again, 2000);
    }

    /**
     * Lists every label whose text comes from a string resource on this screen. A new labelled row
     * must be added here, or it will keep the old language after a language change.
     */
    private void setLabels() {
        mTvTitle.setText(R.string.setting);
        mTvDraw3Mode.setText(R.string.setting_draw3_mode);
        mTvSound.setText(R.string.setting_sound);
        mTvTimes.setText(R.string.setting_times);
        mTvOrientation.setText(R.string.setting_orientation);
        mTvTapMove.setText(R.string.setting_tapmove);
        mTvHints.setText(R.string.setting_hints);
        mTvLeftHandMode.setText(R.string.left_hand_mode);
        mTvCongratulationsAnimation.setText(R.string.congratulationsAnimation);
        mTvScoreAnim.setText(R.string.setting_score_anim);
        mTvLanguage.setText(R.string.setting_language);
        mTvRemoveAd.setText(R.string.remove_ad);
        mTvStatistics.setText(R.string.statistics);
        mTvHelpRules.setText(R.string.help_rules);
        mTvPrivacyPolicy.setText(R.string.setting_privacy_policy);
    }

    /**
     * R.id.dialog has no case below, so a tap on it is consumed and ignored.
     */
    @OnClick({R.id.vgClose, R.id.dialog,
            R.id.flRemoveAd, R.id.flStatistics, R.id.flHelp, R.id.flLanguage,
            R.id.flContainer, R.id.flPrivacyPolicy})
    void clickHandler(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.vgClose:
            case R.id.flContainer:
                finish();
                break;
            case R.id.flHelp:
                RuleDialog.start(this);
                break;
            case R.id.flLanguage:
                SelectLanguageDialog.start(this);
                // The badge is hidden as soon as the language screen is opened, without waiting
                // for updateBadges to run again.
                mIvLanguageRedPoint.setVisibility(View.GONE);
                break;
            case R.id.flRemoveAd:
                // The product id and the source tag "setting" go to whichever subscriber handles
                // PurchaseRequestEvent. The same source tag is then logged as a click.
                EventBus.getDefault().post(new PurchaseRequestEvent("com.lemongame.calvenex.solitaire.removead", "setting"));
                MiscEventLogger.logRemoveAdsClick("setting");
                break;
            case R.id.flStatistics:
                StatisticsDialog.launch(this);
                break;
            case R.id.flPrivacyPolicy:
                openPrivacyPolicy();
                break;
        }
    }

    private void openPrivacyPolicy() {
        Uri uri = Uri.parse("http://policy.example/privacy");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // When no installed app can handle the VIEW intent, the method returns silently instead of
        // letting startActivity throw ActivityNotFoundException.
        if (getPackageManager().queryIntentActivities(intent, 0).isEmpty()) return;
        startActivity(intent);
    }
}
