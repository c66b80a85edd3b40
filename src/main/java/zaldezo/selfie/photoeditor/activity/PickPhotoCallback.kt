/*
 * Adds a tapped image to PickActivity's multi-selection and shows it as a removable thumbnail.
 * onImageSelected first checks the count cap. It then appends the path to selectedImages and
 * refreshes the count text. Next it inflates a thumbnail row loaded by Glide, gives the row's
 * delete button an ActionClickListener, and appends the row to listItemSelectLayout. Last it
 * starts SelectionUpdateTask on a new thread. The list is updated before updateCountText, so the
 * text already counts the new image.
 */
package zaldezo.selfie.photoeditor.activity

import app.adapters.ImageAdapter
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import app.ui.ActionClickListener
import com.bumptech.glide.Glide
import es.dmoral.toasty.Toasty
import zaldezo.selfie.photoeditor.R
import tasks.SelectionUpdateTask

class PickPhotoCallback(
    private val pickActivity: PickActivity,
) : ImageAdapter.ImageSelectListener {

    override fun onImageSelected(imagePath: String) {
        // With maxSelectCount 5 and five paths held, a sixth tap only shows the toast and adds
        // nothing; the list isn't searched for the path, so tapping one image twice adds it twice.
        if (pickActivity.selectedImages.size >= pickActivity.maxSelectCount) {
            Toasty.custom(
                pickActivity,
                pickActivity.resources.getString(R.string.select_images2),
                AppCompatResources.getDrawable(pickActivity, R.drawable.ic_baseline_highlight_off),
                ContextCompat.getColor(pickActivity, R.color.textsetcolortoast1),
                ContextCompat.getColor(pickActivity, R.color.white),
                1500,
                true,
                true
            ).show()
            return
        }
        pickActivity.selectedImages.add(imagePath)
        pickActivity.updateCountText()
        // Inflated with no parent; the row gets its layout params when addView attaches it below.
        val view: View =
            View.inflate(pickActivity, R.layout.piclist_item_selected, null)
        val imageView = view.findViewById<View>(R.id.imageItem) as ImageView
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        Glide.with(pickActivity).asDrawable().load(imagePath)
            .placeholder(R.drawable.piclist_icon_default).into(imageView)
        val imDelete = view.findViewById<View>(R.id.btnDelete) as ImageView
        // The listener receives both this row and its path, so one click can refer to the
        // thumbnail and the selected entry together.
        imDelete.setOnClickListener(
            ActionClickListener(
                pickActivity,
                view,
                imagePath
            )
        )
        pickActivity.listItemSelectLayout!!.addView(view)
        // A handler on the main looper gives the background task a way to post work back to the UI
        // thread.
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
