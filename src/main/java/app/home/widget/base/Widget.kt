/*
 * Base for home widgets built from a JSON object. Init reads the title and the ids under
 * source.data, then calls the loadData and loadResource hooks to create the widget's LiveData.
 * List updates arrive at onChanged, which by default passes them to updateItems. Resource updates
 * go through observer to onResource. Subclasses fill items, the rows that are shown.
 */
package app.home.widget.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.repository.Resource
import app.home.HomeFragment
import java.lang.ref.WeakReference
import java.util.Collections
import org.json.JSONArray
import org.json.JSONObject

abstract class Widget<T>(
    `object`: JSONObject
) : Observer<List<T>> {

    val title: String
    val dataIds: ArrayList<Int>
    var items: List<WidgetItem<List<T>?>> = Collections.emptyList()
    val liveData: LiveData<List<T>>?
    val liveResource: LiveData<Resource<List<T>>>?

    val observer = object : Observer<Resource<List<T>>> {
        override fun onChanged(resource: Resource<List<T>>?) {
            onResource(resource)
        }
    }

    open fun loadData(): LiveData<List<T>>? {
        return null
    }

    open fun loadResource(): LiveData<Resource<List<T>>>? {
        return null
    }

    open fun onResource(resource: Resource<List<T>>?) {}

    override fun onChanged(data: List<T>?) { updateItems(data) }

    /** The widget's items from its loadData() rows (widgets override it). */
    open fun updateItems(data: List<T>?) {}

    open fun bindRaw(response: Any?) {}

    open fun bindList(response: List<T>) {}

    /**
     * Held weakly, so get() returns null once the fragment is collected; callers reach it with ?.
     */
    var activity: WeakReference<HomeFragment>? = null


    init {
        // widget ID
        `object`.getInt("id")

        // widget 名
        title = `object`.getString("name")

        if (`object`.getString("action") != "null") {
            `object`.getString("action")
        }
        // A missing "source" key makes get throw JSONException. A source that isn't an object is
        // treated as empty, and so is a data value that isn't an array.
        val source =
            if (`object`.get("source") is JSONObject) `object`.getJSONObject("source") else JSONObject()

        // データソースのID一覧。
        val dataSource =
            if (source.opt("data") is JSONArray) source.getJSONArray("data") else JSONArray()

        dataIds = ArrayList(dataSource.length())

        // データソースから ID のみを抜き出し。
        for (i in 0 until dataSource.length()) {
            // Each element must be an object; one without a numeric id is recorded as -1. Example:
            // [{"id":3},{}] gives [3, -1].
            val dataObject = dataSource.getJSONObject(i)
            dataIds.add(dataObject.optInt("id", -1))
        }

        // These run last in init, after dataIds is filled, and before any subclass initializer.
        liveData = loadData()
        liveResource = loadResource()
    }
}
