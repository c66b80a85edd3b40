package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import zaldezo.selfie.photoeditor.R
import zaldezo.selfie.photoeditor.activity.MainActivity
import com.bumptech.glide.Glide
import f.h_2

class ImageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each constructor sets only one of these two listeners and leaves the other null.
     */
    var selectListener: ImageSelectListener? =null
    var pickListener: ImagePickListener? =null

    /**
     * -1 means no image is marked as selected.
     */
    var selectedPosition = -1
    var images: ArrayList<String>
    var activity: h_2

    interface ImageSelectListener {
        fun onImageSelected(path: String)
    }

    interface ImagePickListener{
        fun onImagePicked(path: String)
    }

    constructor(
        galleryActivity: h_2,
        imageList: ArrayList<String>,
        selectListener: ImageSelectListener
    ) : super(){
        images = imageList
        activity = galleryActivity
        this.selectListener = selectListener
    }

    constructor(
        galleryActivity: h_2,
        imageList: ArrayList<String>,
        pickListener: ImagePickListener
    ) : super(){
        images = imageList
        activity = galleryActivity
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

        // Border and done icon are switched only when MainActivity.installDelayMillis is 100.
        if(MainActivity.installDelayMillis == 100){
            if (selectedPosition == position) {
                viewHolder.border.visibility = View.VISIBLE
                viewHolder.doneIcon.visibility = View.VISIBLE
            } else {
                viewHolder.border.visibility = View.GONE
                viewHolder.doneIcon.visibility = View.GONE
            }
        }
        val path = images.get(position)
        // The image is loaded through Glide with the activity and a GlideRequestListener attached.
        Glide.with(activity).i().load(path)
            .h(R.drawable.blackframe)
            .x(GlideRequestListener())
            .into(viewHolder.photo)
        viewHolder.photo.setOnClickListener {
            // When selectedPosition is 100 the pick listener must be set; otherwise the select
            // listener must be, or the !! throws.
            if(selectedPosition==100){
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
