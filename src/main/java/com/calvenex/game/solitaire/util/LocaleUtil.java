package com.calvenex.game.solitaire.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.text.TextUtilsCompat;
import android.support.v4.view.ViewCompat;

import com.calvenex.game.solitaire.game.UserSettings;

import java.util.Locale;

/**
 * The app's language: the one chosen in the settings (UserSettings language, an ISO code such as
 * "fr" or "pt_BR") is applied to the resources; the device's own language and country are saved
 * at start.
 */
public class LocaleUtil {
    private static final String PREFS = "locale";

    /**
     * Stores the device locale in a separate "locale" preferences file; it is never applied here.
     */
    public static void saveSystemLocale(Context context, String language, String country) {
        prefs(context).edit().putString("language", language).putString("country", country).apply();
    }

    public static String getSavedLanguage(Context context) {
        // "" when nothing has been saved yet.
        return prefs(context).getString("language", "");
    }

    public static String getSavedCountry(Context context) {
        return prefs(context).getString("country", "");
    }

    /**
     * Stores the chosen language and applies it.
     */
    public static void setAppLocale(Context context, String isoCode) {
        // Stored first, because applyStoredLocale reads the language back from the settings.
        UserSettings.getInstance(context).setLanguage(isoCode);
        applyStoredLocale(context);
    }

    /**
     * Applies the language of the settings to the context's and the application's resources.
     */
    public static void applyStoredLocale(Context context) {
        // "pt_BR" gives Locale("pt", "BR") and "fr" gives Locale("fr"); any part after the second
        // is ignored.
        String[] parts = UserSettings.getInstance(context).getLanguage().split("_");
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        // Also sets the JVM default, so formatting that uses Locale.getDefault follows the chosen
        // language.
        Locale.setDefault(locale);
        apply(context.getResources(), locale);
        // The application's resources are a separate object from the context's, so both are
        // updated.
        apply(context.getApplicationContext().getResources(), locale);
    }

    public static boolean isRtl(Context context) {
        // Reads the resources' configured locale, so it reflects the language applied above rather
        // than the device's.
        Locale locale = context.getResources().getConfiguration().locale;
        return TextUtilsCompat.getLayoutDirectionFromLocale(locale) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    private static void apply(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
