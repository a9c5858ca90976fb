/*
 * Shows a grid of status images. Each row inflates adapter_row_image, and Glide loads the item's
 * uri into it with a placeholder. Tapping the image opens ImageDetailActivityV33 with the uri and
 * file path as extras. The adapter holds no state beyond the context and list it was given.
 */
package com.pelvavex.wapp.v33.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.pelvavex.wapp.R
import com.pelvavex.wapp.databinding.AdapterRowImageBinding
import com.pelvavex.wapp.v33.activity.ImageDetailActivityV33
import com.pelvavex.wapp.v33.models.StatusModel

class ImageRecyclerAdapterV33(var context: Context, private var list: ArrayList<StatusModel>?) :
    RecyclerView.Adapter<ImageRecyclerAdapterV33.ImageViewHolder>() {

    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var binding: AdapterRowImageBinding = AdapterRowImageBinding.bind(itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        return ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_row_image, parent, false))
    }

    /**
     * The click listener captures this position's model. Each bind on a recycled holder replaces
     * the listener, so a tap opens the item now shown rather than an earlier one.
     */
    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val model = list?.get(position)
        Glide.with(context).load(model?.uri).placeholder(R.drawable.ic_placeholder).into(holder.binding.mainImageView)
        holder.binding.mainImageView.setOnClickListener {
            val intent = Intent(context, ImageDetailActivityV33::class.java)
            intent.putExtra("URI", model?.uri.toString())
            intent.putExtra("FILE_PATH", model?.file?.absolutePath)
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so onBindViewHolder is never called and list?.get is never
        // reached.
        return list?.size ?: 0
    }
}
