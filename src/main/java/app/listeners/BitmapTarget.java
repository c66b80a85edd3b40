package app.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import zaldezo.selfie.photoeditor.R;

import zaldezo.selfie.photoeditor.accessories.collage.PuzzleViewActivity;
import imaging.ImageUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

public class BitmapTarget implements Target {
    public final PuzzleViewActivity activity;
    public final ArrayList bitmaps;
    public final int expectedCount;

    /**
     * i is the number of loads that must arrive before the puzzle is filled; list collects them.
     */
    public BitmapTarget(PuzzleViewActivity activity, ArrayList list, int i) {
        this.activity = activity;
        this.bitmaps = list;
        this.expectedCount = i;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        int i;
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        // i is 1 for landscape and 0 otherwise, which selects the shorter side as the divisor.
        if (width > height) {
            i = 1;
        } else {
            i = 0;
        }
        // Scale down so that the shorter side is 1920 px
        if (1920 < Math.min(height, width)) {
            // Example: a 4000x3000 image gives f = 1920/3000 = 0.64, scaling it to 2560x1920.
            float f = ((float) 1920) / (i == 0 ? (float) width : (float) height);
            bitmap = ImageUtils.scale(bitmap, (int) (((float) width) * f), (int) (((float) height) * f));
        }
        this.bitmaps.add(bitmap);
        // Only the load that completes the count places the pieces; a failed load adds a blank one.
        if (this.bitmaps.size() == this.expectedCount) {
            if (this.activity.imagePaths.size() < this.activity.puzzleLayout.getAreaCount()) {
                // Fill every area, reusing the loaded bitmaps in turn
                int i2 = 0;
                while (i2 < this.activity.puzzleLayout.getAreaCount()) {
                    // Example: 2 bitmaps and 5 areas place bitmaps 0, 1, 0, 1, 0.
                    this.activity.puzzleView.addPiece((Bitmap) this.bitmaps.get(i2 % this.bitmaps.size()));
                    this.activity.showLoading(false);
                    i2++;
                }
            } else {
                this.activity.puzzleView.addPieces(this.bitmaps);
                this.activity.showLoading(false);
            }
        }
        // Runs after every delivered bitmap, whether or not it completed the set.
        this.activity.pieceTargets.remove(this);
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable drawable) {
        // The photo can't be read: a blank piece takes its place (the piece tools can replace it).
        Toast.makeText(this.activity, R.string.invalid_images, Toast.LENGTH_SHORT).show();
        onBitmapLoaded(Bitmap.createBitmap(this.activity.screenWidth, this.activity.screenWidth, Bitmap.Config.RGB_565), null);
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
    }

}
