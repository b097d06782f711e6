/*
 * When run, calls showTcDialog with the owner's profileType as read at that moment, and does
 * nothing if activity is null.
 */
package app.terms

import co.selrovio.tastly.HomeActivity

class ShowProfileRunnable(private val owner: TermsFragment, private val activity: HomeActivity?) : Runnable {

    override fun run() {
        activity?.showTcDialog(owner.profileType, true)
    }
}
