package app.model

/** Table names the model entities share. */
object ModelConstants {
    const val INGREDIENT_TABLE = "shopping_list_items"
}
