/*
 * One row of a widget's list, holding the owning widget, its layout as view type, the widget's
 * dataIds and the row data. equals and hashCode use all four fields, while diffCallback, used with
 * DiffUtil, ignores the widget.
 */
package app.home.widget.base

import androidx.recyclerview.widget.DiffUtil
import java.util.ArrayList

class WidgetItem<T>(widget: Widget<*>, itemViewType: Int, dataIds: ArrayList<Int>, data: T) {
    val widget = widget
    val itemViewType = itemViewType
    val dataIds = dataIds
    var data = data

    companion object {
        val diffCallback: DiffUtil.ItemCallback<WidgetItem<*>> = object : DiffUtil.ItemCallback<WidgetItem<*>>() {
            override fun areContentsTheSame(oldItem: WidgetItem<*>, newItem: WidgetItem<*>): Boolean {
                return oldItem.itemViewType == newItem.itemViewType
                        && oldItem.dataIds == newItem.dataIds
                        && oldItem.data == newItem.data
            }

            // Rows count as the same item by view type and dataIds only. Rows of one widget that
            // share a layout therefore match each other, and areContentsTheSame then tells them
            // apart by data.
            override fun areItemsTheSame(oldItem: WidgetItem<*>, newItem: WidgetItem<*>): Boolean {
                return oldItem.itemViewType == newItem.itemViewType && oldItem.dataIds == newItem.dataIds
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WidgetItem<*>) return false
        return (widget == other.widget
                && itemViewType == other.itemViewType
                && dataIds == other.dataIds
                && data == other.data)
    }

    /**
     * Uses the same four fields as equals, combined with the usual multiplier of 31, so equal
     * items hash equally.
     */
    override fun hashCode(): Int {
        var result = widget?.hashCode() ?: 0
        result = 31 * result + itemViewType
        result = 31 * result + dataIds.hashCode()
        result = 31 * result + if (data != null) data.hashCode() else 0
        return result
    }

    override fun toString(): String {
        return "ViewModel(widget=$widget, itemViewType=$itemViewType, dataIds=$dataIds, data=$data)"
    }
}
