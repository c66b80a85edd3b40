package app.collage.sticker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import zaldezo.selfie.photoeditor.R;
import zaldezo.selfie.photoeditor.accessories.collage.EditImageActivity;
import zaldezo.selfie.photoeditor.accessories.collage.model.Stickermodel;
import zaldezo.selfie.photoeditor.accessories.collage.model.stickerlistModel;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists sticker categories for EditImageActivity. The selected row gets a frame, and tapping a row
 * fills the static EditImageActivity.stickerTabs with that category's stickers.
 */
@SuppressLint("NotifyDataSetChanged")

public class StickerCategoryAdapter extends RecyclerView.Adapter {
    public ArrayList<Stickermodel.Datum> categories;
    public EditImageActivity activity;
    /**
     * Starts at 0, so the first row is framed before any tap. It is never checked against the list
     * size.
     */
    public int selectedPosition;
    public final SharedPreferences prefs;

    // Constructor to initialize the adapter
    public StickerCategoryAdapter(EditImageActivity activity, ArrayList<Stickermodel.Datum> categories) {
        this.activity = activity;
        this.categories = categories;
        // PuzzleCategoryAdapter uses the same file and the same "my_first_time" key, so either
        // adapter can reset or consume the other's flag.
        prefs  = activity.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        }

    // Return the total number of items in the dataset
    @Override
    public int getItemCount() {
        // categories must be non-null. With an empty list no row binds and the sticker strip is
        // never filled.
        return categories.size();
    }

    // This is called whenever a new ViewHolder needs to be created

    // Inflate the layout to create a new ViewHolder and return it
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(activity).inflate(R.layout.sticker_category_items,parent,false);


        return new StickerCategoryViewHolder(view);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
    }
    // Reset the flag so the first bound category fills the sticker list
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        prefs.edit().putBoolean("my_first_time",true).apply();

    }

    // This is called whenever a ViewHolder needs to be filled with data
    @SuppressLint({"NotifyDataSetChanged", "RecyclerView"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StickerCategoryViewHolder categoryViewHolder=(StickerCategoryViewHolder)holder;

        // Load the thumbnail image using Glide and display it in the ImageView
        Glide.with(activity).load(categories.get(position).catthumb).listener(new StickerCategoryLoadListener(this,categoryViewHolder)).into(categoryViewHolder.thumbnail);


        // Only the first bind after attaching sees true. That bind fills the strip with whatever
        // position RecyclerView binds first, which is not necessarily selectedPosition.
        if (prefs.getBoolean("my_first_time", true)) {
            List<stickerlistModel> stickerList = categories.get(position).stickers;

            StickerThumbAdapter stickerAdapter = new StickerThumbAdapter(activity, stickerList, activity);
            EditImageActivity.stickerTabs.setAdapter(stickerAdapter);

           // apply() updates the in-memory value at once, so the next bind already reads false.
           // Later rebinds from scrolling or notifyDataSetChanged therefore cannot replace a strip
           // the user picked.
           prefs.edit().putBoolean("my_first_time", false).apply();
        }


        // Show or hide the selection frame depending on whether this is the selected item
        if (selectedPosition == position) {
            categoryViewHolder.selectionFrame.setVisibility(View.VISIBLE);
        } else {
            categoryViewHolder.selectionFrame.setVisibility(View.GONE);
        }

        // Rebuilt on every bind so the captured position matches the row's current data.
        categoryViewHolder.thumbnail.setOnClickListener(new StickerCategoryClickListener(this, position));
    }

    // ViewHolder class that holds references to the UI elements for each sticker category item
    public class StickerCategoryViewHolder extends RecyclerView.ViewHolder{

        public ImageView thumbnail;
        public RelativeLayout selectionFrame;
        public LottieAnimationView loadingView;

        public StickerCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail=itemView.findViewById(R.id.sticker_category);
            selectionFrame=itemView.findViewById(R.id.stroke);
            loadingView = itemView.findViewById(R.id.loading_view); // Get the loading view

        }
    }

}
