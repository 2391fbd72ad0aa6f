/*
 * Starts or cancels a list of AnimatorSets together; the list passed in is kept, not copied, and
 * cancel clears it, so a later start plays nothing.
 */
package org.cymetec.ui.effect;

import android.animation.AnimatorSet;

import java.util.List;

public class AnimatorSetGroup {

    private List<AnimatorSet> animatorSets;

    public AnimatorSetGroup(List<AnimatorSet> animatorSets) {
        this.animatorSets = animatorSets;
    }

    public void start() {
        for (AnimatorSet set : animatorSets) {
            set.start();
        }
    }

    public void cancel() {
        for (AnimatorSet set : animatorSets) {
            set.cancel();
        }
        animatorSets.clear();
    }
}
