/*
 * Shows the shopping lists as one collapsible header per list, with the open list's items beneath
 * it, and keeps two bottom sheets in step with the selection. A Room LiveData observer is the
 * single source of the lists: each emission stores them, re-resolves the selected list by id and
 * rebuilds the Epoxy models. User actions (select, add, delete, create) change the selection and
 * preferences on the main thread, then write on the disk executor and push. The rebuilt DB state
 * returns through the observer, not through the action itself.
 */
package co.selrovio.tastly.ui.shoppinglistnew

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.core2.AppExecutors
import app.core2.AppPreferences
import app.epoxy.shopping.CreateListHolder
import app.epoxy.shopping.HeaderEpoxyModel
import app.epoxy.shopping.IngredientEpoxyModel
import app.epoxy.shopping.InputTextEpoxyModel
import app.model.ShoppingList
import app.model.ShoppingListWithIngredients
import app.network.request.PushShoppingListRequest
import app.ui.shoppinglist.ShoppingListDeleter
import app.ui.shoppinglist.ShoppingListUpdater
import co.selrovio.tastly.repository.database.TastlyDatabase
import com.airbnb.epoxy.EpoxyController
import com.coke.tastly.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.airbnb.epoxy.OnModelClickListener
import kotlin.jvm.internal.Ref

/**
 * The shopping lists (home menu, HomeActivity.openShoppingLists): each list is a pie header showing the share of its
 * checked items; the selected list is open with its items, and the main sheet adds an item to it or deletes it; the
 * last row opens the create-list sheet. The selected list is the current one (AppPreferences' shopping list id, pinned
 * in the DB). Every change is written on the disk executor and the lists are then pushed (PushShoppingListRequest,
 * which fetches them back); the screen follows the DB.
 */
class ShoppingListMultipleFragment : Fragment(R.layout.fragment_shopping_list_multiple) {

    var selectedList: ShoppingList? = null

    private var shoppingLists: List<ShoppingListWithIngredients> = emptyList()
    /**
     * False until the first DB emission; it decides whether the selection comes from preferences
     * or from memory.
     */
    private var loaded = false
    /**
     * Flipped by every toggleCreateList call, both from the create-list row and after a successful
     * createList; sheet 0 follows it.
     */
    private var createListOpen = false
    private val controller = ListsController()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(ViewIds.list).adapter = controller.adapter
        // Both sheets start hidden; the observer then opens sheet 1 only if a list is selected.
        BottomSheetLookup(1, this).invoke().state = BottomSheetBehavior.STATE_HIDDEN
        BottomSheetLookup(0, this).invoke().state = BottomSheetBehavior.STATE_HIDDEN
        view.findViewById<View>(ViewIds.button_add).setOnClickListener { addItem() }
        view.findViewById<View>(ViewIds.text_delete).setOnClickListener { deleteList() }
        view.findViewById<View>(ViewIds.button_create_new).setOnClickListener { createList() }

