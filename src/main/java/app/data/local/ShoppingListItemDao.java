/*
 * Room data access for shopping lists and their items: the annotated methods are generated queries
 * and updates, and the concrete methods combine them. Rows are removed either by a hard DELETE or
 * by setting isDeleted, and queries without an isDeleted filter still return soft-deleted rows.
 * One list is tracked as active: insertItem checks a new list when no pinned row exists, and
 * deleteItem passes the mark to another list. Recipe ingredients and typed items become item rows,
 * with an add_to_cart analytics event logged for each entry added.
 */
package app.data.local;

import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.ArrayList;
import java.util.List;

import app.model.FoodItem;
import app.model.Ingredient2;
import app.model.ShoppingList;
import app.model.ShoppingListWithIngredients;
import app.model.Ingredient.IngredientWithSteps;
import app.core.AppUtils;

@Dao
public abstract class ShoppingListItemDao {

    /**
     * Checked lists sort first, then higher ids; soft-deleted lists are included.
     */
    @Transaction
    @Query("SELECT * FROM shopping_lists ORDER BY checked DESC, id DESC")
    public abstract LiveData<List<ShoppingListWithIngredients>> observeItems();

    /**
     * Removes every list row outright, unlike the isDeleted flag set below.
     */
    @Query("DELETE FROM shopping_lists")
    public abstract void reload();

    @Transaction
    @Query("SELECT * FROM shopping_lists WHERE isDeleted = 0")
    public abstract List<ShoppingListWithIngredients> getShoppingLists();

    /**
     * Unlike getShoppingLists, this also returns soft-deleted lists.
     */
    @Transaction
    @Query("SELECT * FROM shopping_lists")
    public abstract List<ShoppingListWithIngredients> getAllItems();

    /**
     * Filters on pinned, not checked; with no matching row Room returns 0 for this primitive type,
     * which insertItem tests for.
     */
    @Query("SELECT id FROM shopping_lists WHERE pinned = 1")
    public abstract long getCheckedItemId();

    @Query("UPDATE shopping_lists SET checked = :checked WHERE id = :id")
    public abstract void setItemChecked(int id, boolean checked);

    @Query("UPDATE shopping_lists SET name = :name, checked = :checked, modifiedAt = :modifiedOn WHERE id = :id")
    public abstract void updateItem(int id, String name, boolean checked, int modifiedOn);

    @Query("UPDATE shopping_lists SET isDeleted = 1 WHERE id = :id")
    abstract void softDeleteListInternal(int id);

    @Query("DELETE FROM shopping_list_items")
    public abstract void clearItems();

    /**
     * Has no isDeleted filter, so soft-deleted items come back too.
     */
    @Query("SELECT * FROM shopping_list_items WHERE listId=:listId")
    public abstract List<Ingredient2> getItemsInList(int listId);

    public void deleteItem(int id) {
        // The active id has to be read before the soft delete so the deleted list can be compared
        // against it.
        var checkedId = getCheckedItemId();
        softDeleteListInternal(id);
        if (checkedId == id) {
            // we might've deleted the active list
             setItemChecked(id, false);
             // The first list this unordered query returns takes the checked flag; if no undeleted
             // list remains, no list is checked.
             var lists = getShoppingLists();
             if (!lists.isEmpty()) {
                 setItemChecked(lists.get(0).getShoppingList().id, true);
             }
        }
    }

