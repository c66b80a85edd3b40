/*
 * Sets up the settings screen: it logs the visit, shows the app's version name and sends each row
 * and the close icon to SettingClickListener. The listener learns which row was tapped from a code
 * from 0 to 6: language, more, rate, privacy, feedback, share and back, in that order. Back
 * presses are handed to ActivityFinisher.
 */
package zaldezo.selfie.photoeditor.activity

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import zaldezo.selfie.photoeditor.R

import app.ui.BaseActivity
import app.ui.SettingClickListener

import analytics.Analytics

class SettingActivity : BaseActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)

        Analytics.logEvent(this@SettingActivity, "SettingActivity", Bundle())
        val relativeLanguage = findViewById<View>(R.id.relativelanguage) as RelativeLayout
        val relativeMore = findViewById<View>(R.id.relativemore) as RelativeLayout
        val relativeRate = findViewById<View>(R.id.relativerate) as RelativeLayout
        val relativePrivacy = findViewById<View>(R.id.relativeprivacy) as RelativeLayout
        val relativeFeedback = findViewById<View>(R.id.relativefeedback) as RelativeLayout
        val relativeShare = findViewById<View>(R.id.relativeshare) as RelativeLayout
        val ivBack = findViewById<View>(R.id.cloasebtnsetting) as ImageView
        val versionText = findViewById<View>(R.id.versioncode) as TextView


        // The lookup is for the app's own package; if it throws, the version label keeps its
        // layout text and only a stack trace is printed.
        try {


            val pInfo = packageManager.getPackageInfo(packageName, 0)
            versionText.text = resources.getString(R.string.version) + " " + pInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        relativeLanguage.setOnClickListener(SettingClickListener(this@SettingActivity, 0))

        relativeMore.setOnClickListener(
            SettingClickListener(
                this@SettingActivity,
                1
            )
        )
        relativeRate.setOnClickListener(
            SettingClickListener(
                this@SettingActivity,
                2
            )
        )
        relativePrivacy.setOnClickListener(
            SettingClickListener(
                this@SettingActivity,
                3
            )
        )
        relativeFeedback.setOnClickListener(
            SettingClickListener(
                this@SettingActivity,
                4
            )
        )
        relativeShare.setOnClickListener(SettingClickListener(this@SettingActivity, 5))
        ivBack.setOnClickListener(SettingClickListener(this@SettingActivity, 6))
    }


    /**
     * Only calls the superclass; nothing on the screen is refreshed when it comes back to the
     * front.
     */
    override fun onResume() {
        super.onResume()

    }

    override fun onBackPressed() {
        ActivityFinisher.finishActivity()


    }
}
