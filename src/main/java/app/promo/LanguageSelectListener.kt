/*
 * LanguageClickListener calls it with the tapped row's position after moving the check mark.
 */
package app.promo

/** Told which row of the language list was picked. */
interface LanguageSelectListener {
    fun onLanguageSelected(position: Int)
}
