/*
 * Room entity for one shopping list item, stored in the table named by
 * ModelConstants.INGREDIENT_TABLE and keyed by id. ShoppingListWithIngredients matches the
 * shopping_list_id column against a list's id to gather its items. The name column is indexed. The
 * fields below the constructor copy constructor values once, at creation.
 */
package app.model

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = ModelConstants.INGREDIENT_TABLE)
open class Ingredient2(
    @PrimaryKey
    @NonNull
    @JvmField
    val id: Int,
    @ColumnInfo(name = "shopping_list_id")
    @JvmField
    val shoppingListId: Int,
    @ColumnInfo(index = true)
    @JvmField
    val name: String,
    @JvmField
    val quantity: Double,
    @JvmField
    val isChecked: Boolean,
    @JvmField
    val position: Int,
    @JvmField
    val quantityType: String,
    @JvmField
    val isOptional: Boolean
) {
    // The shopping_list_items columns the same values are stored in (ShoppingListDaoImpl, PushShoppingListRequest)
    @JvmField val serverId: Int = shoppingListId
    @JvmField val checked: Boolean = isChecked
    @JvmField val listId: Int = position
    @JvmField val isDeleted: Boolean = isOptional
}
