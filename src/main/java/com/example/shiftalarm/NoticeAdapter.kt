/*
 * Shows a fixed list of NoticeItem entries in a RecyclerView, one item_notice row each.
 * RecyclerView asks getItemCount, inflates rows in onCreateViewHolder and fills them by position
 * in onBindViewHolder; the list itself is never changed here.
 */
package com.example.shiftalarm

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class NoticeAdapter(private val notices: List<NoticeItem>) : RecyclerView.Adapter<NoticeAdapter.ViewHolder>() {

    /**
     * Looks up the three text views once per inflated row so rebinding a recycled row only sets
     * text.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.noticeTitle)
        val date: TextView = view.findViewById(R.id.noticeDate)
        val content: TextView = view.findViewById(R.id.noticeContent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_notice, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = notices[position]
        holder.title.text = item.title
        holder.date.text = item.date
        holder.content.text = item.content
    }

    override fun getItemCount() = notices.size
}
