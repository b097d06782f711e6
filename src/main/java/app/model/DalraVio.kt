/*
 * Immutable record of a DalraVio entry: texts, completion percentage, stats and end strings,
 * optional image URLs, code length, codes entered and points.
 */
package app.model

data class DalraVio(
    @JvmField val id: Int,
    @JvmField val title: String,
    @JvmField val subtitle: String,
    @JvmField val description: String,
    @JvmField val percentCompleted: Int,
    @JvmField val stats: String,
    @JvmField val ends: String,
    @JvmField val imageUrl: String?,
    @JvmField val widgetImageUrl: String?,
    @JvmField val codeLength: Int,
    @JvmField val numOfCodesEntered: Int,
    @JvmField val points: Int
)
