/*
 * Victory content for an ordinary win. It keeps all the base fragment's score, bonus and coin-hint
 * behaviour and only supplies the normal layout, which must hold every bound view.
 */
package com.calvenex.game.solitaire.ui.victory.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.unistudio.solitaire.R;

public class NormalVictoryFragment extends AbstractVictoryContentFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_victory_normal, container, false);
    }
}
