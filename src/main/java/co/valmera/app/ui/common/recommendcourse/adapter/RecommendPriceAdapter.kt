/*
 * Renders coupon price rows, each a label and an amount, styled by string fields on
 * CouponPriceDetail. onCreateViewHolder inflates one row layout, and onBindViewHolder looks up the
 * detail by position and passes it to PriceViewHolder.bind. bind sets the text, then the weight,
 * the size and the divider. The three enums only supply the strings those fields are compared
 * against. setDetails replaces the backing list and redraws every row.
 */
package co.valmera.app.ui.common.recommendcourse.adapter

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.videostore.overview.CouponPriceDetail
import co.valmera.gravity.R

class RecommendPriceAdapter : RecyclerView.Adapter<RecommendPriceAdapter.PriceViewHolder>() {
    /**
     * Holds the caller's list itself, not a copy, as passed to setDetails.
     */
    private var details: ArrayList<CouponPriceDetail> = ArrayList()

    enum class FontSize(val value: String) {
        SMALL("small"),
        MEDIUM("medium"),
        LARGE("large")
    }

    enum class FontWeight(val value: String) {
        BOLD("bold"),
        NORMAL("normal")
    }

    enum class LineType(val value: String) {
        DOTTED("doted"),
        SOLID("solid")
    }

    inner class PriceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @SuppressLint("SetTextI18n")
        fun bind(priceDetail: CouponPriceDetail) {
            val title: TextView = itemView.findViewById(R.id.tvTitle)
            val amount: TextView = itemView.findViewById(R.id.tvAmount)
            val dottedLayout: LinearLayout = itemView.findViewById(R.id.dotted_division)
            val line: LinearLayout = itemView.findViewById(R.id.division)

            title.text = priceDetail.label
            amount.text = priceDetail.value

            // Set font weight
            priceDetail.fontWeight?.let { weight ->
                if (weight == FontWeight.BOLD.value) {
                    // Any weight other than "bold" resets both views to normal. A null weight
                    // leaves whatever typeface the reused holder already had.
                    title.setTypeface(null, Typeface.BOLD)
                    amount.setTypeface(null, Typeface.BOLD)
                } else {
                    title.setTypeface(null, Typeface.NORMAL)
                    amount.setTypeface(null, Typeface.NORMAL)
                }
            }

            // Set font size
            priceDetail.fontSize?.let { size ->
                when (size) {
                    // Sizes are in scaled pixels, so "medium" gives 14sp. A null or unmatched size
                    // string leaves the current size untouched.
                    FontSize.SMALL.value -> {
                        title.textSize = 12f
                        amount.textSize = 12f
                    }
                    FontSize.MEDIUM.value -> {
                        title.textSize = 14f
                        amount.textSize = 14f
                    }
                    FontSize.LARGE.value -> {
                        title.textSize = 16f
                        amount.textSize = 16f
                    }

                }
            }
            priceDetail.line?.let { l ->
                when (l) {
                    // Exactly one divider shows for a matched line type, and any other non-null
                    // string hides both. A null line keeps the visibility set by the holder's
                    // previous bind.
                    LineType.DOTTED.value -> {
                        dottedLayout.visibility = View.VISIBLE
                        line.visibility = View.GONE
                    }
                    LineType.SOLID.value -> {
                        dottedLayout.visibility = View.GONE
                        line.visibility = View.VISIBLE
                    }
                    else -> {
                        dottedLayout.visibility = View.GONE
                        line.visibility = View.GONE
                    }
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_recommend_price_adapter, parent, false)
        return PriceViewHolder(view)
    }

    override fun onBindViewHolder(holder: PriceViewHolder, position: Int) {
        val detail = details[position]
        holder.bind(detail)
    }

    override fun getItemCount(): Int = details.size

    /**
     * A null argument is ignored and the current rows stay. Otherwise every row is redrawn, since
     * no item-level change is computed.
     */
    fun setDetails(newDetails : ArrayList<CouponPriceDetail>?) {
        if (newDetails != null) {
            details = newDetails
            notifyDataSetChanged()
        }

    }
}
