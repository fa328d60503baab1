package co.valmera.app.ui.common.videostore.editCourse

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.videostore.categories.CategoryResponseModel.CategoryResponse
import co.valmera.gravity.R
import java.util.ArrayList

/**
 * The course's categories, a row each: the category (a tap asks for another) and its picked
 * sub-categories (a tap asks to pick among all of them). A row's sub-categories are all those of
 * its category, the course's ones selected.
 */
class CategoriesAdapter(private var categories: ArrayList<CategoryResponse>, private val listener: Listener) :
    RecyclerView.Adapter<CategoriesAdapter.ViewHolder>() {

    interface Listener {
        fun onSubCategoriesRequested(position: Int)
        fun onSubCategoryClick(categoryId: Int, position: Int, subCat: ArrayList<NameId>)
        fun onDuplicateCategory(name: String)
    }

    private var editable = true

    /** The rows as the save request sends them: each category with its picked sub-categories only. */
    val selectedCategories: List<CategoryResponse>?
        get() = categories.map { row ->
            CategoryResponse().also {
                it.id = row.id
                it.name = row.name
                it.subCat = ArrayList(row.subCat.filter { sub -> sub.isSelected })
            }
        }

    fun setCategories(categories: ArrayList<CategoryResponse>) {
        this.categories = categories
        notifyDataSetChanged()
    }

    fun setEditable(editable: Boolean) {
        this.editable = editable
        notifyDataSetChanged()
    }

    /** Puts the category in the row, none of its sub-categories picked; a category another row has is refused. */
    fun updateSubCategories(position: Int, category: CategoryResponse) {
        if (categories.withIndex().any { it.index != position && it.value.id == category.id }) {
            listener.onDuplicateCategory(category.name)
            return
        }
        categories[position] = CategoryResponse().also {
            it.id = category.id
            it.name = category.name
            it.subCat = ArrayList(category.subCat.map { sub -> NameId(sub.name, sub.id) })
        }
        notifyItemChanged(position)
    }

    /** Picks these of the row's sub-categories, and no others. */
    fun updateSubCategoryList(position: Int, selected: ArrayList<NameId>) {
        categories[position].subCat.forEach { it.isSelected = selected.contains(it) }
        notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_edit_course_category, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val category = categories[position]
        holder.name.text = category.name
        holder.subCategories.text = category.subCat.filter { it.isSelected }.joinToString { it.name }
        holder.subCategories.visibility = if (category.id == -1) View.GONE else View.VISIBLE
        holder.name.setOnClickListener { if (editable) listener.onSubCategoriesRequested(holder.adapterPosition) }
        holder.subCategories.setOnClickListener {
            if (editable) listener.onSubCategoryClick(category.id, holder.adapterPosition, category.subCat)
        }
    }

    override fun getItemCount() = categories.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_category)
        val subCategories: TextView = view.findViewById(R.id.tv_sub_categories)
    }
}
