/*
 * Describes an ingredient's position, id, quantity, calories and unit, and turns the unit into a
 * localized label. IngredientWithSteps adds a list of FoodItem steps.
 */
package app.model;

import android.content.Context;

import com.coke.tastly.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Ingredient {
    public final int position, id;
    public final double quantity, calories;
    public final String unit;

    /**
     * The boxed quantity and calories are unboxed here, so a null argument throws
     * NullPointerException.
     */
    public Ingredient(int position, int id, Double quantity, Double calories, String unit) {

        this.position = position;
        this.id = id;
        this.quantity = quantity;
        this.calories = calories;
        this.unit = unit;
    }

    public String getUnit() {
        // Maps a unit equal to the text null to pieces.
        if (!"null".equals(unit))
            return unit;
        else
            return "pieces";
    }

    public String getUnitLabel(Context context) {
        // Switches on the raw field rather than getUnit(), so unit must be non-null; unknown units
        // are returned unchanged.
        switch (unit) {
            case "g":
                return context.getString(R.string.share_g);
            case "ml":
                return context.getString(R.string.share_ml);
            case "":
            case "pieces":
            case "piece":
                // A quantity of exactly 1 asks for count 1 and anything else asks for count 2, so
                // 0.5 or 3 both use count 2.
                return context.getResources().getQuantityString(R.plurals.unit_plurals, quantity == 1 ? 1 : 2);
            default:
                return unit;
        }
    }

    public Ingredient(int i, JSONObject ingredient) throws JSONException {
        this.position = i;
        this.id = ingredient.getInt("id");
        // A quantity given as the text null becomes 0, and a JSON null weight sets the unit to
        // piece.
        this.quantity = ingredient.getString("quantity").equals("null") ? 0 : ingredient.getDouble("quantity");
        this.calories = ingredient.getDouble("calories");
        this.unit = !ingredient.isNull("weight") ? ingredient.getString("weight") : "piece";
    }

    public static class IngredientWithSteps extends Ingredient {
        public List<FoodItem> steps;

        public IngredientWithSteps(int i, int id, Double quantity, Double calories, String unit) {
            super(i, id, quantity, calories, unit);
        }

        public IngredientWithSteps(int i, JSONObject ingredient) throws JSONException {
            super(i, ingredient);
        }

        public FoodItem getFirstStep()
        {
            // Returns null when steps is unset or empty.
            return steps != null && !steps.isEmpty() ? steps.get(0) : null;
        }
    }
}
