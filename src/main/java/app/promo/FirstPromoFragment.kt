/*
 * Builds the first promo page from viewpager_top_view using entry defaultIndex of the shared
 * AppConstants.appList. onCreateView looks up the logo, title, rating, install and description
 * views. Only when the list is non-null and non-empty does it fill them with a Glide image, the
 * title, the description, a fixed rating and an install listener bound to this fragment.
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

class FirstPromoFragment : Fragment() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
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
        if (items != null && items.size > 0) {
            // Glide rejects loads for a destroyed activity, so only the image is skipped then.
            if (!requireActivity().isDestroyed) {
                Glide.with(requireActivity()).load(items[defaultIndex].imageUrl)
                    .into(itemImage)
            }
            itemName.text = items[defaultIndex].title
            itemDescription.text = items[defaultIndex].description
            ratingText.text = "4.5"
            install.setOnClickListener(ActivityClickListener(this))
        }
        return rootView
    }

    companion object {
        /**
         * The size > 0 guard covers only index 0; any other value would need a matching size
         * check.
         */
        const val defaultIndex = 0
    }
}
