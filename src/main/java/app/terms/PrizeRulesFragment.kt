/*
 * Shows a prize-rules screen: an image loaded from the "url" argument, a colour scheme picked by
 * the "color" argument, and OK and close buttons that both trigger the activity's back handling.
 * Arguments are read in onCreate. onViewCreated wires the clicks, loads the image, applies the
 * colours and asks for window insets. Each insets pass then moves the close button below the top
 * system bar and makes the OK button taller by the bottom inset. closeTopMargin keeps the layout's
 * own margin so that repeated passes do not add up.
 */
package app.terms

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.core.ViewIds
import com.coke.tastly.R
import com.facebook.drawee.view.SimpleDraweeView
import app.core.AppUtils
import androidx.fragment.app.Fragment

class PrizeRulesFragment : Fragment(), OnApplyWindowInsetsListener, View.OnClickListener {

    private var url: String? = null
    /**
     * Defaults to 1 when the argument is absent. Only 0 and 1 apply a scheme; any other value
     * leaves the layout colours as inflated.
     */
    private var color: Int = 1
    /**
     * Null until the first insets pass, which stores the close button's margin from the layout so
     * that later passes build on that value.
     */
    private var closeTopMargin: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            url = it.getString("url")
            color = it.getInt("color", 1)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_prize_rules, container, false)
    }

    /**
     * The button's text colour is set to the page background colour, so the text shows in the
     * button's contrasting background.
     */
    private fun applyColorScheme(colorId: Int, btnColorId: Int) {
        requireView().findViewById<ConstraintLayout>(ViewIds.layout_prize_rules).setBackgroundResource(colorId)
        requireView().findViewById<Button>(ViewIds.button_ok).setBackgroundResource(btnColorId)
        requireView().findViewById<Button>(ViewIds.button_ok).setTextColor(resources.getColor(colorId))
        requireView().findViewById<SimpleDraweeView>(ViewIds.image).setBackgroundResource(colorId)
    }

    /**
     * Both buttons do the same thing and delegate to the activity's back handling.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.button_ok -> requireActivity().onBackPressed()
            R.id.button_close -> requireActivity().onBackPressed()
        }
    }

    /**
     * For example, a 16 px layout margin with a 63 px top inset gives 79 px, and a later pass with
     * a 0 inset gives 16 px again, not 79. The OK button gets bottom padding equal to the bottom
     * inset and a height of that inset plus 48 dp, so its text stays in a 48 dp band above the
     * system bar. The insets are returned unconsumed.
     */
    override fun onApplyWindowInsets(view: View?, insets: WindowInsetsCompat): WindowInsetsCompat {
        val btn = requireView().findViewById<Button>(ViewIds.button_ok)
        val parent = btn.parent as ConstraintLayout
        val set = ConstraintSet()
        set.clone(parent)
        val closeButton = requireView().findViewById<ImageButton>(ViewIds.button_close)
        val baseTop = closeTopMargin ?: (closeButton.layoutParams as ConstraintLayout.LayoutParams).topMargin.also { closeTopMargin = it }
        set.setMargin(closeButton.id, ConstraintSet.TOP, baseTop + insets.systemWindowInsetTop)
        requireView().findViewById<Button>(ViewIds.button_ok).setPadding(0, 0, 0, insets.systemWindowInsetBottom)
        requireView().findViewById<Button>(ViewIds.button_ok).height = insets.systemWindowInsetBottom + AppUtils.dpToPx(requireContext(), 48F)
        set.applyTo(parent)
        // Clears any constraint set stored on the layout, so the next layout pass uses the params
        // that applyTo just wrote.
        parent.setConstraintSet(null)
        parent.requestLayout()
        return insets
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only on API 19, adds fixed 54 px top and bottom padding to the root layout.
        if (Build.VERSION.SDK_INT == 19) {
            requireView().findViewById<ConstraintLayout>(ViewIds.layout_prize_rules).setPadding(0, 54, 0, 54)
        }
        // The listener is registered before insets are requested so that the first dispatch
        // reaches onApplyWindowInsets. API 20 and up use requestApplyInsets, while older versions
        // fall back to requestFitSystemWindows.
        ViewCompat.setOnApplyWindowInsetsListener(view, this)
        if (Build.VERSION.SDK_INT >= 20)
            view.requestApplyInsets()
        else
            view.requestFitSystemWindows()
        requireView().findViewById<Button>(ViewIds.button_ok).setOnClickListener(this)
        requireView().findViewById<ImageButton>(ViewIds.button_close).setOnClickListener(this)
        requireView().findViewById<SimpleDraweeView>(ViewIds.image).setImageURI(url)
        // 0 gives a coloured page with a white button, and 1 swaps the two.
        when (color) {
            0 -> applyColorScheme(R.color.coca_cola, android.R.color.white)
            1 -> applyColorScheme(android.R.color.white, R.color.coca_cola)
        }
    }

}
