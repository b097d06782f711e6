/*
 * Groups items under a named section, with equality over id, name and the item list.
 */
package app.model

/**
 * A named section of items in a shopping list.
 */
class ShoppingListSection(val id: Int, val name: String, val items: List<ShoppingListItem>?) {

    override fun toString(): String {
        return name
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShoppingListSection) return false

        if (id != other.id) return false
        if (name != other.name) return false
        // Lists compare element by element. A section with null items differs from one with an
        // empty list, and their hashes differ too: null adds 0, while an empty list hashes to 1.
        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + name.hashCode()
        result = 31 * result + (items?.hashCode() ?: 0)
        return result
    }
}
