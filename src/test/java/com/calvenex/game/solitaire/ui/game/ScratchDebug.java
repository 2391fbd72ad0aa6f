package com.calvenex.game.solitaire.ui.game;

import android.os.Looper;
import com.calvenex.game.solitaire.game.Calvenex;
import com.calvenex.game.solitaire.ui.game.presenter.GamePresenter;
import com.unistudio.solitaire.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import java.lang.reflect.Field;
import java.time.Duration;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScratchDebug {
    static Object f(Object o, String name) throws Exception { if (o == null) { Field d = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled"); d.setAccessible(true); return d.get(null);} Field f = o.getClass().getDeclaredField(name); f.setAccessible(true); return f.get(o); }
    @Test
    public void debug() throws Exception {
        Calvenex c = new Calvenex(null);
        c.save(RuntimeEnvironment.getApplication());
        CalvenexActivity game = Robolectric.buildActivity(CalvenexActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        GamePresenter p = (GamePresenter) f(game, "presenter");
        System.out.println("active=" + game.isActive() + " state=" + game.getLifecycle().getCurrentState() + " locked=" + f(p, "inputLocked") + " anim=" + f(p, "animating"));
        android.os.Handler h = (android.os.Handler) f(p, "handler");
        System.out.println("has3000=" + h.hasMessages(3000) + " has1000=" + h.hasMessages(1000));
        com.calvenex.game.solitaire.view.CardView[] ov0 = (com.calvenex.game.solitaire.view.CardView[]) f(game, "newCardViews");
        for (int t = 0; t < 200; t++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (t > 140 && t < 160) System.out.println("t=" + (t*100+1100) + " has3000=" + h.hasMessages(3000) + " vis=" + ov0[0].getVisibility() + " set=" + f(game, "animatorSet"));
        }
        com.calvenex.game.solitaire.view.CardView[] ov = (com.calvenex.game.solitaire.view.CardView[]) f(game, "newCardViews");
        System.out.println("ov0 vis=" + ov[0].getVisibility() + " card=" + ov[0].getCard() + " parent=" + (ov[0].getParent() == game.findViewById(R.id.card_parent)) + " hints=" + com.calvenex.game.solitaire.game.UserSettings.getInstance(game).isHintsOn());
    }
}
