package app.model

data class DalraVio(
    val id: Int,
    val title: String,
    val subtitle: String,
    val description: String,
    val percentCompleted: Int,
    val stats: String,
    val ends: String,
    val imageUrl: String?,
    val widgetImageUrl: String?,
    val codeLength: Int,
    val numOfCodesEntered: Int,
    val points: Int
)
