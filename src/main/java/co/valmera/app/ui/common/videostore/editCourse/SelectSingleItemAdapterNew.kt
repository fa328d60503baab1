/*
 * Shows each category's name in the platform's one-line list row. On a tap it looks up the
 * category at the holder's current position and passes that category's itemId to the listener.
 */
package co.valmera.app.ui.common.videostore.editCourse

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.videostore.categories.CategoryResponseModel.CategoryResponse
import java.util.ArrayList

/** The categories to pick one from; a tap tells the listener its id. The flag changes nothing here. */
class SelectSingleItemAdapterNew(
    private val context: Context,
    private val items: ArrayList<CategoryResponse>,
    showAll: Boolean,
    private val listener: SelectionListener
) : RecyclerView.Adapter<SelectSingleItemAdapterNew.ViewHolder>() {

    interface SelectionListener {
        fun onItemSelected(id: String?)
    }

    /**
     * Inflates with the constructor's context rather than the parent's; the holder reads this
     * row's text1 view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = items[position].name
        // Reads adapterPosition at tap time, not the position bound here, so a row that has moved
        // since binding still reports its current item.
        holder.itemView.setOnClickListener { listener.onItemSelected(items[holder.adapterPosition].itemId) }
    }

    override fun getItemCount() = items.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(android.R.id.text1)
    }
}
