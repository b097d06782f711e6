/*
 * Shows a video challenge as a vertical list: title, widget, description, comment header,
 * non-deleted comments and an optional add button. onViewCreated attaches the controller's
 * adapter, observes the repository's videoChallenges source and sets up insets and the close
 * button. On error, onChanged shows a toast and goes back. Otherwise it stores the resource in
 * currentRecipe and checks whether the current user already has an entry. If no profile is cached
 * yet, it renders with true and lets commentsObserver rebuild once the profile arrives.
 */
package co.selrovio.tastly.ui.video_challange

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.Toast
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.model.User
import app.model.VideoChallengeDetails
import app.model.VideoChallengeUser
import app.repository.RecipeRepository as Repository
import app.repository.Resource
import app.repository.Status2 as Status
import app.challenge.view.VideoChallengeButtonEpoxyModel
import app.challenge.view.VideoChallengeCommentEpoxyModel
import app.challenge.view.VideoChallengeCommentHeaderEpoxyModel
import app.challenge.view.VideoChallengeDescriptionEpoxyModel
import app.challenge.view.VideoChallengeTitleEpoxyModel
import app.challenge.view.VideoChallengeWidgetEpoxyModel
import com.airbnb.epoxy.Typed2EpoxyController
import com.coke.tastly.R
import app.core.AppUtils

