/*
 * Binds a how-to section view made of a title and an Epoxy recycler driven by a private typed
 * controller. setupView attaches the controller to the recycler. setData passes the video list and
 * fragment to the controller, which rebuilds one HowToListEpoxyModel per video.
 */
package co.selrovio.tastly.ui.how_to

import android.view.View
import android.widget.TextView
import app.model.HowToVideo
import app.platform.ItemViewHolder
import app.howto.epoxy.HowToListEpoxyModel
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.Typed2EpoxyController
import com.coke.tastly.R

class HowToEpoxyHolder : ItemViewHolder() {

    override fun setupView(itemView: View) {
        super.setupView(itemView)

        recycler.setController(controller)
    }

    val title: TextView by bind(R.id.text_title)

    val recycler: EpoxyRecyclerView by bind(R.id.recycler_videos)

    fun setData(videos: List<HowToVideo>?, fragment: HowToFragment?) = controller.setData(videos, fragment)

    private val controller: Typed2EpoxyController<List<HowToVideo>, HowToFragment>
    = object : Typed2EpoxyController<List<HowToVideo>, HowToFragment>() {

        override fun buildModels(data: List<HowToVideo>?, fragment: HowToFragment?) {

            // A null list builds no models, so the recycler shows nothing.
            data?.forEach { video ->

                HowToListEpoxyModel().apply {

                    // Epoxy tracks models by this id, so a video with id 7 gets how_to_list_7.
                    id("how_to_list_${video.id}")
                    this.fragment = fragment
                    this.howToVideo = video
                    listener = null

                }.let { model ->

                    add(model)

                }

            }

        }

    }

}
