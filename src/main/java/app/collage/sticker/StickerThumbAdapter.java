package app.collage.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import zaldezo.selfie.photoeditor.R;
import zaldezo.selfie.photoeditor.accessories.collage.model.stickerlistModel;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

/**
 * Lists the stickers of one category; tapping a row downloads the sticker and hands it to the
 * callback activity. bitmap is shared by every row and every download task, savedFile by every
 * row; each download task keeps its own file.
 */
public class StickerThumbAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<stickerlistModel> stickers;
    /**
     * StickerDownloadClickListener casts this to EditImageActivity, so only that activity works as
     * the callback here.
     */
    public StickerResultListener callback;
    public Bitmap bitmap;
    public File savedFile;

    public StickerThumbAdapter(Context context, List<stickerlistModel> stickers, StickerResultListener callback) {
        this.context = context;
        this.stickers = stickers;
        this.callback = callback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sticker_thamb_items, parent, false);

        return new StickerThumbViewHolder(view);

    }

    @Override
    public int getItemCount() {
        // stickers must be non-null; an empty list shows no rows.
        return stickers.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        StickerThumbViewHolder thumbViewHolder = (StickerThumbViewHolder) holder;
        stickerlistModel sticker = stickers.get(position);
// Load the thumbnail image using Glide and set it to the ImageView in the ViewHolder
        Glide.with(context).load(stickers.get(position).sticker_thumb).listener(new StickerThumbLoadListener(this, thumbViewHolder)).into(thumbViewHolder.thumbnail);

        // Same naming rule as the download task, so a downloaded sticker maps to the same file.
        // For example, ".../heart.png" becomes "heart.jpg". The URL needs a '.' after its last
        // '/', otherwise substring throws.
        String filename = sticker.getSticker_thumb().substring(sticker.getSticker_thumb().lastIndexOf('/') + 1, sticker.getSticker_thumb().lastIndexOf('.'));

        File folder = new File(context.getFilesDir(), "stickers");
        if (!folder.exists()) {
            folder.mkdirs();
        }

        String filePath;
        folder.mkdirs();
        filePath = folder.getAbsolutePath() + "/" + filename + ".jpg";

        // Make sure the folder exists if the sticker file is not there yet
        File file = new File(filePath);
        if (!file.exists()) {
            folder.mkdirs();
        }

        // Each bind overwrites the adapter-wide savedFile; a download task keeps its own file.
        savedFile = new File(filePath);

        if (savedFile.exists()) {
            // Hide the save button
            thumbViewHolder.saveButton.setVisibility(View.GONE);
            // Also hide the download button
            thumbViewHolder.downloadButton.setVisibility(View.GONE);
        } else {
            // Hide the save button
            thumbViewHolder.saveButton.setVisibility(View.GONE);
            // Also hide the download button
            thumbViewHolder.downloadButton.setVisibility(View.GONE);
        }

        // Tapping anywhere on the row starts the download. The save button has its own listener
        // but is hidden at bind.
        thumbViewHolder.itemView.setOnClickListener(new StickerDownloadClickListener(this, thumbViewHolder, sticker));
        thumbViewHolder.saveButton.setOnClickListener(new StickerSaveClickListener(this, thumbViewHolder, sticker));
    }


    // Marker interface for the activity that receives downloaded stickers
    public interface StickerResultListener {
    }


    /**
     * Decodes the file at src as ARGB_8888, which takes 4 bytes per pixel, so a 512x512 sticker
     * needs 1 MB. Returns null if the file cannot be opened or decoded.
     */
    public Bitmap decodeBitmap(String src) {
        Bitmap bitmap = null;

        try {
            File filePath = new File(src);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            FileInputStream fis = new FileInputStream(filePath);
            bitmap = BitmapFactory.decodeStream(fis, null, options);
            fis.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    // Define a ViewHolder inner class for efficient layout management
    public class StickerThumbViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView saveButton;
        public ImageView downloadButton;
        public LottieAnimationView loadingView;

        public StickerThumbViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.sticker_thamb);
            saveButton = itemView.findViewById(R.id.sticker_save);
            downloadButton = itemView.findViewById(R.id.sticker_download);
            loadingView = itemView.findViewById(R.id.loading_view);

        }


    }

}
