/*
 * Shows sticker categories as thumbnails on the puzzle screen. Each bind loads the thumbnail
 * through Glide, with a listener that toggles the row's loading view, and attaches a click
 * listener that swaps the sticker list and moves the highlight. The "my_first_time" preference is
 * state shared across calls. Attaching sets it true, and the first bind that reads it true fills
 * PuzzleViewActivity.stickerRecycler and clears it. As a result, only the first category bound
 * after attach picks the initial sticker list.
 */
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
import zaldezo.selfie.photoeditor.accessories.collage.PuzzleViewActivity;
import zaldezo.selfie.photoeditor.accessories.collage.model.Stickermodel;
import zaldezo.selfie.photoeditor.accessories.collage.model.stickerlistModel;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Same behaviour as StickerCategoryAdapter, but for PuzzleViewActivity. It fills the static
 * stickerRecycler with a StickerAdapter instead of a StickerThumbAdapter.
 */
@SuppressLint("NotifyDataSetChanged")

public class PuzzleCategoryAdapter extends RecyclerView.Adapter{
    public PuzzleViewActivity activity;
    public  ArrayList<Stickermodel.Datum> categories;
    /**
     * Index of the highlighted category; as an int field it starts at 0, so the first row shows
     * its frame until a tap sets it through PuzzleCategoryClickListener.
     */
    public int selectedPosition;

    /**
     * Holds the "my_first_time" flag; StickerCategoryAdapter uses the same file and key, so
     * attaching either adapter resets the flag for both.
     */
    public final SharedPreferences prefs;

    public PuzzleCategoryAdapter(PuzzleViewActivity activity, ArrayList<Stickermodel.Datum> categories) {
        this.activity = activity;
        this.categories = categories;
        prefs  = activity.getSharedPreferences("MyPrefsFile",Context.MODE_PRIVATE);}

    @Override
    public int getItemCount() {
        return categories.size();
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(activity).inflate(R.layout.sticker_category_items,parent,false);
        return new PuzzleCategoryViewHolder(view);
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


    @SuppressLint({"NotifyDataSetChanged", "RecyclerView"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PuzzleCategoryViewHolder categoryViewHolder = (PuzzleCategoryViewHolder)holder;

        // Load the thumbnail image with Glide and set up the listener for loading the image
        Glide.with(activity).load(categories.get(position).catthumb).listener(new PuzzleCategoryLoadListener(this,categoryViewHolder)).into(categoryViewHolder.thumbnail);

        // On the first bind after attaching, show the stickers of this category
        if (prefs.getBoolean("my_first_time",true)) {
            List<stickerlistModel> stickerList = categories.get(position).stickers;

            StickerAdapter stickerAdapter = new StickerAdapter(activity, stickerList, activity);
            // stickerRecycler is static on PuzzleViewActivity and must already be set before the
            // first bind; the activity is passed both as context and as callback.
            PuzzleViewActivity.stickerRecycler.setAdapter(stickerAdapter);
            // Clearing the flag stops later binds, such as scrolling a row back into view, from
            // replacing the list; apply() updates the in-memory value at once, so the next bind
            // reads false.
            prefs.edit().putBoolean("my_first_time", false).apply();
        }

        // Highlight the selected category item
        if(selectedPosition==position){
            categoryViewHolder.selectionFrame.setVisibility(View.VISIBLE);
        }else {
            categoryViewHolder.selectionFrame.setVisibility(View.GONE);
        }

        // The listener keeps this bind's position and reads categories at that index when tapped.
        categoryViewHolder.thumbnail.setOnClickListener(new PuzzleCategoryClickListener(this, position));

    }

    public class PuzzleCategoryViewHolder extends RecyclerView.ViewHolder{

        public ImageView thumbnail;
        public RelativeLayout selectionFrame;
        /**
         * Hidden by PuzzleCategoryLoadListener once the thumbnail loads, shown again when loading
         * fails.
         */
        public LottieAnimationView loadingView;

        public PuzzleCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail=itemView.findViewById(R.id.sticker_category);
            selectionFrame=itemView.findViewById(R.id.stroke);
            loadingView = itemView.findViewById(R.id.loading_view); // Get the loading view

        }
    }
}
