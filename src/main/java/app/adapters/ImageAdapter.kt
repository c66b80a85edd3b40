/*
 * Shows a grid of image paths loaded through Glide. Each instance is built through one of two
 * constructors, which sets either the select listener or the pick listener, and a tap on a photo
 * goes to whichever one is set. A pick also stores selectedPosition and rebinds every row. When
 * MainActivity.galleryMode is 100, that rebinding shows the border and done icon on the tapped
 * photo and hides them on the rest.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import zaldezo.selfie.photoeditor.R
import zaldezo.selfie.photoeditor.activity.MainActivity
import com.bumptech.glide.Glide
import androidx.appcompat.app.AppCompatActivity

class ImageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    var selectListener: ImageSelectListener? =null
    var pickListener: ImagePickListener? =null

    /**
     * -1 matches no position, so in galleryMode 100 every row hides its border until a photo is
     * picked.
     */
    var selectedPosition = -1
    var images: ArrayList<String>
    var activity: AppCompatActivity

    interface ImageSelectListener {
        fun onImageSelected(path: String)
    }

    interface ImagePickListener{
        fun onImagePicked(path: String)
    }

    /**
     * Leaves pickListener null, so every tap reaches onImageSelected.
     */
    constructor(
        host: AppCompatActivity,
        imageList: ArrayList<String>,
        selectListener: ImageSelectListener
    ) : super(){
        images = imageList
        activity = host
        this.selectListener = selectListener
    }

    /**
     * Leaves selectListener null; the click handler checks pickListener first, so taps go to
     * onImagePicked.
     */
    constructor(
        host: AppCompatActivity,
        imageList: ArrayList<String>,
        pickListener: ImagePickListener
    ) : super(){
        images = imageList
        activity = host
        this.pickListener = pickListener
    }

    inner class ImageViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val photo: ImageView = v.findViewById(R.id.iv_photo)
        val border: ImageView = v.findViewById(R.id.border)
        val doneIcon: ImageView = v.findViewById(R.id.done_img)
    }

    override fun getItemCount(): Int {
        return images.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ImageViewHolder

        // Border and done icon are switched only when MainActivity.galleryMode is 100.
        if(MainActivity.galleryMode == 100){
            if (selectedPosition == position) {
                viewHolder.border.visibility = View.VISIBLE
                viewHolder.doneIcon.visibility = View.VISIBLE
            } else {
                viewHolder.border.visibility = View.GONE
                viewHolder.doneIcon.visibility = View.GONE
            }
        }
        val path = images.get(position)
        // Shows blackframe until the file has loaded.
        Glide.with(activity).asDrawable().load(path)
            .placeholder(R.drawable.blackframe)
            .listener(GlideRequestListener())
            .into(viewHolder.photo)
        viewHolder.photo.setOnClickListener {
            // The photo-edit picker sets only the pick listener, and marks the tapped photo; the
            // collage picker sets only the select listener.
            if(pickListener != null){
                selectedPosition = position
                // Rebinds all rows so the previous mark is cleared: picking row 4 after row 2
                // shows the border on 4 and hides it on 2.
                notifyDataSetChanged()
                pickListener!!.onImagePicked(path)
            }else{
                selectListener!!.onImageSelected(path)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ImageViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.image_item_list, parent, false)
        )
    }
}
