package com.lordera.sjsjh.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lordera.sjsjh.R
import com.lordera.sjsjh.bean.FileInfo

/**
 * A grid of images that the user selects: assigning list sets the images shown, reading it gives
 * the images selected now. A tap toggles one; a long tap reports it.
 */
class ImgAdapter : RecyclerView.Adapter<ImgAdapter.Holder>() {
    var member = false
    private var images: List<FileInfo> = emptyList()
    private val selected = LinkedHashSet<FileInfo>()
    private var itemListener: OnItemClickListener? = null
    private var longListener: ((Int, FileInfo) -> Unit)? = null

    var list: ArrayList<FileInfo>
        get() = ArrayList(images.filter { it in selected })
        set(value) {
            images = value
            selected.retainAll(value.toSet())
            notifyDataSetChanged()
        }

    interface OnItemClickListener {
        fun onItemClick(pos: Int, item: FileInfo, data: Boolean)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val img: ImageView = view.findViewById(R.id.img)
        val check: ImageView = view.findViewById(R.id.check)
    }

    /** true selects every image, false none. */
    fun setBoolean(all: Boolean) {
        selected.clear()
        if (all) selected.addAll(images)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemListener = listener
    }

    fun setLongItemClickListener(listener: (Int, FileInfo) -> Unit) {
        longListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_img, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = images[position]
        Glide.with(holder.img).load(item.filePath).into(holder.img)
        holder.check.isSelected = item in selected
        holder.itemView.setOnClickListener {
            val now = selected.add(item) || !selected.remove(item)
            holder.check.isSelected = now
            itemListener?.onItemClick(holder.adapterPosition, item, now)
        }
        holder.itemView.setOnLongClickListener {
            longListener?.invoke(holder.adapterPosition, item)
            true
        }
    }

    override fun getItemCount() = images.size
}
