/*
 * Orders draws by their formatted end dates, comparing the second against the first, so the string
 * order is reversed.
 */
package app.network.request

import app.model.WinnersDraw
import co.selrovio.tastly.TastlyApplication

object WinnersDateComparator: Comparator<WinnersDraw> {
    override fun compare(winnersDraw: WinnersDraw, winnersDraw1: WinnersDraw): Int {
        return TastlyApplication.dateFormat.format(winnersDraw1.endedOn).compareTo(TastlyApplication.dateFormat.format(winnersDraw.endedOn))
    }
}
