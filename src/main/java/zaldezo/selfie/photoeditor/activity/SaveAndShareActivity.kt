/*
 * Shows a saved image whose file path arrives in the "path" extra, as a marquee path label and a
 * Glide preview, and offers share and navigation actions. onCreate loads a native ad when
 * conditions allow, then wires each button to SaveActionClickListener or ShareClickListener. Each
 * listener gets an integer code that tells it which action the button stands for. isAppInstalled
 * checks, for each of three share targets, whether its app is present. shareToApp sends the image
 * to one package through a FileProvider content URI.
 */
package zaldezo.selfie.photoeditor.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.FileProvider

import zaldezo.selfie.photoeditor.R

import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout

import app.ads2.AdManager
import app.ui.BaseActivity
import app.ui.SaveActionClickListener
import app.ui.ShareClickListener

import analytics.Analytics

import app.adload.NativeAdLoader

import java.io.File

class SaveAndShareActivity : BaseActivity() {
    lateinit var imageFile: File
    lateinit var previewImage: ImageView
    lateinit var pathText: TextView
    /**
     * Set only inside shareToApp; reading it before any share has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var shareUri: Uri
    @JvmField
    var imagePath: String? = null
    override fun onBackPressed() {
        ActivityFinisher.finishActivity()
    }

    @SuppressLint("CheckResult")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_save_and_share)
        val relativeAds = findViewById<View>(R.id.relative_ads_views) as RelativeLayout
        // The native ad loads only when the device is online and tertiaryAdUnitId is non-empty;
        // otherwise the whole ad area is hidden.
        if (AdManager.isNetworkAvailable(this)) {
            if (AdManager.tertiaryAdUnitId != "") {
                //  Ads loads here
               val frameLayout = findViewById<View?>(R.id.fl_adplaceholder) as FrameLayout
               val shimmerFrameLayout =
                    findViewById<View?>(R.id.shimmer_container_native) as ShimmerFrameLayout
                NativeAdLoader.getInstance().loadNativeAd(
                    this,
                    AdManager.tertiaryAdUnitId,
                    R.layout.custom_native_admob_free_size,
                    frameLayout, shimmerFrameLayout
                )
            } else
                relativeAds.visibility = View.GONE
        } else
            relativeAds.visibility = View.GONE

        Analytics.logEvent(this@SaveAndShareActivity, "SaveAndShareActivity", Bundle())
        pathText = findViewById(R.id.path)
        previewImage = findViewById(R.id.preview)
        val bundle = intent.extras
        // The screen needs extras: a missing bundle throws at bundle!!, and a missing "path" key
        // then fails at imagePath!! when the File is built.
        imagePath = bundle!!.getString("path")
        // Marquee scrolling needs single-line text and the selected state; a repeat limit of -1
        // keeps it scrolling without end.
        pathText!!.ellipsize = TextUtils.TruncateAt.MARQUEE
        pathText!!.isSingleLine = true
        pathText!!.marqueeRepeatLimit = -1
        pathText!!.isSelected = true
        pathText!!.text = imagePath
        imageFile = File(imagePath!!)
        Glide.with(applicationContext).asDrawable().load(imageFile).into(previewImage!!)
        // SaveActionClickListener codes: 0 for the preview, 1 share, 2 home, 3 more and 4 back.
        previewImage!!.setOnClickListener(SaveActionClickListener(this, 0))
        findViewById<View>(R.id.selshare)!!.setOnClickListener(
            SaveActionClickListener(
                this,
                1
            )
        )
        findViewById<View>(R.id.selhome)!!.setOnClickListener(
            SaveActionClickListener(
                this,
                2
            )
        )
        // Checked once, at creation, and each result is passed to the matching ShareClickListener,
        // so an app installed while the screen is open is not seen until the screen is recreated.
        val isFacebookAppInstalled = isAppInstalled(this, "com.facebook.katana")
        val isInstagramAppInstalled = isAppInstalled(this, "com.instagram.android")
        val isWhatsAppAppInstalled = isAppInstalled(this, "com.whatsapp")
        // Share codes are 0 for Facebook, 1 for WhatsApp and 2 for Instagram, which differs from
        // the order of the checks above.
        findViewById<View>(R.id.btnFace)!!.setOnClickListener(
            ShareClickListener(
                isFacebookAppInstalled,
                this,
                0
            )
        )
        findViewById<View>(R.id.btnwhats)!!.setOnClickListener(
            ShareClickListener(
                isWhatsAppAppInstalled,
                this,
                1
            )
        )
        findViewById<View>(R.id.btnInta)!!.setOnClickListener(
            ShareClickListener(
                isInstagramAppInstalled,
                this,
                2
            )
        )
        findViewById<View>(R.id.btnmore)!!.setOnClickListener(
            SaveActionClickListener(
                this,
                3
            )
        )
        findViewById<View>(R.id.ivBack)!!.setOnClickListener(
            SaveActionClickListener(
                this,
                4
            )
        )
    }

    /**
     * Builds a content URI under the authority packageName + ".provider", which must match a
     * FileProvider declared for the app, and sends it with ACTION_SEND limited to packageId.
     * FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the URI; if that package has no
     * activity for the intent, startActivity throws ActivityNotFoundException.
     */
    fun shareToApp(context: Context, packageId: String, filePath: String?) {

        val authority = packageName + ".provider"
        val file = File(filePath!!)

        shareUri = FileProvider.getUriForFile(this@SaveAndShareActivity, authority, file)
        val share = Intent(Intent.ACTION_SEND)
        share.type = "image/*"
        share.setPackage(packageId)
        share.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        share.putExtra(Intent.EXTRA_STREAM, shareUri)
        context.startActivity(share)
    }

    /**
     * getApplicationInfo throws NameNotFoundException when the package is absent, which becomes
     * false; a null name throws at !! instead.
     */
    fun isAppInstalled(context: Context, packageName: String?): Boolean {
        return try {
            context.packageManager.getApplicationInfo(packageName!!, 0)
            true
        } catch (unused: PackageManager.NameNotFoundException) {
            false
        }
    }
}
