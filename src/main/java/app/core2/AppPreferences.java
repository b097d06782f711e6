/*
 * Wraps the default SharedPreferences for session tokens, the selected country, user details,
 * consent flags, step timers and batch progress, and each setter writes through apply(). One
 * instance is created through getInstance(Context), whose constructor makes sure an install UUID
 * exists and bumps a run counter. The no-argument getInstance() and Author.isAuthor read the
 * static field directly, so they only work after that first call. The chosen Country is kept both
 * as JSON text in preferences and as a cached object in the country field.
 */
package app.core2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.model.Country;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppPreferences {
    public static AppPreferences instance;
    public final SharedPreferences prefs;
    /**
     * Cached parse of pref_country_code; getCountry fills it lazily and setCountry replaces it.
     */
    public Country country;

    public AppPreferences(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Set App GUID
        if (prefs.getString("pref_install_uuid", null) == null)
            prefs.edit().putString("pref_install_uuid", UUID.randomUUID().toString()).apply();

        // Runs on every construction, after the UUID check that only writes when no UUID is stored
        // yet. The run counter goes up by one from its stored value, which is 0 when absent, so 3
        // becomes 4.
        prefs.edit()
                .putInt("pref_version_code", 84)
                .putInt("pref_num_run", prefs.getInt("pref_num_run", 0) + 1)
                .apply();
    }

    public static AppPreferences getInstance(Context context) {
        if (AppPreferences.instance == null)
            AppPreferences.instance = new AppPreferences(context);
        return AppPreferences.instance;
    }

    public void clearSession() {
        // Clears the tokens and the user id, and sets the expiry to Long.MAX_VALUE rather than
        // removing it.
        prefs.edit().putString("pref_user_token", null)
                .putString("pref_user_refresh", null)
                .putInt("pref_user_id", 0)
                .putLong("pref_user_expiry", Long.MAX_VALUE)
                .apply();
    }

    public Country getCountry() {
        // Parses only while nothing is cached. If the stored JSON fails to parse, the error is
        // printed, null is returned, and the parse is tried again on the next call.
        if (country == null) {
            if (prefs.getString("pref_country_code", null) != null) {
                try {
                    country = new Country(new JSONObject(prefs.getString("pref_country_code", null)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return country;
    }

    public int getShoppingListId() {
        return prefs.getInt("shopping_list_id", 0);
    }

    public int getUserId() {
        return prefs.getInt("pref_user_id", 0);
    }

    public String getUserToken() {
        return prefs.getString("pref_user_token", null);
    }

    public boolean isAnalyticsEnabled(int storeChain) {
        // A storeChain of 0 is always off; otherwise both flags must be true, so chain 5 needs
        // pref_consent2_5 and pref_analytics_5.
        return storeChain != 0 && isConsentGiven(storeChain) && prefs.getBoolean("pref_analytics_" + storeChain, false);
    }

    public boolean isConsentGiven(int storeChain) {
        return prefs.getBoolean("pref_consent2_" + storeChain, false);
    }

    /**
     * Returns 0 when no timer is stored; clearStepTimer removes the same key when given the same
     * string.
     */
    public long getStepTimer(String foodItem) {
        return prefs.getLong("step_timer_" + foodItem, 0L);
    }

    public void clearStepTimer(String uuid) {
        prefs.edit().remove("step_timer_" + uuid).apply();
    }

    public void saveUserDetails(String firstName, String lastName, String email, String phone, String address, String city) {
        SharedPreferences.Editor editor = prefs.edit()
                .putString("first_name", firstName)
                .putString("last_name", lastName)
                .putString("email", email)
                .putString("phone", phone)
                .putString("address", address);
        // City is only written when non-null, so passing null keeps any previously stored city;
        // the other five fields are written even when null.
        if (city != null)
            editor.putString("city", city);
        editor.apply();
    }

    public void setBluetoothFineLocationEnabled(int requestCode, boolean enabled) {
        prefs.edit().putBoolean("pref_bluetooth_fine_location_" + requestCode, enabled).apply();
    }

    public void setCountry(Country country) {
        SharedPreferences.Editor editor = prefs.edit();
        String value = null;
        JSONObject object = null;
        // A null country stores a null string, so getCountry then returns null. The layout written
        // here (top-level id, name, iso3 and language plus a nested config object) is what
        // getCountry later hands to Country's JSON constructor, so the two must change together.
        if (country != null)
            try {
                object = new JSONObject();
                object.put("id", country.id);
                object.put("name", country.name);
                object.put("iso3", country.iso3);
                object.put("language", country.language);

                JSONObject config = new JSONObject();
                config.put("has_stores", country.hasStores);
                config.put("has_promotions", country.hasPromotions);
                config.put("coke", country.cokeConfig);
                config.put("loyalty_type", country.loyaltyType);
                config.put("has_digital_prizes", country.hasDigitalPrizes);
                config.put("has_collective_reward", country.hasDalraVio);
                config.put("has_how_to", country.hasHowTo);
                object.put("config", config);
                value = object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        // Runs even after a JSONException, storing null while the cached field below still takes
        // the passed country.
        editor.putString("pref_country_code", value)
                .apply();
        this.country = country;
    }

    public void setShoppingListId(int recipeId) {
        prefs.edit().putInt("shopping_list_id", recipeId).apply();
    }

    public void saveAuthToken(String token, String refreshToken, long expiry) {
        // Expiry is read as seconds and shortened by 30 before conversion to milliseconds, so an
        // expiry of 3600 stores now plus 3,570,000 ms.
        prefs.edit().putString("pref_user_token", token)
                .putString("pref_user_refresh", refreshToken)
                .putLong("pref_user_expiry", System.currentTimeMillis() + (expiry - 30) * 1000)
                .apply();
    }

    public void setTutorialShown(Boolean shown) {
        prefs.edit().putBoolean("tutorial", shown).apply();
    }

    // Members the PrefManager callers use (PrefManager is this class under another name)
    public static AppPreferences getInstance() {
        // Returns null until getInstance(Context) has created the instance; it never creates one
        // itself.
        return AppPreferences.instance;
    }

    public boolean isTutorialShown() {
        return prefs.getBoolean("tutorial", false);
    }

    public boolean isBatchDone() {
        return prefs.getBoolean("pref_batch_done", false);
    }

    public void setBatchDone(boolean done) {
        prefs.edit().putBoolean("pref_batch_done", done).apply();
    }

    /**
     * The offset defaults to 0 and the done flag to false when they were never written.
     */
    public int getBatchOffset() {
        return prefs.getInt("pref_batch_offset", 0);
    }

    public void setBatchOffset(int offset) {
        prefs.edit().putInt("pref_batch_offset", offset).apply();
    }
}
