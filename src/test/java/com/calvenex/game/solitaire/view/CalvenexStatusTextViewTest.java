package com.calvenex.game.solitaire.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalvenexStatusTextViewTest {

    /**
     * The game screen's score, time and moves in a right-to-left language: the label comes first
     * whether or not it has to be shortened to fit.
     */
    @Test
    public void rightToLeftTextKeepsItsOrderWhenTrimmed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CalvenexStatusTextView view = new CalvenexStatusTextView(activity);
        view.setDirection(CalvenexStatusTextView.TextDirection.RTL);
        view.setTexts("12345", "Score");
        Paint paint = view.getPaint();
        // The width fits the value plus "Sco..." but not "Score", so the label is trimmed to three
        // letters and an ellipsis, and it still comes first in right-to-left order.
        view.layout(0, 0, (int) Math.ceil(paint.measureText("12345") + paint.measureText("Sco...")), 30);

        assertEquals("Sco...12345", view.getText().toString());
    }
}
