/*
 * Stateless singleton dialog click listener whose onClick ignores both arguments.
 */
package co.selrovio.tastly

import android.content.DialogInterface

object DismissClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {}

}
