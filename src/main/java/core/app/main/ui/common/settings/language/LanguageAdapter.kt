/*
 * Shows the languages as a ListAdapter with one TextView row each, and passes the tapped
 * LocaleModel to onSelected. submitList diffs new lists with DIFF. Rows are matched by
 * languageCode and redrawn when LocaleModel's equals reports a change.
 */
package core.app.main.ui.common.settings.language

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.LocaleModel
import co.valmera.gravity.R

/** The languages to choose from, one row each; a tap hands the language to onSelected. */
class LanguageAdapter(private val onSelected: (LocaleModel) -> Unit) :
    ListAdapter<LocaleModel, LanguageAdapter.LanguageViewHolder>(DIFF) {

    /**
     * The row's root view is the TextView itself, so item_language must have a TextView as its
     * root for the cast in onCreateViewHolder to work.
     */
    class LanguageViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_language, parent, false)
        return LanguageViewHolder(view as TextView)
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val item = getItem(position)
        holder.name.text = item.language
        // The click listener captures the item bound at this moment. A rebind sets a new listener,
        // so a recycled row reports its current language.
        holder.name.setOnClickListener { onSelected(item) }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<LocaleModel>() {
            override fun areItemsTheSame(oldItem: LocaleModel, newItem: LocaleModel) =
                oldItem.languageCode == newItem.languageCode

            // When the language code matches but equals is false, the row is rebound in place
            // rather than removed and inserted.
            override fun areContentsTheSame(oldItem: LocaleModel, newItem: LocaleModel) = oldItem == newItem
        }
    }
}
