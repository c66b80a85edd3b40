/*
 * Shows AppItem records as RecyclerView rows, each with a Glide-loaded image and the title.
 * onCreateViewHolder inflates item_download and wraps it in AppViewHolder. onBindViewHolder casts
 * the holder back, fills it from the item at that position and sets an AppItemClickListener that
 * holds this adapter and the position.
 */
package app.promo

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import zaldezo.selfie.photoeditor.R

import app.adapters.AppItemClickListener

import com.bumptech.glide.Glide

class  AppListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    var activity: Activity
    var items: List<AppItem>
    var inflater: LayoutInflater
    /**
     * Holds only the most recently inflated row; each onCreateViewHolder call replaces it.
     */
    var itemView: View? = null

    constructor(activity: Activity, items: List<AppItem>) : super() {
        this.activity = activity
        this.items = items
        inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns only AppViewHolder instances.
        val myViewHolder = holder as AppViewHolder
        // Glide rejects loads for a destroyed activity, so the image is skipped then, while the
        // title and click listener are still set.
        if (!activity.isDestroyed) {
            // Request manager taken from the activity's retriever
            Glide.get(activity).requestManagerRetriever.get(activity).load(
                    items[position].imageUrl
                )
                .into(myViewHolder.thumbnail)
        }
        myViewHolder.nameText.text = items[position].title
        myViewHolder.itemView.setOnClickListener(
            AppItemClickListener(
                this,
                position
            )
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        itemView = inflater.inflate(R.layout.item_download, parent, false)
        return AppViewHolder(itemView!!)
    }

    inner class AppViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var thumbnail: ImageView
        var nameText: TextView

        init {
            thumbnail = view.findViewById(R.id.img_thumb)
            nameText = view.findViewById(R.id.txt_app_name)
        }
    }
}