class VideoChallengeFragment : Fragment(), Observer<Resource<VideoChallengeDetails>>,
    OnApplyWindowInsetsListener {

    /**
     * Written in onChanged and read by commentsObserver when the profile arrives later. It is null
     * until the first emission.
     */
    var currentRecipe: Resource<VideoChallengeDetails>? = null

    private val commentsObserver = object : Observer<Resource<User>> {
        override fun onChanged(result: Resource<User>?) {
            // This observer is registered only when onChanged found no cached profile. A null
            // result or missing data leaves the list as it was rendered with true.
            result?.data?.let { currentUser ->
                val userId = currentUser.id
                val isUserWithoutComment = isCommentAbsent(
                    userId,
                    currentRecipe?.data?.videoChallengeUsers
                )
                controller.setData(currentRecipe, isUserWithoutComment)

            }
        }
    }

    val controller =
        object : Typed2EpoxyController<Resource<VideoChallengeDetails>, Boolean>() {
            override fun buildModels(resource: Resource<VideoChallengeDetails>?, isUserWithoutComment: Boolean) {
                // Only SUCCESS builds anything, so any other status or a null resource leaves the
                // list empty. Models appear in the order title, widget, description, comment
                // header, comments, button.
                when (resource?.status) {
                    Status.SUCCESS -> {
                        val challengeTitle = VideoChallengeTitleEpoxyModel()
                        challengeTitle.id("title")
                        challengeTitle.addTo(this)

                        val widget = VideoChallengeWidgetEpoxyModel()
                        widget.id("widget")
                        widget.fragment(this@VideoChallengeFragment)
                        widget.challenge(resource?.data?.videoChallenge)
                        widget.addTo(this)

                        val description = VideoChallengeDescriptionEpoxyModel()
                        description.id("description")
                        description.fragment(this@VideoChallengeFragment)
                        description.challenge(resource?.data?.videoChallenge)
                        description.addTo(this)

                        val videoComments = VideoChallengeCommentHeaderEpoxyModel()
                        videoComments.id("comments")
                        videoComments.addTo(this)

                        // A missing user list counts as empty and deleted entries are skipped.
                        // Each shown comment takes its id from its entry, so id 5 gives comment_5.
                        val videoCommentsList = resource?.data?.videoChallengeUsers ?: arrayListOf()
                        videoCommentsList.forEach { videoUser ->
                            if (!videoUser.isDeleted) {
                                val _comment = VideoChallengeCommentEpoxyModel()
                                _comment.id("comment_${videoUser.id}")
                                _comment.fragment(this@VideoChallengeFragment)
                                _comment.user(videoUser)
                                _comment.addTo(this)
                            }
                        }

                        // The add button is offered only while the challenge is open and the user has not commented yet
                        val challenge = resource?.data?.videoChallenge
                        // For example, an enabled challenge with isUserWithoutComment false shows
                        // no button, and a null challenge never shows one.
                        if(challenge != null
                            && challenge.isEnabled
                            && isUserWithoutComment) {
                            val button = VideoChallengeButtonEpoxyModel()
                            button.id("button")
                            button.fragment(this@VideoChallengeFragment)
                            button.addTo(this)
                        }
                    }
                    else -> {}
                }
            }
        }

    private fun refreshController(isUserWithoutComment: Boolean) {
        controller.setData(currentRecipe, isUserWithoutComment)
    }

    /**
     * Returns false at the first entry whose userId equals userId, and true for a null or empty
     * list. Deleted entries count too, so a user whose only entry is deleted gets false. Example:
     * userId 7 against userIds 3 and 7 gives false; against 3 and 9 it gives true.
     */
    private fun isCommentAbsent(userId: Int, result: List<VideoChallengeUser>?): Boolean {

        result?.let { videoUsers ->
            videoUsers.forEach { currentUser ->
                if (userId == currentUser.userId) {
                    return false
                }
            }
        }

        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_video_challenge, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onApplyWindowInsets(v: View?, insets: WindowInsetsCompat): WindowInsetsCompat {

        val list = requireView().findViewById<RecyclerView>(ViewIds.recycler_video_challenge)
        // The top padding is the top inset plus 49dp from AppUtils.dpToPx, and the bottom padding
        // is the bottom inset. The close button's margin below uses the same top inset plus 16dp.
        list.setPadding(
            0, insets.systemWindowInsetTop + AppUtils.dpToPx(requireContext(), 49f), 0,
            insets.systemWindowInsetBottom
        )

        val buttonParams = requireView().findViewById<ImageButton>(ViewIds.button_close)
            .layoutParams as FrameLayout.LayoutParams
        buttonParams.topMargin =
            insets.systemWindowInsetTop + AppUtils.dpToPx(requireContext(), 16f)
        requireView().findViewById<ImageButton>(ViewIds.button_close).layoutParams = buttonParams
        requireView().findViewById<ImageButton>(ViewIds.button_close).requestLayout()

        return insets
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        requireView().findViewById<RecyclerView>(ViewIds.recycler_video_challenge).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(ViewIds.recycler_video_challenge).setHasFixedSize(true)
        // The list uses the controller's own adapter, so each setData call on the controller
        // refreshes this RecyclerView.
        requireView().findViewById<RecyclerView>(ViewIds.recycler_video_challenge).adapter =
            controller.adapter

        val requestVideoChallenge = Repository.getInstance().videoChallenges.apply {
            fetchData(false)
        }
        requestVideoChallenge.observe(this@VideoChallengeFragment, this)

        ViewCompat.setOnApplyWindowInsetsListener(view, this)

        if (Build.VERSION.SDK_INT >= 20)
            view.requestApplyInsets()
        else
            view.requestFitSystemWindows()

        requireView().findViewById<ImageButton>(ViewIds.button_close).setOnClickListener {
            requireActivity().onBackPressed()
        }

    }

    override fun onChanged(result: Resource<VideoChallengeDetails>?) {

        // An error shows its message in a long toast and leaves through a back press. A null
        // result takes the else branch, which stores null and builds an empty list.
        if (result?.status == Status.ERROR) {
            Toast.makeText(requireContext(), result.message, Toast.LENGTH_LONG).show()
            requireActivity().onBackPressed()
        } else {

            currentRecipe = result
            // With a cached user, the comment check runs at once. Otherwise the list renders with
            // true, so the button shows if the challenge is enabled, and commentsObserver rebuilds
            // it later.
            val currentUser = Repository.getInstance().userProfile?.cachedData
            if (currentUser != null) {
                val myUserId = currentUser.id
                val isUserWithoutComment =
                    isCommentAbsent(myUserId, currentRecipe?.data?.videoChallengeUsers)
                refreshController(isUserWithoutComment)
            } else {
                refreshController(true)
                Repository.getInstance().userProfile.apply {
                    observe(this@VideoChallengeFragment, commentsObserver)
                }
            }
        }
    }

}
