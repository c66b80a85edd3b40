/*
 * Opens the confirmation dialog for a CreationAdapter row when its menu icon is tapped. The delete
 * button gets a DeleteConfirmListener with the adapter, the position and the dialog, and the
 * cancel button gets an ActionClickListener with the adapter and the dialog.
 */
package app.adapters

import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.TextView
import app.ui.ActionClickListener
import zaldezo.selfie.photoeditor.R

class MenuClickListener(val adapter: CreationAdapter, val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val dialog = Dialog(this.adapter.context, R.style.UserDialog1)
        // Window features must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The back key and outside taps do not close the dialog, so only its two buttons can.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.deletedailog)
        val deleteButton = dialog.findViewById(R.id.deletesave) as TextView
        val cancelButton = dialog.findViewById(R.id.deletecancle) as TextView
        deleteButton.setOnClickListener(DeleteConfirmListener(deleteButton, adapter, position, dialog))
        cancelButton.setOnClickListener(ActionClickListener(cancelButton, this.adapter, dialog))
        dialog.show()
    }
}
