/*
 * Returns the BottomSheetBehavior of one of two sheets in a ShoppingListMultipleFragment layout,
 * picked by mode, as a no-argument function that callers invoke later.
 */
package co.selrovio.tastly.ui.shoppinglistnew

import androidx.constraintlayout.widget.ConstraintLayout
import app.core.ViewIds
import com.google.android.material.bottomsheet.BottomSheetBehavior

// Mode 0 resolves the create-list sheet, mode 1 the main sheet
class BottomSheetLookup(
    private val mode: Int, private val fragment: Any
) : () -> BottomSheetBehavior<ConstraintLayout> {

    /**
     * The sheet is looked up on each call, so the fragment's view must exist: requireView throws
     * otherwise. A fragment of another type fails the cast. Any mode other than 0 or 1 throws
     * NullPointerException.
     */
    override fun invoke(): BottomSheetBehavior<ConstraintLayout> {
        return when (mode) {

            0 -> BottomSheetBehavior.from(
                (fragment as ShoppingListMultipleFragment).requireView()
                    .findViewById<ConstraintLayout>(ViewIds.bottom_sheet_create_list)
            )

            1 -> BottomSheetBehavior.from(
                (fragment as ShoppingListMultipleFragment).requireView()
                    .findViewById<ConstraintLayout>(ViewIds.bottom_sheet)
            )

            else -> throw NullPointerException()
        }
    }
}
