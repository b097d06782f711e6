/*
 * Shows one news item in a screen that reuses a video player owned by the hosting HomeActivity;
 * any other host activity fails the cast with a ClassCastException. The News passed in the
 * arguments is bound at once, and then the database row with the same id is observed so that each
 * later emission binds it again. Video playback goes through the activity's exoWrapper: binding
 * attaches it, restarts it or moves it to this view, and destroying the view releases it only if
 * this view still holds it. Window insets and the presence of a CTA URL together set the scroll's
 * bottom margin and the content padding.
 */
package app.ui.newsdetail

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.core2.GlideApp
import app.model.News
import app.utils.dpToPx
import app.utils.openUrl
import co.selrovio.tastly.HomeActivity
import co.selrovio.tastly.TastlyApplication
import co.selrovio.tastly.repository.database.TastlyDatabase
import co.selrovio.tastly.utils.ExoWrapper
import com.coke.tastly.R
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.button.MaterialButton

class NewsDetailFragment : Fragment(), OnApplyWindowInsetsListener, View.OnClickListener, Observer<News>,
    ExoWrapper.PlayerOwner {
    /**
     * Set only by bindNews, so reading it earlier throws; onApplyWindowInsets checks isInitialized
     * first.
     */
    lateinit var news: News

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_news_detail, container, false)

    /**
     * releasePlayer runs before super so that requireView still returns the view it looks up.
     */
    override fun onDestroyView() {
        releasePlayer()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Requests an inset pass so onApplyWindowInsets runs right away, using requestApplyInsets
        // on API 20 and later and the older call below that.
        ViewCompat.setOnApplyWindowInsetsListener(view, this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            view.requestApplyInsets()
        } else {
            @Suppress("DEPRECATION")
            view.requestFitSystemWindows()
        }
        requireView().findViewById<ImageButton>(R.id.button_close).setOnClickListener(this)
        requireView().findViewById<MaterialButton>(R.id.button_cta).setOnClickListener(this)
        requireView().findViewById<PlayerView>(R.id.player_view).tag = this

        // Without arguments nothing is bound or observed.
        val args = arguments ?: return
        // The parcelled copy fills the screen at once, while the observer is tied to
        // viewLifecycleOwner so its rebinds stop when the view goes.
        args.getParcelable<News>(EXTRA_NEWS)?.let { news ->
            TastlyDatabase.instance.newsDao()
                .getNews(news.id)
                .observe(viewLifecycleOwner, this)
            bindNews(news)
        }
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val scroll = requireView().findViewById<ScrollView>(R.id.scroll)
        with(scroll.layoutParams as CoordinatorLayout.LayoutParams) {
            // Leaves room for the CTA. For example, a 48px bottom inset plus dpToPx(80f) of 160px
            // at density 2 gives a 208px margin.
            bottomMargin = insets.systemWindowInsetBottom +
                if (::news.isInitialized && news.ctaUrl != null) requireContext().dpToPx(80f) else 0
            scroll.layoutParams = this
        }
        requireView().findViewById<FrameLayout>(R.id.content)
            .setPadding(0, insets.systemWindowInsetTop, 0, insets.systemWindowInsetBottom)
        // The insets are returned unconsumed.
        return insets
    }

    override fun onClick(v: View) {
        when (v.id) {
            // With no fragment manager the close tap does nothing.
            R.id.button_close -> fragmentManager?.popBackStack()
            R.id.button_cta -> requireContext().openUrl(news.ctaUrl)
        }
    }

    /**
     * A null emission is ignored, so the last bound item stays on screen.
     */
    override fun onChanged(t: News?) {
        t?.let { bindNews(t) }
    }

    /**
     * Runs again on each emission and only sets views, never hides or clears them, so null fields
     * keep whatever an earlier bind showed.
     */
    fun bindNews(item: News) {
        news = item

        item.detailsImageUrl?.let { url: String ->
            GlideApp.with(this)
                .loadFromUrl(url)
                .L()
                .into(requireView().findViewById<ImageView>(R.id.image_news_detail))
        }

        item.detailsVideoUrl?.let { url: String ->
            val playerView = requireView().findViewById<PlayerView>(R.id.player_view)
            playerView.visibility = View.VISIBLE
            val activity = requireActivity() as HomeActivity
            val targetView = requireView().findViewById<PlayerView>(R.id.player_view)
            val uri = Uri.parse(url)
            val exoWrapper = activity.exoWrapper
            val currentView = exoWrapper.playerView
            // Attach the player to this view, restart it for a new video, or move it over from another view
            if (currentView == null) {
                exoWrapper.playerView = targetView
                exoWrapper.uri = uri
                // The exoWrapper is added as an activity lifecycle observer only on first attach;
                // releasePlayer removes it.
                activity.lifecycle.addObserver(exoWrapper)
            } else if (currentView == targetView) {
                // The same URI keeps playback as it is, and a new URI makes release then prepare
                // pick it up.
                if (exoWrapper.uri != uri) {
                    activity.exoWrapper.uri = uri
                    activity.exoWrapper.release()
                    activity.exoWrapper.prepare()
                }
            } else {
                exoWrapper.switchPlayerView(targetView, uri)
            }
        }

        requireView().findViewById<TextView>(R.id.text_title_news_detail).text = item.title
        requireView().findViewById<TextView>(R.id.text_date_news_detail).text =
            TastlyApplication.dayMonthYearFormat.format(item.createdAt)
        item.subtitle?.let { subtitle: String ->
            requireView().findViewById<TextView>(R.id.text_subtitle_news_detail).text =
                subtitle
        }
        item.details?.let { details: String ->
            requireView().findViewById<TextView>(R.id.text_content_news_detail).text =
                details
        }

        if (item.ctaUrl != null) {
            requireView().findViewById<MaterialButton>(R.id.button_cta).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.gradient_cta).visibility = View.VISIBLE

            val scroll = requireView().findViewById<ScrollView>(R.id.scroll)
            val layoutParams =
                requireView().findViewById<ScrollView>(R.id.scroll).layoutParams as CoordinatorLayout.LayoutParams
            // This is the same margin onApplyWindowInsets sets, but it reads the bottom inset from
            // the activity's viewHelper and uses 0 when that is null.
            layoutParams.bottomMargin =
                requireContext().dpToPx(80f) +
                    ((requireActivity() as HomeActivity).viewHelper?.systemWindowInsetBottom ?: 0)
            scroll.layoutParams = layoutParams
        }
    }

    override fun releasePlayer() {
        val player: PlayerView = requireView().findViewById(R.id.player_view)
        val activity = requireActivity() as HomeActivity
        // Acts only while the shared player is still on this fragment's view, so a player already
        // moved to another view is left alone.
        if (activity.exoWrapper.playerView == player) {
            activity.exoWrapper.pause(activity)
            activity.exoWrapper.stop(activity)
            activity.exoWrapper.playerView = null
            activity.exoWrapper.release()
            activity.lifecycle.removeObserver(activity.exoWrapper)
        }
    }

    companion object {
        /**
         * Argument key under which the News parcelable is read.
         */
        const val EXTRA_NEWS = "arg_news"
    }
}
