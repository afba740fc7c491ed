/*
 * RecyclerView adapter that lists the saved history strings, each in an item_historical_content
 * row; a tap passes that row's string to the OnItemClick listener. setData swaps the whole list
 * and redraws every row, and a null list shows nothing.
 */
package com.example.textscrollingproject.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.textscrollingproject.R

/**
 * The saved messages, one item_historical_content row each; a tap hands the entry to OnItemClick.
 */
class HistoryListAdapter(private var list: List<String>?) : RecyclerView.Adapter<HistoryListAdapter.ViewHolder>() {
    /**
     * Null until setOnItemClick runs; taps are ignored until then.
     */
    private var onItemClick: OnItemClick? = null

    interface OnItemClick {
        fun onItemClick(string: String)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTiem: TextView = view.findViewById(R.id.tv_tiem)
    }

    fun setOnItemClick(onItemClick: OnItemClick) {
        this.onItemClick = onItemClick
    }

    fun setData(list: List<String>?) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_historical_content, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null list reports zero items, so no row is bound while list is null.
        val text = list!![position]
        holder.tvTiem.text = text
        // Rebinding replaces the listener, so a recycled row reports its current entry.
        holder.itemView.setOnClickListener { onItemClick?.onItemClick(text) }
    }

    override fun getItemCount(): Int = list?.size ?: 0
}