    /**
     * REPLACE overwrites a row whose key already exists instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertItems(List<Ingredient2> models);

    public void addIngredientsToList(List<IngredientWithSteps> ingredients, String market, double recipeSize, int listId) {
        var cart = getItemsInList(listId);
        var models = new ArrayList<Ingredient2>(cart.size());
        for (var ingredientWithSteps : ingredients) {
            // Ingredients without a first step get no event and no item row.
            if (ingredientWithSteps.getFirstStep() == null) {
                continue;
            }
            AppUtils.logModel("Ingredient", ingredientWithSteps.id);

            // fire an event for the shopping list
            double q = ingredientWithSteps.quantity * recipeSize;
            String step = ingredientWithSteps.getFirstStep().name;
            int recipeId = ingredientWithSteps.id;
            Bundle params = new Bundle();
            params.putString("quantity", String.valueOf(q));
            params.putString("item_category", "Shopping List item");
            params.putString("item_name", step);
            params.putString("item_id", String.valueOf(recipeId));
            params.putString("item_location_id", market);
            AppUtils.firebaseAnalytics.logEvent("add_to_cart", params);

            // Scaled by recipeSize, e.g. quantity 0.5 at recipeSize 2 gives 1.0.
            double quantity = ingredientWithSteps.quantity * recipeSize;

            // Kilograms and litres are multiplied by 1000, so 1.0 kg is stored as 1000 while the
            // unit string stays kg.
            if ("kg".equals(ingredientWithSteps.getUnit()) || "l".equals(ingredientWithSteps.getUnit())) {
                quantity = quantity * 1000;
            }

            // A piece count becomes a weight when the step's weight is a unit with a non-empty
            // type: 3 pieces with weight quantity 150 give 450.
            if (ingredientWithSteps.getFirstStep().weight.isUnit && ingredientWithSteps.getUnit().equals("piece")) {
                if (!ingredientWithSteps.getFirstStep().weight.getType().equals("")) {
                    quantity = quantity * ingredientWithSteps.getFirstStep().weight.quantity;
                }
            }
            var m = new Ingredient2(0, -1, ingredientWithSteps.getFirstStep().name, quantity, false, listId, ingredientWithSteps.getUnit(), false);
            models.add(m);
            cart.add(m);
            // This insert uses ABORT, so a conflicting step row throws, and none of the items
            // collected so far get inserted because insertItems runs after the loop.
            insert(ingredientWithSteps.getFirstStep());
        }
        insertItems(models);
    }

    public void addRecipeToList(List<IngredientWithSteps> ingredients, String market, double recipeSize, String name) {
        // The generated row id is narrowed to int before it is used as the list id.
        int id = (int) insertItem(new ShoppingList(0, name));
        addIngredientsToList(ingredients, market, recipeSize, id);
    }

    @Transaction
    public long insertItem(ShoppingList list) {
        var id = (int) insert(list);
        // Compares against the pinned id; a result of 0 means no pinned row, so the new list
        // becomes checked.
        if (getCheckedItemId() == 0) {
            setItemChecked(id, true);
        }
        return id;
    }

    @Query("UPDATE shopping_list_items SET isDeleted = 1 WHERE listId = :listId")
    public abstract void softDeleteItemsByList(int listId);

    @Query("UPDATE shopping_list_items SET isDeleted = 1 WHERE id = :id")
    public abstract void softDeleteItem(int id);

    // Every list, deleted ones too, with its items: what PushShoppingListRequest sends
    public List<ShoppingListWithIngredients> getAllShoppingListsForUpdate() {
        // getAllItems is transactional, so lists and their items are read together.
        return getAllItems();
    }

    // Adds the typed items (names, one quantity) to a list, as addIngredientsToList does a recipe's ingredients
    public void addItems(List<Object> items, String market, double quantity, int listId) {
        // Every item gets the same quantity and an empty unit, with no conversion, and its event
        // carries no item_id.
        var models = new ArrayList<Ingredient2>(items.size());
        for (var item : items) {
            Bundle params = new Bundle();
            params.putString("quantity", String.valueOf(quantity));
            params.putString("item_category", "Shopping List item");
            params.putString("item_name", item.toString());
            params.putString("item_location_id", market);
            AppUtils.firebaseAnalytics.logEvent("add_to_cart", params);
            models.add(new Ingredient2(0, -1, item.toString(), quantity, false, listId, "", false));
        }
        insertItems(models);
    }

    /**
     * Returns the new row id; a key conflict throws instead of replacing.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    public abstract long insert(ShoppingList list);

    @Insert(onConflict = OnConflictStrategy.ABORT)
    public abstract long insert(FoodItem model);
}
