package zz;

import static org.robolectric.Shadows.shadowOf;
import android.animation.*;
import android.os.Looper;
import android.view.animation.LinearInterpolator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExpTest {
    @Test
    public void t() {
        ValueAnimator a = ValueAnimator.ofFloat(0, 1);
        a.setDuration(2500);
        a.setStartDelay(0);
        a.setInterpolator(new LinearInterpolator());
        a.addUpdateListener(an -> System.out.println("DBG upd " + an.getAnimatedFraction()));
        AnimatorSet set = new AnimatorSet();
        set.play(a);
        set.start();
        for (int k = 0; k < 5; k++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); System.out.println("DBG k=" + k + " " + set.isRunning()); }
        ValueAnimator b = ValueAnimator.ofFloat(0, 1);
        b.setDuration(2500);
        b.start();
        for (int k = 0; k < 3; k++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); System.out.println("DBG b k=" + k + " " + b.isRunning() + " " + b.getAnimatedFraction()); }
    }
}
