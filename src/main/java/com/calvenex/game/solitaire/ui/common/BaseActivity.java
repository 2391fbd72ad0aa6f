package com.calvenex.game.solitaire.ui.common;

import android.arch.lifecycle.Lifecycle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's screens: binds the screen's _ViewBinding when its content is set and unbinds
 * it when the screen is destroyed.
 */
public class BaseActivity extends AppCompatActivity {
    private Unbinder unbinder;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Bound after the layout is inflated so the views exist; only this overload of
        // setContentView binds.
        unbinder = ButterKnife.bind(this);
    }

    /** True while the screen is resumed, in front of the user. */
    public boolean isActive() {
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if setContentView(int) never ran. Cleared after unbinding because a second unbind
        // throws.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
