package app.adapters

import android.app.Dialog
import android.view.View
import android.widget.TextView
import app.ui.ActionClickListener
import zaldezo.selfie.photoeditor.R

class MenuClickListener(val adapter: CreationAdapter, val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // A new dialog is built on every menu tap, using the adapter's context.
        val dialog1 = Dialog(this.adapter.context, R.style.UserDialog1)
        // 1 = Window.FEATURE_NO_TITLE
        dialog1.requestWindowFeature(1)
        // Back and outside taps do not close the dialog; it must be dismissed from code.
        dialog1.setCancelable(false)
        dialog1.setContentView(R.layout.deletedailog)
        val textView = dialog1.findViewById(R.id.deletesave) as TextView
        val textView2 = dialog1.findViewById(R.id.deletecancle) as TextView
        val adapter = this.adapter
        val position = this.position
        // Both listeners get the dialog, and delete also gets the adapter and the position from
        // bind time.
        textView.setOnClickListener(DeleteConfirmListener(textView, adapter, position, dialog1))
        textView2.setOnClickListener(ActionClickListener(textView2, this.adapter, dialog1))
        dialog1.show()
    }
}
