/*
 * Checks that LocaleUtil.setAppLocale both stores the language code in UserSettings and applies it
 * to the application's resource configuration, and that isRtl follows the applied language.
 */
package com.calvenex.game.solitaire.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calvenex.game.solitaire.game.UserSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocaleUtilTest {

    /** A language picked in the settings is stored and applied to the app's resources. */
    @Test
    public void chosenLanguageIsSavedAndApplied() {
        Application app = RuntimeEnvironment.getApplication();
        // An underscore code is applied as a language and a country, so "pt_BR" gives the language
        // "pt" and the country "BR".
        LocaleUtil.setAppLocale(app, "pt_BR");

        assertEquals("pt_BR", UserSettings.getInstance(app).getLanguage());
        assertEquals("pt", app.getResources().getConfiguration().locale.getLanguage());
        assertEquals("BR", app.getResources().getConfiguration().locale.getCountry());
        assertFalse(LocaleUtil.isRtl(app));

        LocaleUtil.setAppLocale(app, "ar");
        assertTrue(LocaleUtil.isRtl(app));
        // English is set back, so the app's configuration is not left right-to-left.
        LocaleUtil.setAppLocale(app, "en");
    }
}
