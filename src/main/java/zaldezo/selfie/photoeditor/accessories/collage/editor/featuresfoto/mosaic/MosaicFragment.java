/*
 * Shows a full-screen dialog in which the user paints mosaic strokes on a MosaicView over the
 * photo, then composites them with the blurred image and hands the result back to the editing
 * activity. onCreateView wires the view to the bitmaps set by the caller, the pattern list, the
 * brush-size bar and the undo and redo buttons. Undo and redo move path items between MosaicView's
 * undoStack, redoStack and drawnPaths. Save runs SaveMosaicTask, whose pre- and post-steps toggle
 * the loading state around the background compositing. onDestroy recycles the original and blurred
 * bitmaps, so nothing may use them afterwards.
 */
package zaldezo.selfie.photoeditor.accessories.collage.editor.featuresfoto.mosaic;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zaldezo.selfie.photoeditor.R;
import zaldezo.selfie.photoeditor.accessories.collage.EditImageActivity;

import app.ads2.AdManager;

import editor.tools.ToolType;

import app.adload.NativeAdLoader;

import drawing.MosaicPaths;

import callbacks.AdCallback;

/**
 * Dialog where the user paints mosaic strokes over the photo, with a blurred copy shown behind.
 * originalBitmap, mosaicBitmap and blurredBitmap (MosaicTask makes the last two off the main
 * thread) must be set before onCreateView runs, and callback must be an EditImageActivity because
 * the save result is cast to it.
 */
@SuppressLint({"WrongConstant"})
public class MosaicFragment extends DialogFragment implements MosaicAdapter.Listener {
    // Shown behind the editing view and used as the bottom layer of the saved image; recycled in
    // onDestroy.
    public Bitmap blurredBitmap;
    public ImageView backgroundView;
    // The image MosaicView draws on; its pixel width and height set the size of the saved bitmap.
    public Bitmap originalBitmap;
    // Handed to MosaicView as its pixelated source; unlike the other two bitmaps it is not
    // recycled here.
    public Bitmap mosaicBitmap;
    public RelativeLayout loadingView;
    // Cast to EditImageActivity when the save finishes, so any other implementation throws
    // ClassCastException there.
    public EditCallback callback;
    public SeekBar mosaicSizeBar;
    public MosaicView mosaicView;
    public RecyclerView recyclerView;

    // Declares no methods and serves only as the type of callback.
    public interface EditCallback {

    }

    // Called with true from onPreExecute and with false from onPostExecute, so touch blocking
    // always brackets a save; getActivity() must be non-null for either call.
    public void setLoading(boolean loading) {
        if (loading) {
            // The window ignores touches while the save runs and the spinner is shown.
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            this.loadingView.setVisibility(View.VISIBLE);
            return;
        }
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        this.loadingView.setVisibility(View.GONE);
    }


    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Runs after the dialog exists, so getDialog() must be non-null, meaning the fragment has
        // to be shown as a dialog.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Keeps this instance, and with it the bitmap fields set by the caller, across
        // configuration changes, so only the view is rebuilt.
        this.setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        final View root = layoutInflater.inflate(R.layout.mosaic_layout, viewGroup, false);

        FrameLayout frameLayout = root.findViewById(R.id.relative_bottom1);
        View nativeView = root.findViewById(R.id.include);
        // The native ad is requested only when a network is available; otherwise its container is
        // hidden.
        if (AdManager.isNetworkAvailable(requireActivity())) {
            NativeAdLoader.getInstance().loadNativeAd(requireActivity(), "YOUR_AD_UNIT_ID", nativeView, new AdCallback(1) {
                @Override
                public void onComplete() {
                }
            });
        } else {
            frameLayout.setVisibility(View.GONE);
        }

        this.mosaicView = root.findViewById(R.id.mosaicView);
        // The original becomes the displayed image and mosaicBitmap the pixelated source, and a
        // starting mosaic item is set so the brush has a pattern before the user picks one.
        this.mosaicView.setImageBitmap(this.originalBitmap);
        this.mosaicView.pixelated = this.mosaicBitmap;
        this.mosaicView.setMosaicItem(new MosaicAdapter.MosaicItem(R.drawable.blue_mosoic, 0, 1));


        this.loadingView = root.findViewById(R.id.loadingView);
        // The spinner stays hidden until setLoading(true) runs at save time.
        this.loadingView.setVisibility(View.GONE);

        this.backgroundView = root.findViewById(R.id.backgroundView);
        this.backgroundView.setImageBitmap(this.blurredBitmap);




        ((SeekBar) root.findViewById(R.id.eraseSize)).setVisibility(View.GONE);

        this.mosaicSizeBar = root.findViewById(R.id.mosaicSize);
        this.recyclerView = root.findViewById(R.id.rvMosaic);

        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        this.recyclerView.setHasFixedSize(true);

        // The adapter reports pattern picks back through this fragment as its Listener.
        this.recyclerView.setAdapter(new MosaicAdapter(getContext(), this));


