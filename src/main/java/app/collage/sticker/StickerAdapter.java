/*
 * Binds a list of sticker models to grid rows: each row loads its thumbnail URL with Glide and
 * maps that URL to a local file under the app's files/stickers folder. Tapping a row hands the
 * row's model to StickerClickListener, which downloads the image into that same file and decodes
 * it with loadBitmap. The save button gets a SaveClickListener. The context, list and callback are
 * set once in the constructor and read by the listeners through the public fields.
 */
package app.collage.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import zaldezo.selfie.photoeditor.R;
import zaldezo.selfie.photoeditor.accessories.collage.model.stickerlistModel;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter {

    /**
     * Holds the last bitmap decoded by a finished download task, written just before it is handed
     * to the activity.
     */
    public Bitmap bitmap;
    public List<stickerlistModel> stickers;
    public File stickerFile;
    /**
     * A finished download casts this to PuzzleViewActivity, so any other implementation makes that
     * cast throw.
     */
    public PuzzleCallback listener;
    public Context context;
    /**
     * Declares no methods; it only gives the listener field a type.
     */
    public interface PuzzleCallback {

    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;
        public ImageView downloadButton;
        public LottieAnimationView loadingView;
        public ImageView saveButton;

        /**
         * Finds the row's views by id in the sticker_thamb_items layout that onCreateViewHolder
         * inflates.
         */
        public StickerViewHolder(View view) {
            super(view);
            this.thumb = view.findViewById(R.id.sticker_thamb);
            this.saveButton = view.findViewById(R.id.sticker_save);
            this.downloadButton = view.findViewById(R.id.sticker_download);
            this.loadingView = view.findViewById(R.id.loading_view);

        }
    }

    public StickerAdapter(Context context, List<stickerlistModel> list, PuzzleCallback puzzleCallback) {
        this.context = context;
        this.stickers = list;
        this.listener = puzzleCallback;

    }

    @Override
    public int getItemCount() {
        return this.stickers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        StickerViewHolder stickerViewHolder = (StickerViewHolder) viewHolder;
        stickerlistModel sticker = this.stickers.get(position);
        Glide.with(this.context).load(this.stickers.get(position).getSticker_thumb())
                .listener(new PuzzleStickerLoadListener(this, stickerViewHolder)).into(stickerViewHolder.thumb);

        // Keeps the text between the last '/' and the last '.', so .../pack/heart.png gives heart;
        // the URL needs a '.' after its last '/' or substring throws.
        String filename = sticker.getSticker_thumb().substring(sticker.getSticker_thumb().lastIndexOf('/') + 1, sticker.getSticker_thumb().lastIndexOf('.'));
        // Same directory as the download task. Both use the app's files folder.
        File folder = new File(this.context.getFilesDir(), "stickers");
        // mkdirs creates the folder only when it is missing, and the path is built the same way as
        // in the download task, so both point at one file.
        if (!folder.exists()) {
            folder.mkdirs();
        }
        folder.mkdirs();
        String filePath = folder.getAbsolutePath() + "/" + filename + ".jpg";
        if (!new File(filePath).exists()) {
            folder.mkdirs();
        }
        // Every bind overwrites this shared field, so it holds the file of the last bound row; a
        // download task keeps its own file.
        this.stickerFile = new File(filePath);
        // Both branches hide the save and download buttons, so a row shows only its thumbnail
        // whether or not the file exists.
        if (this.stickerFile.exists()) {
            stickerViewHolder.saveButton.setVisibility(View.GONE);
            stickerViewHolder.downloadButton.setVisibility(View.GONE);
        } else {


            stickerViewHolder.saveButton.setVisibility(View.GONE);
            stickerViewHolder.downloadButton.setVisibility(View.GONE);
        }
        // A new listener on each bind captures this row's model, so a recycled holder acts on the
        // sticker bound to it last.
        stickerViewHolder.itemView.setOnClickListener(new StickerClickListener(this, stickerViewHolder, sticker));
        stickerViewHolder.saveButton.setOnClickListener(new SaveClickListener(this, stickerViewHolder, sticker));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new StickerViewHolder(LayoutInflater.from(this.context).inflate(R.layout.sticker_thamb_items, viewGroup, false));
    }


    /**
     * Decodes the whole file in ARGB_8888. Any exception, such as a missing file, is printed, and
     * null is returned.
     */
    public Bitmap loadBitmap(String path) {
        Bitmap bitmap = null;
        try {
            File file = new File(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            FileInputStream in = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
