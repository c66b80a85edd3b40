package zaldezo.selfie.photoeditor.start

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ads2.AdManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zaldezo.selfie.photoeditor.R
import zaldezo.selfie.photoeditor.activity.LanguageActivity
import zaldezo.selfie.photoeditor.activity.MainActivity

/** Language: nine languages; a tap moves the check mark; Save stores the choice and opens home. */
@RunWith(RobolectricTestRunner::class)
class LanguageTest {
    private fun screen(counter: Int): LanguageActivity {
        AdManager.screenCounter = counter
        val activity = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun LanguageActivity.row(i: Int) = findViewById<RecyclerView>(R.id.languageListView).getChildAt(i)

    private fun View.checked() = shadowOf((findViewById<ImageView>(R.id.img_select)).drawable).createdFromResId == R.drawable.ic_selected

    @Test
    fun aTappedLanguageIsSavedAndHomeOpens() {
        val activity = screen(10)
        assertEquals(9, activity.findViewById<RecyclerView>(R.id.languageListView).adapter!!.itemCount)
        assertTrue(activity.row(0).checked())
        activity.row(2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.row(2).checked())
        assertFalse(activity.row(0).checked())
        activity.findViewById<View>(R.id.save).performClick()
        val prefs = activity.getSharedPreferences("language_change", Context.MODE_PRIVATE)
        assertEquals("es", prefs.getString("check_language", ""))
        assertTrue(prefs.getBoolean("checkkk", false))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backLeavesTheAppOnAFirstRunAndOnlyTheScreenFromSettings() {
        val first = screen(10)
        assertEquals(View.GONE, first.findViewById<View>(R.id.img_back).visibility)
        first.onBackPressed()
        assertTrue(first.isFinishing)
        val fromSettings = screen(1)
        assertEquals(View.VISIBLE, fromSettings.findViewById<View>(R.id.img_back).visibility)
        fromSettings.findViewById<View>(R.id.img_back).performClick()
        assertTrue(fromSettings.isFinishing)
    }
}
