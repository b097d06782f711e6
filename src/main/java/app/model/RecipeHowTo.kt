/*
 * Describes one how-to entry, linked to a recipe by recipeId, with value equality over all five
 * fields.
 */
package app.model

class RecipeHowTo(@JvmField val id: Int, @JvmField val title: String, @JvmField val imageUrl: String, @JvmField val videoUrl: String,
                  @JvmField val recipeId: Int) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecipeHowTo) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (imageUrl != other.imageUrl) return false
        if (videoUrl != other.videoUrl) return false
        if (recipeId != other.recipeId) return false

        return true
    }

    /**
     * Combines the fields with the multiplier 31, starting from id. For id 1 and a title hashing
     * to 97, the first step gives 31 * 1 + 97 = 128.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + title.hashCode()
        result = 31 * result + imageUrl.hashCode()
        result = 31 * result + videoUrl.hashCode()
        result = 31 * result + recipeId
        return result
    }


    /**
     * The recipe id is printed under the label recipe_id rather than under its property name.
     */
    override fun toString(): String {
        return "RecipeHowTo(id=$id, title=$title, imageUrl=$imageUrl, videoUrl=$videoUrl, recipe_id=$recipeId)"
    }
}
