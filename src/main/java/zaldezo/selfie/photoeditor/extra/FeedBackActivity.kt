/*
 * Feedback screen: logs an analytics event on open, binds three rating bars, two text fields and
 * the send button into public fields, and gives the back image and send button a
 * FeedBackClickListener. The fields stay null until onCreate has bound them, so nothing may read
 * them before that.
 */
package zaldezo.selfie.photoeditor.extra

import analytics.Analytics
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import app.ui.BaseActivity
import zaldezo.selfie.photoeditor.R
import promo.FeedBackClickListener

class FeedBackActivity : BaseActivity() {
    var rateRatingBar: RatingBar? = null
    var expRatingBar: RatingBar? = null
    var uiRatingBar: RatingBar? = null
    var contentEditText: EditText? = null
    var suggestionEditText: EditText? = null
    var sendButton: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById calls below, or they find no views.
        setContentView(R.layout.activity_feed_back)

        // An empty Bundle, so the event carries only its name.
        val params = Bundle()
        Analytics.logEvent(this, "FeedBackActivity", params)
        contentEditText = findViewById<View>(R.id.edit_text) as EditText
        suggestionEditText = findViewById<View>(R.id.suggesion) as EditText
        sendButton = findViewById<View>(R.id.send) as Button
        uiRatingBar = findViewById<View>(R.id.uirate) as RatingBar
        expRatingBar = findViewById<View>(R.id.exprate) as RatingBar
        rateRatingBar = findViewById<View>(R.id.rate) as RatingBar
        // One listener class serves both controls: code 0 for the back image, code 1 for the send
        // button.
        findViewById<ImageView>(R.id.img_backfeedback).setOnClickListener(FeedBackClickListener(this,0))
        sendButton!!.setOnClickListener(FeedBackClickListener(this,1))
    }

}
