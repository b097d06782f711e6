package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;

import java.text.Normalizer;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.core2.AppPreferences;
import app.core2.AppRequestManager;
import app.core2.GlideApp;

import com.google.firebase.analytics.FirebaseAnalytics;
import app.model.Country;

/**
 * The app's helpers (type converters, dp, locale, URLs, e-mail, age, analytics), in one class as R8 had merged them.
 */
public final class AppUtils {

    /** Date -> epoch millis (Room type converter; the DAOs bind it as a long, a missing date as 0). */
    public static long dateToTimestamp(Date date) {
        // A null date is stored as 0, so a missing date and the epoch instant share one stored
        // value.
        return date == null ? 0L : date.getTime();
    }

    /** Uri -> String (Room type converter). */
    public static String uriToString(Uri uri) {
        // Null passes through in both directions, so a nullable column stays null.
        return uri == null ? null : uri.toString();
    }

    /** String -> Uri (Room type converter). */
    public static Uri stringToUri(String value) {
        return value == null ? null : Uri.parse(value);
    }

    /** Search form of a title: accents removed. */
    public static String searchTitle(String title) {
        // NFD splits each accented letter into a base letter and combining marks, and \p{M} then
        // removes the marks, so "Crème brûlée" becomes "Creme brulee". A null title throws.
        return Normalizer.normalize(title, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    /** dp -> px. */
    public static int dpToPx(Context context, float dp) {
        // The cast truncates instead of rounding: at density 2.625, 1 dp is 2.625 px and gives 2,
        // and 10 dp is 26.25 px and gives 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** Opens a URL in the browser. */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Opens the e-mail app with the addresses, subject and body. */
    public static void composeEmail(Context context, String[] addresses, String subject, String body) {
        // A bare "mailto:" URI limits the handlers to e-mail apps. The recipients go in
        // EXTRA_EMAIL rather than in the URI.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(intent);
    }

    /** Age in whole years at today's date. */
    public static int getAge(Date birthDate) {
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthDate);
        Calendar today = Calendar.getInstance();
        // A year is counted only once the birthday's day of the year is reached. Born 10 Mar 2000,
        // on 9 Mar 2024 this gives 24 - 1 = 23, and on 10 Mar it gives 24.
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (today.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR))
            age--;
        return age;
    }

    /** Applies the chosen country's language to the context's resources. */
    public static Context applyLanguage(Context context) {
        // Falls back to the given context when it returns no application context.
        Country country = AppPreferences.getInstance(context.getApplicationContext() != null ? context.getApplicationContext() : context).getCountry();
        // With no country chosen yet, the resources keep the device language.
        if (country == null)
            return context;
        // Only the language code is used, so no region variant is selected.
        Locale locale = new Locale(country.getLanguageCode());
        // This changes the JVM default locale for the whole process, and every locale-less
        // String.format or date format follows it.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // The live configuration is copied rather than changed in place, then applied as a whole.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        // The resources are updated in place and the same context is returned; no configuration
        // context is created.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }

    /** Glide for a fragment or an activity, typed as the app's request manager (GlideApp.with). */
    public static AppRequestManager glide(Fragment fragment) {
        return GlideApp.with(fragment);
    }

    public static AppRequestManager glide(FragmentActivity activity) {
        return GlideApp.with(activity);
    }

    /** The app's analytics (set when the application starts). */
    public static FirebaseAnalytics firebaseAnalytics;

    /** Analytics event: category, action and label of a user action. */
    public static void trackEvent(String category, String action, String label) {
        Bundle params = new Bundle();
        params.putString("category", category);
        params.putString("action", action);
        params.putString("label", label);
        // firebaseAnalytics is assigned in TastlyApplication.onCreate. Any call made before that
        // throws a NullPointerException.
        firebaseAnalytics.logEvent("event", params);
    }

    /** Analytics select-content: the type and id of the content opened. */
    public static void logModel(String type, int id) {
        Bundle params = new Bundle();
        params.putString("content_type", type);
        params.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(id));
        firebaseAnalytics.logEvent("select_content", params);
    }

    /** Analytics view-item: id, name and category of the item viewed. */
    public static void logViewItem(int id, String name, String category) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(id));
        params.putString("item_name", name);
        params.putString("item_category", category);
        firebaseAnalytics.logEvent("view_item", params);
    }

    /** Analytics of a favourite toggle (recipe screen, favorites): the recipe and whether it was a favourite. */
    public static void setFavourite(int recipeId, Boolean favourite) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(recipeId));
        // The name records the state before the toggle: true (it was a favourite) logs
        // "unfavourite_recipe", while false or null logs "favourite_recipe".
        firebaseAnalytics.logEvent(favourite != null && favourite ? "unfavourite_recipe" : "favourite_recipe", params);
    }

    /** The app's preferences as a key-value store (the FCM token is kept there). */
    public static Preferences preferences(Context context) {
        // Each call wraps the same SharedPreferences in a new Preferences object.
        return new Preferences(AppPreferences.getInstance(context).prefs);
    }

    public static final class Preferences {
        private final SharedPreferences prefs;

        Preferences(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        /** Stores a string. */
        public void putString(String key, String value) {
            // apply() updates memory at once and writes to disk in the background, without
            // reporting failure.
            prefs.edit().putString(key, value).apply();
        }
    }
}