        root.findViewById(R.id.imgSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compositing runs off the main thread; the loading state is set and cleared
                // around it by the task.
                new SaveMosaicTask().execute(new Void[0]);
            }
        });

        root.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MosaicFragment.this.dismiss();
            }
        });

        this.mosaicSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Adds 25 so the brush never goes below 25: progress 0 gives 25 and progress 50
                // gives 75; only the size changes while dragging, and the paints are rebuilt when
                // the drag stops.
                MosaicFragment.this.mosaicView.setBrushBitmapSize(progress + 25);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reset both brush paints to the new brush size and leave erase mode.
                MosaicView mosaicView = MosaicFragment.this.mosaicView;
                // A fresh Path keeps the next stroke from continuing the previous one.
                mosaicView.currentPath = new Path();
                mosaicView.isErasing = false;
                mosaicView.erasePaint.setAntiAlias(true);
                mosaicView.erasePaint.setDither(true);
                mosaicView.erasePaint.setStyle(Paint.Style.FILL);
                mosaicView.erasePaint.setStrokeJoin(Paint.Join.ROUND);
                mosaicView.erasePaint.setStrokeCap(Paint.Cap.ROUND);
                mosaicView.erasePaint.setStrokeWidth(mosaicView.brushSize);
                // The erase stroke gets a soft edge with a 15 px blur radius, and DST_OUT then
                // clears the pixels it covers instead of drawing over them.
                mosaicView.erasePaint.setMaskFilter(new BlurMaskFilter(15.0F, BlurMaskFilter.Blur.NORMAL));
                mosaicView.erasePaint.setStrokeWidth(mosaicView.brushSize);
                mosaicView.erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                mosaicView.erasePaint.setStyle(Paint.Style.STROKE);
                mosaicView.drawPaint.setAntiAlias(true);
                mosaicView.drawPaint.setDither(true);
                mosaicView.drawPaint.setStyle(Paint.Style.FILL);
                mosaicView.drawPaint.setStrokeJoin(Paint.Join.ROUND);
                mosaicView.drawPaint.setStrokeCap(Paint.Cap.ROUND);
                mosaicView.drawPaint.setStrokeWidth(mosaicView.brushSize);
                // SRC_OVER paints strokes on top of what is already drawn.
                mosaicView.drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                mosaicView.drawPaint.setStyle(Paint.Style.STROKE);
                mosaicView.drawPaint.setStrokeWidth(mosaicView.brushSize);
                mosaicView.invalidate();
            }
        });

        root.findViewById(R.id.undo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MosaicView mosaicView = MosaicFragment.this.mosaicView;
                if (!mosaicView.undoStack.empty()) {
                    // The newest stroke moves to redoStack and leaves drawnPaths, the list the
                    // save task draws from.
                    MosaicPaths.PathItem pathItem = mosaicView.undoStack.pop();
                    mosaicView.redoStack.push(pathItem);
                    mosaicView.drawnPaths.remove(pathItem);
                    mosaicView.invalidate();
                }
                mosaicView.undoStack.empty();
            }
        });

        root.findViewById(R.id.redo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MosaicView mosaicView = MosaicFragment.this.mosaicView;
                if (!mosaicView.redoStack.empty()) {
                    // Restoring the stroke to both drawnPaths and undoStack lets it be drawn again
                    // and undone again.
                    MosaicPaths.PathItem pathItem = mosaicView.redoStack.pop();
                    mosaicView.drawnPaths.push(pathItem);
                    mosaicView.undoStack.push(pathItem);
                    mosaicView.invalidate();
                }
                mosaicView.redoStack.empty();
            }
        });
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Because the instance is retained, onDestroy runs only when the fragment is finished
        // rather than on rotation, so recycling here does not hit a live screen.
        this.originalBitmap.recycle();
        this.originalBitmap = null;
        this.blurredBitmap.recycle();
        this.blurredBitmap = null;
    }

    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The dialog fills the screen on opaque black.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
    }


    public void onStop() {
        super.onStop();
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }

    // Inner task that reads the fragment's view and bitmaps directly, so they must still be valid
    // when it runs.
    public class SaveMosaicTask extends AsyncTask<Void, Void, Bitmap> {


        public Bitmap doInBackground(Void... voidArr) {
            MosaicView mosaicView = MosaicFragment.this.mosaicView;
            Bitmap original = MosaicFragment.this.originalBitmap;
            Bitmap blurred = MosaicFragment.this.blurredBitmap;
            int width = mosaicView.getWidth();
            int height = mosaicView.getHeight();
            // Draw the strokes over the original at view size, then layer that over the blurred bitmap.
            Bitmap pathsBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(pathsBitmap);
            canvas.drawBitmap(original, null, new RectF(0.0F, 0.0F, width, height), null);
            for (MosaicPaths.PathItem pathItem : mosaicView.drawnPaths) {
                canvas.drawPath(pathItem.path, pathItem.paint);
            }
            // With a 1080x1080 view and a 2000x2000 original, strokes drawn at 1080 are scaled up
            // to 2000. The blurred base shows only where the stroke layer is transparent, such as
            // pixels cleared by a DST_OUT paint.
            Bitmap result = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas resultCanvas = new Canvas(result);
            resultCanvas.drawBitmap(blurred, null, new RectF(0.0F, 0.0F, original.getWidth(), original.getHeight()), null);
            resultCanvas.drawBitmap(pathsBitmap, null, new RectF(0.0F, 0.0F, original.getWidth(), original.getHeight()), null);
            return result;
        }


        public void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread, so the view and activity may be touched here.
            MosaicFragment.this.setLoading(false);
            EditImageActivity editImageActivity = (EditImageActivity) MosaicFragment.this.callback;
            editImageActivity.photoEditorView.setImageSource(bitmap);
            // Returns the activity to having no active tool.
            editImageActivity.editMode = ToolType.NONE;
            MosaicFragment.this.dismiss();
        }


        /**
         * Runs on the main thread before doInBackground, blocking input for the whole save.
         */
        public void onPreExecute() {
            MosaicFragment.this.setLoading(true);
        }
    }
}
