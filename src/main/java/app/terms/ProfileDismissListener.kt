/*
 * When the loyalty dialog is dismissed, this passes the stored profile list to
 * ProfileFragment.showRewardDialog through a fresh LiveData that is observed with the fragment as
 * its lifecycle owner.
 */
package app.terms

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.model.MessageReward
import co.selrovio.tastly.ui.profile_new.ProfileFragment

class ProfileDismissListener (
        private val profileFragment: ProfileFragment,
        private val profiles: List<ProfileShownState>,
        messageReward: MessageReward) : LoyaltyDialogFragment.DismissListener
{

    override fun onDismiss() {
        val liveData = MutableLiveData<List<ProfileShownState>>()
        liveData.observe(profileFragment, Observer {
            it?.let {
                ProfileFragment.showRewardDialog(profileFragment, it)
            }
        })
        // The observer is attached first, so this assignment reaches it, but only once the
        // fragment is at least started; LiveData also requires setting value on the main thread.
        liveData.value = profiles
    }
}
