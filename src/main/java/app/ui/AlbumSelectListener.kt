/*
 * Switches the collage picker from its album grid to the image grid for the tapped album and loads
 * that album's images.
 */
package app.ui

import android.view.View
import app.adapters.FolderAdapter
import zaldezo.selfie.photoeditor.activity.PickActivity

/** An album row of the collage picker: lists the album's images in place of the albums. */
class AlbumSelectListener(private val activity: PickActivity) : FolderAdapter.FolderClickListener {
    override fun onFolderClicked(position: Int) {
        val album = activity.folders[position]
        // bucketId is set before LoadImagesTask starts; a null id is stored as an empty string.
        activity.bucketId = album.id ?: ""
        activity.LoadImagesTask().execute()
        activity.imageGrid.visibility = View.VISIBLE
        activity.albumGrid.visibility = View.GONE
        activity.titleView.text = album.name
    }
}
