/*
 * Full-screen list of promotions with a close button. Creating the view starts a load from the
 * repository and observes the result with this fragment as observer. Each successful result that
 * carries data replaces the adapter's list. onViewCreated installs the adapter and then requests
 * insets. The insets listener pads the list and moves the close button below the status bar.
 */
package app.ui.promotion

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.model.Promotion2
import app.repository.RecipeRepository as Repository
import app.repository.Resource
import app.repository.Status2 as Status
import com.coke.tastly.R
import app.core.AppUtils

class PromotionFragment : Fragment(), OnApplyWindowInsetsListener, Observer<Any?>, View.OnClickListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val repo = Repository.getInstance()
        val promotions = repo.promotions
        // Observing with the fragment as lifecycle owner delivers values only once it is started,
        // which is after onViewCreated has set the adapter that onChanged casts.
        promotions.load(false)
        promotions.result.observe(this, this)
        return inflater.inflate(R.layout.fragment_promotion, container, false)
    }

    override fun onClick(v: View?) {
        if (v?.id == ViewIds.button_close) {
            // Close behaves like the back button.
            requireActivity().onBackPressed()
        }
    }

    override fun onApplyWindowInsets(v: View?, insets: WindowInsetsCompat): WindowInsetsCompat {
        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.list)
        // Top padding clears the status bar plus 69dp; bottom padding clears the navigation bar
        // plus 16dp.
        recyclerView.setPadding(0, insets.systemWindowInsetTop + AppUtils.dpToPx(requireContext(), 69f),
                0, insets.systemWindowInsetBottom + AppUtils.dpToPx(requireContext(), 16f))
        requireView().findViewById<ImageButton>(ViewIds.button_close).apply {
            (layoutParams as ConstraintLayout.LayoutParams).apply {
                // The inset is added to the margin already in the layout params, and reassigning
                // layoutParams applies the change.
                topMargin += insets.systemWindowInsetTop
                layoutParams = this
            }
        }
        // Returned unconsumed, so child views still receive the insets.
        return insets
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ViewCompat.setOnApplyWindowInsetsListener(view, this)

        with(view.findViewById<RecyclerView>(ViewIds.list)) {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            adapter = PromotionAdapter(this@PromotionFragment)
        }

        // requestApplyInsets exists from API 20; older devices use the deprecated fitSystemWindows
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            view.requestApplyInsets()
        } else {
            @Suppress("DEPRECATION")
            view.requestFitSystemWindows()
        }

        view.findViewById<ImageButton>(ViewIds.button_close).setOnClickListener(this)
    }

    override fun onChanged(it: Any?) {
        // The observer is typed Any?, so this cast assumes the repository emits a resource holding
        // a promotion list.
        val resource = it as Resource<List<Promotion2.MediaPromotion>>?
        when (resource?.status) {
            // Only a success with non-null data updates the list; any other status leaves the
            // current list shown.
            Status.SUCCESS -> {
                resource?.data?.let {
                    requireView().findViewById<RecyclerView>(ViewIds.list).apply {
                        (adapter as PromotionAdapter).apply {
                            this.promotions = it
                            notifyDataSetChanged()
                        }
                    }
                }
            }
            else -> {}
        }
    }
}
