/*
 * Plays the press animation on the dialog's button, then tells the adapter's listener the row
 * position captured at construction, then closes the dialog.
 */
package app.adapters

import android.app.Dialog
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import zaldezo.selfie.photoeditor.R

/** "Delete" in the creations' confirmation dialog: deletes the row's image and closes the dialog. */
class DeleteConfirmListener(
    private val button: TextView,
    private val adapter: CreationAdapter,
    private val position: Int,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        button.startAnimation(AnimationUtils.loadAnimation(adapter.context, R.anim.button_pressed))
        adapter.listener.onItemClicked(position)
        dialog.dismiss()
    }
}
