/*
 * Holds one drawn winner's contact details read from JSON.
 */
package app.model

import org.json.JSONObject

data class Winner(
    val index: Int,
    val id: Int,
    val firstName: String,
    val lastName: String,
    val phoneNumber: String)

{
    /**
     * The caller supplies index; it is not read from the JSON record.
     */
    constructor(index: Int, json: JSONObject) : this(
        index,
        json.getInt("id"),
        json.getString("first_name"),
        json.getString("last_name"),
        json.getString("phone_number")
    )
}
