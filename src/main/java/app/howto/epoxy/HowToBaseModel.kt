/*
 * Binds one how-to: its title goes to the holder's title view, and its video list, together with
 * the fragment, goes to the holder's setData.
 */
package app.howto.epoxy

import androidx.fragment.app.Fragment
import app.model.HowTo
import app.model.HowToVideo
import co.selrovio.tastly.ui.how_to.HowToEpoxyHolder
import co.selrovio.tastly.ui.how_to.HowToFragment
import g.b.a.t

// One how-to: its title and the row of its videos.
abstract class HowToBaseModel : t<HowToEpoxyHolder>() {

    @JvmField
    var fragment: Fragment? = null

    @JvmField
    var howTo: HowTo? = null

    @JvmField
    var howToVideos: List<HowToVideo>? = null

    override fun bind(holder: HowToEpoxyHolder) {
        holder.title.text = howTo?.title
        // If the fragment is not a HowToFragment or is unset, as? passes null instead of throwing.
        holder.setData(howToVideos, fragment as? HowToFragment)
    }
}
