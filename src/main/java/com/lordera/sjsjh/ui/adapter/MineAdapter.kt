package com.lordera.sjsjh.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lordera.sjsjh.R
import com.lordera.sjsjh.bean.PublicBean

/** The user centre's menu: one row an icon and its label. */
class MineAdapter : RecyclerView.Adapter<MineAdapter.Holder>() {
    private var list: List<PublicBean> = emptyList()
    private var listener: ((MineAdapter, View, Int) -> Unit)? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.icon)
        val text: TextView = view.findViewById(R.id.text)
    }

    fun setList(list: List<PublicBean>) {
        this.list = list
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (MineAdapter, View, Int) -> Unit) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_mine, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.icon.setImageResource(list[position].iconRes)
        holder.text.text = list[position].content
        holder.itemView.setOnClickListener { listener?.invoke(this, it, holder.adapterPosition) }
    }

    override fun getItemCount() = list.size
}
