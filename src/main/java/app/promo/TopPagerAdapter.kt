package app.promo

import androidx.fragment.app.a0_2
import androidx.fragment.app.f0_2

class TopPagerAdapter(fm: a0_2?) : f0_2(fm!!) {

    /**
     * Always 4, regardless of how many entries AppConstants.appList holds.
     */
    override fun c(): Int {
        return 4
    }
}
