/*
 * Plays a randomly chosen celebration animation for a group of card views and draws it on one
 * RenderView. The constructor loads SVG path data from a raw resource and sets up the track and
 * shape configs. playAnimation wraps each card in a CardAnimationTarget and refills the list both
 * animators read, then picks one of fifteen effects. The returned AnimatorSet hides the real cards
 * when it starts. When it ends, it releases both animators, clears the render view and shows the
 * cards again. playAnimation throws unless the constructor's resource loading succeeded.
 */
package com.calvenex.game.solitaire.ui.game.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.dev.svganimation.SvgAnimator;
import com.dev.svganimation.effect.EffectAnimator;
import com.dev.svganimation.item.AnimationItem;
import com.dev.svganimation.path.PathAnimationConfig;
import com.dev.svganimation.shape.ShapeAnimationConfig;
import com.dev.svganimation.toolkit.RenderView;
import com.dev.svganimation.toolkit.SvgResources;
import com.dev.svganimation.track.TrackAnimationConfig;
import com.dev.svganimation.util.RandomUtil;
import com.calvenex.game.solitaire.view.CardView;
import com.unistudio.solitaire.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CardAnimationController {

  /**
   * This one list is shared by both animators, so refilling it in playAnimation changes what both
   * of them draw.
   */
  private List<AnimationItem> targets = new ArrayList<>();

  /**
   * Effects 0 to 6 share this one config and swap in a different loaded path each time.
   */
  private PathAnimationConfig pathAnimator = new PathAnimationConfig();
  private TrackAnimationConfig carAnimator = new TrackAnimationConfig();
  /**
   * Effects 8 to 10 share this config and overwrite its type, path and duration before each use.
   * The values set in the constructor therefore only last until the first such play.
   */
  private ShapeAnimationConfig dollarAnimator = new ShapeAnimationConfig();
  private SvgAnimator svgAnimator = new SvgAnimator();
  private EffectAnimator effectAnimator = new EffectAnimator();


  private final RenderView renderView;
  private boolean initialized;

  public CardAnimationController(Context context, RenderView renderView, int id) {
    // Sets up the shared SvgResources.instance that the load calls below and createAnimator read.
    SvgResources.init(context);
    try {
      // If loading fails, initialized stays false and playAnimation throws.
      SvgResources.instance.load(context.getResources().openRawResource(id));
      SvgResources.instance.loadResources(context.getResources(), context.getPackageName());
      initialized = true;
    } catch (IOException e) {
      e.printStackTrace();
      initialized = false;
    }

    this.renderView = renderView;
    svgAnimator.setRenderView(renderView);
    effectAnimator.setRenderView(renderView);
    svgAnimator.setItems(targets);
    effectAnimator.setItems(targets);

    // The track config is fixed once here and never changed afterwards; only the shape config is
    // rewritten on each play.
    carAnimator.pathResId = R.raw.car_path;
    carAnimator.duration = 1500;
    carAnimator.delay = 500;
    carAnimator.endMode = TrackAnimationConfig.EndMode.RestoreToOrigin;

    dollarAnimator.type = ShapeAnimationConfig.Type.Doller;
    dollarAnimator.pathResId = R.raw.doller_path;
    dollarAnimator.duration = 800;
  }


  public boolean isInitialized() {
    return initialized;
  }

  // True with a probability of 15 / (rate + 15).
  public boolean rollChance(int rate) {
    // Example: rate 45 draws from 0 to 59 and is true for 45 to 59, one time in four. Rate 0 is
    // always true, and a rate of -15 or lower makes nextInt throw.
    return RandomUtil.random.nextInt(rate + 15) >= rate;
  }

  public AnimatorSet playAnimation(Context context, Collection<CardView> cardViews) {
    if (!initialized) {
      throw new RuntimeException("init first");
    }
    // Both animators read this same list, so the new cards replace the previous play's cards for
    // both of them.
    targets.clear();
    for (CardView cardView : cardViews) {
      CardAnimationTarget gameTarget = new CardAnimationTarget(cardView);
      targets.add(gameTarget);
    }

    // The draw falls in 0 to 14. Values 0 to 6 pick a loaded path, 7 the car track, 8 to 10 a
    // shape and 11 to 14 an effect; for example, 9 selects the pentagram shape.
    AnimatorSet set = createAnimator(context, RandomUtil.random.nextInt(15));
    set.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        // The real cards are hidden while the render view draws their images, so no card shows
        // twice.
        setTargetsVisible(false);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        release();
        setTargetsVisible(true);
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
    return set;
  }

  private AnimatorSet createAnimator(Context context, int type) {
    if (0 <= type && type <= 6) {
      // Relies on SvgResources.instance.paths holding at least seven entries, indexed by type.
      pathAnimator.setPath(SvgResources.instance.paths.get(type));
      return svgAnimator.createAnimator(context, pathAnimator);
    } else if (type == 7) {
      return svgAnimator.createAnimator(context, carAnimator);
    } else if (8 <= type && type <= 10) {
      if (type == 8) {
        dollarAnimator.type = ShapeAnimationConfig.Type.Swirl;
        dollarAnimator.pathResId = R.raw.swirl_path2;
        dollarAnimator.duration = 800;
      } else if (type == 9) {
        dollarAnimator.type = ShapeAnimationConfig.Type.Pentagram;
        dollarAnimator.pathResId = R.raw.pentagram;
        dollarAnimator.duration = 800;
      } else {
        dollarAnimator.type = ShapeAnimationConfig.Type.Doller;
        dollarAnimator.pathResId = R.raw.doller_path;
        dollarAnimator.duration = 800;
      }
      // Only the shape effects get the card bitmaps, and those are built from the current targets.
      return svgAnimator.createAnimator(context, dollarAnimator, getCardBitmaps());
    } else if (type == 11) {
      return effectAnimator.createAnimator(context, EffectAnimator.Effect.BallBounce);
    } else if (type == 12) {
      return effectAnimator.createAnimator(context, EffectAnimator.Effect.Flop1);
    } else if (type == 13) {
      return effectAnimator.createAnimator(context, EffectAnimator.Effect.WaveVertical);
    } else {
      // Because playAnimation draws from 0 to 14, only 14 reaches this branch.
      return effectAnimator.createAnimator(context, EffectAnimator.Effect.FireWork);
    }
  }


  private void setTargetsVisible(boolean isVisible) {
    int visibility = View.INVISIBLE;
    if (isVisible)
      visibility = View.VISIBLE;

    for (AnimationItem target : targets) {
      target.setVisibility(visibility);
    }
  }

  private void release() {
    svgAnimator.release();
    effectAnimator.release();
    // Detaching the component and then invalidating makes the render view redraw without the
    // finished animation.
    renderView.setViewComponent(null);
    renderView.invalidate();
  }

  // Card images indexed by card index - 1.
  private Bitmap[] getCardBitmaps() {
    // Slots for cards that are not in targets stay null. For example, a target with index 14 fills
    // slot 13, and an index outside 1 to 52 would throw ArrayIndexOutOfBoundsException.
    Bitmap[] textures = new Bitmap[52];
    for (int i = 0; i < targets.size(); i++) {
      AnimationItem target = targets.get(i);
      textures[target.getIndex() - 1] = target.getBitmap();
    }
    return textures;
  }
}
