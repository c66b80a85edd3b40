/*
 * Builds the third promo page from viewpager_top_view using entry 2 of the shared
 * AppConstants.appList. onCreateView finds the logo, title, rating, install and description views.
 * It fills them from that entry with a Glide image, the title and description, a fixed 4.4 rating
 * and an install listener bound to this fragment, then returns the root.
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

class ThirdPromoFragment : Fragment() {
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
        // Needs three or more entries before reading index 2; otherwise the layout keeps its
        // defaults.
        if (items != null && items.size > 2) {
            // Skips only the image when the activity is destroyed, as Glide rejects loads for it.
            if (!requireActivity().isDestroyed) {
                Glide.with(
                    requireActivity()
                ).load(items[2].imageUrl).into(
                    itemImage
                )
            }
            itemName.text = items[2].title
            itemDescription.text = items[2].description
            // Constant rating; AppItem has no rating field.
            ratingText.text = "4.4"
            install.setOnClickListener(ActivityClickListener(this))
        }
        return rootView
    }
}
