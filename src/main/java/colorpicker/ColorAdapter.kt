/*
 * Shows a row of color circles and tracks one selected position. onCreateViewHolder inflates
 * R.layout.circle into a ColorViewHolder. onBindViewHolder paints each circle with its color, or
 * with a fully transparent color while transparent is set, marks the selected item with a
 * different ring image and attaches a ColorClickListener for that position. A click moves
 * selectedIndex and rebinds only the old and new items.
 */
package colorpicker

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import zaldezo.selfie.photoeditor.R
import zaldezo.selfie.photoeditor.accessories.beauty.base.CircleView

class ColorAdapter(val colors: IntArray, var transparent: Boolean) :
    RecyclerView.Adapter<ColorAdapter.ColorViewHolder>() {
    var selectedIndex: Int = 0

    override fun getItemCount(): Int {
        return colors.size
    }

    override fun onBindViewHolder(viewHolder: ColorViewHolder, i: Int) {
        if (transparent) {
            // The alpha byte is 00, so every circle becomes invisible whatever the colors array
            // holds.
            viewHolder.colorView.paint.color = Color.parseColor("#00ffffff")
        } else {
            viewHolder.colorView.paint.color = colors[i]
        }
        // The paint is changed in place, so invalidate asks the view to redraw with the new color.
        viewHolder.colorView.invalidate()
        viewHolder.imageView?.setImageResource(R.drawable.color_view1)
        // Only the item at selectedIndex gets color_view; every other item is reset to
        // color_view1, because recycled holders may still show the selected ring.
        if (i == selectedIndex) {
            viewHolder.imageView?.setImageResource(R.drawable.color_view)
        } else {
            viewHolder.imageView?.setImageResource(R.drawable.color_view1)
        }
        // Each bind attaches a fresh listener, so the captured position follows the item the
        // holder now shows.
        viewHolder.rootLayout?.setOnClickListener(
            ColorClickListener(
                i
            )
        )
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ColorViewHolder {
        return ColorViewHolder.newInstance(viewGroup)
    }

    class ColorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var rootLayout: RelativeLayout
        var imageView: ImageView
        var colorView: CircleView

        init {
            colorView = view.findViewById(R.id.itemColorViewForCircle)
            imageView = view.findViewById(R.id.itemImgCircleView)
            rootLayout = view.findViewById(R.id.filterRoot)
        }

        companion object {
            fun newInstance(viewGroup: ViewGroup): ColorViewHolder {
                return ColorViewHolder(
                    LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.circle, null as ViewGroup?)
                )
            }
        }
    }

    inner class ColorClickListener(val position: Int) : View.OnClickListener {
        override fun onClick(view: View?) {
            // Clicking the already selected item does nothing; otherwise the old item is rebound
            // to lose its ring and the new one to gain it.
            if (selectedIndex != position) {
                val old = selectedIndex
                selectedIndex = position
                notifyItemChanged(old)
                notifyItemChanged(selectedIndex)
            }
        }
    }
}
