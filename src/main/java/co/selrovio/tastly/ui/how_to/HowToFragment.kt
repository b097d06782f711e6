/*
 * Shows how-to entries from the recipe repository's howTos source as a list with a title header,
 * and leaves the screen via a close button. onCreateView starts a load and registers the fragment
 * as observer, and each delivery carrying data is handed to an Epoxy controller that rebuilds the
 * rows. onViewCreated connects the close button and the RecyclerView to that controller's adapter,
 * then asks for window insets. When the insets arrive, the list is padded and the close button is
 * shifted below the top system bar.
 */
package co.selrovio.tastly.ui.how_to

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.model.HowToResponse
import app.repository.RecipeRepository as Repository
import app.repository.Resource
import app.howto.epoxy.HowToEpoxyModel
import app.howto.epoxy.HowToTitleEpoxyModel
import com.airbnb.epoxy.TypedEpoxyController
import com.coke.tastly.R
import app.core.AppUtils

class HowToFragment : Fragment(),
                      Observer<Resource<List<HowToResponse>>>,
                      OnApplyWindowInsetsListener,
                      View.OnClickListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // The load starts here, before the view exists. Results that arrive early still land in
        // the controller, because the controller is created together with the fragment.
        Repository.getInstance().howTos.also { observer ->

            observer.load(true)

            // The fragment itself, not viewLifecycleOwner, is the lifecycle owner, so updates keep
            // arriving until the fragment is destroyed.
            observer.result.observe(this, this)

        }

        return inflater.inflate(R.layout.fragment_how_to, container, false)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Rebuilds the whole list on every setData. The title row always comes first under the fixed
     * id "title". Entries are keyed "list_" plus the how-to id, so entries with ids 3 and 7 give
     * models "title", "list_3" and "list_7". A null list yields only the title.
     */
    private val controller = object : TypedEpoxyController<List<HowToResponse>?>() {

        override fun buildModels(data: List<HowToResponse>?) {

            HowToTitleEpoxyModel().apply {

                id("title")
                // getString needs the fragment attached, which holds here because setData is only
                // called from onChanged.
                title = getString(R.string.how_to)

            }.let { model -> add(model) }

            data.orEmpty().forEach { howToData ->

                HowToEpoxyModel().apply {

                    id("list_${howToData.howTo.id}")
                    howTo = howToData.howTo
                    howToVideos = howToData.steps
                    fragment = this@HowToFragment

                }.let { model -> add(model) }

            }

        }

    }

    /**
     * A null resource, or one whose data is null, is ignored, so the list keeps the rows it last
     * showed.
     */
    override fun onChanged(resource: Resource<List<HowToResponse>>?) {

        resource?.also { result ->

            result.data?.also { data -> controller.setData(data) }

        }

    }

    override fun onClick(v: View?) {

        // A null view gives a null id, which never equals the Int id of the close button, so the
        // click does nothing.
        v?.id.also { id ->

            requireView().findViewById<View>(ViewIds.button_close).id.also { close ->

                if (id == close) {

                    // Does nothing when the fragment is not attached to an activity.
                    activity?.onBackPressed()

                }

            }

        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ViewCompat.setOnApplyWindowInsetsListener(view, this)

        // On API 20 and above, insets are requested directly; older versions fall back to
        // requestFitSystemWindows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {

            view.requestApplyInsets()

        } else {

            view.requestFitSystemWindows()

        }

        requireView().findViewById<ImageButton>(ViewIds.button_close).also { button -> button.setOnClickListener(this) }

        requireView().findViewById<RecyclerView>(ViewIds.recycler_how_to).also { recycler ->

            recycler.layoutManager = LinearLayoutManager(context)
            recycler.adapter = controller.adapter

        }

    }

    /**
     * The list's top padding is the top inset plus dpToPx(45). For example, an inset of 48 and a
     * dpToPx result of 90 give 138. The bottom padding equals the bottom inset.
     */
    override fun onApplyWindowInsets(v: View?, insets: WindowInsetsCompat): WindowInsetsCompat {

        requireView().findViewById<RecyclerView>(ViewIds.recycler_how_to).also { recycler ->

            recycler.setPadding(0, insets.systemWindowInsetTop + AppUtils.dpToPx(requireContext(), 45f), 0, insets.systemWindowInsetBottom)

        }

        // The cast requires the close button's parent to use FrameLayout.LayoutParams; any other
        // parent type throws ClassCastException.
        requireView().findViewById<ImageButton>(ViewIds.button_close).also { button ->

            (button.layoutParams as FrameLayout.LayoutParams).also { layoutParams ->

                layoutParams.topMargin = insets.systemWindowInsetTop + AppUtils.dpToPx(requireContext(), 16f)
                // Setting the params again is what applies the new margin, since changing the
                // field alone does not request a layout.
                button.layoutParams = layoutParams

            }

        }

        // The insets are returned unconsumed, so child views still receive them.
        return insets
    }

}
