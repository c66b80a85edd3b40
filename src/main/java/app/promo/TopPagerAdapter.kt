package app.promo

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TopPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!) {

    /**
     * Always 4, regardless of how many entries AppConstants.appList holds.
     */
    override fun getCount(): Int {
        return 4
    }

    /** The four promo pages show the first four apps of the list. */
    override fun getItem(position: Int): Fragment = when (position) {
        0 -> FirstPromoFragment()
        1 -> SecondPromoFragment()
        2 -> ThirdPromoFragment()
        else -> FourthPromoFragment()
    }
}
