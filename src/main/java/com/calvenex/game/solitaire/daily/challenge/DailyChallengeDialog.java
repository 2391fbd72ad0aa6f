/*
 * Shows the daily-challenge calendar in a dialog-style activity and plays a chained celebration
 * after a challenge is solved. A ViewModel obtained in onCreate publishes LiveData. The show and
 * set methods copy that data into the header, the month grid and the progress bar, and taps are
 * forwarded back to the ViewModel. When the status event fires, delayed Handler messages and
 * animator end callbacks run in sequence: crown effect, reward pop-up, the reward flying to the
 * progress crown, progress-bar growth and, at medal thresholds, a second reward flying to the
 * medal icon. The chain ends in viewModel.resume(). Started animators are collected in one list so
 * onDestroy can cancel the ones still running.
 */
package com.calvenex.game.solitaire.daily.challenge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.adapter.ItemBinder;
import com.common.adapter.TypedListAdapter;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.view.CrownAnimView;
import com.calvenex.game.solitaire.view.ShineImageView;
import com.calvenex.game.solitaire.view.WaveView;
import com.unistudio.solitaire.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Runs as an activity launched for a result: it reads its arguments from getIntent() and answers
 * through setResult and finish.
 */
public class DailyChallengeDialog extends BaseDialog {

    @BindView(R.id.iv_crown)
    ShineImageView mIvCrown;

    @BindView(R.id.tv_date)
    TextView mTvDate;

    @BindView(R.id.tv_history)
    TextView mTvHistory;

    @BindView(R.id.tv_challenge_status)
    TextView mTvChallengeStatus;

    @BindView(R.id.tv_month)
    TextView mTvMonth;

    @BindView(R.id.rv_week)
    RecyclerView mRvWeek;

    @BindView(R.id.rv_day)
    RecyclerView mRvDay;

    @BindView(R.id.iv_arrow_left)
    ImageView mIvArrowLeft;

    @BindView(R.id.iv_arrow_right)
    ImageView mIvArrowRight;

    @BindView(R.id.btn_start_challenge)
    ShineImageView mBtnStartChallenge;

