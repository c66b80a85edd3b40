/*
 * Lists LanguageModel rows with a flag and a name, and marks the row whose code matches
 * selectedCode. languages is typed Any, but every element must be a LanguageModel or binding fails
 * with a ClassCastException. A tap goes to a LanguageClickListener built with this adapter, the
 * row's model and its position. The adapter never changes selectedCode itself.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.promo.LanguageSelectListener
import zaldezo.selfie.photoeditor.R
import zaldezo.selfie.photoeditor.accessories.collage.model.LanguageModel
import zaldezo.selfie.photoeditor.activity.LanguageActivity

class LanguageAdapter(var activity: LanguageActivity,
                      var selectedCode: String,
                      var languages: ArrayList<Any>,
                      var listener: LanguageSelectListener,
                      )
    : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    override fun getItemCount(): Int {
        return languages.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val languageViewHolder = holder as LanguageViewHolder
        val languageModel = languages[position] as LanguageModel

        languageViewHolder.flag.setImageResource(languageModel.flag_image)
        languageViewHolder.languageName.setText(languageModel.language_name)

        // The match ignores case, so a selectedCode of "EN" marks a row whose code is "en".
        if (selectedCode.equals(languageModel.language_code,ignoreCase =  true)){
            languageViewHolder.selectIcon.setImageResource(R.drawable.ic_selected)
        }else{
            languageViewHolder.selectIcon.setImageResource(R.drawable.ic_select)
        }

        // A new click listener is made on every bind, so it always carries the model currently
        // shown in this row.
        languageViewHolder.itemView.setOnClickListener(LanguageClickListener(this, languageModel,position))

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates through the activity rather than parent.context.
        return LanguageViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_language,parent,false))
    }

    inner class LanguageViewHolder(v:View):RecyclerView.ViewHolder(v){
        val flag = v.findViewById(R.id.img_flag) as ImageView
        val selectIcon = v.findViewById(R.id.img_select) as ImageView
        val languageName = v.findViewById(R.id.txt_language) as TextView

        init {
            val layout = v.findViewById(R.id.Rv_main) as RelativeLayout
        }
    }
}
