/*
 * Displays one reward card with an image, a title, a description, an animated progress bar with a
 * percent label, and a code entry field. The widget parses one data object from its JSON and wraps
 * it in a single item that the holder binds. `bind` fills the views and, 300 ms later, starts the
 * progress animation. Completing the code field or pressing send calls `submitCode`, whose request
 * result comes back through `onChanged` and opens a dialog. The holder also watches the user
 * profile to show or hide the code field, and `onDetached` hides the keyboard and cancels the
 * shared `animator`.
 */
package app.dalravio

import android.animation.ValueAnimator
import android.net.Uri
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.lifecycle.Observer
import app.core.ViewIds
import app.core2.AppConstants
import app.core2.AppPreferences as PrefManager
import app.home.widget.base.ItemViewHolder
import app.home.widget.base.Widget
import app.home.widget.base.WidgetItem
import app.model.RewardResult
import app.model.User
import app.network.request.ParticipateDalraVioRequest
import app.core.AppUtils
import app.repository.RecipeRepository as Repository
import app.repository.Resource
import app.repository.Status2
import app.terms.LoyaltyDialogFragment
import app.terms.ProfileType
import co.selrovio.tastly.HomeActivity
import co.selrovio.tastly.utils.CustomPinEditText
import com.alimuzaffar.lib.pin.PinEntryEditText
import com.coke.tastly.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import org.json.JSONObject

class DalraVioWidget(json: JSONObject): Widget<DalraVioWidgetData>(json) {

    init {
        // Builds exactly one item for this widget, using the reward card layout and a one-element
        // list holding the data parsed from the same JSON passed to the base class.
        items = listOf(WidgetItem(this, R.layout.item_widget_collective_reward, dataIds, listOf(DalraVioWidgetData.fromJson(json))))
    }

