/*
 * Shows a language picker with a native ad above it. onCreate loads a new native ad or reuses a
 * cached one, then builds a fixed list of nine LanguageModel entries. It preselects the code
 * stored under check_language in the language_change preferences, falling back to en. Choosing a
 * row stages the new code in the shared prefsEditor. The back icon and the save area both go
 * through LanguageClickListener. When AdManager.screenCounter is 10, the back icon is hidden and
 * the system back key closes the whole task.
 */
package zaldezo.selfie.photoeditor.activity

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import zaldezo.selfie.photoeditor.R
import zaldezo.selfie.photoeditor.accessories.collage.model.LanguageModel

import com.facebook.shimmer.ShimmerFrameLayout

import app.adapters.LanguageAdapter
import app.adload.NativeAdLoader
import admodel.NativeAdWrapper
import analytics.Analytics
import app.ads2.AdManager
import app.promo.LanguageSelectListener
import app.ui.BaseActivity
import app.ui.LanguageClickListener

class LanguageActivity : BaseActivity() {
    var languageAdapter: LanguageAdapter? = null
    var prefs: SharedPreferences? = null
    /**
     * One editor is kept for the life of the activity; each selection puts its code into it until
     * apply or commit is called on it.
     */
    var prefsEditor: SharedPreferences.Editor? = null
    /**
     * Set to true only when a cached native ad is shown instead of loading a new one.
     */
    var nativeAdShown = false
    /**
     * Typed as Any, so the select listener casts the entries back to LanguageModel.
     */
    var languages = ArrayList<Any>()
    lateinit var languageList: RecyclerView
    lateinit var saveLayout: RelativeLayout

    @SuppressLint("CutPasteId")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language)
        val adContainerView = findViewById<RelativeLayout>(R.id.relative_ads_views)
        // Without a network the whole ad container is hidden and no ad is requested.
        if (AdManager.isNetworkAvailable(this)) {
            val adPlaceholder = findViewById<FrameLayout>(R.id.fl_adplaceholder)
            val shimmerContainer = findViewById<ShimmerFrameLayout>(R.id.shimmer_container_native)


            // Load a new native ad unless one is already cached
            if (AdManager.nativeAdFirst === null) {
                NativeAdLoader.getInstance()
                    .loadNativeAd(
                        this,
                        "YOUR_NATIVE_AD_UNIT_ID",
                        R.layout.custom_native_admob_free_size,
                        adPlaceholder,
                        shimmerContainer
                    )
            } else {
                nativeAdShown = true
                // The cached AdManager.nativeAdFirst is wrapped with the same layout resource that
                // a fresh load uses.
                NativeAdLoader.getInstance().showNativeAd(
                    this,
                    NativeAdWrapper(R.layout.custom_native_admob_free_size, AdManager.nativeAdFirst),
                    adPlaceholder,
                    shimmerContainer
                )
            }

        } else {
            adContainerView.visibility = View.GONE
        }
        Analytics.logEvent(this, LanguageActivity::class.java.simpleName, Bundle())
        // With screenCounter equal to 10 the back icon is hidden; onBackPressed checks the same
        // value.
        if (AdManager.screenCounter == 10) {
            findViewById<View>(R.id.img_back).visibility = View.GONE
        } else {
            findViewById<View>(R.id.img_back).visibility = View.VISIBLE
        }
        // The back icon uses the same listener class as the save area, differing only in the
        // integer argument.
        findViewById<View>(R.id.img_back).setOnClickListener(LanguageClickListener(this, 0))
        languageList = findViewById(R.id.languageListView)
        languageList.layoutManager = LinearLayoutManager(
            this,
            RecyclerView.VERTICAL, false
        )
        saveLayout = findViewById(R.id.save)
        // The order added here is the order the rows appear in, and the select listener's position
        // indexes into this same list.
        languages = ArrayList()
        languages.add(
            LanguageModel(
                "English",
                "en",
                R.drawable.english_flag
            )
        )
        languages.add(

            LanguageModel(

                "Hindi",

                "hi",

                R.drawable.hindi_flag
            )
        )
        languages.add(

            LanguageModel(

                "Spanish",

                "es",

                R.drawable.spanish_flag
            )
        )
        languages.add(

            LanguageModel(

                "French",

                "fr",

                R.drawable.french_flag
            )
        )
        languages.add(

            LanguageModel(

                "Chinese",

                "zh",

                R.drawable.chinese_flag
            )
        )
        languages.add(

            LanguageModel(

                "Russian",

                "ru",

                R.drawable.russian_flag
            )
        )
        languages.add(

            LanguageModel(

                "Portuguese",

                "pt",

                R.drawable.portuguese_flag
            )
        )
        languages.add(

            LanguageModel(

                "Indonesian",

                "in",

                R.drawable.indonesian_flag
            )
        )
        languages.add(

            LanguageModel(

                "German",

                "de",

                R.drawable.german_flag
            )
        )
        // Private preferences file. An unset check_language reads as the empty string and is
        // treated as English.
        prefs = getSharedPreferences("language_change", MODE_PRIVATE)
        var checkLanguage = prefs!!.getString("check_language", "")
        prefsEditor = prefs!!.edit()
        if (checkLanguage == "") {
            checkLanguage = "en"
        }
        // The adapter receives the current code together with the list and the select listener.
        languageAdapter = LanguageAdapter(
            this, checkLanguage!!, languages,

            object : LanguageSelectListener {
                // Looks up the tapped position in languages and stages that entry's code. No apply
                // or commit happens in this listener, so nothing is stored until the same editor
                // is committed.
                override fun onLanguageSelected(position: Int) {
                    val languageModel = languages[position] as LanguageModel?
                    prefsEditor!!.putString("check_language", languageModel!!.language_code)
                }
            }
        )

        languageList.adapter = languageAdapter
        saveLayout.setOnClickListener(LanguageClickListener(this, 1))
    }

    /**
     * Follows the same rule as the back icon: with screenCounter 10, back closes every activity in
     * this task through finishAffinity; otherwise it calls ActivityFinisher.finishAll.
     */
    override fun onBackPressed() {
        if (AdManager.screenCounter == 10) {
            finishAffinity()
        } else {
            ActivityFinisher.finishAll()
        }
    }
}
