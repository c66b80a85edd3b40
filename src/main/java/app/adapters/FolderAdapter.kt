/*
 * Shows one row per BeacketBean in folders, with a cover loaded through Glide, the name and an
 * image count, and reports row taps through FolderClickListener with the row's position. The
 * caller owns the list and the listener; the adapter only reads them while binding rows.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import zaldezo.selfie.photoeditor.R
import zaldezo.selfie.photoeditor.accessories.collage.model.BeacketBean
import com.bumptech.glide.Glide

class FolderAdapter(
    var context: Context,
    var folders: ArrayList<BeacketBean>,
    var listener: FolderClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    interface FolderClickListener {
        fun onFolderClicked(position: Int)
    }

    override fun getItemCount(): Int {
        return folders.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val folderViewHolder = holder as FolderViewHolder
        Glide.with(context).load(folders[position].cover).into(folderViewHolder.cover)
        // Concatenating with "" turns the name into text, so a null name would show as the word
        // "null".
        folderViewHolder.name.setText("" + folders[position].name)
        // A count of 3 shows as "3 Images"; the suffix never changes with the number.
        folderViewHolder.count.setText(
            StringBuilder("").append(folders[position].count).append(" Images").toString()
        )
        // The position is captured at bind time, so the listener gets the index the row had when
        // it was last bound.
        folderViewHolder.itemView.setOnClickListener {
            listener.onFolderClicked(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FolderViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.folder_item_list,
                parent,
                false
            )
        )
    }

    inner class FolderViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val cover: ImageView = v.findViewById(R.id.iv_dir_cover)
        val name: TextView = v.findViewById(R.id.tv_dir_name)
        val count: TextView = v.findViewById(R.id.tv_dir_count)
    }
}
