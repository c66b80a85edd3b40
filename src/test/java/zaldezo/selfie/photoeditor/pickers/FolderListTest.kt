package zaldezo.selfie.photoeditor.pickers

import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.FolderAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import zaldezo.selfie.photoeditor.R
import zaldezo.selfie.photoeditor.accessories.collage.model.BeacketBean

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FolderListTest {
    private fun bean(id: String, name: String, count: Int = 0) =
        BeacketBean().also { it.id = id; it.name = name; it.count = count }

    /** The pickers make one bean per image row; the folder list keeps one row per bucket, in order. */
    @Test
    fun oneRowPerFolderWithCountAndTap() {
        val rows = listOf(bean("", "All Images", 3), bean("7", "Camera"), bean("9", "Saved"), bean("7", "Camera"))
        val folders = ArrayList(LinkedHashSet(rows))
        folders[2].count = 1
        val tapped = ArrayList<Int>()
        val context = RuntimeEnvironment.getApplication()
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = FolderAdapter(context, folders, object : FolderAdapter.FolderClickListener {
                override fun onFolderClicked(position: Int) { tapped.add(position) }
            })
        }
        FrameLayout(context).addView(list)
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)

        assertEquals(listOf("", "7", "9"), folders.map { it.id })
        val saved = list.getChildAt(2)
        assertEquals("Saved", saved.findViewById<TextView>(R.id.tv_dir_name).text.toString())
        assertEquals("1 Images", saved.findViewById<TextView>(R.id.tv_dir_count).text.toString())
        saved.performClick()
        assertEquals(listOf(2), tapped)
    }
}
