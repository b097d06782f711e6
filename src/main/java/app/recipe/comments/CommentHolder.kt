/*
 * Binds one comment into a list row on a recipe screen and lets its author delete it. bindItem
 * stores the comment, fills the name, text, formatted creation date and profile image, and sets
 * which swipe directions are allowed. A click on the delete button sends a CommentDelete request
 * for the stored comment and observes its result through the fragment's statusObserver, so binding
 * must happen before any click.
 */
package app.recipe.comments

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.ViewIds
import app.core2.AppPreferences as PrefManager
import app.home.widget.base.BindingViewHolder
import app.model.Comment
import app.network.request.CommentDelete
import app.recipedetail.RecipeFragment
import co.selrovio.tastly.TastlyApplication
import com.coke.tastly.R
import com.facebook.drawee.view.SimpleDraweeView
import ru.rambler.libs.swipe_layout.SwipeLayout

class CommentHolder(
    view: View,
    private val fragment: RecipeFragment
) : BindingViewHolder<Comment>(view), View.OnClickListener {

    /**
     * Set by bindItem and read by onClick; reading it before the first bind throws, since it is
     * lateinit.
     */
    private lateinit var item: Comment

    init {
        (findView<View>(ViewIds.button_delete) as ConstraintLayout).setOnClickListener(this)
    }

    override fun bindItem(item: Comment) {
        this.item = item
        (findView<View>(ViewIds.swipe_layout) as SwipeLayout).g()
        (findView<View>(ViewIds.text_name) as TextView).text = item.userName
        (findView<View>(ViewIds.comment) as TextView).text = item.text
        (findView<View>(ViewIds.date) as TextView).text = TastlyApplication.dayMonthYearFormat.format(item.createdAt)
        (findView<View>(ViewIds.image_view_comment_profile) as SimpleDraweeView).apply {
            // Asks for a smaller avatar, e.g. "…sz=240" becomes "…sz=120"; URLs without either
            // pattern pass through unchanged.
            setImageURI(
                item.userImageUrl
                    .replace("sz=240", "sz=120")
                    .replace("height=240&width=240", "height=120&width=120")
            )
        }
        // Only the author of the comment may swipe it to delete
        (findView<View>(ViewIds.swipe_layout) as SwipeLayout).setRightSwipeEnabled(PrefManager.getInstance().userId == item.userId)
        (findView<View>(ViewIds.swipe_layout) as SwipeLayout).setLeftSwipeEnabled(false)
    }

    override fun onClick(view: View?) {
        // Only the delete button gets this listener in init, so this id check is the sole click
        // path.
        if (view?.id == R.id.button_delete) {
            CommentDelete(item).apply {
                fetchData(false)
                // The holder's fragment is passed as the owner, together with that fragment's
                // statusObserver.
                observe(this@CommentHolder.fragment, fragment.statusObserver )
            }
        }
    }
}
