/*
 * Records when a winners draw ended, parsing ended_on with the application's dateFormat.
 */
package app.model

import co.selrovio.tastly.TastlyApplication
import org.json.JSONObject
import java.util.Date

data class WinnersDraw(val endedOn: Date) {
    constructor(json: JSONObject) : this(TastlyApplication.dateFormat.parse(json.getString("ended_on")))
}
