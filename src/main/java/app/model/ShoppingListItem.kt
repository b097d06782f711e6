/*
 * Holds one list item's id and name. An item equals another only when both the id and the name
 * match.
 */
package app.model

/**
 * An item in a section of a shopping list.
 */
class ShoppingListItem(val id: Int, val name: String) {

    /**
     * Returns just the name, so anything that shows an item through toString shows its name.
     */
    override fun toString(): String {
        return name
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShoppingListItem) return false

        if (id != other.id) return false
        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + name.hashCode()
        return result
    }
}
