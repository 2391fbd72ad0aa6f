/*
 * A theme picker dialog with three tabs (card face, card back, background) and a coin balance
 * view. All of its state comes from ThemeViewModel LiveData. Clicks are forwarded to the view
 * model. In return, the selected tab drives showContent's fragment show/hide transaction, and the
 * per-tab states set the selection and the new-item dots. An insufficient-coins value opens a
 * confirmation AlertDialog with request code 0. A positive answer there shows a rewarded ad whose
 * outcome goes to grantReward. A reward-coins value opens ThemeAddCoinDialog under
 * REQUEST_ADD_COIN.
 */
package com.calvenex.game.solitaire.ui.theme;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.ad.RewardAdManager;
import com.calvenex.game.solitaire.analytics.MiscEventLogger;
import com.calvenex.game.solitaire.anim.AnimationUtil;
import com.calvenex.game.solitaire.ui.common.AlertDialog;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.ui.theme.fragment.BackgroundFragment;
import com.calvenex.game.solitaire.ui.theme.fragment.CardBackFragment;
import com.calvenex.game.solitaire.ui.theme.fragment.CardFaceFragment;
import com.calvenex.game.solitaire.ui.theme.view.model.ThemeViewModel;
import com.calvenex.game.solitaire.ui.victory.view.CoinCountView;
import com.calvenex.game.solitaire.util.DensityUtil;
import com.calvenex.game.solitaire.util.ScreenSizeUtil;
import com.unistudio.solitaire.R;

public class ThemeDialog extends BaseDialog {

    /**
     * Differs from the request code 0 used for the reward AlertDialog, so onActivityResult can
     * tell the two results apart.
     */
    private static final int REQUEST_ADD_COIN = 1;

    private ThemeViewModel viewModel;

