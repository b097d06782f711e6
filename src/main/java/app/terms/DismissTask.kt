/*
 * Runnable that dismisses the owner's dialog, if any, for pType 0 or 1; other values do nothing.
 */
package app.terms

class DismissTask(
    private val pType: Int,
    private val owner: LoyaltyDialogFragment
) : Runnable {
    override fun run() {
        when (pType) {
            0 -> owner.dialog?.dismiss()
            1 -> owner.dialog?.dismiss()
        }
    }
}
