package com.calvenex.game.solitaire;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.calvenex.game.solitaire.game.Calvenex;
import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.ui.game.CalvenexActivity;
import com.calvenex.game.solitaire.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start example (not a test; surefire skips it by its name): Robolectric plays the
 * host. The App from the manifest is created, SplashActivity is launched, 500 ms pass, the Intent
 * it starts is followed to CalvenexActivity, and the dealt board and a PNG of the screen come out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("opened " + splash.getClass().getName());
        // idleFor moves Robolectric's clock, so the splash's delayed work of up to 500 ms runs
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // This is null if the splash started nothing in that time, and the next line then fails.
        Intent next = shadowOf(splash).getNextStartedActivity();
        // visible() attaches the window, so the decor view has a size for the screenshot.
        CalvenexActivity game = Robolectric.buildActivity(CalvenexActivity.class, next).create().start().resume().visible().get();
        System.out.println("opened " + game.getClass().getName());
        // The game screen opens its own screens, e.g. the first-run rule guide; the example closes
        // them as a user would leave them, with no result.
        for (Intent intent; (intent = shadowOf(game).getNextStartedActivity()) != null; ) {
            System.out.println("opened " + intent.getComponent().getClassName());
            // Each result is delivered before the next Intent is read, so screens opened in answer
            // are also closed.
            shadowOf(game).receiveResult(intent, Activity.RESULT_CANCELED, null);
        }
        // Posted work of the game screen runs before the board is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Calvenex board = game.getGame();
        for (int i = 0; i < 7; i++) {
            System.out.println("tableau " + (i + 1) + ": " + cards(board.getTableau(i)));
        }
        System.out.println("stock: " + cards(board.getStock()));
        System.out.println("waste: " + cards(board.getWaste()));

        View screen = game.getWindow().getDecorView();
        // createBitmap throws for a zero width or height, which an unlaid-out view would give.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; it is made absolute so the printed path
        // is complete.
        File png = new File("target/start-app.png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + png);
    }

    /** Face-down cards are shown in brackets, e.g. [h12] for a hidden queen of hearts. */
    private static String cards(List<Card> cards) {
        StringBuilder text = new StringBuilder();
        for (Card card : cards) {
            // Suit 0..3 picks c, d, h or s, and the rank is printed as a number. Example: suit 2,
            // rank 12 gives "h12".
            String name = "cdhs".charAt(card.getSuit()) + String.valueOf(card.getRank());
            text.append(card.isFaceUp() ? name : "[" + name + "]").append(' ');
        }
        // trim drops the last space; an empty pile gives an empty string.
        return text.toString().trim();
    }
}
