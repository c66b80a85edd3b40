/*
 * Applies the stored language choice before any screen content is created.
 */
package app.ui

import android.os.Bundle
import app.ads2.AdManager
import base.AppBaseActivity

/** The base of the screens after the splash: they open in the language the user chose. */
open class BaseActivity : AppBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The language is applied before super.onCreate, so it comes before anything the base
        // classes set up.
        AdManager.setLocale(getSharedPreferences("language_change", MODE_PRIVATE).getString("check_language", ""), this)
        super.onCreate(savedInstanceState)
    }
}
