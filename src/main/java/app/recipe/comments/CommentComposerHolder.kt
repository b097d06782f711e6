/*
 * Shows the recipe comment box: binding subscribes this holder to the user profile so the avatar
 * follows it, and the submit button posts the typed comment. A click first checks for a saved user
 * token and sends guests to login. Otherwise it reads the text, then clears and unfocuses the
 * field and hides the keyboard. It then either shows an empty-comment error or starts a
 * CommentPost whose status goes to the fragment's statusObserver, followed by analytics events.
 */
package app.recipe.comments

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import app.core.AppUtils
import app.core.ViewIds
import app.core2.AppPreferences as PrefManager
import app.home.widget.base.BindingViewHolder
import app.model.Comment
import app.model.Recipe
import app.model.User
import app.network.request.CommentPost
import app.recipedetail.RecipeFragment
import app.repository.RecipeRepository as Repository
import app.repository.Resource
import co.selrovio.tastly.HomeActivity
import com.coke.tastly.R
import com.facebook.drawee.view.SimpleDraweeView

class CommentComposerHolder(
    view: View,
    private val fragment: RecipeFragment
) : BindingViewHolder<Recipe.RecipeDetail>(view), View.OnClickListener, Observer<Any?> {

    init {
        (findView<View>(ViewIds.button_submit) as AppCompatButton).setOnClickListener(this)
    }

    override fun onUnbind() {
        val inputManager: InputMethodManager = fragment.inputMethodManager
        // If the fragment has no view yet, the window token passed is null.
        inputManager.hideSoftInputFromWindow(fragment.view?.windowToken, 0)
    }

    override fun bindItem(item: Recipe.RecipeDetail) {
        Repository.getInstance().userProfile.apply {
            fetchData(false)
            // The fragment, not this holder, is the lifecycle owner, so avatar updates follow the
            // fragment's lifecycle.
            observe(fragment, this@CommentComposerHolder)
        }
    }

    override fun onClick(view: View?) {
        val preferences = PrefManager.getInstance(view!!.context)
        // Not logged in: hide the keyboard and ask the user to log in
        if (preferences.userToken == null)
        {
            fragment.inputMethodManager.hideSoftInputFromWindow(
                (findView<View>(ViewIds.edit_text_comment) as EditText).applicationWindowToken, 0
            )
            (fragment.requireActivity() as HomeActivity).showLogin()
            return
        }
        // Trimming makes whitespace-only input count as empty, so "   " becomes "" and reaches the
        // error dialog below; the field is still cleared in that case.
        val comment = (findView<View>(ViewIds.edit_text_comment) as EditText).text.toString().trim()
        (findView<View>(ViewIds.edit_text_comment) as EditText).text.clear()
        (findView<View>(ViewIds.edit_text_comment) as EditText).clearFocus()
        fragment.inputMethodManager.hideSoftInputFromWindow(
            (findView<View>(ViewIds.edit_text_comment) as EditText).windowToken, 0
        )
        if (comment.isEmpty()) {
            (fragment.activity as? HomeActivity)?.showErrorDialog(
                fragment.getString(R.string.empty_comment),
                fragment.getString(R.string.can_not_post_empty_comment)
            )
        } else {
            CommentPost(
                fragment.recipeDetails!!.recipeId,
                Comment(comment)
            ).apply {
                fetchData(false)
                observe(fragment, fragment.statusObserver)
            }
            AppUtils.trackEvent("Recipe", "User", "Send comment")
            val bundle = Bundle().apply {
                putString("item_id", fragment.recipeDetails!!.recipeId.toString())
                putString("content", comment)
            }
            AppUtils.firebaseAnalytics.logEvent("send_comment", bundle)
        }
    }

    override fun onChanged(t: Any?) {
        // A null resource or null data leaves imageUrl null, and that null is passed to
        // setImageURI.
        val user = (t as Resource<*>?)?.data as User?
        val imageUrl = user?.imageUrl
        (findView<View>(ViewIds.image_view_profile) as SimpleDraweeView).setImageURI(imageUrl)
    }
}
