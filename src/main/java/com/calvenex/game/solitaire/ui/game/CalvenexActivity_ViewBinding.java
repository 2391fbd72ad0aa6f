/*
 * Looks up each view field a CalvenexActivity uses from a source view by resource id and stores it
 * in the activity. Any missing id, or any view of the wrong class, makes the lookup throw. The
 * constructor fills the fields in layout order and keeps its own references to the seven clickable
 * views so that their listeners can still be removed later. unbind nulls the activity fields, then
 * detaches those listeners through the stored references. The five bottom-bar containers are
 * looked up a second time and gathered into one array.
 */
package com.calvenex.game.solitaire.ui.game;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.svganimation.toolkit.RenderView;
import com.calvenex.game.solitaire.view.CalvenexStatusTextView;
import com.unistudio.solitaire.R;

/**
 * Binds the views of a CalvenexActivity and routes clicks on seven of them to its clickHandler;
 * unbind() reverses every step and may run only once.
 */
public class CalvenexActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null value here marks the bindings as
   * released.
   */
  private CalvenexActivity target;

  /**
   * Each of these seven references holds a view that carries a click listener. They are kept apart
   * from the activity's own fields so that unbind can reach the views after those fields have been
   * nulled.
   */
  private View viewCardParent;

  private View viewSetting;

  private View viewTheme;

  private View viewNewGame;

  private View viewHint;

  private View viewUndo;

  private View viewAutoComplete;

  /**
   * source is the root searched for every id. If a lookup throws partway through, the fields
   * assigned before it stay set and the rest keep their old values.
   */
  public CalvenexActivity_ViewBinding(final CalvenexActivity target, View source) {
    this.target = target;

    View view;
    target.flContent = Utils.findRequiredViewAsType(source, R.id.flContent, "field 'flContent'", FrameLayout.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'ivBackground'", ImageView.class);
    // Fetched first as a plain View so that the one object can be cast into the typed field and
    // also hold the listener. The description string is only used to name the field and method in
    // the lookup's error message.
    view = Utils.findRequiredView(source, R.id.card_parent, "field 'mCardParent' and method 'clickHandler'");
    target.mCardParent = Utils.castView(view, R.id.card_parent, "field 'mCardParent'", FrameLayout.class);
    viewCardParent = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances. After a click on
    // any of these seven views, further clicks on any of them are dropped until a posted re-enable
    // runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view forwards to this same handler and passes itself, so the handler
        // gets the view that was tapped.
        target.clickHandler(v);
      }
    });
    target.clFace = Utils.findRequiredViewAsType(source, R.id.clFace, "field 'clFace'", ConstraintLayout.class);
    target.mOpBar = Utils.findRequiredViewAsType(source, R.id.opBar, "field 'mOpBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_setting, "field 'mLLSetting' and method 'clickHandler'");
    target.mLLSetting = Utils.castView(view, R.id.ll_setting, "field 'mLLSetting'", LinearLayout.class);
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_theme, "field 'mLLTheme' and method 'clickHandler'");
    target.mLLTheme = Utils.castView(view, R.id.ll_theme, "field 'mLLTheme'", LinearLayout.class);
    viewTheme = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_new_game, "field 'mLLPlay' and method 'clickHandler'");
    target.mLLPlay = Utils.castView(view, R.id.ll_new_game, "field 'mLLPlay'", RelativeLayout.class);
    viewNewGame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hint, "field 'mLLHint' and method 'clickHandler'");
    target.mLLHint = Utils.castView(view, R.id.ll_hint, "field 'mLLHint'", LinearLayout.class);
    viewHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_undo, "field 'mLLUndo' and method 'clickHandler'");
    target.mLLUndo = Utils.castView(view, R.id.ll_undo, "field 'mLLUndo'", LinearLayout.class);
    viewUndo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });
    target.mIvSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'mIvSetting'", ImageView.class);
    target.mIvTheme = Utils.findRequiredViewAsType(source, R.id.iv_theme, "field 'mIvTheme'", ImageView.class);
    target.mIvPlay = Utils.findRequiredViewAsType(source, R.id.iv_new_game, "field 'mIvPlay'", ImageView.class);
    target.mIvNewGameRedPoint = Utils.findRequiredViewAsType(source, R.id.iv_new_game_red_point, "field 'mIvNewGameRedPoint'", ImageView.class);
    target.mIvHint = Utils.findRequiredViewAsType(source, R.id.iv_hint, "field 'mIvHint'", ImageView.class);
    target.mIvUndo = Utils.findRequiredViewAsType(source, R.id.iv_undo, "field 'mIvUndo'", ImageView.class);
    target.mTvSetting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'mTvSetting'", TextView.class);
    target.mTvTheme = Utils.findRequiredViewAsType(source, R.id.tv_theme, "field 'mTvTheme'", TextView.class);
    target.mTvPlay = Utils.findRequiredViewAsType(source, R.id.tv_new_game, "field 'mTvPlay'", TextView.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    target.mTvUndo = Utils.findRequiredViewAsType(source, R.id.tv_undo, "field 'mTvUndo'", TextView.class);
    // These three fields are checked against CalvenexStatusTextView, so the layout has to use that
    // class at these ids or the cast check throws.
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", CalvenexStatusTextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", CalvenexStatusTextView.class);
    target.mTvMove = Utils.findRequiredViewAsType(source, R.id.tv_move, "field 'mTvMove'", CalvenexStatusTextView.class);
    // Kept as a plain View with no type check, so any view at this id is accepted.
    target.mStatusView = Utils.findRequiredView(source, R.id.status_view, "field 'mStatusView'");
    target.mHintTextView = Utils.findRequiredViewAsType(source, R.id.hint_label, "field 'mHintTextView'", TextView.class);
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'mAdContainer'", FrameLayout.class);
    // Checked only as a ViewGroup, so any container class at this id passes.
    view = Utils.findRequiredView(source, R.id.vgAutoComplete, "field 'mVgAutoComplete' and method 'clickHandler'");
    target.mVgAutoComplete = Utils.castView(view, R.id.vgAutoComplete, "field 'mVgAutoComplete'", ViewGroup.class);
    viewAutoComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });
    target.tvMode = Utils.findRequiredViewAsType(source, R.id.tvMode, "field 'tvMode'", TextView.class);
    target.renderView = Utils.findRequiredViewAsType(source, R.id.renderView, "field 'renderView'", RenderView.class);
    target.mTvAutoComplete = Utils.findRequiredViewAsType(source, R.id.tv_auto_complete, "field 'mTvAutoComplete'", TextView.class);
    // Looks up the setting, theme, new game, hint and undo ids again and keeps that order in the
    // array. Because the ids are the same, the array holds the same view objects as mLLSetting
    // through mLLUndo.
    target.mBottomViews = Utils.arrayOf(Utils.findRequiredView(source, R.id.ll_setting, "field 'mBottomViews'"), Utils.findRequiredView(source, R.id.ll_theme, "field 'mBottomViews'"), Utils.findRequiredView(source, R.id.ll_new_game, "field 'mBottomViews'"), Utils.findRequiredView(source, R.id.ll_hint, "field 'mBottomViews'"), Utils.findRequiredView(source, R.id.ll_undo, "field 'mBottomViews'"));
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared so the rest of the method can still reach the
    // activity.
    CalvenexActivity target = this.target;
    // This null check turns a second call into an IllegalStateException before anything else is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field releases the activity's hold on the view hierarchy. Any activity
    // code that reads these fields afterwards gets null.
    target.flContent = null;
    target.ivBackground = null;
    target.mCardParent = null;
    target.clFace = null;
    target.mOpBar = null;
    target.mLLSetting = null;
    target.mLLTheme = null;
    target.mLLPlay = null;
    target.mLLHint = null;
    target.mLLUndo = null;
    target.mIvSetting = null;
    target.mIvTheme = null;
    target.mIvPlay = null;
    target.mIvNewGameRedPoint = null;
    target.mIvHint = null;
    target.mIvUndo = null;
    target.mTvSetting = null;
    target.mTvTheme = null;
    target.mTvPlay = null;
    target.mTvHint = null;
    target.mTvUndo = null;
    target.mTvScore = null;
    target.mTvTime = null;
    target.mTvMove = null;
    target.mStatusView = null;
    target.mHintTextView = null;
    target.mAdContainer = null;
    target.mVgAutoComplete = null;
    target.tvMode = null;
    target.renderView = null;
    target.mTvAutoComplete = null;
    target.mBottomViews = null;

    // Listeners are removed through the stored references because the activity fields were nulled
    // above. Removing them also drops each listener's captured reference to the activity.
    viewCardParent.setOnClickListener(null);
    viewCardParent = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewTheme.setOnClickListener(null);
    viewTheme = null;
    viewNewGame.setOnClickListener(null);
    viewNewGame = null;
    viewHint.setOnClickListener(null);
    viewHint = null;
    viewUndo.setOnClickListener(null);
    viewUndo = null;
    viewAutoComplete.setOnClickListener(null);
    viewAutoComplete = null;
  }
}
