/*
 * Shows the ingredients of the last pinned shopping list as a home widget. loadData maps the
 * database's list of shopping lists to that list's non-optional ingredients. onChanged then
 * rebuilds items as one title row followed by one row per ingredient, and asks the owning
 * HomeFragment to refresh. ShoppingItemHolder draws each ingredient row, choosing a top, middle or
 * bottom background from the row's place among the items, and writes checkbox changes back to the
 * database. The title row's holder binds nothing.
 */
package app.home.widget.base

import android.graphics.Paint
import android.os.Build
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.arch.core.util.Function
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.core.ViewIds
import app.core2.AppExecutors
import app.model.Ingredient2
import app.model.ShoppingListWithIngredients
import co.selrovio.tastly.repository.database.TastlyDatabase
import com.coke.tastly.R
import java.text.DecimalFormat
import java.util.Collections
import org.json.JSONObject

/**
 * お買い物リストの Widget です。
 */
class ShoppingListWidget(`object`: JSONObject) :
    Widget<Ingredient2>(`object`) {

    override fun loadData(): LiveData<List<Ingredient2>>? {
        val allListLiveData =
            TastlyDatabase.instance.shoppingListDao()
                .observeItems()

        // edited が true の中で最新の ShoppingListWithIngredients の材料に変換。
        // 該当が無ければ、空のリストに変換されます。
        val latestCheckedMapper =
            Function<List<ShoppingListWithIngredients>, List<Ingredient2>> {
                // 末尾から検索すれば latest
                val checkedShoppingListSet =
                    it.findLast { set -> set.shoppingList.pinned }
                // Because findLast takes the last pinned entry in the emitted order, that is the
                // one used. No pinned list, or a null ingredient list, gives an empty list.
                checkedShoppingListSet?.ingredient?.filter { !it.isOptional } ?: ArrayList<Ingredient2>()
            }

        val latestCheckedListLiveData =
            MediatorLiveData<List<Ingredient2>>()
        latestCheckedListLiveData.addSource(
            allListLiveData
        ) { latestCheckedListLiveData.value = latestCheckedMapper.apply(it) }

        return latestCheckedListLiveData
    }

    /**
     * Null data leaves items unchanged, while an empty list clears items so the widget shows no
     * rows. Example: two ingredients give three items: the title with null data, then each
     * ingredient in its own one-element list. refreshWidgets is called in every case, but only if
     * the fragment reference is still alive.
     */
    override fun onChanged(data: List<Ingredient2>?) {
        if (data != null) {
            items = ArrayList(data.size + 1)

            if (data.isNotEmpty()) {
                (items as ArrayList<WidgetItem<List<Ingredient2>?>>).add(
                    WidgetItem(
                        this,
                        R.layout.item_widget_shopping_title,
                        dataIds,
                        null
                    )
                )

                for (ingredient in data) {
                    (items as ArrayList<WidgetItem<List<Ingredient2>?>>).add(
                        WidgetItem(
                            this,
                            R.layout.item_widget_shopping_item,
                            dataIds,
                            Collections.singletonList(ingredient)
                        )
                    )
                }
            }
        }

        activity?.get()?.refreshWidgets()
    }


    class ShoppingTitleHolder(
        host: Fragment,
        view: View
    ) : ItemViewHolder(view) {

        override fun <T : WidgetItem<*>> bind(item: T) {

        }
    }

    class ShoppingItemHolder(
        host: Fragment,
        view: View
    ) : ItemViewHolder(view),
        CompoundButton.OnCheckedChangeListener {

        var viewCache: HashMap<Int, View?>? = null

        val amountFormat = DecimalFormat("#.##")
        var item: Ingredient2? = null

        /**
         * Raises the inner card by the cardElevation dimension. On API 21 and later the item view
         * also clips its children to its outline.
         */
        init {

            val corner = view.resources.getDimension(
                R.dimen.cardElevation
            )
            ViewCompat.setElevation(
                findCachedView(ViewIds.view_internal) as ConstraintLayout, corner
            )

            if (Build.VERSION.SDK_INT >= 21) {
                itemView.clipToOutline = true
            }

            (findCachedView(ViewIds.checkbox_item_shopping) as CheckBox?)!!.setOnCheckedChangeListener(
                this
            )
        }

        /**
         * Works like the lookup in PictureViewHolder: one findViewById per id, and nothing is
         * cached while rootView is null.
         */
        fun findCachedView(@IdRes id: Int): View? {
            if (viewCache == null) {
                viewCache = HashMap()
            }
            var view = viewCache?.get(id)
            if (view == null) {
                view = rootView ?: return null
                view = view.findViewById(id)
                viewCache?.put(id, view)
            }
            return view
        }

        /**
         * Position counts ingredient rows only. The title is items[0], so indexOf (which uses
         * WidgetItem.equals) minus 1 gives the row index, and size minus 1 gives the row count.
         * Example: [title, a, b, c] gives itemCount 3; a is 0 (item_top), b is 1 (item_middle), c
         * is 2 (item_bottom). A single ingredient uses item_top_bottom.
         */
        override fun <T : WidgetItem<*>> bind(item0: T) {
            val viewModels = item0.widget!!.items
            val position = (viewModels as List<Any?>).indexOf(item0) - 1
            val itemCount = viewModels.size - 1


            val constraintLayout =
                findCachedView(ViewIds.view_internal) as ConstraintLayout

            val drawableId = if (itemCount == 1) {
                R.drawable.item_top_bottom

                // 1 番目
            } else if (position == 0) {
                R.drawable.item_top

                // 最後
            } else if (position == itemCount - 1) {
                R.drawable.item_bottom

                // それ以外
            } else {
                R.drawable.item_middle
            }

            val background =
                ContextCompat.getDrawable(constraintLayout.context, drawableId)
            ViewCompat.setBackground(
                constraintLayout, background
            )

            // Only the first row gets a top margin and only the last row a bottom margin, each a
            // seventh of the left margin; a left margin of 28 px gives 4. Middle rows get 0.
            val layoutParams =
                constraintLayout.layoutParams as FrameLayout.LayoutParams
            // 最初と最後は margin の追加
            val marginTop = if (position == 0) layoutParams.leftMargin / 7 else 0
            val marginBottom =
                if (position == itemCount - 1) layoutParams.leftMargin / 7 else 0
            layoutParams.setMargins(
                layoutParams.leftMargin,
                marginTop,
                layoutParams.rightMargin,
                marginBottom
            )
            constraintLayout.layoutParams = layoutParams

            // The ingredient rows built in onChanged always hold a one-element list.
            @Suppress("UNCHECKED_CAST")
            val ingredient = (item0.data as List<Ingredient2>)[0]
            // Stored for onCheckedChanged. The listener is detached while isChecked is set, so
            // rebinding a recycled row doesn't fire a database write. The title is struck through
            // only while the row is checked, and its other paint flags are kept. The amount uses
            // "#.##": quantity 1.5 with unit "kg" shows "1.5kg", 2.0 shows "2" plus the unit, and
            // 0 or less shows nothing.
            this.item = ingredient

            (findCachedView(ViewIds.checkbox_item_shopping) as CheckBox?)!!.setOnCheckedChangeListener(
                null
            )

            // データ書き換えと新たに checkbox のライスナー付け替え
            (findCachedView(ViewIds.checkbox_item_shopping) as CheckBox?)!!.isChecked =
                ingredient.isChecked

            (findCachedView(ViewIds.checkbox_item_shopping) as CheckBox?)!!.setOnCheckedChangeListener(
                this
            )

            // item タイトルセット
            (findCachedView(ViewIds.text_title) as TextView?)!!.text = ingredient.name

            // item の check に応じて title の装飾変更
            (findCachedView(ViewIds.text_title) as TextView?)!!.paintFlags =
                if (ingredient.isChecked) {
                    (findCachedView(ViewIds.text_title) as TextView?)!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    (findCachedView(ViewIds.text_title) as TextView?)!!.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                }

            // amount 表示
            val amountLabel = ingredient.quantityType
            (findCachedView(ViewIds.text_amount) as TextView?)!!.text =
                if (ingredient.quantity > 0) amountFormat.format(ingredient.quantity) + amountLabel else ""

            // frame_kr is visible on every row but the last. INVISIBLE keeps its space in the
            // layout.
            val endPosition = itemCount - 1
            val visibility = if (position == endPosition) View.INVISIBLE else View.VISIBLE

            // constraint を書き換えて、frame_kr の表示切替
            val set = ConstraintSet()

            // Cloning copies the layout's current constraints, so applyTo changes only frame_kr's
            // visibility.
            set.clone(constraintLayout)

            val item_kr = findCachedView(ViewIds.frame_kr) as FrameLayout?
            set.setVisibility(item_kr!!.id, visibility)
            set.applyTo(constraintLayout)
            constraintLayout.requestLayout()
        }

        /**
         * Writes the new checked state, with the row's id, name and position, on the diskIO()
         * executor rather than the calling thread. Nothing happens if the holder was never bound.
         */
        override fun onCheckedChanged(
            buttonView: CompoundButton?,
            isChecked: Boolean
        ) {
            item?.let {

                AppExecutors.getInstance().diskIO().execute {
                    TastlyDatabase.instance.shoppingListDao()
                        .updateItem(
                            it.id,
                            it.name,
                            isChecked,
                            it.position
                        )
                }
            }
        }


    }
}
