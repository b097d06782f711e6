package app.model

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = ModelConstants.INGREDIENT_TABLE)
open class Ingredient2(
    @PrimaryKey
    @NonNull
    val id: Int,
    @ColumnInfo(name = "shopping_list_id")
    val shoppingListId: Int,
    @ColumnInfo(index = true)
    val name: String,
    val quantity: Double,
    val isChecked: Boolean,
    val position: Int,
    val quantityType: String,
    val isOptional: Boolean
)