    @BindView(R.id.dialog)
    FrameLayout mFlDialog;
    @BindView(R.id.coinCountView)
    CoinCountView coinCountView;
    @BindView(R.id.ivCardFace)
    ImageView ivCardFace;
    @BindView(R.id.ivCardFaceRedPoint)
    ImageView ivCardFaceRedPoint;
    @BindView(R.id.ivCardBack)
    ImageView ivCardBack;
    @BindView(R.id.ivCardBackRedPoint)
    ImageView ivCardBackRedPoint;
    @BindView(R.id.ivContent)
    ImageView ivBackground;
    @BindView(R.id.ivBackgroundRedPoint)
    ImageView ivBackgroundRedPoint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_theme);
        int width= ScreenSizeUtil.getScreenWidth(this);
        int height= ScreenSizeUtil.getScreenHeight(this);
        // The float cast avoids integer division, which would give 0 for every portrait size.
        float ratio= width/(float)height;

        // Portrait screens with a width/height ratio between 0.625 and 0.7 get a fixed 420 dp
        // dialog height. For example, 1080×1620 gives 0.667 and qualifies, while 1080×1920 gives
        // 0.5625 and keeps the layout's height.
        if(width< height && ratio>=0.625f  && ratio<=0.7f){
           ViewGroup.LayoutParams layoutParams= mFlDialog.getLayoutParams();
           layoutParams.height= DensityUtil.dpToPx(this,420);
           mFlDialog.setLayoutParams(layoutParams);
        }
        // The provider returns the same ThemeViewModel for this activity across configuration
        // changes, so these observers re-attach to state that already exists.
        viewModel = ViewModelProviders.of(this).get(ThemeViewModel.class);
        viewModel.getCoinBalance().observe(this, this::showCoinCount);
        viewModel.getCardFaceState().observe(this, this::updateCardFaceState);
        viewModel.getCardBackState().observe(this, this::updateCardBackState);
        viewModel.getBackgroundState().observe(this, this::updateBackgroundState);
        viewModel.getSelectedTheme().observe(this, this::showContent);
        viewModel.getPurchaseEnabled().observe(this, this::setAddCoinButtonVisibility);
        // The posted Integer values are unboxed to the int parameters, so they must be non-null.
        viewModel.getInsufficientCoins().observe(this, coins -> showRewardMessage(coins));
        viewModel.getRewardCoins().observe(this, coins -> showAddCoinDialog(coins));

        // Rewarded-ad readiness is copied into purchaseEnabled, whose observer shows or hides the
        // add-coin button.
        RewardAdManager.getInstance().getRewardReady().observe(this, this::updateCoinSwitch);
    }

    private void showCoinCount(Integer coinCount) {
        coinCountView.setCoinCount(coinCount);
    }

    /**
     * Each tab reflects selection through its selected state and shows its red dot only while
     * hasNewCard is true. GONE removes the dot from the layout entirely.
     */
    private void updateCardFaceState(ThemeViewModel.ThemeState state) {
        ivCardFace.setSelected(state.isSelected());
        ivCardFaceRedPoint.setVisibility(state.hasNewCard() ? View.VISIBLE : View.GONE);
    }

    private void updateCardBackState(ThemeViewModel.ThemeState state) {
        ivCardBack.setSelected(state.isSelected());
        ivCardBackRedPoint.setVisibility(state.hasNewCard() ? View.VISIBLE : View.GONE);
    }

    private void updateBackgroundState(ThemeViewModel.ThemeState state) {
        ivBackground.setSelected(state.isSelected());
        ivBackgroundRedPoint.setVisibility(state.hasNewCard() ? View.VISIBLE : View.GONE);
    }

    /**
     * Fragments are looked up by tag rather than held in fields, so fragments the FragmentManager
     * restores after recreation are reused instead of added a second time. One transaction shows
     * the chosen tab and hides the others. For example, CARD_BACK shows or creates card_back and
     * hides card_face and background if they exist.
     */
    private void showContent(ThemeViewModel.ThemeType type) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        Fragment cardFaceFragment = fragmentManager.findFragmentByTag("card_face");
        Fragment cardBackFragment = fragmentManager.findFragmentByTag("card_back");
        Fragment backgroundFragment = fragmentManager.findFragmentByTag("background");

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        switchFragment(transaction, cardFaceFragment, "card_face",
                type, ThemeViewModel.ThemeType.CARD_FACE.equals(type));
        switchFragment(transaction, cardBackFragment, "card_back",
                type, ThemeViewModel.ThemeType.CARD_BACK.equals(type));
        switchFragment(transaction, backgroundFragment, "background",
                type, ThemeViewModel.ThemeType.BACKGROUND.equals(type));

        // commit is asynchronous, so the changes apply on a later main-thread pass.
        transaction.commit();
    }

    private void setAddCoinButtonVisibility(Boolean b){
        coinCountView.setAddCoinButtonVisibility(b);
    }

    private void updateCoinSwitch(Boolean b){
        // Writes into the view model's LiveData with setValue, which must be called on the main
        // thread. Observer callbacks, including this one, run there.
        viewModel.getPurchaseEnabled().setValue(b);
    }

    /**
     * A tab's fragment is created only the first time it becomes visible. A fragment that was
     * never created needs no hide, hence the early return.
     */
    private void switchFragment(FragmentTransaction transaction, Fragment fragment,
                                String tag, ThemeViewModel.ThemeType type, boolean visible) {
        if (visible) {
            if (fragment == null) {
                transaction.add(R.id.flContent, createFragment(type), tag);
            } else {
                transaction.show(fragment);
            }
        } else {
            if (fragment == null) {
                return;
            }

            transaction.hide(fragment);
        }
    }

    /**
     * There is no default case, so a null type throws NullPointerException at the switch, and any
     * unmatched constant reaches the RuntimeException.
     */
    private Fragment createFragment(ThemeViewModel.ThemeType type) {
        switch (type) {
            case CARD_FACE:
                return new CardFaceFragment();
            case CARD_BACK:
                return new CardBackFragment();
            case BACKGROUND:
                return new BackgroundFragment();
        }

        throw new RuntimeException("unknown content: " + type);
    }

    @OnClick
    void clickHandler(View view) {
        switch (view.getId()) {
            // A no-op listener: the dialog panel consumes its own taps without taking any action.
            case R.id.dialog:
                break;

            case R.id.coinCountView:
                viewModel.requestCoins();
                break;

            case R.id.ivCardFace:
                viewModel.selectTheme(ThemeViewModel.ThemeType.CARD_FACE);
                break;

            case R.id.ivCardBack:
                viewModel.selectTheme(ThemeViewModel.ThemeType.CARD_BACK);
                break;

            case R.id.ivContent:
                viewModel.selectTheme(ThemeViewModel.ThemeType.BACKGROUND);
                break;

            case R.id.vgClose:
                finish();
                break;

            case R.id.flContainer:
                finish();
                break;

            // Only ids wired in the binding should arrive here. Any other id throws.
            default:
                throw new RuntimeException("unknown view: " + view);
        }
    }

    private void showRewardMessage(int val) {
        // The insufficient amount is formatted into the message. Request code 0 routes the user's
        // answer to case 0 of onActivityResult.
        String message = String.format(getString(R.string.dialog_reward_message), val);
        new AlertDialog.AlertDialogBuilder(this)
                .setRequestCode(0)
                .setMessage(message)
                .setNegativeButton(R.string.cancel)
                .setPositiveButton(R.string.setting_ok)
                .show();
    }

    private void showAddCoinDialog(int coinCount) {
        ThemeAddCoinDialog.start(this, REQUEST_ADD_COIN, coinCount);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request 0, a resultCode of 1 is handled as acceptance: it logs the choice, turns
        // purchasing off, and shows the ad with completion and cancellation callbacks. Any other
        // code logs refusal and calls grantReward(false).
        switch (requestCode) {
            case 0:
                if (resultCode == 1) {
                    MiscEventLogger.logThemeVideo(true);
                    // Turning purchasing off first hides the add-coin button through its observer,
                    // so it cannot be tapped again while the ad is pending.
                    viewModel.getPurchaseEnabled().setValue(false);

                    RewardAdManager.getInstance().showWithFallback(
                            RewardAdManager.RewardSource.THEME,
                            () -> onPurchaseConfirmed(),
                            () -> onPurchaseCancelled());
                } else {
                    MiscEventLogger.logThemeVideo(false);
                    viewModel.grantReward(false);
                }
                break;

            // After the add coin dialog closes, the view model adds the reward coins to the balance.
            case REQUEST_ADD_COIN:
                viewModel.addRewardCoins();
        }
    }

    /**
     * Both ad outcomes end in grantReward, passing true only on the confirmed path.
     */
    private void onPurchaseConfirmed() {
        viewModel.grantReward(true);
    }

    private void onPurchaseCancelled() {
        viewModel.grantReward(false);
    }

    /**
     * Runs the base container animation together with a RIGHT-direction slide of the balance view.
     */
    @Override
    protected Animator createEnterAnimator() {
        Animator containerAnimator = super.createEnterAnimator();
        Animator balanceAnimator = AnimationUtil.createSlideAnimator(
                coinCountView, AnimationUtil.Direction.RIGHT);

        AnimatorSet animatorSet = new AnimatorSet();
        // playTogether starts both at once, so the set lasts as long as the longer of the two.
        animatorSet.playTogether(containerAnimator, balanceAnimator);

        return animatorSet;
    }
}
