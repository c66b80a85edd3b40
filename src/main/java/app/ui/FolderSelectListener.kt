/*
 * Handles a tap on a folder row of the gallery picker. It stores the tapped folder's id on the
 * activity, starts the task that loads image paths, and shows the photo list in place of the
 * folder list.
 */
package app.ui

import android.view.View
import app.adapters.FolderAdapter
import zaldezo.selfie.photoeditor.activity.GalleryActivity

/** A folder row of the photo-edit picker: lists the folder's photos in place of the folders. */
class FolderSelectListener(private val activity: GalleryActivity) : FolderAdapter.FolderClickListener {
    override fun onFolderClicked(position: Int) {
        // A folder whose id is null is stored as an empty bucketId.
        activity.bucketId = activity.buckets[position].id ?: ""
        activity.LoadImagePathsTask().execute()
        activity.photoRecycler!!.visibility = View.VISIBLE
        activity.folderRecycler!!.visibility = View.GONE
    }
}
