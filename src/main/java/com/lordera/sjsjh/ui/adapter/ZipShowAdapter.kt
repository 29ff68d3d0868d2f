package com.lordera.sjsjh.ui.adapter

import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lordera.sjsjh.R
import com.lordera.sjsjh.bean.FileInfo

/** A list of files: name and size; tap and long tap report the file. */
class ZipShowAdapter : RecyclerView.Adapter<ZipShowAdapter.Holder>() {
    private var list: List<FileInfo> = emptyList()
    private var layoutListener: OnLayoutListener? = null
    private var longListener: LongItemClickListener? = null

    interface OnLayoutListener {
        fun onItemClick(pos: Int, view: View, item: FileInfo)
    }

    interface LongItemClickListener {
        fun onItemLongClick(pos: Int, item: FileInfo)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.name)
        val size: TextView = view.findViewById(R.id.size)
    }

    fun setList(list: List<FileInfo>) {
        this.list = list
        notifyDataSetChanged()
    }

    fun setOnLayoutListener(listener: OnLayoutListener) {
        layoutListener = listener
    }

    fun setLongItemClickListener(listener: LongItemClickListener) {
        longListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_file, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        holder.name.text = item.fileName
        holder.size.text = Formatter.formatFileSize(holder.itemView.context, item.fileSize)
        holder.itemView.setOnClickListener { layoutListener?.onItemClick(holder.adapterPosition, it, item) }
        holder.itemView.setOnLongClickListener {
            longListener?.onItemLongClick(holder.adapterPosition, item)
            true
        }
    }

    override fun getItemCount() = list.size
}
