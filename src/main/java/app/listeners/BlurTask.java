/*
 * Blurs a background item's bitmap off the main thread and sets the result as the puzzle view's
 * background. AsyncTask runs onPreExecute, then doInBackground on a worker thread, then
 * onPostExecute back on the main thread, so the loading indicator covers the work.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import zaldezo.selfie.photoeditor.accessories.collage.PuzzleViewActivity;
import editor.puzzle.adapters.BackgroundPickerAdapter;
import filters.FilterUtils;

public class BlurTask extends AsyncTask<Void, Void, Bitmap> {
    public final PuzzleViewActivity activity;
    public final BackgroundPickerAdapter.BackgroundItem item;

    public BlurTask(PuzzleViewActivity activity, BackgroundPickerAdapter.BackgroundItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onPreExecute() {
        activity.showLoading(true);
    }

    @Override
    public Bitmap doInBackground(Void... voids) {
        // The cast requires the item's drawable to be a BitmapDrawable.
        return FilterUtils.blur(((BitmapDrawable) this.item.drawable).getBitmap(), 5.0F);
    }

    @Override
    public void onPostExecute(Bitmap blurred) {
        activity.showLoading(false);
        // This runs on the main thread, so changing the view here is allowed.
        activity.puzzleView.setBackground(new BitmapDrawable(activity.getResources(), blurred));
    }
}
