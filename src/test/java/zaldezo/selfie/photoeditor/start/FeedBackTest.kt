package zaldezo.selfie.photoeditor.start

import android.app.Application
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import zaldezo.selfie.photoeditor.Host
import zaldezo.selfie.photoeditor.R
import zaldezo.selfie.photoeditor.TestServer
import zaldezo.selfie.photoeditor.extra.FeedBackActivity

/** The feedback screen: Send posts the two texts to the feedback endpoint, once there is feedback. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedBackTest {
    private val server = TestServer.start()

    private fun screen(email: String, suggestion: String): FeedBackActivity {
        val activity = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.edit_text).setText(email)
        activity.findViewById<EditText>(R.id.suggesion).setText(suggestion)
        activity.findViewById<android.view.View>(R.id.send).performClick()
        return activity
    }

    @Test
    fun sendPostsTheFeedbackAndCloses() {
        val before = server.posts.size
        val activity = screen("me@example.com", "More filters please")
        assertTrue(activity.isFinishing)
        assertEquals(activity.getString(R.string.feedback), ShadowToast.getTextOfLatestToast())
        // other screens' requests may reach the server meanwhile: look for the feedback's own post
        val feedback = { server.posts.drop(before).firstOrNull { it.startsWith("/www.app-backend.example/Wedding/index.php ") } }
        Host.until { feedback() != null }
        val post = feedback()!!
        assertTrue(post, post.contains("email=me%40example.com"))
        assertTrue(post, post.contains("summary=More+filters+please"))
        assertTrue(post, post.contains("package_name=zaldezo.selfie.photoeditor"))
    }

    @Test
    fun anEmptySuggestionIsNotSent() {
        val before = server.posts.size
        val activity = screen("me@example.com", "  ")
        assertFalse(activity.isFinishing)
        assertEquals(activity.getString(R.string.comment), ShadowToast.getTextOfLatestToast())
        Thread.sleep(200)
        assertTrue(server.posts.drop(before).none { it.startsWith("/www.app-backend.example/Wedding/") })
    }
}
