/*
 * Records the tapped row's language code in the adapter and rebinds every row so the check mark
 * follows that code. It then passes the row position, not the code, to the screen.
 */
package app.adapters

import android.view.View
import zaldezo.selfie.photoeditor.accessories.collage.model.LanguageModel

/** A tap on a language row: the check mark moves to it and the screen hears of the choice. */
class LanguageClickListener(
    val adapter: LanguageAdapter,
    val model: LanguageModel,
    val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.selectedCode = model.language_code
        adapter.notifyDataSetChanged()
        adapter.listener.onLanguageSelected(position)
    }
}
