/*
 * Room relation result that embeds one shopping list together with the Ingredient2 rows whose
 * shopping_list_id equals its id.
 */
package app.model

import androidx.room.Embedded
import androidx.room.Relation

class ShoppingListWithIngredients() {
    @Embedded
    lateinit var shoppingList: ShoppingList

    /**
     * Room assigns both lateinit properties after the no-argument constructor runs.
     */
    @Relation(parentColumn = "id", entityColumn = "shopping_list_id")
    lateinit var ingredient: List<Ingredient2>

    // Callers read the items as `ingredients`
    val ingredients: List<Ingredient2> get() = ingredient

    constructor(shoppingList: ShoppingList, ingredient: List<Ingredient2>) : this() {
        this.shoppingList = shoppingList
        this.ingredient = ingredient
    }
}
