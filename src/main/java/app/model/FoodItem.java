/*
 * Models a food item with calories, a Weight, a deletion flag and an update time, parsed from JSON
 * or built directly. Weight holds the unit type, a unit flag and a quantity. The JSON paths put
 * defaults in place of null quantity, calories and type instead of failing.
 */
package app.model;

import co.selrovio.tastly.TastlyApplication;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FoodItem {
    public final int id;
    public final double calories;
    public final String name;
    public final Weight weight;
    public final boolean deleted;
    public final Date updatedAt;

    public static class Weight {
        public final String type;
        public final boolean isUnit;
        public final double quantity;

        public Weight(String type, boolean isUnit, double quantity) {

            this.type = type;
            this.isUnit = isUnit;
            this.quantity = quantity;
        }

        public Weight(JSONObject weight) throws JSONException {
            // A JSON null type becomes an empty string.
            this.type = !weight.isNull("type") ? weight.getString("type") : "";
            this.isUnit = weight.getBoolean("isUnit");
            // A quantity given as the text null yields 1, so a missing quantity counts as one.
            this.quantity = weight.getString("quantity").equals("null") ? 1 : weight.getDouble("quantity");
        }

        public String getType() {
            // Also maps a stored type equal to the text null to an empty string.
            if (!"null".equals(type))
                return type;
            else
                return "";
        }
    }

    public FoodItem(int id, String name, double calories, Weight weight, boolean deleted, Date updatedAt) {
        this.id = id;
        this.name = name;
        this.calories = calories;
        this.weight = weight;
        this.deleted = deleted;
        this.updatedAt = updatedAt;
    }

    public FoodItem(JSONObject foodItem) throws JSONException, ParseException {
        this.id = foodItem.getInt("id");
        this.name = foodItem.getString("name");
        // Calories given as the text null become 0.
        this.calories = foodItem.getString("calories").equals("null") ? 0 : foodItem.getDouble("calories");
        this.weight = new Weight(foodItem.getJSONObject("weight"));
        // Any positive is_deleted counts as deleted, so 1 or 2 give true and 0 gives false.
        this.deleted = foodItem.getInt("is_deleted") > 0;
        // Uses TastlyApplication.dateTimeFormat; text that does not match throws ParseException.
        this.updatedAt = TastlyApplication.dateTimeFormat.parse(foodItem.getString("updated_at"));
    }

    @Override
    public String toString() {
        return name;
    }
}