    @BindView(R.id.tv_start_challenge)
    TextView mTvStartChallenge;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.tv_progress_gold)
    TextView mTvProgressGold;

    @BindView(R.id.tv_progress_all)
    TextView mTvProgressAll;

    @BindView(R.id.iv_medal)
    ImageView mIvMedal;

    @BindView(R.id.iv_reward_light)
    ImageView mIvRewardLight;

    @BindView(R.id.iv_reward)
    ImageView mIvReward;

    @BindView(R.id.crown_anim_view)
    CrownAnimView mCrownAnimView;

    @BindView(R.id.cl_root)
    ConstraintLayout mClRoot;

    @BindView(R.id.cl_progress)
    ConstraintLayout mClProgress;

    @BindView(R.id.iv_progress_copper_medal)
    ImageView mIvProgressCopperMedal;

    @BindView(R.id.iv_progress_silver_medal)
    ImageView mIvProgressSilverMedal;

    @BindView(R.id.iv_progress_gold_medal)
    ImageView mIvProgressGoldMedal;

    @BindView(R.id.iv_progress_crown)
    ImageView mIvProgressCrown;

    /**
     * Carries the delayed steps of the celebration. It is created in onCreate before the observers
     * exist, because the status observer posts to it, and onDestroy clears all of its messages.
     */
    private DialogHandler handler;
    /**
     * Set in observeViewModel and used by most callbacks. onDestroy also calls resume on it, so it
     * must have been assigned by then.
     */
    private DailyChallengeViewModel viewModel;
    /**
     * Adapter of the day grid. setupLists runs before observeViewModel, so the adapter exists
     * before any day list reaches submitDays.
     */
    private TypedListAdapter<DailyChallengeViewModel.DayItem> adapter;
    /**
     * Holds the most recent reward set built by showReward, the one whose rotation never ends.
     * MSG_CANCEL_ANIMATOR cancels whatever this field holds when the message arrives.
     */
    private AnimatorSet animatorSet;
    /**
     * Collects the animators and sets started during the celebration so onDestroy can cancel those
     * still running. It only grows and is never pruned during the dialog's life.
     */
    private List<Animator> animators;

    /**
     * Packs the date and flag under "key_select_date" and "key_challenge_pass", the keys
     * observeViewModel reads back. finishWithResult reuses "key_select_date" for the returned
     * date, so the caller reads one key in both directions.
     */
    public static void start(Activity activity, int requestCode, LocalDate selectDate, boolean hasSelectCurrentGame) {
        Intent intent = new Intent(activity, DailyChallengeDialog.class);
        intent.putExtra("key_select_date", selectDate);
        intent.putExtra("key_challenge_pass", hasSelectCurrentGame);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_daily_challenge);
        // The handler and the animator list are created before setupLists and observeViewModel,
        // because the callbacks registered there post messages and add animators.
        handler = new DialogHandler(this);
        animators = new ArrayList<>();
        setupLists();
        observeViewModel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message, so no delayed crown, reward, cancel or
        // progress step runs after destruction.
        handler.removeCallbacksAndMessages(null);
        // Calling resume here means the ViewModel still gets its resume call when the dialog is
        // closed before the celebration chain reaches its own call.
        viewModel.resume();

        // Only animators still running are cancelled. Finished ones stay in the list harmlessly.
        for (Animator animator : animators) {
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
        }
    }

    private void observeViewModel() {
        // ViewModelProviders scopes the ViewModel to this activity, so the same instance serves
        // every observer below.
        viewModel = ViewModelProviders.of(this).get(DailyChallengeViewModel.class);

        // Each LiveData is observed with the activity as lifecycle owner, so delivery follows the
        // activity lifecycle and stops after destruction.
        viewModel.getChallengeDateLive().observe(this, this::showDate);
        viewModel.getTodayLive().observe(this, this::showChallengeStatus);
        viewModel.getMonthText().observe(this, this::showMonth);
        viewModel.getTotalCount().observe(this, this::showTotalCount);
        viewModel.getMonthLength().observe(this, this::showGoldProgress);
        viewModel.getMonthCount().observe(this, this::showProgress);
        viewModel.getMedal().observe(this, this::showMedal);
        viewModel.getHasChallenge().observe(this, this::setStartButtonEnabled);
        viewModel.getHasPrevious().observe(this, this::setLeftArrowEnabled);
        viewModel.getHasNext().observe(this, this::setRightArrowEnabled);
        viewModel.getSelectEvent().observe(this, this::finishWithResult);
        viewModel.getDaysLive().observe(this, this::submitDays);
        viewModel.getStatusEvent().observe(this, this::sendChallengeState);

        Intent intent = getIntent();

        // With no intent, the defaults are a null date and false. Both are passed on to the
        // ViewModel as they are.
        LocalDate date = null;
        boolean hasSelectCurrentGame = false;
        if (intent != null) {
            date = (LocalDate) intent.getSerializableExtra("key_select_date");
            hasSelectCurrentGame = intent.getBooleanExtra("key_challenge_pass", false);
        }

        // Called after the observers are registered, so whatever the ViewModel publishes in
        // response reaches them.
        viewModel.selectDate(date, hasSelectCurrentGame);
    }

    private void showDate(LocalDate challengeDate) {
        // The pattern comes from a string resource and the default locale, so month and day names
        // follow the device language. The formatter is rebuilt on every date change.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(getString(R.string.daily_challenge_date_formatter), Locale.getDefault());
        mTvDate.setText(formatter.format(challengeDate));
    }

    /**
     * Reflects the day delivered by getTodayLive. The header crown, status text, start button
     * image and button label are all set in each branch, so no earlier status leaks through.
     */
    private void showChallengeStatus(DailyChallengeViewModel.CalendarDay day) {
        DailyChallengeViewModel.ChallengeStatus status = day.getStatus();
        // SAME_DAY_CHALLENGED gives the gold crown and CHALLENGED the silver one. Both show the
        // solved text and a replay button, and every other status shows the unsolved set.
        if (status == DailyChallengeViewModel.ChallengeStatus.SAME_DAY_CHALLENGED) {
            mIvCrown.setImageResource(R.drawable.ic_crown_round_gold);
            mTvChallengeStatus.setText(R.string.daily_challenge_status_solved);
            mBtnStartChallenge.setImageResource(R.drawable.selector_common_btn_yellow);
            mTvStartChallenge.setText(R.string.daily_challenge_start_btn_replay);
        } else if (status == DailyChallengeViewModel.ChallengeStatus.CHALLENGED) {
            mIvCrown.setImageResource(R.drawable.ic_crown_round_silver);
            mTvChallengeStatus.setText(R.string.daily_challenge_status_solved);
            mBtnStartChallenge.setImageResource(R.drawable.selector_common_btn_yellow);
            mTvStartChallenge.setText(R.string.daily_challenge_start_btn_replay);
        } else {
            mIvCrown.setImageResource(R.drawable.ic_crown_round_unsolved);
            mTvChallengeStatus.setText(R.string.daily_challenge_status_unsolved);
            mBtnStartChallenge.setImageResource(R.drawable.selector_daily_challenge_btn);
            mTvStartChallenge.setText(R.string.daily_challenge_start_btn);
        }
    }

    private void showMonth(String date) {
        mTvMonth.setText(date);
    }

    private void showTotalCount(Integer totalCount) {
        // The count is appended directly after the label, so a label "Total: " with a count of 5
        // reads "Total: 5". Any spacing must be part of the string resource.
        String text = getString(R.string.daily_challenge_total_count) + totalCount;
        mTvHistory.setText(text);
    }

    private void showGoldProgress(Integer progressGold) {
        // The month length is shown as the number of days needed for the gold medal.
        mTvProgressGold.setText(String.valueOf(progressGold));
        // The bar uses ten units per solved day
        mProgressBar.setMax(progressGold * 10);
    }

    private void showProgress(Integer progressAll) {
        // Reads the month length synchronously, so getMonthLength must already hold a value. For
        // example, 12 solved of 30 shows "12/30" and sets the bar to 120 of a maximum of 300.
        int progressGold = viewModel.getMonthLength().getValue();
        String text = progressAll + "/" + progressGold;
        mTvProgressAll.setText(text);
        mProgressBar.setProgress(progressAll * 10);
    }

    private void showMedal(DailyChallengeViewModel.Medal medal) {
        // A null medal maps to resource 0, which clears the image instead of leaving the previous
        // medal.
        mIvMedal.setImageResource(medal != null ? medal.getSmallIconRes() : 0);
    }

    private void setStartButtonEnabled(Boolean enable) {
        mBtnStartChallenge.setEnabled(enable);
    }

    private void setLeftArrowEnabled(Boolean enable) {
        mIvArrowLeft.setEnabled(enable);
    }

    private void setRightArrowEnabled(Boolean enable) {
        mIvArrowRight.setEnabled(enable);
    }

    private void finishWithResult(LocalDate date) {
        // Matching LocalDate.MIN gives a cancelled result with no date; any other date is returned with
        // result code 1 under the same key the dialog was started with.
        if (LocalDate.MIN.equals(date)) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            Intent intent = new Intent();
            intent.putExtra("key_select_date", date);
            setResult(1, intent);
        }
        finish();
    }

    private void submitDays(List<DailyChallengeViewModel.DayItem> days) {
        // Replaces the whole list and redraws every cell, with no diffing, so selection and crown
        // changes always reach every bound holder.
        adapter.setItems(days);
        adapter.notifyDataSetChanged();
    }

    private void sendChallengeState(DailyChallengeViewModel.ChallengeStatus status) {
        // The status travels in the message Bundle under "key_challenge_state", the same key
        // handleMessage reads. The 500 ms delay lets the dialog settle before the crown effect
        // begins.
        Message message = handler.obtainMessage(DialogHandler.MSG_CHANGE_CHALLENGE_STATE);
        Bundle data = new Bundle();
        data.putSerializable("key_challenge_state", status);
        message.setData(data);
        handler.sendMessageDelayed(message, 500);
    }

    private void setupLists() {
        // Both grids use seven columns, so the week header row lines up with one calendar week per
        // row of days.
        mRvWeek.setLayoutManager(new GridLayoutManager(this, 7));
        mRvWeek.setAdapter(new WeekAdapter());

        // The adapter picks a binder by the item's class: CalendarDay items go to DayAdapter and
        // BlankDay items go to PlaceholderAdapter.
        adapter = new TypedListAdapter.Builder<DailyChallengeViewModel.DayItem>()
                .register(DailyChallengeViewModel.CalendarDay.class, new DayAdapter())
                .register(DailyChallengeViewModel.BlankDay.class, new PlaceholderAdapter())
                .build();

        mRvDay.setLayoutManager(new GridLayoutManager(this, 7));
        mRvDay.setAdapter(adapter);
    }

    /**
     * Shared by both binders, which inflate the same cell layout. The views come from
     * findViewById, and animateCrown checks crownAnimView for null before using it.
     */
    class DateViewHolder extends RecyclerView.ViewHolder {
        private TextView dateText;
        private ShineImageView crownView;
        private WaveView waveView;
        private CrownAnimView crownAnimView;

        DateViewHolder(View view) {
            super(view);
            dateText = view.findViewById(R.id.tv_date);
            crownView = view.findViewById(R.id.iv_crown);
            waveView = view.findViewById(R.id.wave_view);
            crownAnimView = view.findViewById(R.id.crown_anim_view);
        }
    }

    /**
     * Binds BlankDay items to an inflated day cell that hides itself.
     */
    private class PlaceholderAdapter
            extends ItemBinder<DailyChallengeViewModel.BlankDay, DateViewHolder> {

        @Override
        public DateViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            return createPlaceholderViewHolder(inflater, parent);
        }

        @Override
        public void onBindViewHolder(DateViewHolder holder, DailyChallengeViewModel.BlankDay item, List<Object> payloads) {
            bindPlaceholder(holder, item, payloads);
        }

        public DateViewHolder createPlaceholderViewHolder(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.item_daily_challenge_date, parent, false);
            return new DateViewHolder(view);
        }

        public void bindPlaceholder(DateViewHolder holder, DailyChallengeViewModel.BlankDay day, List<?> payloads) {
            // GONE hides the whole cell, including its text, crown and wave views.
            holder.itemView.setVisibility(View.GONE);
        }
    }

    private class DayAdapter
            extends ItemBinder<DailyChallengeViewModel.CalendarDay, DateViewHolder> {

        @Override
        public DateViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            return createDayViewHolder(inflater, parent);
        }

        @Override
        public void onBindViewHolder(DateViewHolder holder, DailyChallengeViewModel.CalendarDay item, List<Object> payloads) {
            bindDay(holder, item, payloads);
        }

        /**
         * Sets text visibility, crown image, shine, selection, wave and enabled state on every
         * bind. Holders are recycled, so any state left unset would carry over from a previous
         * day.
         */
        public void bindDay(DateViewHolder holder, DailyChallengeViewModel.CalendarDay day, List<?> payloads) {
            // An unplayed day shows its number. Resource 0 clears any crown, and the shine is
            // stopped in case a recycled holder was shining.
            if (day.getStatus() == DailyChallengeViewModel.ChallengeStatus.NONE) {
                holder.dateText.setVisibility(View.VISIBLE);
                holder.dateText.setText(String.valueOf(day.getDayOfMonth()));
                holder.crownView.setImageResource(0);
                holder.crownView.stopShine();
            } else {
                holder.dateText.setVisibility(View.GONE);
                // Only a day solved on the same day gets the gold crown with shine. Other solved
                // statuses get a static silver crown.
                if (day.getStatus() == DailyChallengeViewModel.ChallengeStatus.SAME_DAY_CHALLENGED) {
                    holder.crownView.setImageResource(R.drawable.ic_crown_round_gold);
                    holder.crownView.startShine(false);
                } else {
                    holder.crownView.setImageResource(R.drawable.ic_crown_round_silver);
                    holder.crownView.stopShine();
                }
            }

            // The selected day marks both text and crown as selected and runs the wave animation.
            // All other days stop it.
            if (day.isSelected()) {
                holder.dateText.setSelected(true);
                holder.crownView.setSelected(true);
                holder.waveView.startAnimations();
            } else {
                holder.dateText.setSelected(false);
                holder.crownView.setSelected(false);
                holder.waveView.stopAnimations();
            }

            // Cells are enabled when isPlayable is true, which drives both the text state and the
            // click handling of the cell.
            holder.dateText.setEnabled(day.isPlayable());
            holder.itemView.setEnabled(day.isPlayable());

            // The listener is set again on every bind so it captures the current day rather than
            // one from a recycled binding. The click is handed to the item itself.
            holder.itemView.setOnClickListener(v -> onDayClicked(day, v));
        }

        /**
         * Ignores the clicked view. The CalendarDay item handles the click on its own.
         */
        private void onDayClicked(DailyChallengeViewModel.CalendarDay item, View v) {
            item.onClick();
        }

        public DateViewHolder createDayViewHolder(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.item_daily_challenge_date, parent, false);
            return new DateViewHolder(view);
        }
    }

    @OnClick({R.id.iv_arrow_left, R.id.iv_arrow_right, R.id.vgClose, R.id.btn_start_challenge})
    public void onViewClicked(View view) {
        // None of these branches touches views. Any visible change comes back through the observed
        // LiveData.
        switch (view.getId()) {
            case R.id.iv_arrow_left:
                viewModel.previousMonth();
                break;
            case R.id.iv_arrow_right:
                viewModel.nextMonth();
                break;
            // The close control asks the ViewModel to play today rather than finishing the
            // activity here.
            case R.id.vgClose:
                viewModel.playToday();
                break;
            case R.id.btn_start_challenge:
                viewModel.playChallenge();
                break;
            default:
                break;
        }
    }

    private void playCrownAnimation(DailyChallengeViewModel.ChallengeStatus status) {
        // Only the header crown passes true, so only its effect goes on to the reward and progress
        // steps. The calendar cell only swaps its crown image.
        animateCrown(mCrownAnimView, mIvCrown, status, true);

        // The today cell is looked up by its adapter position; while the calendar is not laid out
        // there is no view, and only the header crown plays.
        View itemView = mRvDay.getLayoutManager().findViewByPosition(viewModel.getTodayIndex());
        if (itemView == null) return;
        // The cast holds because both binders create DateViewHolder instances.
        DateViewHolder holder = (DateViewHolder) mRvDay.getChildViewHolder(itemView);
        animateCrown(holder.crownAnimView, holder.crownView, status, false);
    }

    private void animateCrown(final CrownAnimView crownAnimView, final ShineImageView crownView, 
                            DailyChallengeViewModel.ChallengeStatus status, boolean shouldShowRewardLater) {
        // Returns when the cell layout has no crown animation view, skipping that crown's effect
        // and everything that would follow it.
        if (crownAnimView == null) {
            return;
        }

        // A listener is set on each call, so the header view and the today cell view each end up
        // with their own.
        crownAnimView.setOnCrownAnimViewListener(new CrownAnimView.CrownAnimListener() {
            @Override
            public void onEffectStart() {
                // Both callbacks return early once the activity is finishing, so no views are
                // touched and no further messages are posted.
                if (isFinishing()) return;
                // Switches the header to the solved state when the effect starts. Both crowns do
                // this, with the same result.
                mTvChallengeStatus.setText(R.string.daily_challenge_status_solved);
                mBtnStartChallenge.setImageResource(R.drawable.selector_common_btn_yellow);
                mTvStartChallenge.setText(R.string.daily_challenge_start_btn_replay);

                // Only the two solved statuses change the crown image. Any other status keeps the
                // image the crown already had.
                if (status == DailyChallengeViewModel.ChallengeStatus.SAME_DAY_CHALLENGED) {
                    crownView.setImageResource(R.drawable.ic_crown_round_gold);
                } else if (status == DailyChallengeViewModel.ChallengeStatus.CHALLENGED) {
                    crownView.setImageResource(R.drawable.ic_crown_round_silver);
                }
            }

            @Override
            public void onEffectEnd() {
                if (isFinishing()) return;
                // The overlay is hidden once the effect ends, leaving the crown image underneath
                // visible.
                crownAnimView.setVisibility(View.INVISIBLE);
                // For the header only, the crown shines for 500 ms and the crown reward is posted
                // 500 ms later, which continues the chain in showReward.
                if (shouldShowRewardLater) {
                    crownView.setDuration(500);
                    crownView.startShine(true);

                    Message message = handler.obtainMessage(DialogHandler.MSG_START_ANIMATION_REWARD);
                    Bundle data = new Bundle();
                    data.putSerializable("key_daily_challenge_reward", DailyChallengeViewModel.Medal.CROWN);
                    message.setData(data);
                    handler.sendMessageDelayed(message, 500);
                }
            }
        });
        crownAnimView.setVisibility(View.VISIBLE);
        crownAnimView.startAnimation();
    }

    private void showReward(DailyChallengeViewModel.Medal medal) {
        // A previous flight leaves the reward scaled and translated. Resetting both first makes
        // every pop-up start from the reward's home position.
        resetRewardTransform();
        
        // The icon must be set before createRewardScaleAnimator, which reads the drawable's
        // intrinsic size for its pivot.
        mIvReward.setImageResource(medal.getIconRes());
        
        // Reward and light grow together over 625 ms with overshoot, briefly passing full size
        // before settling.
        Animator rewardScaleAnimator = createRewardScaleAnimator(625, new OvershootInterpolator());
        Animator rewardLightAnimator = createRewardLightAnimator(true, 625, new OvershootInterpolator());

        // The light behind the reward turns once every 12 seconds and repeats forever, so the set
        // containing it never ends by itself.
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(mIvRewardLight, "rotation", 0, 360);
        rotateAnimator.setDuration(12000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        
        animatorSet = new AnimatorSet();
        animators.add(animatorSet);
        animatorSet.playTogether(rewardLightAnimator, rewardScaleAnimator, rotateAnimator);
        // Cancelling an AnimatorSet also delivers onAnimationEnd. The MSG_CANCEL_ANIMATOR cancel
        // therefore triggers this listener and starts the flight to the medal.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isFinishing()) return;
                flyRewardToMedal(medal);
            }
        });
        // Starting the set runs the scale, light and rotation animators together.
        animatorSet.start();

        // The rotation repeats forever, so the set is cancelled after a delay to move on
        handler.sendEmptyMessageDelayed(DialogHandler.MSG_CANCEL_ANIMATOR, 1375);
    }
    
    /**
     * Places the pivot at the drawable's centre so the reward grows outward from its middle. This
     * requires an image to be set already.
     */
    private Animator createRewardScaleAnimator(long duration, Interpolator intrpolator) {
        mIvReward.setPivotX(mIvReward.getDrawable().getIntrinsicWidth() / 2f);
        mIvReward.setPivotY(mIvReward.getDrawable().getIntrinsicHeight() / 2f);
        
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mIvReward, "scaleX", 0, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mIvReward, "scaleY", 0, 1);

        AnimatorSet animatorSet = new AnimatorSet();
        animators.add(animatorSet);
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(intrpolator);
        // The reward becomes visible only when scaling starts at 0, so it never appears at full
        // size first.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIvReward.setVisibility(View.VISIBLE);
            }
        });
        return animatorSet;
    }
    
    /**
     * Moves and shrinks the reward onto its target icon while the light fades out, then continues
     * the chain according to which medal was awarded.
     */
    private void flyRewardToMedal(DailyChallengeViewModel.Medal medal) {
        // The crown reward flies to the crown on the progress bar. Every other medal flies to the
        // medal icon in the header.
        final View targetView = medal == DailyChallengeViewModel.Medal.CROWN ? mIvProgressCrown : mIvMedal;
        float startX = targetView.getX();
        float startY = targetView.getY();
        // Convert the target position into the coordinates of the reward's parent
        View tmpView = targetView;
        // getX is relative to the direct parent. Adding each ancestor's offset until reaching a
        // child of the reward's parent converts the target into the reward's coordinates. For
        // example, x 12 inside a row at x 40 gives 52.
        while (tmpView.getParent() != mIvReward.getParent()) {
            tmpView = (View) tmpView.getParent();
            startX += tmpView.getX();
            startY += tmpView.getY();
        }
        // A pivot of 0,0 makes the reward shrink toward its top-left corner. That corner is the
        // point the x and y animators move, so the shrunken reward ends exactly over the target.
        mIvReward.setPivotX(0);
        mIvReward.setPivotY(0);

        // measure(0, 0) passes unspecified specs, so the measured size is the reward's natural
        // size. A 48 px target against a 192 px reward gives a final scale of 0.25.
        mIvReward.measure(0, 0);
        ValueAnimator scaleXAnimator = ObjectAnimator.ofFloat(mIvReward, "scaleX", 1, targetView.getWidth() / (float)mIvReward.getMeasuredWidth());
        ValueAnimator scaleYAnimator = ObjectAnimator.ofFloat(mIvReward, "scaleY", 1, targetView.getHeight() / (float)mIvReward.getMeasuredHeight());

        // Animating the "x" and "y" properties moves the reward to absolute positions within its
        // parent. resetRewardTransform undoes this afterwards by zeroing translation.
        ObjectAnimator translationXAnimator =
                ObjectAnimator.ofFloat(mIvReward, "x", mIvReward.getX(), startX);

        ObjectAnimator translationYAnimator =
                ObjectAnimator.ofFloat(mIvReward, "y", mIvReward.getY(), startY);

        scaleXAnimator.setDuration(420);
        scaleYAnimator.setDuration(420);
        translationXAnimator.setDuration(420);
        translationYAnimator.setDuration(420);

        // The light runs in reverse over the same 420 ms, so it fades away during the flight.
        Animator reverseRewardAnimator = createRewardLightAnimator(false, 420, new OvershootInterpolator());

        // All four motion animators last 420 ms, so the end of the X animator marks the end of the
        // flight.
        translationXAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isFinishing()) return;
                mIvReward.setVisibility(View.INVISIBLE);

                if (medal == DailyChallengeViewModel.Medal.CROWN) {
                    // The month count is read as one more than the current LiveData value. A month
                    // count of 9 sends 10 to animateProgress and shows "10/30" right away for a
                    // 30-day month.
                    int lastMonthCount = viewModel.getMonthCount().getValue() + 1;
                    int lastMonthGold = viewModel.getMonthLength().getValue();

                    Message message = handler.obtainMessage(DialogHandler.MSG_ANIMATION_PROGRESS, lastMonthCount, lastMonthGold);
                    // The bar starts growing 300 ms after the reward disappears.
                    handler.sendMessageDelayed(message, 300);

                    String lastMonthText = lastMonthCount + "/" + lastMonthGold;
                    mTvProgressAll.setText(lastMonthText);

                    // The total is likewise shown as one more than the LiveData value.
                    int lastHistory = viewModel.getTotalCount().getValue() + 1;
                    String history = getString(R.string.daily_challenge_total_count) + lastHistory;
                    mTvHistory.setText(history);
                }
            }
        });

        // Only medal flights get this listener. It changes the header medal and fades the reward
        // out before the flight ends.
        if (medal != DailyChallengeViewModel.Medal.CROWN) {
            translationXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                boolean prepareShowMedal = false;
                boolean prepareHideReward = false;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each flag makes its step fire once. Past 0.6 of the flight the medal swap
                    // begins, and past 0.7 the reward fades out over 126 ms.
                    if (animation.getAnimatedFraction() > 0.6f && !prepareShowMedal) {
                        prepareShowMedal = true;
                        showMedalUpgrade(medal);
                    }

                    if (animation.getAnimatedFraction() > 0.7f && !prepareHideReward) {
                        prepareHideReward = true;
                        fadeOutReward(126);
                    }
                }
            });
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animators.add(animatorSet);
        // All five animators start together, so the scale, light fade and movement stay in step.
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, reverseRewardAnimator, translationXAnimator, translationYAnimator);
        animatorSet.start();
    }

    /**
     * Animates the bar from its current value to currentProgress times ten. Reaching 10 solved
     * days pulses the copper medal, 20 pulses the silver one, and reaching the month length pulses
     * the gold one. Any other count ends the chain with resume.
     */
    private void animateProgress(int currentProgress, int maxProgress) {
        ValueAnimator progressAnimator = ValueAnimator.ofInt(mProgressBar.getProgress(), currentProgress * 10);
        animators.add(progressAnimator);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgressBar.setProgress((int) animation.getAnimatedValue());
            }
        });
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isFinishing()) return;
                // The thresholds are checked in this order and compared against the count of
                // solved days, not the bar units.
                if (currentProgress == 10) {
                    pulseThenReveal(mIvProgressCopperMedal, DailyChallengeViewModel.Medal.MEDAL_COPPER);
                } else if (currentProgress == 20) {
                    pulseThenReveal(mIvProgressSilverMedal, DailyChallengeViewModel.Medal.MEDAL_SILVER);
                } else if (currentProgress == maxProgress) {
                    pulseThenReveal(mIvProgressGoldMedal, DailyChallengeViewModel.Medal.MEDAL_GOLD);
                } else {
                    viewModel.resume();
                }
            }
        });
        progressAnimator.start();
    }

    /**
     * Pulses a progress-bar medal to 1.4 times its size and back over 400 ms, then pops up the
     * matching reward, which flies to the header medal icon.
     */
    private void pulseThenReveal(View medal, DailyChallengeViewModel.Medal display) {
        // A null medal starts nothing, so no reward and no resume call follow from this step.
        if (display == null) return;

        ObjectAnimator pulseX = ObjectAnimator.ofFloat(medal, "scaleX", 1.0f, 1.4f, 1.0f);
        ObjectAnimator pulseY = ObjectAnimator.ofFloat(medal, "scaleY", 1.0f, 1.4f, 1.0f);
        AnimatorSet pulseAnimator = new AnimatorSet();
        animators.add(pulseAnimator);
        pulseAnimator.playTogether(pulseX, pulseY);
        pulseAnimator.setDuration(400);
        pulseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isFinishing()) return;
                showReward(display);
            }
        });
        pulseAnimator.start();
    }
    
    /**
     * Shrinks and fades the header medal to nothing and back over 700 ms. The icon is swapped at
     * the midpoint, and resume is called at the end, which ends the medal branch of the chain.
     */
    private void showMedalUpgrade(DailyChallengeViewModel.Medal display) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(mIvMedal, "scaleX", 1.0f, 0.0f, 1.0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(mIvMedal, "scaleY", 1.0f, 0.0f, 1.0f);
        ObjectAnimator animatorA = ObjectAnimator.ofFloat(mIvMedal, "alpha", 1.0f, 0.0f, 1.0f);
        
        animatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Swap the icon once, while the medal is shrunk
                if (animation.getAnimatedFraction() > 0.5f) {
                    // The listener removes itself, so the icon is set exactly once at the first
                    // frame past the midpoint.
                    animatorX.removeUpdateListener(this);
                    if (display == DailyChallengeViewModel.Medal.MEDAL_COPPER) {
                        mIvMedal.setImageResource(R.drawable.ic_daily_challenge_medal_copper_small);
                    } else if (display == DailyChallengeViewModel.Medal.MEDAL_SILVER) {
                        mIvMedal.setImageResource(R.drawable.ic_daily_challenge_medal_silver_small);
                    } else if (display == DailyChallengeViewModel.Medal.MEDAL_GOLD) {
                        mIvMedal.setImageResource(R.drawable.ic_daily_challenge_medal_gold_small);
                    }
                }
            }
        });
        
        AnimatorSet animatorSet = new AnimatorSet();
        animators.add(animatorSet);
        animatorSet.playTogether(animatorX, animatorY, animatorA);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isFinishing()) return;
                viewModel.resume();
            }
        });
        animatorSet.setDuration(700);
        animatorSet.setInterpolator(new OvershootInterpolator());
        animatorSet.start();
    }
    
    /**
     * Fades the reward out and then restores alpha to 1 while it is invisible.
     * resetRewardTransform resets only scale and translation, so without this the next pop-up
     * would stay transparent.
     */
    private void fadeOutReward(long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mIvReward, "alpha", 1f, 0f);
        animators.add(animator);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isFinishing()) return;
                mIvReward.setVisibility(View.INVISIBLE);
                mIvReward.setAlpha(1f);
            }
        });
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * With fadeIn true, the light's scale and alpha both go from 0 to 1. With false, they go from
     * 1 to 0 and the light is hidden at the end.
     */
    private Animator createRewardLightAnimator(boolean fadeIn, long duration, Interpolator intrpolator) {
        float startScale = fadeIn ? 0 : 1;
        float endScale = fadeIn ? 1 : 0;
        
        float startAlpha = fadeIn ? 0 : 1;
        float endAlpha = fadeIn ? 1 : 0;
        
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mIvRewardLight, "scaleX", startScale, endScale);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mIvRewardLight, "scaleY", startScale, endScale);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mIvRewardLight, "alpha", startAlpha, endAlpha);

        AnimatorSet animatorSet = new AnimatorSet();
        animators.add(animatorSet);
        animatorSet.playTogether(scaleX, scaleY, alpha);
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(intrpolator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The light is made visible when either direction starts, so a fade-out also works
                // on a light that was hidden.
                mIvRewardLight.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isFinishing()) return;
                // Only the fade-out hides the light at the end. The fade-in leaves it visible for
                // the rotation.
                if (!fadeIn) {
                    mIvRewardLight.setVisibility(View.INVISIBLE);
                }
            }
        });

        return animatorSet;
    }
    
    /**
     * Undoes the scale and x/y movement left by a flight. The pivot is set again by
     * createRewardScaleAnimator.
     */
    private void resetRewardTransform() {
        mIvReward.setScaleX(1.0f);
        mIvReward.setScaleY(1.0f);
        mIvReward.setTranslationX(0f);
        mIvReward.setTranslationY(0f);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reloads the constraints from the layout resource as resolved for the new configuration
        // and applies them to the root. The existing views are kept, along with their bound fields
        // and running animators.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this, R.layout.dialog_daily_challenge);
        constraintSet.applyTo(mClRoot);
    }

    /**
     * The dialog is held through a WeakReference, so pending messages do not keep the activity
     * strongly reachable. onDestroy removes those messages anyway.
     */
    public static class DialogHandler extends Handler {

        /**
         * These codes mark the celebration steps, in the order they normally occur.
         */
        private static final int MSG_CHANGE_CHALLENGE_STATE = 0;
        private static final int MSG_START_ANIMATION_REWARD = 1;
        private static final int MSG_CANCEL_ANIMATOR = 2;
        private static final int MSG_ANIMATION_PROGRESS = 3;

        private WeakReference<DailyChallengeDialog> dialogRef;

        public DialogHandler(DailyChallengeDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHANGE_CHALLENGE_STATE:
                    // The status comes from the message Bundle key written by sendChallengeState.
                    Bundle data = msg.getData();
                    DailyChallengeViewModel.ChallengeStatus challengeState =
                            (DailyChallengeViewModel.ChallengeStatus) data.getSerializable("key_challenge_state");
                    dialogRef.get().playCrownAnimation(challengeState);
                    break;
                    
                case MSG_START_ANIMATION_REWARD:
                    data = msg.getData();
                    // The reward medal comes from the Bundle key written by the crown effect's end
                    // callback.
                    DailyChallengeViewModel.Medal reward = (DailyChallengeViewModel.Medal) data.getSerializable("key_daily_challenge_reward");
                    dialogRef.get().showReward(reward);
                    break;
                    
                case MSG_CANCEL_ANIMATOR:
                    // The set is only cancelled while it is running. Cancelling it triggers its
                    // end listener, which starts the flight.
                    AnimatorSet animator = dialogRef.get().animatorSet;
                    if (animator != null && animator.isRunning()) {
                        animator.cancel();
                    }
                    break;
                    
                case MSG_ANIMATION_PROGRESS:
                    // arg1 carries the new solved count and arg2 the month length, as packed by
                    // the crown flight's end callback.
                    int currentProgress = msg.arg1;
                    int maxProgress = msg.arg2;
                    dialogRef.get().animateProgress(currentProgress, maxProgress);
                    break;
                    
                default:
                    break;
            }
        }
    }
}
