/*
 * Parses one country from JSON into its identity, its feature flags and its age settings, most
 * read from a nested "config" object with defaults for missing keys. Construction throws
 * JSONException when id, name, iso3 or config is absent. Product names for serving sizes come from
 * config's "coke" table or a built-in fallback, resolved by getCokeProductName. getLanguageCode
 * adjusts the stored language before use.
 */
package app.model

import org.json.JSONException
import org.json.JSONObject

class Country(countryJson: JSONObject) {
    @JvmField val id: Int = countryJson.getInt("id")
    @JvmField val name: String = countryJson.getString("name")
    @JvmField val iso3: String = countryJson.getString("iso3")
    /**
     * When the key is absent, the language falls back to "en".
     */
    @JvmField val language: String = if (countryJson.has("language"))
        countryJson.getString("language")
        else "en"

    /**
     * Getting config throws JSONException when it is missing, and every setting below reads from
     * it.
     */
    private val config: JSONObject = countryJson.getJSONObject("config")

    /**
     * Each flag is false when its key is absent. A present key must hold a boolean value, or
     * construction throws.
     */
    val hasNews: Boolean = config.has("has_news") && config.getBoolean("has_news")
    @JvmField val hasStores: Boolean = config.has("has_stores") && config.getBoolean("has_stores")
    @JvmField val hasPromotions: Boolean = config.has("has_promotions") && config.getBoolean("has_promotions")
    /**
     * Null when the key is missing, so callers must handle having no loyalty type.
     */
    @JvmField val loyaltyType: String? = if (config.has("loyalty_type")) config.getString("loyalty_type") else null
    @JvmField val hasDigitalPrizes: Boolean = config.has("has_digital_prizes") && config.getBoolean("has_digital_prizes")
    @JvmField val hasDalraVio: Boolean = config.has("has_collective_reward") && config.getBoolean("has_collective_reward")
    @JvmField val hasHowTo: Boolean = config.has("has_how_to") && config.getBoolean("has_how_to")

    /**
     * A missing key gives 13. A non-numeric value also gives 13, since optInt returns the default.
     */
    val usingAppAge: Int = config.optInt("using_app_age", 13)
    private val promotionAge: Int = config.optInt("promotion_age", 16)
    /**
     * Defaults to "age" when unset.
     */
    val inputBirthdayAge: String = config.optString("input_birthday_age", "age")

    /**
     * With no "coke" object, a fixed table keyed "1" to "5" supplies the product names.
     */
    @JvmField val cokeConfig: JSONObject = if (config.has("coke"))
        countryJson.getJSONObject("config").getJSONObject("coke")
    else
        JSONObject("{\"1\":\"Coca-Cola 0.5L\",\"2\":\"Coca-Cola 1.5L\",\"3\":\"Coca-Cola 1.5L\",\"4\":\"Coca-Cola 2L\",\"5\":\"Coca-Cola 2L\"}")

    /**
     * Looks up the serving size, then key "5", then the literal "Coca-Cola 2L". For example, "2"
     * present returns its own name, while "7" absent with "5" present returns the "5" name. A
     * JSONException on a present key is printed and goes straight to the literal, skipping "5".
     */
    fun getCokeProductName(servingSize: String): String {
        if (cokeConfig.has(servingSize)) {
            try {
                return cokeConfig.getString(servingSize)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else if (cokeConfig.has("5")) {
            try {
                return cokeConfig.getString("5")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return "Coca-Cola 2L"
    }

    /**
     * Null when config has no "glovo" object. A present object without "url" throws.
     */
    val glovo : Glovo? = config.optJSONObject("glovo")?.let { Glovo(it) }

    data class Glovo(
        val url: String
    ) {
        constructor(jsonObject: JSONObject) : this(
            jsonObject.getString("url")
        )
    }

    // Under these names for the account screens (consent and settings pages, edit profile): the code in the
    // terms/privacy page addresses, how the country asks the age (`"age"`: a number, else a birth date) and the
    // youngest age allowed to use the app.
    val code: String get() = iso3
    val ageVerification: String get() = inputBirthdayAge
    val minAge: Int get() = usingAppAge

    /**
     * Maps "rs" to "sr" and returns every other stored language unchanged.
     */
    fun getLanguageCode(): String {
        return when (language) {
            "rs" -> "sr"
            else -> language
        }
    }

    /**
     * Returns only the name.
     */
    override fun toString(): String {
        return name
    }
}
