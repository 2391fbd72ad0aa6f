/*
 * Wires a DailyChallengeDialog to its inflated layout. The constructor looks up every required
 * view by id under source, casts it to the expected widget type and stores it in the dialog's
 * fields. It also hooks four views, both arrows, the start button and the close area, to the
 * dialog's onViewClicked through debouncing click listeners. The base binding is set up first and
 * torn down last. unbind reverses the work: it clears the dialog's fields, detaches the four
 * listeners and then hands over to the base class, and it may run only once per binding.
 */
package com.calvenex.game.solitaire.daily.challenge;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.calvenex.game.solitaire.view.CrownAnimView;
import com.calvenex.game.solitaire.view.ShineImageView;
import com.unistudio.solitaire.R;

public class DailyChallengeDialog_ViewBinding extends BaseDialog_ViewBinding {
  /**
   * Dialog being bound; unbind sets it to null, and that is how a second unbind call is detected.
   */
  private DailyChallengeDialog target;

  /**
   * The clickable views are kept here, apart from the dialog's fields, so unbind can still remove
   * their listeners after it has cleared those fields.
   */
  private View arrowLeftView;

  private View arrowRightView;

  private View startChallengeView;

  private View closeView;

  /**
   * Any required id that is absent, or whose view has the wrong type, fails with an error that
   * uses the quoted description, so the layout must contain every id looked up here.
   */
  public DailyChallengeDialog_ViewBinding(final DailyChallengeDialog target, View source) {
    super(target, source);

    this.target = target;

    target.mClRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'mClRoot'", ConstraintLayout.class);
    target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'mTvMonth'", TextView.class);
    View view;
    // The arrow needs both a typed field and a click handler, so it is found once as a plain View,
    // cast for the field, and then given the listener.
    view = Utils.findRequiredView(source, R.id.iv_arrow_left, "field 'mIvArrowLeft' and method 'onViewClicked'");
    target.mIvArrowLeft = Utils.castView(view, R.id.iv_arrow_left, "field 'mIvArrowLeft'", ImageView.class);
    arrowLeftView = view;
    // All four listeners call the same onViewClicked, so the dialog tells the clicks apart by the
    // view passed in; the debouncing base drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_arrow_right, "field 'mIvArrowRight' and method 'onViewClicked'");
    target.mIvArrowRight = Utils.castView(view, R.id.iv_arrow_right, "field 'mIvArrowRight'", ImageView.class);
    arrowRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRvWeek = Utils.findRequiredViewAsType(source, R.id.rv_week, "field 'mRvWeek'", RecyclerView.class);
    target.mRvDay = Utils.findRequiredViewAsType(source, R.id.rv_day, "field 'mRvDay'", RecyclerView.class);
    target.mIvMedal = Utils.findRequiredViewAsType(source, R.id.iv_medal, "field 'mIvMedal'", ImageView.class);
    target.mClProgress = Utils.findRequiredViewAsType(source, R.id.cl_progress, "field 'mClProgress'", ConstraintLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mIvProgressCopperMedal = Utils.findRequiredViewAsType(source, R.id.iv_progress_copper_medal, "field 'mIvProgressCopperMedal'", ImageView.class);
    target.mIvProgressSilverMedal = Utils.findRequiredViewAsType(source, R.id.iv_progress_silver_medal, "field 'mIvProgressSilverMedal'", ImageView.class);
    target.mIvProgressGoldMedal = Utils.findRequiredViewAsType(source, R.id.iv_progress_gold_medal, "field 'mIvProgressGoldMedal'", ImageView.class);
    target.mTvProgressAll = Utils.findRequiredViewAsType(source, R.id.tv_progress_all, "field 'mTvProgressAll'", TextView.class);
    target.mIvProgressCrown = Utils.findRequiredViewAsType(source, R.id.iv_progress_crown, "field 'mIvProgressCrown'", ImageView.class);
    target.mTvProgressGold = Utils.findRequiredViewAsType(source, R.id.tv_progress_gold, "field 'mTvProgressGold'", TextView.class);
    target.mTvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'mTvHistory'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvChallengeStatus = Utils.findRequiredViewAsType(source, R.id.tv_challenge_status, "field 'mTvChallengeStatus'", TextView.class);
    target.mIvCrown = Utils.findRequiredViewAsType(source, R.id.iv_crown, "field 'mIvCrown'", ShineImageView.class);
    target.mCrownAnimView = Utils.findRequiredViewAsType(source, R.id.crown_anim_view, "field 'mCrownAnimView'", CrownAnimView.class);
    target.mTvStartChallenge = Utils.findRequiredViewAsType(source, R.id.tv_start_challenge, "field 'mTvStartChallenge'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_start_challenge, "field 'mBtnStartChallenge' and method 'onViewClicked'");
    target.mBtnStartChallenge = Utils.castView(view, R.id.btn_start_challenge, "field 'mBtnStartChallenge'", ShineImageView.class);
    startChallengeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIvRewardLight = Utils.findRequiredViewAsType(source, R.id.iv_reward_light, "field 'mIvRewardLight'", ImageView.class);
    target.mIvReward = Utils.findRequiredViewAsType(source, R.id.iv_reward, "field 'mIvReward'", ImageView.class);
    // The close area gets a click handler but no field on the dialog, so closeView is its only
    // reference.
    view = Utils.findRequiredView(source, R.id.vgClose, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DailyChallengeDialog target = this.target;
    // A second unbind fails here instead of reaching the already cleared views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references keeps the dialog from holding on to the views after unbinding.
    target.mClRoot = null;
    target.mTvMonth = null;
    target.mIvArrowLeft = null;
    target.mIvArrowRight = null;
    target.mRvWeek = null;
    target.mRvDay = null;
    target.mIvMedal = null;
    target.mClProgress = null;
    target.mProgressBar = null;
    target.mIvProgressCopperMedal = null;
    target.mIvProgressSilverMedal = null;
    target.mIvProgressGoldMedal = null;
    target.mTvProgressAll = null;
    target.mIvProgressCrown = null;
    target.mTvProgressGold = null;
    target.mTvHistory = null;
    target.mTvDate = null;
    target.mTvChallengeStatus = null;
    target.mIvCrown = null;
    target.mCrownAnimView = null;
    target.mTvStartChallenge = null;
    target.mBtnStartChallenge = null;
    target.mIvRewardLight = null;
    target.mIvReward = null;

    // Removing the listeners releases the anonymous classes that capture target, so the views no
    // longer call into the dialog.
    arrowLeftView.setOnClickListener(null);
    arrowLeftView = null;
    arrowRightView.setOnClickListener(null);
    arrowRightView = null;
    startChallengeView.setOnClickListener(null);
    startChallengeView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    // The base binding is released last, mirroring the constructor, which sets it up first.
    super.unbind();
  }
}