    class DalraVioHolder(private val activity : Fragment, view: View) : ItemViewHolder(view), View.OnClickListener,
        PinEntryEditText.OnPinEnteredListener, TextView.OnEditorActionListener, Observer<Resource<Int>> {

        /**
         * Reacts to user profile results by toggling the code field: SUCCESS makes it VISIBLE,
         * ERROR makes it INVISIBLE so it keeps its space, and other statuses are ignored. Nothing
         * happens until `bind` has set `item`.
         */
        private val observer : Observer<Resource<User>> = Observer {resource ->
            resource?.let {
                when(resource.status) {
                    Status2.SUCCESS -> {
                        item?.let {
                            itemView.findViewById<CustomPinEditText>(ViewIds.text_collective_pin_entry)?.visibility = View.VISIBLE
                        }
                    }
                    Status2.ERROR -> {
                        item?.let {
                            itemView.findViewById<CustomPinEditText>(ViewIds.text_collective_pin_entry)?.visibility = View.INVISIBLE
                        }
                    }
                    else -> {}
                }
            }
        }

        /**
         * Stays null until the first `bind`, which the profile observer uses as its "has been
         * bound" check.
         */
        private var item: WidgetItem<*>? = null
        /**
         * Holds the default of 10 until `bind` replaces it with the data's code length.
         * `onEditorAction` compares against it so only a full-length code is sent.
         */
        private var maxCodeLength = 10

        /**
         * Created by `ProgressAnimationRunnable` and owned by this holder, so `onDetached` can
         * cancel a running animation.
         */
        private var animator: ValueAnimator? = null

        init {
            itemView.setOnClickListener(this)
            // Uses the fragment as the lifecycle owner, so profile updates reach this holder only
            // while that fragment's lifecycle is active.
            Repository.getInstance().userProfile.observe(activity, observer)
        }

        /**
         * Only the first element of the item's data list is used. An empty list leaves every view
         * as it was.
         */
        override fun <T : WidgetItem<*>> bind(item: T) {
            this.item = item
            item.data?.let {
                (it as List<DalraVioWidgetData>).getOrNull(0)?.let { dalraVioData ->

                    itemView.findViewById<SimpleDraweeView>(ViewIds.image_collective).apply {
                        // The decode size is a hint of pageSize by half of pageSize; for example,
                        // a pageSize of 1080 asks for roughly 1080×540 pixels.
                        val uri = Uri.parse(dalraVioData.imageUrl)
                        val pageSize = AppConstants.pageSize
                        val imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                            .setResizeOptions(ResizeOptions(pageSize, pageSize / 2))
                            .build()

                        // Passing the current controller lets Fresco reuse it when the holder is
                        // rebound with new data.
                        val draweeController = Fresco.newDraweeControllerBuilder()
                            .setOldController(controller)
                            .setImageRequest(imageRequest)
                            .build()

                        controller = draweeController
                    }

                    itemView.findViewById<AppCompatTextView>(ViewIds.text_collective_title).apply {
                        text = dalraVioData.name
                    }

                    itemView.findViewById<AppCompatTextView>(ViewIds.text_description).apply {
                        text = dalraVioData.description
                    }

                    itemView.findViewById<AppCompatTextView>(ViewIds.text_percent).apply {
                        // Resets the label to 0% and clears its right constraint with left
                        // gravity, which is the starting placement that the animation's gravity
                        // check expects.
                        text = "0%"

                        val constraintSet = ConstraintSet()
                        val constraintLayout = itemView.findViewById<ConstraintLayout>(ViewIds.constraint_collective_reward)
                        constraintSet.clone(constraintLayout)
                        constraintSet.clear(this.id, ConstraintSet.RIGHT)

                        constraintSet.applyTo(constraintLayout)

                        gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    }

                    itemView.findViewById<CardView>(ViewIds.progress_bar_fill).apply {
                        val params = layoutParams
                        // Resets the fill to 10 dp, the same start width
                        // `ProgressAnimationRunnable` uses as `fillStart`. The two values must
                        // stay equal or the bar jumps when the animation begins.
                        params.width = AppUtils.dpToPx(activity.requireContext(), 10f)
                        layoutParams = params
                    }
                    // Delaying the start gives the card time to be laid out, so the runnable can
                    // read a real progress bar width.
                    itemView.findViewById<CardView>(ViewIds.progress_bar).postDelayed(ProgressAnimationRunnable(dalraVioData, this), 300L)

                    itemView.findViewById<CustomPinEditText>(ViewIds.text_collective_pin_entry).apply {
                        maxCodeLength = dalraVioData.codeLength
                        setMaxLength(maxCodeLength)
                        visibility = View.GONE
                        // A length of 8 selects the 8-slot background, and any other length falls
                        // back to the 10-slot background.
                        setBackgroundResource(if(maxCodeLength == 8) R.drawable.input_field_8 else R.drawable.input_field_10)
                        setOnPinEnteredListener(this@DalraVioHolder)
                        setOnEditorActionListener(this@DalraVioHolder)

                        // Without a stored user token the field is kept INVISIBLE; otherwise it is
                        // shown. This overrides the GONE set a few lines above within the same
                        // bind.
                        if(PrefManager.getInstance().userToken == null)
                            visibility = View.INVISIBLE
                        else
                            visibility = View.VISIBLE
                    }
                }
            }
        }

        override fun onDetached() {
            itemView.findViewById<CustomPinEditText>(ViewIds.text_collective_pin_entry)?.let {
                // The keyboard is hidden only when the code field has focus, so detaching an
                // unfocused card leaves the keyboard alone.
                if(it.hasFocus()) {
                    val inputMethodManager = (activity.requireActivity() as HomeActivity).inputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(it.applicationWindowToken, 0)
                }
            }
            // Stops the progress animation so its update listener no longer resizes views on a
            // detached card.
            animator?.cancel()
        }

        fun submitCode(code: String) {
            (activity.requireActivity() as HomeActivity).inputMethodManager.hideSoftInputFromWindow(itemView.findViewById<CustomPinEditText>(ViewIds.text_collective_pin_entry).applicationWindowToken, 0)
            // This holder is registered as the request's observer, so its result arrives in
            // `onChanged`, tied to the fragment's lifecycle.
            ParticipateDalraVioRequest(code).apply {
                fetchData(false)
                observe(activity, this@DalraVioHolder)
            }
        }

        override fun onPinEntered(sequence: CharSequence?) {
            // Called by the pin view when the field is filled, and sends the typed code straight
            // to `submitCode`.
            submitCode(sequence.toString())
        }

        /**
         * A tap anywhere on the card asks the host activity to show home or login for the
         * collection reward profile type.
         */
        override fun onClick(v: View?) {
            (activity.requireActivity() as HomeActivity).showHomeOrLogin(ProfileType.COLLECTION_REWARD)
        }

        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            itemView.findViewById<CustomPinEditText>(ViewIds.text_collective_pin_entry).apply {
                // Returns true only for the send action with a full-length code. For example, with
                // `maxCodeLength` 8 and 7 characters typed it returns false, nothing is sent, and
                // default handling goes on.
                if(actionId == EditorInfo.IME_ACTION_SEND) {
                    if(this.text?.length == maxCodeLength) {
                        submitCode(this.text.toString())
                        return true
                    }
                }
            }
            return false
        }

