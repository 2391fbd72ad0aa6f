/*
 * Moves the cards along a closed loop through four card positions in the area's corners. The base
 * class's loop animator runs first for 2100 ms, then its path animator built with 500, both in one
 * AnimatorSet that carries the caller's listener.
 */
package org.cymetec.ui.effect.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.view.View;

import org.cymetec.ui.effect.AnimatorSetGroup;

import java.util.ArrayList;
import java.util.List;

public class DiamondPathAnimation extends BasePathAnimation {
	@Override
	public <T extends View> AnimatorSetGroup createAnimation(List<List<T>> lists,
			float w, float h, float areaWidth, float areaHeight, Animator.AnimatorListener l) {

		Path path = new Path();

		PointF[] points = computeDiamondPoints(w, h, areaWidth, areaHeight);

		path.moveTo(points[0].x, points[0].y);
		for (int i = 1; i < points.length; i++) {
			path.lineTo(points[i].x, points[i].y);
		}

		PathMeasure pathMeasure = new PathMeasure(path, true);

		ValueAnimator loopAnim = createLoopAnimator(lists, pathMeasure);
		loopAnim.setDuration(2100);

		AnimatorSet animSet = new AnimatorSet();
		animSet.playSequentially(loopAnim, createPathAnimator(lists, pathMeasure, 500));
		animSet.addListener(l);

		List<AnimatorSet> animatorSets = new ArrayList<>();
		animatorSets.add(animSet);

		return new AnimatorSetGroup(animatorSets);
	}

	
	/**
	 * Despite the orientation swap, the arithmetic always puts the first point at (0, 0), with the
	 * others at the remaining corners where a card still fits. For example, a 1080 by 1920 area
	 * and a 100 by 150 card give (0, 0), (0, 1770), (980, 1770) and (980, 0). The path runs down,
	 * across and up before closing.
	 */
	private PointF[] computeDiamondPoints(float w, float h, float areaWidth, float areaHeight){
		boolean vertical = areaHeight > areaWidth;
		
		float rectW = vertical ? areaHeight : areaWidth;
		float rectH = vertical ? areaWidth : areaHeight;

		rectW -= (vertical ? h : w);
		rectH -= (vertical ? w : h);
		
    	PointF center = new PointF( areaWidth / 2, areaHeight / 2);

    	PointF 	columnTL1 = vertical ? new PointF(center.x - rectH / 2 - w / 2, center.y - rectW / 2 - h / 2) :
								new PointF(center.x - rectW / 2 - w / 2, center.y - rectH / 2 - h / 2);

		PointF columnBL1 = new PointF(columnTL1.x, center.y*2 - columnTL1.y - h);
		PointF columnTR1 = new PointF(center.x*2 - columnTL1.x - w, columnTL1.y);
		PointF columnBR1 = new PointF(columnTR1.x, columnBL1.y);
		
		return new PointF[]{columnTL1, columnBL1, columnBR1, columnTR1};
	}

}
