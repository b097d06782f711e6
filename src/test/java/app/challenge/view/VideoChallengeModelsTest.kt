package app.challenge.view

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.VideoChallenge
import app.model.VideoChallengeDetails
import app.model.VideoChallengeUser
import app.repository.Resource
import app.repository.Status2
import com.airbnb.epoxy.Typed2EpoxyController
import com.coke.tastly.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VideoChallengeModelsTest {

    @After
    fun tearDown() = Fresco.shutDown()

    // The models of the video challenge screen, built by its controller (VideoChallengeFragment's, which the
    // screen holds; the widget and button models wait for HomeActivity.openVideo/showLogin) and bound by Epoxy.
    @Test
    fun controllerBuildsTheChallengeModelsAndTheListShowsThemBound() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        Fresco.initialize(activity, ImagePipelineConfig.newBuilder(activity)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true).build())
        val fragment = Fragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "challenge").commitNow()

        val controller = object : Typed2EpoxyController<Resource<VideoChallengeDetails>, Boolean>() {
            override fun buildModels(resource: Resource<VideoChallengeDetails>?, isUserWithoutComment: Boolean) {
                when (resource?.status) {
                    Status2.SUCCESS -> {
                        val challengeTitle = VideoChallengeTitleEpoxyModel()
                        challengeTitle.id("title")
                        challengeTitle.addTo(this)

                        val description = VideoChallengeDescriptionEpoxyModel()
                        description.id("description")
                        description.fragment(fragment)
                        description.challenge(resource?.data?.videoChallenge)
                        description.addTo(this)

                        val videoComments = VideoChallengeCommentHeaderEpoxyModel()
                        videoComments.id("comments")
                        videoComments.addTo(this)

                        val videoCommentsList = resource?.data?.videoChallengeUsers ?: arrayListOf()
                        videoCommentsList.forEach { videoUser ->
                            if (!videoUser.isDeleted) {
                                val _comment = VideoChallengeCommentEpoxyModel()
                                _comment.id("comment_${videoUser.id}")
                                _comment.fragment(fragment)
                                _comment.user(videoUser)
                                _comment.addTo(this)
                            }
                        }
                    }
                    else -> {}
                }
            }
        }

        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = controller.adapter
        activity.setContentView(list)

        val details = VideoChallengeDetails()
        details.videoChallenge = VideoChallenge(7, "Cook it", "Summer cooking", "Film your dish",
                "rules", "2020-06-01", "2020-06-30", "", "", 1, false, true)
        details.videoChallengeUsers = mutableListOf(
                VideoChallengeUser(1, 7, 11, "My pancakes", false, "", "2020-06-03", "Ana", "Kovač"),
                VideoChallengeUser(2, 7, 12, "removed", true, "", "2020-06-04", "Ivo", "Horvat"),
                VideoChallengeUser(3, 7, 13, "Fresh salad", false, "", "2020-06-05", "Maja", "Babić"))
        controller.setData(Resource.success(details), false)
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)

        assertEquals(listOf(R.layout.view_holder_video_challenge_title, R.layout.view_holder_video_challenge_desciption,
                R.layout.view_holder_video_challenge_comment_header, R.layout.view_holder_video_challenge_comment,
                R.layout.view_holder_video_challenge_comment),
                (0 until controller.adapter.itemCount).map { controller.adapter.getItemViewType(it) })
        assertEquals(5, list.childCount)
        val description = list.getChildAt(1)
        assertEquals("Summer cooking", description.findViewById<TextView>(R.id.text_title).text.toString())
        assertEquals("Film your dish", description.findViewById<TextView>(R.id.text_description).text.toString())
        assertEquals("01.06.2020 - 30.06.2020", description.findViewById<TextView>(R.id.text_date).text.toString())
        val comments = listOf(list.getChildAt(3), list.getChildAt(4)).map {
            listOf(it.findViewById<TextView>(R.id.text_name).text.toString(),
                    it.findViewById<TextView>(R.id.text_date).text.toString(),
                    it.findViewById<TextView>(R.id.text_comment).text.toString())
        }
        assertEquals(listOf(listOf("Ana Kovač", "03.06.2020", "My pancakes"),
                listOf("Maja Babić", "05.06.2020", "Fresh salad")), comments)
    }
}
