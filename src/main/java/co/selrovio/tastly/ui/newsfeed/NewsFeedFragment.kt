/*
 * Lists news rows stored in the local Tastly database, with a search box that filters them by
 * title and a close button that pops the back stack. The database query and the Epoxy controller
 * are built in init, so one pair serves every view this fragment instance creates. onViewCreated
 * observes the query with the view's lifecycle, hooks up the search field, the close button and
 * the insets, and finally attaches the controller to the list. Each database update shows the full
 * list, while each text change re-filters the last value the query produced.
 */
package co.selrovio.tastly.ui.newsfeed

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.core.ViewIds
import app.model.News
import app.data.local.NewsDao
import app.epoxy.news.NewsEpoxyModel
import co.selrovio.tastly.repository.database.TastlyDatabase
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.TypedEpoxyController
import com.coke.tastly.R
import app.core.AppUtils

class NewsFeedFragment : Fragment(),
                         OnApplyWindowInsetsListener,
                         Observer<List<News>>,
                         View.OnClickListener,
                         TextWatcher {

    private val newsItems: LiveData<List<News>>
    private val controller: TypedEpoxyController<List<News>>

    init {

        // Runs when the fragment is constructed, so TastlyDatabase.instance must be usable before
        // this fragment is instantiated.
        newsItems = TastlyDatabase.instance.newsDao().getList()

        controller = object : TypedEpoxyController<List<News>>() {

            // Builds one model per news item, using news.id as the model id, with this fragment
            // passed along to each model.
            override fun buildModels(data: List<News>) {

                data.forEach { news ->

                    NewsEpoxyModel().apply {

                        setIds(news.id)
                        setItem(news)
                        setFragment(this@NewsFeedFragment)

                    }.let { model -> add(model) }

                }

            }

        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        return inflater.inflate(R.layout.fragment_news_feed, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<EditText>(ViewIds.edit_search).addTextChangedListener(this)

        // Observing with viewLifecycleOwner ends the subscription with the view. A recreated view
        // subscribes again and immediately receives the latest list.
        newsItems.observe(viewLifecycleOwner, this)

        requireView().findViewById<ImageButton>(ViewIds.button_close).also { button -> button.setOnClickListener(this) }

        ViewCompat.setOnApplyWindowInsetsListener(view, this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {

            view.requestApplyInsets()

        } else {

            view.requestFitSystemWindows()

        }

        // Only on exactly API 19, the list gets fixed padding: 30 dp at the top and 32 + 56 = 88
        // dp at the bottom.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {

            requireView().findViewById<EpoxyRecyclerView>(ViewIds.list).also { recycler ->

                recycler.setPadding(0, AppUtils.dpToPx(requireContext(), 30f), 0, AppUtils.dpToPx(requireContext(), 32f) + AppUtils.dpToPx(requireContext(), 56f))

            }

        }

        // The controller is attached last, after the padding and the listeners are in place.
        requireView().findViewById<EpoxyRecyclerView>(ViewIds.list).setController(controller)

    }

    /**
     * The list gets 8 dp top padding plus padding equal to the bottom inset. The content container
     * is pushed below the top inset by that inset plus 16 dp.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {

        requireView().findViewById<EpoxyRecyclerView>(ViewIds.list).also { recycler ->

            recycler.setPadding(0, AppUtils.dpToPx(requireContext(), 8f), 0, insets.systemWindowInsetBottom)

        }

        requireView().findViewById<ConstraintLayout>(ViewIds.content).also { content ->

            content.setPadding(0, insets.systemWindowInsetTop + AppUtils.dpToPx(requireContext(), 16f), 0, 0)

        }

        return insets
    }

    override fun onDestroyView() {

        // The watcher is removed before super, while requireView still returns this view.
        requireView().findViewById<EditText>(ViewIds.edit_search).removeTextChangedListener(this)

        super.onDestroyView()

    }

    override fun onChanged(t: List<News>) {

        // A database update replaces any active search filter with the full list, until the next
        // text change.
        controller.setData(t)

    }

    override fun onClick(v: View) {

        // fragmentManager is null when the fragment is detached, and then nothing is popped.
        if (v.id == R.id.button_close) fragmentManager?.popBackStack()

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, counts: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {

        // Nothing happens until the query has produced a first value.
        newsItems.value.also { data ->

            data?.also { news ->

                controller.setData(when {

                    // The filter applies from three characters on, as a case-insensitive substring
                    // match on the title: "pa" shows every item, while "pas" keeps titles such as
                    // "Pasta Bake".
                    s.length > 2 -> news.filter { item -> item.title.contains(s, true) }

                    else -> news

                })

            }

        }

    }

}
