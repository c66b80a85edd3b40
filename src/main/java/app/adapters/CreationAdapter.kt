package app.adapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import zaldezo.selfie.photoeditor.R
import zaldezo.selfie.photoeditor.accessories.collage.model.CreationItem
import com.bumptech.glide.Glide

/**
 * Each entry of images is cast to CreationItem on bind, so any other type in the list throws
 * ClassCastException.
 */
class CreationAdapter(
    val images: ArrayList<Any>,
    @JvmField val context: Context,
    val listener: CreationListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return images.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as CreationViewHolder


        val imagePath = (images.get(position) as CreationItem).imagePath
        Glide.with(context).load(imagePath).into(viewHolder.image)

        // Keeps the file name, the text after the last "/"; with no "/" the whole path is kept.
        val fileName = imagePath.substring(imagePath.lastIndexOf("/") + 1)
        // Cuts at the first "." after that, e.g. "a/b/c.jpg" gives "c"; with no "." the whole
        // name is kept.
        val baseName = fileName.substringBefore(".")
        viewHolder.username.setText(baseName)
        // A marquee scrolls only on a single line and while the view is selected; -1 repeats it
        // forever.
        viewHolder.path.setEllipsize(TextUtils.TruncateAt.MARQUEE)
        viewHolder.path.setSingleLine(true)
        viewHolder.path.setMarqueeRepeatLimit(-1)
        viewHolder.path.setSelected(true)
        viewHolder.path.setText(imagePath)


        // Opens the image in Save & Share. Uses the position from bind time, not a lookup at click
        // time.
        holder.itemView.setOnClickListener {
            listener.onMenuClicked(position)
        }

        viewHolder.menu.setOnClickListener(MenuClickListener(this, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val from = LayoutInflater.from(parent.context)
        return CreationViewHolder(from.inflate(R.layout.item_creation, parent, false))
    }

    inner class CreationViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val image: ImageView = v.findViewById(R.id.instadp_image)
        val path: TextView = v.findViewById(R.id.instadp_path)
        val username: TextView = v.findViewById(R.id.instadp_username)
        val menu: ImageView = v.findViewById(R.id.instadp_menu)
    }

    interface CreationListener {
        fun onItemClicked(position: Int)
        fun onMenuClicked(position: Int)
    }
}
