/*
 * Lists saved statuses, images and videos together. Each bind decides the kind from the file name:
 * a name ending in ".mp4" shows the play icon and opens VideoDetailActivityV33, and any other name
 * opens ImageDetailActivityV33. Both screens get the URI, FILE_PATH and isSaved=true extras.
 * Deletion is left to the owner: the delete icon hands the row's model to the OnItemDelete passed
 * into the constructor.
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
import com.pelvavex.wapp.databinding.AdapterGalleryRowBinding
import com.pelvavex.wapp.v33.activity.ImageDetailActivityV33
import com.pelvavex.wapp.v33.activity.VideoDetailActivityV33
import com.pelvavex.wapp.v33.base.hideView
import com.pelvavex.wapp.v33.base.showView
import com.pelvavex.wapp.v33.models.StatusModel

class SavedRecyclerAdapterV33(
    var context: Context,
    private var list: ArrayList<StatusModel>?,
    private var onItemDelete: OnItemDelete,
) : RecyclerView.Adapter<SavedRecyclerAdapterV33.SavedItemViewHolder>() {


    class SavedItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var binding: AdapterGalleryRowBinding = AdapterGalleryRowBinding.bind(itemView)
    }

    /**
     * The adapter never changes its own list, so removing the status and refreshing the adapter
     * both happen on the implementer's side.
     */
    interface OnItemDelete {
        fun onDeleteStatus(model: StatusModel?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SavedItemViewHolder {
        return SavedItemViewHolder(
            LayoutInflater.from(context).inflate(R.layout.adapter_gallery_row, parent, false)
        )
    }

    override fun onBindViewHolder(holder: SavedItemViewHolder, position: Int) {
        val model = list?.get(position)
        // Both branches are needed because holders are recycled: without hideView, a play icon set
        // for a video row would stay on an image row. For example, "clip.mp4" shows the icon and
        // "photo.jpg" hides it. The check is case-sensitive, so "CLIP.MP4" is treated as an image.
        if (model?.file?.name?.endsWith(".mp4") == true) {
            holder.binding.ivPlayButton.showView()
        } else {
            holder.binding.ivPlayButton.hideView()
        }

        Glide.with(context).load(model?.uri).into(holder.binding.ivMainImage)

        holder.itemView.setOnClickListener {
            // This repeats the .mp4 test from the icon logic, so the screen a tap opens always
            // matches the icon shown on the row.
            val isVideo = model?.file?.name?.endsWith(".mp4") == true
            if (isVideo) {
                val intent = Intent(context, VideoDetailActivityV33::class.java)
                intent.putExtra("URI", model?.uri.toString())
                intent.putExtra("FILE_PATH", model?.file?.absolutePath)
                intent.putExtra("isSaved", true)
                context.startActivity(intent)
            } else {
                val intent = Intent(context, ImageDetailActivityV33::class.java)
                intent.putExtra("URI", model?.uri.toString())
                intent.putExtra("FILE_PATH", model?.file?.absolutePath)
                intent.putExtra("isSaved", true)
                context.startActivity(intent)
            }

        }
        // A null model is passed on unchanged; handling it is left to the callback.
        holder.binding.ivDelete.setOnClickListener {
            onItemDelete.onDeleteStatus(model)
        }
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }
}
