/*
 * Shows a grid of status videos. Each row inflates adapter_row_video, and Glide loads the item's
 * uri as a thumbnail with a placeholder. Tapping the thumbnail opens VideoDetailActivityV33 with
 * the uri and file path as extras. Unlike the saved-list adapter, it checks no file names and
 * sends no isSaved extra.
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
import com.pelvavex.wapp.databinding.AdapterRowVideoBinding
import com.pelvavex.wapp.v33.activity.VideoDetailActivityV33
import com.pelvavex.wapp.v33.base.showView
import com.pelvavex.wapp.v33.models.StatusModel

class VideoRecyclerAdapterV33(
    var context: Context,
    private var list: ArrayList<StatusModel>?,
) : RecyclerView.Adapter<VideoRecyclerAdapterV33.VideoViewHolder>() {

    class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var binding: AdapterRowVideoBinding = AdapterRowVideoBinding.bind(itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        return VideoViewHolder(
            LayoutInflater.from(context).inflate(R.layout.adapter_row_video, parent, false),
        )
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        val model = list?.get(position)
        Glide.with(context).load(model?.uri).placeholder(R.drawable.ic_placeholder).into(holder.binding.mainImageView)
        // Every row is treated as a video, so the play icon is shown on each bind and no code path
        // hides it.
        holder.binding.playButtonImage.showView()
        holder.binding.mainImageView.setOnClickListener {
            val intent = Intent(context, VideoDetailActivityV33::class.java)
            intent.putExtra("URI", model?.uri.toString())
            intent.putExtra("FILE_PATH", model?.file?.absolutePath)
            context.startActivity(intent)
        }
    }

    /**
     * A null list reports zero items, so binding never reaches list?.get.
     */
    override fun getItemCount(): Int = list?.size ?: 0
}
