package zaldezo.selfie.photoeditor.activity

import app.adapters.ImageAdapter
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import app.ui.ActionClickListener
import zaldezo.selfie.photoeditor.R
import tasks.SelectionUpdateTask

class PickPhotoCallback(
    private val pickActivity: PickActivity,
) : ImageAdapter.ImageSelectListener {

    override fun onImageSelected(imagePath: String) {
        // The limit is checked before adding, so selectedImages never grows past maxSelectCount. A
        // rejected pick only shows a toast and changes nothing.
        if (pickActivity.selectedImages.size >= pickActivity.maxSelectCount) {
            wb.a_2.a(
                pickActivity,
                pickActivity.resources.getString(R.string.select_images2),
                g.a_2.b(pickActivity, R.drawable.ic_baseline_highlight_off),
                d0.a_2.b(pickActivity, R.color.textsetcolortoast1),
                d0.a_2.b(pickActivity, R.color.white),
                1500,
                true,
                true
            ).show()
            return
        }
        pickActivity.selectedImages.add(imagePath)
        pickActivity.updateCountText()
        val view: View =
            View.inflate(pickActivity, R.layout.piclist_item_selected, null)
        val imageView = view.findViewById<View>(R.id.imageItem) as ImageView
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        com.bumptech.glide.b_2.b(pickActivity).e.b(pickActivity).i().y(imagePath)
            .h(R.drawable.piclist_icon_default).w(imageView)
        val imDelete = view.findViewById<View>(R.id.btnDelete) as ImageView
        // Each selection gets its own inflated row. The delete listener receives that row and its
        // path, which ties the button to this one entry.
        imDelete.setOnClickListener(
            ActionClickListener(
                pickActivity,
                view,
                imagePath
            )
        )
        pickActivity.listItemSelectLayout!!.addView(view)
        // The handler is bound to the main looper, so anything the background task posts through
        // it runs on the UI thread.
        val handler = Handler(Looper.getMainLooper())
        val thread = Thread(
            SelectionUpdateTask(
                handler,
                pickActivity
            )
        )
        thread.start()

    }
}
