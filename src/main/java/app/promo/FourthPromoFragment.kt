/*
 * Builds the fourth promo page from viewpager_top_view using entry 3 of the shared
 * AppConstants.appList. onCreateView looks up the logo, title, rating, install and description
 * views. It fills them from that entry with a Glide image, the texts, a fixed 4.7 rating and an
 * install listener bound to this fragment, and returns the inflated root either way.
 */
package app.promo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import zaldezo.selfie.photoeditor.R

import app.ads2.AppConstants
import com.bumptech.glide.Glide
import ui.ActivityClickListener

class FourthPromoFragment : Fragment() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(
            R.layout.viewpager_top_view,
            container, false
        )
        val itemImage =
            rootView.findViewById<ImageView>(R.id.img_logo)
        val itemName = rootView.findViewById<TextView>(R.id.txt_title)
        val ratingText = rootView.findViewById<TextView>(R.id.txt_star)
        val install = rootView.findViewById<Button>(R.id.txt_install)
        val itemDescription =
            rootView.findViewById<TextView>(R.id.txt_description)
        val items = AppConstants.appList
        // Needs four or more entries before reading index 3; fewer leaves the default layout and
        // no install listener.
        if (items != null && items.size > 3) {
            // Glide refuses loads for a destroyed activity; here only the image is skipped and the
            // texts are still filled.
            if (!requireActivity().isDestroyed) {
                Glide.with(
                    requireActivity()
                ).load(items[3].imageUrl).into(
                    itemImage
                )
            }
            itemName.text = items[3].title
            itemDescription.text = items[3].description
            // The rating is a constant, not taken from the AppItem.
            ratingText.text = "4.7"
            install.setOnClickListener(ActivityClickListener(this))
        }
        return rootView
    }
}
