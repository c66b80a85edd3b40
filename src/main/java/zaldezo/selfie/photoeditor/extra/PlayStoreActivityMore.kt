/*
 * Shows a screen of more apps from a list cached in AppConstants.appList across visits. If the
 * list is empty, onCreate requests it from AppConstants.appsUrl through a DeviceRequest, handing
 * this activity to AppListResponseListener. If the list is already filled, onCreate builds the
 * screen at once with setupViewPager. setupViewPager hides the loading overlay, starts an
 * auto-scrolling pager with dots, and fills a three-column grid from appList. It needs appList
 * filled before it runs.
 */
package zaldezo.selfie.photoeditor.extra

import analytics.Analytics
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.BaseActivity
import zaldezo.selfie.photoeditor.R
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import app.ads2.AppConstants
import httpkit.QueueFactory
import app.promo.AppItem
import app.promo.AppListAdapter
import app.promo.DeviceRequest
import promo.AppListResponseListener
import promo.RequestErrorListener
import app.promo.TopPagerAdapter
import ui.ActivityClickListener

class PlayStoreActivityMore : BaseActivity() {
    var loadingLayout: RelativeLayout? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_play_store_more)
        val params = Bundle()
        Analytics.logEvent(this, "PlayStoreActivityMore", params)
        loadingLayout = findViewById<RelativeLayout>(R.id.playstorelotte1)
        // The overlay stays visible until setupViewPager hides it.
        loadingLayout!!.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.img_playstoreback).setOnClickListener(ActivityClickListener(this))

        // A null list becomes empty, so the size check below can use !! without throwing.
        if (AppConstants.appList == null) {
            val list = ArrayList<AppItem>()
            AppConstants.appList = list
        }

        // Only an empty cache triggers the network request; a list filled on an earlier visit goes
        // straight to setupViewPager.
        if (AppConstants.appList!!.size < 1) {
            val list = ArrayList<AppItem>()
            AppConstants.appList = list
            val requestQueue = QueueFactory.newRequestQueue(this)
            val url = AppConstants.appsUrl
            val responseListener = AppListResponseListener(this, this)
            requestQueue.add(DeviceRequest(url, responseListener, RequestErrorListener))
        } else {
            setupViewPager()
        }

    }

    fun setupViewPager() {
        val mPager: AutoScrollViewPagerMore = findViewById<View>(R.id.viewpager) as AutoScrollViewPagerMore

        // Pages advance every 3000 ms, wrap to the first after the last because of setCycle, and
        // stop once the user touches the pager.
        mPager.startAutoScroll()

        mPager.setInterval(3000L)
        mPager.setCycle(true)
        mPager.setStopScrollWhenTouch(true)

        // The pager's pages come from TopPagerAdapter, not from appsList below.
        val pagerAdapter = TopPagerAdapter(supportFragmentManager)
        loadingLayout!!.visibility = View.GONE
        mPager.setAdapter(pagerAdapter)
        val indicator = findViewById<View>(R.id.dots_indicator) as DotsIndicator
        indicator.setViewPager(mPager)

        val recyclerView = findViewById<View>(R.id.recycler_view) as RecyclerView
        val appsList = ArrayList<AppItem>()

        val originalList = AppConstants.appList
        // With an empty list the grid gets neither layout manager nor adapter and stays blank.
        if (originalList != null && originalList.size > 0) {
            // the first four items are shown in the pager, the rest in the grid
            val startIndex = 4
            // With 10 items, indices 4 to 9 give six grid entries; with 3 items the range is empty
            // and the grid gets an empty adapter.
            for (i in startIndex until originalList.size) {
                appsList.add(originalList[i])

            }
            recyclerView.layoutManager = GridLayoutManager(this, 3)
            recyclerView.adapter = AppListAdapter(this, appsList)
        }
    }

}
