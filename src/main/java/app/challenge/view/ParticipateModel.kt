/*
 * Offers a participate button that opens the video participation screen. Binding makes the model
 * itself the click listener. On a click, logged-in users get a ParticipateVideoFragment added over
 * R.id.content, and users without a token are sent to the login flow.
 */
package app.challenge.view

import android.view.View
import androidx.fragment.app.Fragment
import app.core2.AppPreferences
import app.video.participate.ParticipateVideoFragment
import co.selrovio.tastly.HomeActivity
import com.airbnb.epoxy.EpoxyAttribute
import g.b.a.t as EpoxyModelWithHolder
import com.coke.tastly.R

abstract class ParticipateModel : EpoxyModelWithHolder<ParticipateHolder>(), View.OnClickListener {

    @EpoxyAttribute
    @JvmField
    var fragment: Fragment? = null

    override fun bind(holder: ParticipateHolder) {
        holder.participate.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Clicks are ignored when no fragment is set or its activity is not a HomeActivity;
        // requireActivity throws if the fragment is detached.
        val activity = fragment?.requireActivity() as? HomeActivity
        if (activity != null) {
            if (AppPreferences.getInstance().userToken != null) {
                // Looking up the tag first means repeated taps add the screen only once while it
                // is already shown.
                val fragment = activity.supportFragmentManager
                        .findFragmentByTag("ParticipateVideoChallengeFragment")

                if (fragment == null) {
                    val transaction = activity.supportFragmentManager.beginTransaction()
                    transaction.add(R.id.content, ParticipateVideoFragment(),
                            "ParticipateVideoChallengeFragment")
                    // Adding to the back stack lets Back remove the participation screen.
                    transaction.addToBackStack("ParticipateVideoChallengeFragment")
                    transaction.commit()
                }
            } else {
                activity.showLogin()
            }
        }
    }
}
