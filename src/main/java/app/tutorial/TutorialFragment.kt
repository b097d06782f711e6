/*
 * Shows a four-page tutorial in a ViewPager, with a circle indicator, a next button and a skip
 * button laid over it. onViewCreated registers this fragment as the window-insets listener, the
 * page-change listener and the click listener for both buttons, and gives the pager a
 * TutorialPagerAdapter. Page changes swap the indicator for the next button on the last page. A
 * click on either button saves the tutorial as shown in AppPreferences and then recreates the
 * activity. The insets listener moves the indicator and the skip button clear of the system bars.
 */
package app.tutorial

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager.widget.ViewPager
import app.core.ViewIds
import app.core2.AppPreferences
import com.coke.tastly.R
import com.google.android.material.button.MaterialButton
import me.relex.circleindicator.CircleIndicator

class TutorialFragment : Fragment(), OnApplyWindowInsetsListener, ViewPager.OnPageChangeListener, View.OnClickListener {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tutorial, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Index 3 is the last page only because TutorialPagerAdapter.getCount returns 4, so this check
     * must change along with that count.
     */
    override fun onPageSelected(position: Int) {
        // On the last page the next button replaces the indicator
        if (position == 3) {
            requireView().findViewById<TextView>(ViewIds.button_next).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(ViewIds.view_indicator).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<TextView>(ViewIds.button_next).visibility = View.INVISIBLE
            requireView().findViewById<LinearLayout>(ViewIds.view_indicator).visibility = View.VISIBLE
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Both buttons share this handler, so skipping and finishing have the same effect; the flag is
     * saved before recreate so the rebuilt activity can read it.
     */
    override fun onClick(view: View) {
        val appPreferences = AppPreferences.getInstance(requireContext())
        appPreferences.setTutorialShown(true)
        requireActivity().recreate()
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val indicatorLayoutParams =
            view.findViewById<LinearLayout>(ViewIds.view_indicator).layoutParams as ConstraintLayout.LayoutParams
        // The bottom inset is added to the margin from the layout, e.g. 16 plus an inset of 48
        // gives 64.
        indicatorLayoutParams.bottomMargin += insets.systemWindowInsetBottom
        view.findViewById<LinearLayout>(ViewIds.view_indicator).layoutParams = indicatorLayoutParams

        val buttonLayoutParams = view.findViewById<Button>(ViewIds.button_skip).layoutParams as ConstraintLayout.LayoutParams
        // The top margin is replaced by the top inset rather than added to it.
        buttonLayoutParams.topMargin = insets.systemWindowInsetTop
        view.findViewById<Button>(ViewIds.button_skip).layoutParams = buttonLayoutParams

        // The insets are returned unconsumed, so they still pass on to the child views.
        return insets
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ViewCompat.setOnApplyWindowInsetsListener(view, this)

        // requestApplyInsets exists only from API 20, so older versions fall back to
        // requestFitSystemWindows; either call makes the listener registered above run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            view.requestApplyInsets()
        } else {
            view.requestFitSystemWindows()
        }

        view.findViewById<ViewPager>(ViewIds.view_pager_tutorial).adapter = TutorialPagerAdapter(this@TutorialFragment)
        view.findViewById<ViewPager>(ViewIds.view_pager_tutorial).addOnPageChangeListener(this@TutorialFragment)
        // The adapter is set first because the indicator builds its dots from the pager's adapter.
        view.findViewById<CircleIndicator>(ViewIds.view_indicator).setViewPager(view.findViewById(ViewIds.view_pager_tutorial))
        view.findViewById<TextView>(ViewIds.button_next).setOnClickListener(this@TutorialFragment)
        view.findViewById<MaterialButton>(ViewIds.button_skip).setOnClickListener(this@TutorialFragment)
    }
}