        TastlyDatabase.getDb().shoppingListDao().observeItems().observe(viewLifecycleOwner) { lists ->
            shoppingLists = lists
            // On the first emission the stored preference chooses the list, and later the
            // in-memory selection is kept. If the selected list has been deleted, find returns
            // null and sheet 1 hides.
            val currentId = if (loaded) selectedList?.id else AppPreferences.getInstance(requireContext()).shoppingListId
            loaded = true
            selectedList = lists.find { it.shoppingList.id == currentId }?.shoppingList
            showSheet(1, selectedList != null)
            controller.requestModelBuild()
        }
    }

    // A header was opened (it becomes the current list) or closed
    private fun onListClicked(list: ShoppingList, expand: Boolean) {
        if (expand) {
            // Clicking the already open header only re-shows sheet 1, with no rebuild and no disk
            // work.
            if (selectedList?.id != list.id) {
                selectedList = list
                select(list.id)
                controller.requestModelBuild()
            }
        } else {
            selectedList = null
            controller.requestModelBuild()
        }
        showSheet(1, expand)
    }

    private fun select(listId: Int) {
        val preferences = AppPreferences.getInstance(requireContext())
        val previous = preferences.shoppingListId
        // Returning early skips the disk writes and the push when the current list is picked
        // again.
        if (previous == listId) return
        preferences.shoppingListId = listId
        AppExecutors.getInstance().diskIO().execute {
            SetItemCheckedRunnable(0, previous).run()
            SetItemCheckedRunnable(1, listId).run()
            push()
        }
    }

    private fun addItem() {
        if (selectedList == null) return
        val nameView = requireView().findViewById<EditText>(ViewIds.edit_name)
        val quantityView = requireView().findViewById<EditText>(ViewIds.edit_quantity)
        val name = nameView.text.toString().trim()
        if (name.isEmpty()) return
        val quantity = Ref.DoubleRef()
        // An empty or unparsable quantity becomes 0.0. For example, "12,5" is not a Kotlin double,
        // so it yields 0.0.
        quantity.element = quantityView.text.toString().trim().toDoubleOrNull() ?: 0.0
        nameView.text.clear()
        quantityView.text.clear()
        AppExecutors.getInstance().diskIO().execute(ShoppingListUpdater(this, arrayListOf<Any>(name), quantity))
    }

    private fun deleteList() {
        val list = selectedList ?: return
        // The selection is cleared first so the observer, which keeps the in-memory id once
        // loaded, does not reopen the deleted list.
        selectedList = null
        showSheet(1, false)
        AppExecutors.getInstance().diskIO().execute(ShoppingListDeleter(list.id))
    }

    private fun createList() {
        val nameView = requireView().findViewById<EditText>(ViewIds.edit_list_name)
        val name = nameView.text.toString().trim()
        if (name.isEmpty()) return
        nameView.text.clear()
        toggleCreateList()
        AppExecutors.getInstance().diskIO().execute {
            // The value insertItem returns (a Long narrowed to Int) is taken as the new list's id.
            val listId = TastlyDatabase.getDb().shoppingListDao().insertItem(ShoppingList(0, name)).toInt()
            AppExecutors.getInstance().mainThread.execute {
                // The insert finishes asynchronously, so the fragment may be detached by then;
                // requireContext inside select would throw.
                if (isAdded) {
                    selectedList = ShoppingList(listId, name)
                    select(listId)
                    showSheet(1, true)
                }
            }
            // This runs on the disk thread without waiting for the main-thread block above, and
            // select queues its own push when the id changed.
            push()
        }
    }

    private fun toggleCreateList() {
        createListOpen = !createListOpen
        showSheet(0, createListOpen)
        controller.requestModelBuild()
    }

    private fun showSheet(mode: Int, show: Boolean) {
        BottomSheetLookup(mode, this).invoke().state =
            if (show) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_HIDDEN
    }

    private fun push() {
        // fetchSync blocks, so push is only called from disk-executor blocks.
        PushShoppingListRequest(TastlyDatabase.getDb().shoppingListDao().allShoppingListsForUpdate).fetchSync(true)
    }

    private inner class ListsController : EpoxyController() {
        override fun buildModels() {
            val fragment = this@ShoppingListMultipleFragment
            for (list in shoppingLists) {
                // Optional ingredients count neither in the pie nor among the shown rows.
                val items = list.ingredients.filter { !it.isOptional }
                val open = list.shoppingList.id == selectedList?.id
                HeaderEpoxyModel().apply {
                    // The strings are prefixed by row kind, so list 5 gives "list_5" and item 5
                    // gives "item_5".
                    setText("list_" + list.shoppingList.id)
                    setShoppingList(list.shoppingList)
                    // The pie is an integer percentage: 3 of 8 checked gives 300 / 8 = 37. An
                    // empty list gives 0, which avoids dividing by zero.
                    setPie(if (items.isEmpty()) 0 else items.count { it.isChecked } * 100 / items.size)
                    setOpen(open)
                    setFragment(fragment)
                    setOnItemCheckedListener { shoppingList, expand -> onListClicked(shoppingList, expand) }
                }.addTo(this)
                // Item rows are added only under the open list.
                if (open) {
                    for (item in items) {
                        IngredientEpoxyModel().apply {
                            setText("item_" + item.id)
                            setItemEntity(item)
                            setFragment(fragment)
                        }.addTo(this)
                    }
                }
            }
            // The create-list row is always last, even when there are no lists.
            InputTextEpoxyModel().apply {
                setText("create_list")
                setFocus(createListOpen)
                setFragment(fragment)
                setClickListener(OnModelClickListener<InputTextEpoxyModel, CreateListHolder> { _, _, _, _ -> toggleCreateList() })
            }.addTo(this)
        }
    }
}
