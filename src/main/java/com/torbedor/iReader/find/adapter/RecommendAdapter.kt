package com.torbedor.iReader.find.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torbedor.iReader.find.bean.FindBaseBean.Body.FindBaseInfo
import com.torbedor.iReader.find.bean.FindBigImageBean
import com.torbedor.iReader.find.bean.FindFullTextBean
import com.torbedor.iReader.find.bean.FindTextAndImgBean
import com.torbedor.iReader.find.bean.NoMoreDataBean
import com.torbedor.iReader.find.bean.RecyclerViewBaseBean
import com.torbedor.iReader.find.respository.FindRepository
import com.torbedor.iReader.find.util.BookInfo
import com.torbedor.iReader.find.util.Contents
import com.torbedor.iReader.find.util.FindEvents
import com.torbedor.iReader.find.util.RecyclerViewExposeUtil
import com.torbedor.iReader.find_cartoon.R
import com.torbedor.iReader.find_cartoon.databinding.RecommendTextAndImgItemBinding
import com.torbedor.ui.rc.RCImageView

class RecommendAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var list: List<RecyclerViewBaseBean> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = list.size

    override fun getItemViewType(position: Int) = when (list[position]) {
        is FindBigImageBean -> TYPE_BIG_IMAGE
        is FindFullTextBean -> TYPE_FULL_TEXT
        is FindTextAndImgBean -> TYPE_TEXT_AND_IMG
        else -> TYPE_NO_MORE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_BIG_IMAGE -> ExposeViewHolder(inflater.inflate(R.layout.recommend_big_image_item, parent, false))
            TYPE_FULL_TEXT -> ExposeViewHolder(inflater.inflate(R.layout.recommend_full_text_item, parent, false))
            TYPE_TEXT_AND_IMG -> TextAndImgHolder(RecommendTextAndImgItemBinding.inflate(inflater, parent, false))
            else -> object : RecyclerView.ViewHolder(inflater.inflate(R.layout.recommend_no_more_item, parent, false)) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = list[position]
        when (holder) {
            is TextAndImgHolder -> {
                holder.binding.setFindTextAndImgBean(bean as FindTextAndImgBean)
                holder.binding.executePendingBindings()
            }
            is ExposeViewHolder -> {
                val info = info(bean)!!
                holder.itemView.findViewById<TextView>(R.id.name)!!.text = info.name
                holder.itemView.findViewById<TextView>(R.id.introduce)!!.text = info.introduce
                holder.itemView.findViewById<RCImageView>(R.id.cover)?.let { FindRepository.cover(it, info.img_url) }
            }
            else -> (holder.itemView as TextView).text = (bean as NoMoreDataBean).hintText
        }
        if (holder is ExposeViewHolder) {
            RecyclerViewExposeUtil.markViewNeedExpose(position)
        }
    }

    /** The fields of a content row, which all three row beans share. */
    private fun info(bean: RecyclerViewBaseBean) = when (bean) {
        is FindBigImageBean -> FindBaseInfo(bean.img_url, bean.introduce, bean.name, bean.relation_bookId, bean.resource_id, bean.style_name)
        is FindFullTextBean -> FindBaseInfo(bean.img_url, bean.introduce, bean.name, bean.relation_bookId, bean.resource_id, bean.style_name)
        is FindTextAndImgBean -> FindBaseInfo(bean.img_url, bean.introduce, bean.name, bean.relation_bookId, bean.resource_id, bean.style_name)
        else -> null
    }

    /** A content row: reports get_home_content once while its position still needs exposure. */
    open inner class ExposeViewHolder(view: View) : RecyclerView.ViewHolder(view), RecyclerViewExposeUtil.ExposeHolder {
        override fun onHolderVisible() {
            val position = bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION || !RecyclerViewExposeUtil.needExpose(position)) {
                return
            }
            val info = info(list[position]) ?: return
            FindEvents.getHomeContent(
                arrayListOf(Contents(info.name, (position + 1).toString(), info.resource_id.toString(), info.style_name.toString())),
                arrayListOf(BookInfo(info.relation_bookId.toString(), info.name, null, null, null, null, null, null, null))
            )
            RecyclerViewExposeUtil.markViewAlreadyExpose(position)
        }
    }

    inner class TextAndImgHolder(val binding: RecommendTextAndImgItemBinding) : ExposeViewHolder(binding.root)

    companion object {
        private const val TYPE_NO_MORE = 0
        private const val TYPE_BIG_IMAGE = 1
        private const val TYPE_FULL_TEXT = 2
        private const val TYPE_TEXT_AND_IMG = 3
    }
}