        /**
         * Both outcomes clear the typed code before showing the dialog. SUCCESS passes the
         * returned number as text, ERROR passes the error message, and any other status, such as
         * loading, changes nothing.
         */
        override fun onChanged(t: Resource<Int>?) {
            t?.let {
                when(t.status) {
                    Status2.SUCCESS -> {
                        itemView.findViewById<CustomPinEditText>(ViewIds.text_collective_pin_entry).text?.clear()
                        val loyaltyDialogFragment = LoyaltyDialogFragment.newInstance(RewardResult.NewCode, t.data.toString(), null)
                        // The success and error dialogs are shown under different fragment tags.
                        loyaltyDialogFragment.show(activity.parentFragmentManager, "loyalty_dialog")
                    }
                    Status2.ERROR -> {
                        itemView.findViewById<CustomPinEditText>(ViewIds.text_collective_pin_entry).text?.clear()
                        val loyaltyDialogFragment = LoyaltyDialogFragment.newInstance(RewardResult.IncorrectCode, it.message, null)
                        loyaltyDialogFragment.show(activity.parentFragmentManager, "dialog_fragment")
                    }
                    else -> {}
                }
            }
        }

        // Animates the progress fill and moves the percent label to the fill's right edge once the fill is wider than the label
        class ProgressAnimationRunnable(private val data : DalraVioWidgetData, private val holder: DalraVioHolder): Runnable {
            /**
             * The nested `post` calls wait until the fill and the label have each been laid out,
             * so their widths are valid when read.
             */
            override fun run() {
                holder.itemView.findViewById<CardView>(ViewIds.progress_bar_fill)?.let { progressFill ->
                    progressFill.post {
                        holder.itemView.findViewById<AppCompatTextView>(ViewIds.text_percent)?.let { percent ->
                            percent.post {
                                val fillStart = AppUtils.dpToPx(holder.activity.requireContext(), 10f)
                                val progressBar = holder.itemView.findViewById<CardView>(ViewIds.progress_bar)
                                val progressBarFillSpan = progressBar.width - fillStart
                                // Worked example: a 600 px bar, a 10 dp `fillStart` of 30 px at 3×
                                // density, and 50 percent give a 570 px span, 570 × 0.5 = 285, so
                                // `fillEnd` is 315 px.
                                val fillEnd = (((progressBarFillSpan.toFloat() * (data.percentCompleted.toFloat() / 100f))).toInt()) + fillStart

                                holder.animator = ValueAnimator.ofInt(fillStart, fillEnd)
                                // The duration grows by 40 ms per percent: 50 percent runs for
                                // 2000 ms, 100 percent for 4000 ms, and 0 percent for 0 ms.
                                holder.animator?.duration = (data.percentCompleted.toDouble() / 100f * 4000).toLong()
                                holder.animator?.interpolator = LinearOutSlowInInterpolator()
                                holder.animator?.addUpdateListener {
                                    val animatedValue = it.animatedValue as Int
                                    val finishedProgressFill = holder.itemView.findViewById<CardView>(ViewIds.progress_bar_fill)
                                    val param = finishedProgressFill.layoutParams
                                    param.width = animatedValue
                                    finishedProgressFill.layoutParams = param

                                    // The last frame shows the exact `percentCompleted`, so the
                                    // truncation used in earlier frames never leaves the final
                                    // label one short.
                                    if(fillEnd == animatedValue) {
                                        val percent = holder.itemView.findViewById<AppCompatTextView>(ViewIds.text_percent)
                                        percent.text = "${data.percentCompleted}%"
                                    } else {
                                        // Scales the fill's progress onto the target percent.
                                        // Continuing the example, an animated width of 172 gives
                                        // (142 / 285) × 50 ≈ 24.9, which truncates to 24%.
                                        val fillPoint = (((animatedValue - fillStart).toFloat() / (fillEnd - fillStart)) * data.percentCompleted).toInt()
                                        holder.itemView.findViewById<AppCompatTextView>(ViewIds.text_percent).text = "${fillPoint}%"

                                        // Once the fill is wider than the label, the label's left
                                        // side is tied to the fill's right edge and its gravity
                                        // set to right. The gravity check stops the constraint set
                                        // from being reapplied on every frame.
                                        if(animatedValue > holder.itemView.findViewById<AppCompatTextView>(ViewIds.text_percent).width && holder.itemView.findViewById<AppCompatTextView>(ViewIds.text_percent).gravity != (Gravity.CENTER_VERTICAL or Gravity.RIGHT)) {
                                            val constraintSet = ConstraintSet()
                                            val constraintLayout = holder.itemView.findViewById<ConstraintLayout>(ViewIds.constraint_collective_reward)
                                            constraintSet.clone(constraintLayout)
                                            constraintSet.connect(holder.itemView.findViewById<AppCompatTextView>(ViewIds.text_percent).id, ConstraintSet.LEFT, holder.itemView.findViewById<CardView>(ViewIds.progress_bar_fill).id, ConstraintSet.RIGHT)
                                            constraintSet.applyTo(holder.itemView.findViewById<ConstraintLayout>(ViewIds.constraint_collective_reward))

                                            holder.itemView.findViewById<AppCompatTextView>(ViewIds.text_percent).gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                                        } else if(animatedValue < holder.itemView.findViewById<AppCompatTextView>(ViewIds.text_percent).width && holder.itemView.findViewById<AppCompatTextView>(ViewIds.text_percent).gravity == (Gravity.CENTER_VERTICAL or Gravity.RIGHT)) {
                                            val constraintSet = ConstraintSet()
                                            val constraintLayout = holder.itemView.findViewById<ConstraintLayout>(ViewIds.constraint_collective_reward)
                                            constraintSet.clone(constraintLayout)
                                            constraintSet.clear(holder.itemView.findViewById<AppCompatTextView>(ViewIds.text_percent).id, ConstraintSet.RIGHT)
                                            constraintSet.applyTo(holder.itemView.findViewById<ConstraintLayout>(ViewIds.constraint_collective_reward))

                                            holder.itemView.findViewById<AppCompatTextView>(ViewIds.text_percent).gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                                        }
                                    }

                                }
                                // Starts the animation that was configured above; `onDetached` can
                                // cancel it through the same holder field.
                                holder.animator?.start()
                            }
                        }
                    }
                }
            }
        }
    }
}
