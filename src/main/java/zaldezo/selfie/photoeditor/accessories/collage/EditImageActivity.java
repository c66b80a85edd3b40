/*
 * Runs the photo editor screen: it loads an image from a file path passed in the launching intent,
 * shows it in a GL-backed preview, and lays a sticker layer over it with the same size and
 * position. The user picks a tool from the toolbar, and onToolSelected records it in editMode,
 * hides the toolbar and opens that tool's panel or dialog. The close and save buttons in onClick,
 * and onBackPressed, reverse those steps and set editMode back to NONE. Heavy work runs in
 * AsyncTasks whose onPreExecute calls showLoading(true) and whose result handling ends with
 * showLoading(false). Saving merges the sticker layer into the current bitmap, writes it to a file
 * and moves on to the share screen, with an interstitial ad shown first in some cases.
 */
package zaldezo.selfie.photoeditor.accessories.collage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zaldezo.selfie.photoeditor.Ads.ads.bannerAds.BannerAdView;
import zaldezo.selfie.photoeditor.R;
import zaldezo.selfie.photoeditor.accessories.collage.editor.featuresfoto.mosaic.MosaicFragment;
import zaldezo.selfie.photoeditor.accessories.collage.editor.filterscolor.DegreeSeekBar;
import zaldezo.selfie.photoeditor.accessories.collage.model.Stickermodel;
import zaldezo.selfie.photoeditor.accessories.collage.model.stickerlistModel;
import zaldezo.selfie.photoeditor.accessories.collage.sticker.StickerView.StickerView;
import zaldezo.selfie.photoeditor.accessories.collage.view.PhotoEditorView;
import zaldezo.selfie.photoeditor.activity.SaveAndShareActivity;

import com.airbnb.lottie.LottieAnimationView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.Analytics;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import es.dmoral.toasty.Toasty;

import app.ui.BaseActivity;
import app.ads2.AdManager;
import app.ads2.AppConstants;
import app.promo.LastUpdate;
import app.collage.sticker.StickerCategoryAdapter;
import app.collage.sticker.StickerThumbAdapter;
import stickerview.DrawableSticker;
import app.listeners.DrawModeClickListener;
import app.listeners.MagicModeClickListener;
import app.listeners.BrushSizeSaveListener;
import app.listeners.BrushSizeSeekListener;
import app.listeners.DegreeListener;
import app.listeners.EraserModeClickListener;
import app.listeners.FilterIntensityListener;
import app.listeners.OverlayIntensityListener;
import app.listeners.FontSelectListener;
import app.listeners.MediaScanListener;
import app.listeners.BackClickListener;
import palette.BrushSelectionListener;
import palette.ColorAdapter;
import palette.ColorSelectionListener;
import palette.MagicBrushAdapter;
import editor.tools.EditingToolsAdapter;
import editor.tools.FontAdapter;
import editor.tools.ToolType;
import adjust.FilterAdapter;
import adjust.FilterSelectListener;
import overlay.OverlayListAdapter;
import filters.FilterUtils;
import filters.ThumbAdapter;
import filters.ThumbListener;
import splash.CompareDialog;
import instablur.InstaDialog;
import app.adload.BannerAdCallback;
import brush.BrushController;
import brush.BrushDrawView;
import brush.BrushStateListener;
import brush.CaptureRunnable;
import brush.FilterCallback;
import colorsplash.ColorSplashDialog;
import glcontext.FilterGLContext;
import glview.FilterGLSurfaceView;
import glview.SurfaceEventRunnable;
import imaging.ExifRotator;
import imaging.ImageUtils;
import androidx.exifinterface.media.ExifInterface;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import httpkit.QueueFactory;

import me.grantland.widget.AutofitTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.wysaid.nativePort.CGEImageHandler;
import org.wysaid.nativePort.CGENativeLibrary;

/**
 * The many listener interfaces let adapters, dialogs, fragments and the brush controller call back
 * into this one activity. Together with editMode, these callbacks are the shared state every tool
 * reads and changes.
 */
@SuppressLint("WrongConstant")
public class EditImageActivity extends BaseActivity implements FilterCallback, StickerThumbAdapter.StickerResultListener, View.OnClickListener,
        OverlayListAdapter.Listener, ColorSelectionListener, BrushSelectionListener, InstaDialog.Callback, CompareDialog.Callback,
        MosaicFragment.EditCallback, EditingToolsAdapter.ToolListener, ThumbListener, FilterSelectListener {

    /**
     * Both text palettes use this array: the text colour tool and the text background tool. Each
     * entry goes through Color.parseColor, so each must be a "#" hex string that parser accepts.
     */
    public final String[] colorPalette = new String[]{
            "#da8d8d", "#C39BD3", "#1dd98c", "#FFFFFF", "#DC7633",
            "#18d7be", "#9A7D0A", "#ed5abe",
            "#1D8348", "#00ff66", "#F08080", "#1A5276",
            "#bd1830", "#5DADE2", "#5B2C6F", "#A569BD",
            "#d8ff00", "#7B241C", "#a818bd", "#E74C3C", "#FA8072",
            "#d9901d", "#ff00c6",
            "#873600", "#ff4200", "#52BE80", "#e6b49e",
            "#6fed5a", "#ffc000",
            "#48C9B0", "#f13c3c",
            "#ae806e", "#af11b9", "#c2da8d",
            "#184fbd", "#f3f000",
            "#0072ff",
            "#d91d5f",
            "#C0392B",
            "#2980B9", "#0E6655",
            "#9C640C", "#a0ae6e", "#AAB7B8",
            "#515A5A", "#000000"
    };
    /**
     * Sits over photoEditorView and gets the same layout params in fitPreview, so sticker
     * coordinates line up with the image. Its borderVisible flag is set per tool before the view
     * is invalidated.
     */
    public StickerView stickerView;
    /**
     * Static, so it holds the view from whichever activity instance last ran setupStickerTabs.
     */
    public static RecyclerView stickerTabs;
    public RecyclerView stickerPager;
    /**
     * Empty until a sticker response is parsed. onToolSelected(STICKER) takes an empty list to
     * mean "not loaded yet" and starts a new fetch.
     */
    public ArrayList<Stickermodel.Datum> stickerCategories;
    public ConstraintLayout stickerLayout, textLayout, filterLayout, overlayLayout, adjustLayout, brushLayout;
    public PhotoEditorView photoEditorView;
    /**
     * Built in onCreate over photoEditorView. Filters are previewed through its photoEditorView
     * and glSurfaceView, and brush strokes live in its brushView.
     */
    public BrushController brushController;
    public RecyclerView rvToolbar, rvFilterView, rvOverlayView, rvAdjustView, rvColorBrush, rvMagicBrush;
    public RelativeLayout wrapPhotoView;
    public RelativeLayout saveButton;
    public RelativeLayout autoLayout,saveControl, loadingView;
    public TextView brushMagicTab, drawTab, brushBlurTab;
    public ImageView compareOverlay, compareFilter, compareAdjust, redoIcon, undoIcon;
    public SeekBar filterIntensityBar, overlayIntensityBar, brushSizeBar, brushSizeMagicBar;
    public DegreeSeekBar adjustLevel;
    public LottieAnimationView loadingAnimation;
    public String[] fonts;
    public EditingToolsAdapter toolAdapter;
    /**
     * Set to null by the first back press from the toolbar. The next back press sees null and
     * finishes the activity.
     */
    public ToolType editMode = ToolType.NONE;
    public FilterAdapter filterAdapter;
    public Integer defaultProgress = 20;
    /**
     * Filled on a background thread by LoadFilterPreviewTask and cleared whenever the filter panel
     * closes, so each opening rebuilds the previews from the current image.
     */
    public List<Bitmap> filterThumbs = new ArrayList<>();
    /**
     * Filled by FilterThumbnailTask for the overlay panel and cleared on overlay close, in the
     * same way as filterThumbs.
     */
    public List<Bitmap> overlayThumbs = new ArrayList<>();
    public ImageView changeTextIcon, changeFontIcon, changeColorIcon, textBackgroundIcon,
            shadowIcon, textSpaceIcon, doneIcon,backIcon;
    public RecyclerView textRecycler, textColorRecycler;
    public EditText textInput;
    public SeekBar shadowSeekBar, textSpaceSeekBar;
    /**
     * Snapshot of the styled text preview, taken when the text tool's done button turns the text
     * into a sticker.
     */
    public Bitmap textBitmap;
    public AutofitTextView textPreview;
    /**
     * Registered with the native filter library in onCreate. The library asks it for named assets
     * that filter configs refer to, and calls loadImageOK once it has used the bitmap.
     */
    public CGENativeLibrary.LoadImageCallback imageLoadCallback = new CGENativeLibrary.LoadImageCallback() {
        @Override
        public Bitmap loadImage(String name, Object arg) {
            // The try-with-resources closes the asset stream whether or not decoding works. A
            // missing asset gives null rather than an exception.
            try (InputStream in = EditImageActivity.this.getAssets().open(name)) {
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public void loadImageOK(Bitmap bitmap, Object arg) {
            // The library has finished with the bitmap here, so it is freed at once. loadImage
            // decodes a new bitmap on each call, so no shared bitmap is lost.
            bitmap.recycle();
        }
    };
    // hides the filtered preview while pressed so the original image shows through
    public View.OnTouchListener glTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getAction();
            // Returning true on ACTION_DOWN keeps the rest of the gesture coming to this view, so
            // the ACTION_UP that restores the preview arrives. Moves and other actions are
            // consumed with no change.
            if (action != MotionEvent.ACTION_DOWN) {
                if (action != MotionEvent.ACTION_UP) {
                    return true;
                }
                // Full alpha shows the filtered GL preview again once the finger lifts. The UP
                // event is not consumed.
                EditImageActivity.this.photoEditorView.getGLSurfaceView().setAlpha(1.0f);
                return false;
            }
            // Zero alpha hides the GL surface so the view beneath it shows while the compare
            // button is held.
            EditImageActivity.this.photoEditorView.getGLSurfaceView().setAlpha(0.0f);
            return true;
        }
    };

    /**
     * Draws the sticker layer over the given image and returns a new bitmap with the image's size
     * and config. The overlay is the sticker view's drawing cache, stretched over the whole image
     * (the sticker view has the image's aspect ratio).
     */
    public static Bitmap mergeStickers(EditImageActivity editImageActivity, Bitmap bitmap) {
        // The flag is set and the view invalidated before the cache is built, so the snapshot is
        // drawn in that state.
        editImageActivity.stickerView.borderVisible = true;
        editImageActivity.stickerView.invalidate();
        editImageActivity.stickerView.setDrawingCacheEnabled(true);
        editImageActivity.stickerView.buildDrawingCache();
        Bitmap overlay = editImageActivity.stickerView.getDrawingCache();
        // The result is a new bitmap with the source's size and config, so the current image is
        // left untouched.
        Bitmap merged = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(merged);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        // A null source rect takes the whole cache, stretched to the image size. For example, a
        // 1080x1440 sticker view over a 2160x2880 image is scaled by 2 on both axes, so a sticker
        // at (100, 200) lands at (200, 400).
        canvas.drawBitmap(overlay, null, new RectF(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight()), null);
        return merged;
    }
    /**
     * Called from the sticker response once stickerCategories is filled. It expects at least one
     * category, because the thumbnail list starts with the first category's stickers.
     */
    public static void setupStickerTabs(EditImageActivity editImageActivity) {
        editImageActivity.stickerPager = (RecyclerView) editImageActivity.findViewById(R.id.sticker_viewpaper);
        stickerTabs = (RecyclerView) editImageActivity.findViewById(R.id.recycler_tab_layout);
        // The data has arrived, so the spinner shown while fetching is hidden.
        editImageActivity.loadingAnimation.setVisibility(View.GONE);
        // The view held in stickerPager gets the category list, and the one held in stickerTabs
        // gets the sticker thumbnails.
        editImageActivity.stickerPager.setLayoutManager(new LinearLayoutManager(editImageActivity, LinearLayoutManager.HORIZONTAL, false));
        StickerCategoryAdapter stickerCategoryAdapter = new StickerCategoryAdapter(editImageActivity, editImageActivity.stickerCategories);
        editImageActivity.stickerPager.setAdapter(stickerCategoryAdapter);
        StickerThumbAdapter stickerThumbAdapter = new StickerThumbAdapter(editImageActivity, editImageActivity.stickerCategories.get(0).stickers, editImageActivity);
        stickerTabs.setAdapter(stickerThumbAdapter);
    }

    /**
     * Puts all six text-tool icons in their unselected look. Each text-tool click handler calls
     * this first and then swaps its own icon for the selected drawable, so only one icon looks
     * active at a time.
     */
    public void resetToolIcons() {
        changeTextIcon.setImageResource(R.drawable.keybord);
        changeFontIcon.setImageResource(R.drawable.text);
        changeColorIcon.setImageResource(R.drawable.colour);
        textBackgroundIcon.setImageResource(R.drawable.background_c);
        shadowIcon.setImageResource(R.drawable.shadow);
        textSpaceIcon.setImageResource(R.drawable.text_space);
    }

    /**
     * Wraps the bitmap as a drawable sticker on the sticker layer, then closes the sticker panel
     * and returns to the toolbar. These are the same closing steps that back takes from STICKER
     * mode.
     */
    public void addSticker(Bitmap image) {
        this.stickerView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), image)));
        // Marks the sticker layer as holding at least one added sticker. postInvalidate and
        // invalidate then redraw it with the new sticker.
        this.stickerView.stickerAdded = true;
        this.stickerView.postInvalidate();
        this.stickerView.borderVisible = false;
        this.stickerView.invalidate();
        slideUp(this.rvToolbar);
        slideDown(this.stickerLayout);
        showSaveControl();
        this.editMode = ToolType.NONE;
    }

    /**
     * Starts a fresh empty list, then posts a form request. A successful answer is parsed into
     * categories with their sticker thumbnails, and the sticker tabs are then built from them.
     */
    public void loadStickers() {
        this.stickerCategories = new ArrayList<>();
        QueueFactory.newRequestQueue(this).add(new StringRequest(Request.Method.POST, "https://stickers.example/selfie_camera/selfie_camera.php", new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                String json = (String) response;
                try {
                    // Expects an object whose "data" array holds categories, each with "cat_id",
                    // "cat_thumb" and a "stickers" array of "sticker_id" and "sticker_thumb". A
                    // missing key throws JSONException, which is caught below. Categories added
                    // before the failure stay, but the tabs are not built.
                    JSONArray categories = new JSONObject(json).getJSONArray("data");
                    // Each answer fills the list anew, so two requests in flight add each category once.
                    EditImageActivity.this.stickerCategories.clear();
                    for (int i = 0; i < categories.length(); i++) {
                        JSONObject category = categories.getJSONObject(i);
                        Stickermodel.Datum datum = new Stickermodel.Datum();
                        datum.catid = category.getString("cat_id");
                        // Thumbnail names are relative and get the base prefix from AppConstants.
                        // For example, "a.png" becomes CATEGORY_THUMB_BASE followed by "a.png".
                        datum.catthumb = AppConstants.CATEGORY_THUMB_BASE + category.getString("cat_thumb");
                        datum.stickers = new ArrayList<>();
                        JSONArray stickers = category.getJSONArray("stickers");
                        for (int j = 0; j < stickers.length(); j++) {
                            stickerlistModel sticker = new stickerlistModel();
                            JSONObject stickerJson = stickers.getJSONObject(j);
                            sticker.sticker_id = stickerJson.getString("sticker_id");
                            sticker.sticker_thumb = AppConstants.STICKER_THUMB_BASE + stickerJson.getString("sticker_thumb");
                            datum.stickers.add(sticker);
                        }
                        EditImageActivity.this.stickerCategories.add(datum);
                    }
                    // The tabs are built only after every category has parsed, so a partial list
                    // never reaches the adapters.
                    EditImageActivity.setupStickerTabs(EditImageActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError vError) {

                // On failure the spinner stays visible and the list stays empty. The next STICKER
                // tap then starts another fetch.
                loadingAnimation.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // For a POST StringRequest, Volley form-encodes these pairs as the request body.
                HashMap params = new HashMap();
                params.put("appkey", "YOUR_APP_KEY");
                params.put("ver", "7.5");
                params.put("os", "android");
                params.put("device", "redmi");
                params.put("category", "all");
                return params;
            }
        });
    }

    /**
     * Each argument left as "" means "leave this part unchanged". For example, the colour palette
     * calls applyTextStyle(color, "", ""), which changes only the text colour and keeps the text
     * and font.
     */
    public final void applyTextStyle(String textColor, String typeface, String textInput) {
        if (!textInput.equals("")) {
            this.textPreview.setText(textInput);
            // Setting the input text also fires its TextWatcher, which writes the same text to the
            // preview again.
            this.textInput.setText(textInput);
        }
        if (!textColor.equals("")) {
            // Color.parseColor throws IllegalArgumentException on text it cannot parse, so callers
            // must pass a valid "#" hex colour.
            this.textPreview.setTextColor(Color.parseColor(textColor));
        }
        if (!typeface.equals("")) {
            // The typeface path is relative to the app's assets, such as the "fonts/..." paths
            // built by the font picker.
            this.textPreview.setTypeface(Typeface.createFromAsset(getAssets(), typeface));
        }
    }

    /**
     * Puts the brush panel into plain drawing: the colour list is shown with its first entry
     * selected, the magic list is hidden, the draw tab is highlighted, draw mode is set to 1 and
     * the size bar is set to 20.
     */
    public void showBrushPanel() {
        this.brushSizeBar.setVisibility(View.VISIBLE);
        this.brushSizeMagicBar.setVisibility(View.GONE);
        this.rvColorBrush.setVisibility(View.VISIBLE);
        this.rvColorBrush.scrollToPosition(0);
        ColorAdapter colorAdapter = (ColorAdapter) this.rvColorBrush.getAdapter();
        // The selection is set on the adapter directly, and notifyDataSetChanged redraws every
        // item, so the highlight moves to the first colour.
        colorAdapter.selectedPosition = 0;
        colorAdapter.notifyDataSetChanged();
        this.rvMagicBrush.setVisibility(View.GONE);
        this.brushMagicTab.setBackgroundResource(0);
        this.brushMagicTab.setTextColor(getResources().getColor(R.color.textcolor));
        this.drawTab.setTextColor(getResources().getColor(R.color.howercolor));
        this.brushBlurTab.setBackgroundResource(0);
        this.brushBlurTab.setTextColor(getResources().getColor(R.color.textcolor));
        this.brushController.brushView.setDrawMode(1);
        this.brushController.setBrushActive(true);
        // SeekBar calls its change listener when setProgress changes the value, so the size
        // listener also sees the reset.
        this.brushSizeBar.setProgress(20);
    }

    /**
     * With FLAG_NOT_TOUCHABLE the whole window ignores
     * touches while loading. Every showLoading(true) needs a matching showLoading(false), or the
     * screen stays unresponsive to touch.
     */
    public void showLoading(boolean isLoading) {
        // Adding the window flag blocks touches on the whole window, not just the overlay, so
        // input cannot reach tools while a task runs.
        if (isLoading) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            this.loadingView.setVisibility(View.VISIBLE);
            return;
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        this.loadingView.setVisibility(View.GONE);
    }

    /**
     * Used after each tool closes, so the save control is available again on the main toolbar.
     */
    public void showSaveControl() {
        this.saveControl.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the control's space in the layout, so nearby views do not
     * shift while a tool is open.
     */
    public void hideSaveControl() {
        this.saveControl.setVisibility(View.INVISIBLE);
    }

    /**
     * The brush tabs and undo/redo are always shown or
     * hidden together.
     */
    public final void setToolsVisible(boolean visible) {
        // GONE removes the views from layout, unlike hideSaveControl, which keeps the space.
        int visibility = visible ? View.VISIBLE : View.GONE;
        this.drawTab.setVisibility(visibility);
        this.brushMagicTab.setVisibility(visibility);
        this.brushBlurTab.setVisibility(visibility);
        this.undoIcon.setVisibility(visibility);
        this.redoIcon.setVisibility(visibility);
    }

    /**
     * Sizes the preview and the sticker layer to the render viewport's aspect ratio inside
     * wrapPhotoView, centred. Both views get the same params, so
     * stickers sit exactly over the image. This is also where photoEditorView first becomes
     * visible and the loading overlay from onCreate is cleared.
     */
    public void fitPreview() {
        // Runs 300 ms after the image is set. wrapPhotoView.getHeight() is 0 until layout has run,
        // and the render viewport reflects the new image only after it has been set.
        this.photoEditorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Display display = EditImageActivity.this.getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int maxW = size.x;
                    int maxH = EditImageActivity.this.wrapPhotoView.getHeight();
                    int viewPortWidth = EditImageActivity.this.photoEditorView.getGLSurfaceView().getRenderViewport().width;
                    float viewPortHeight = EditImageActivity.this.photoEditorView.getGLSurfaceView().getRenderViewport().height;
                    // Height the preview would need at full screen width. For example, width 1080
                    // with a 1000x1500 viewport gives 1080*1500/1000 = 1620.
                    int calculatedHeight = (int) ((((float) maxW) * viewPortHeight) / ((float) viewPortWidth));
                    RelativeLayout.LayoutParams layoutParams;
                    // If that height fits the wrap view, the preview spans the width and wraps its
                    // height. If wrap height is 1500, 1620 does not fit, so the else branch fits
                    // the height instead.
                    if (calculatedHeight <= maxH) {
                        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        EditImageActivity.this.photoEditorView.setLayoutParams(layoutParams);
                        EditImageActivity.this.photoEditorView.setVisibility(View.VISIBLE);
                        EditImageActivity.this.stickerView.setLayoutParams(layoutParams);
                    } else {
                        // Fitting the height instead: with maxH 1500 and the 1000x1500 viewport,
                        // newWidth = 1500*1000/1500 = 1000, so the view is 1000 wide and fills the
                        // height, centred.
                        int newWidth = (int) ((((float) maxH) * ((float) viewPortWidth)) / viewPortHeight);
                        layoutParams = new RelativeLayout.LayoutParams(newWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        EditImageActivity.this.photoEditorView.setVisibility(View.VISIBLE);
                        EditImageActivity.this.photoEditorView.setLayoutParams(layoutParams);
                        EditImageActivity.this.stickerView.setLayoutParams(layoutParams);
                    }
                } catch (Exception e) { }
                // Clears the loading overlay that LoadImageTask.onPreExecute and onCreate turned
                // on, so touches work again.
                EditImageActivity.this.showLoading(false);
            }
        }, 300);
    }

    /**
     * Each new filter resets the filter bar to 100. In overlay mode the overlay bar goes to 70 and
     * the GL intensity to 0.7.
     */
    @Override
    public void onFilterSelected(String filterConfig) {
        // Only changes the live GL preview. The image bitmap changes only when a save button runs
        // CaptureEditedTask.
        this.brushController.photoEditorView.setFilterEffect(filterConfig);
        // A new preset starts at full strength. In overlay mode the overlay bar and the GL
        // intensity are then lowered to 70 and 0.7 to match each other.
        this.filterIntensityBar.setProgress(100);
        if (this.editMode == ToolType.OVERLAY) {
            this.overlayIntensityBar.setProgress(70);
            this.photoEditorView.getGLSurfaceView().setFilterIntensity(0.7f);
        }
    }

    @Override
    public void onImageReady(Bitmap bitmap) {
        // Replaces the displayed image, clears any tool mode and refits the preview, because the
        // new bitmap may have a different aspect ratio.
        this.photoEditorView.setImageSource(bitmap);
        this.editMode = ToolType.NONE;
        fitPreview();
    }

    @Override
    public void onToolSelected(ToolType toolType) {
        // Recorded before the switch, so onBackPressed and the close handlers know which panel to
        // undo.
        this.editMode = toolType;
        // the throttled tools ignore taps within two seconds of the last accepted one
        switch (toolType) {
            case BRUSH:
                // The brush panel opens with the draw tab reset by showBrushPanel, the toolbar
                // hidden and the undo/redo and tab views shown.
                this.stickerView.borderVisible=true;
                this.stickerView.invalidate();
                showBrushPanel();
                this.brushController.setBrushActive(true);
                slideDown(this.rvToolbar);
                slideUp(this.brushLayout);
                this.saveControl.setVisibility(View.INVISIBLE);
                setToolsVisible(true);
                this.brushController.brushView.setDrawMode(1);
                return;
            case TEXT:
                this.stickerView.borderVisible = false;
                this.stickerView.invalidate();
                // The text panel starts blank each time: the text is cleared, spacing and shadow
                // are set to 0, the icons are reset, and the default colour and font are applied
                // through applyTextStyle.
                slideUp(this.textLayout);
                slideDown(this.rvToolbar);
                hideSaveControl();
                textPreview.setText("");
                textInput.setText("");
                resetToolIcons();
                textInput.requestFocus();
                textSpaceSeekBar.setProgress(0);
                shadowSeekBar.setProgress(0);
                applyTextStyle("#ff2d67","fonts/Roboto-Thin.ttf","");
                return;
            case FILTER:
                // LastUpdate.timeMillis is shared by the FILTER, INSTA, SPLASH, BLUR, MOSAIC and
                // COLOR tools, so a tap on any of them within 2000 ms of an accepted tap on
                // another is also ignored. For example, a tap accepted at elapsedRealtime 10000
                // blocks taps until 12000. elapsedRealtime counts from boot and does not follow
                // wall-clock changes.
                if (SystemClock.elapsedRealtime()- LastUpdate.timeMillis<2000){
                    return;
                }else {
                    LastUpdate.timeMillis=SystemClock.elapsedRealtime();
                    StickerView stickerView4 = this.stickerView;
                    stickerView4.borderVisible=true;
                    stickerView4.invalidate();
                    hideSaveControl();
                    // The filter panel is opened by the task once the preview thumbnails exist,
                    // not here.
                    new LoadFilterPreviewTask().execute( new Void[0]);
                    return;
                }

            case STICKER:
                // Stickers come from the network, so the tool opens only when a connection is
                // reported. Otherwise it shows a toast and leaves the toolbar in place.
                if (AdManager.isNetworkAvailable(this)) {
                    this.stickerView.borderVisible = false;
                    this.stickerView.invalidate();
                    hideSaveControl();
                    // With no categories yet, the panel opens at once with a spinner, and
                    // setupStickerTabs fills it when the response arrives.
                    if (this.stickerCategories.size() == 0) {
                        this.loadingAnimation.setVisibility(View.VISIBLE);
                        loadStickers();
                    } else {
                        this.loadingAnimation.setVisibility(View.GONE);
                    }
                    slideDown(this.rvToolbar);
                    slideUp(this.stickerLayout);
                    return;
                }
                Toast.makeText(this, getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                return;
            case ADJUST:
                this.stickerView.borderVisible = true;
                this.stickerView.invalidate();
                hideSaveControl();
                compareAdjust.setVisibility(View.VISIBLE);
                // The adjust wheel starts from 0 degrees on each opening.
                this.adjustLevel.setCurrentDegrees(0);
                // A new adapter resets the adjust selection. Its current config is pushed to the
                // GL view at once, so the preview matches the selected entry.
                this.filterAdapter = new FilterAdapter(this, this);
                this.rvAdjustView.setAdapter(this.filterAdapter);
                this.brushController.glSurfaceView.setFilterWithConfig(this.filterAdapter.currentConfig());
                slideUp(this.adjustLayout);
                slideDown(this.rvToolbar);
                return;
            case OVERLAY:
                this.stickerView.borderVisible = true;
                this.stickerView.invalidate();
                hideSaveControl();
                // The overlay panel is opened by FilterThumbnailTask once the thumbnails are
                // rendered.
                new FilterThumbnailTask().execute(new Void[0]);
                return;
            case INSTA:
                StickerView stickerView10 = this.stickerView;
                stickerView10.borderVisible=false;
                stickerView10.invalidate();
                if (SystemClock.elapsedRealtime()- LastUpdate.timeMillis<2000){
                    return;
                }else {
                    LastUpdate.timeMillis=SystemClock.elapsedRealtime();
                    // InstaBlurTask blurs the image in the background and then shows the insta
                    // dialog with the original and blurred bitmaps.
                    new InstaBlurTask().execute(new Void[0]);
                    return;
                }
            case SPLASH:
                StickerView stickerView11 = this.stickerView;
                stickerView11.borderVisible=true;
                stickerView11.invalidate();
                if (SystemClock.elapsedRealtime()- LastUpdate.timeMillis<2000){
                    return;
                }else {
                    LastUpdate.timeMillis=SystemClock.elapsedRealtime();
                    // true selects the grayscale variant (saturation 0) for SPLASH. BLUR below
                    // passes false for a blur with radius 3.
                    new ApplyEffectTask(true).execute(new Void[0]);
                    return;
                }

            case BLUR:
                StickerView stickerView12 = this.stickerView;
                stickerView12.borderVisible=true;
                stickerView12.invalidate();
                if (SystemClock.elapsedRealtime()- LastUpdate.timeMillis<2000){
                    return;
                }else {
                    LastUpdate.timeMillis=SystemClock.elapsedRealtime();
                    new ApplyEffectTask(false).execute(new Void[0]);
                    return;
                }
            case MOSAIC:
                StickerView stickerView13 = this.stickerView;
                stickerView13.borderVisible=true;
                stickerView13.invalidate();
                if (SystemClock.elapsedRealtime()- LastUpdate.timeMillis<2000){
                    return;
                }else {
                    LastUpdate.timeMillis=SystemClock.elapsedRealtime();
                    // MosaicTask builds the mosaic and blur bitmaps before MosaicFragment is
                    // shown.
                    new MosaicTask().execute(new Void[0]);
                    return;
                }
            case COLOR:
                StickerView stickerView15 = this.stickerView;
                stickerView15.borderVisible=true;
                stickerView15.invalidate();
                if (SystemClock.elapsedRealtime()- LastUpdate.timeMillis<2000){
                    return;
                }else {
                    LastUpdate.timeMillis=SystemClock.elapsedRealtime();
                    // The dialog receives the current bitmap object itself, not a copy.
                    Bitmap currpic = this.photoEditorView.getCurrentBitmap();
                    ColorSplashDialog dialog = new ColorSplashDialog();
                    dialog.bitmap = currpic;
                    dialog.show(getSupportFragmentManager(), "ColorSplashDialog");
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onColorSelected(String color) {
        // Parses the brush palette entry and applies it only when a brush view exists.
        int parseColor = Color.parseColor(color);
        BrushDrawView brushView = this.brushController.brushView;
        if (brushView != null) {
            brushView.setBrushColor(parseColor);
        }
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onBackPressed() {
        // The value every open tool is reset to when back closes it.
        ToolType toolType = ToolType.NONE;
        // The first back press from the toolbar sets editMode to null and shows a toast. A second
        // back press then arrives here and finishes. For example, NONE → back (toast) → back
        // (finish).
        if (this.editMode == null) {
            finish();
            return;
        }
        try {
            switch (this.editMode) {
                case NONE:
                // These tools work through dialogs rather than bottom panels, so back from them is
                // handled as if the toolbar were showing.
                case INSTA:
                case SPLASH:
                case BLUR:
                case MOSAIC:
                    slideUp(this.rvToolbar);
                    this.editMode = null;
                    Toasty.custom(this, getResources().getString(R.string.find_back), AppCompatResources.getDrawable(this, R.drawable.ic_baseline_highlight_off),ContextCompat.getColor(this, R.color.textsetcolortoast1),ContextCompat.getColor(this, R.color.white),1500, true, true).show();

                    return;
                // Closing the brush panel with back drops unsaved strokes through clearBrush,
                // exactly like the brush close button.
                case BRUSH:
                    slideDown(this.brushLayout);
                    slideUp(this.rvToolbar);
                    this.saveControl.setVisibility(View.VISIBLE);
                    this.undoIcon.setVisibility(View.GONE);
                    this.redoIcon.setVisibility(View.GONE);
                    this.brushController.setBrushActive(false);
                    this.brushController.clearBrush();
                    showSaveControl();
                    this.editMode = toolType;
                    return;
                case TEXT:
                    slideUp(this.rvToolbar);
                    slideDown(this.textLayout);
                    showSaveControl();
                    this.editMode = toolType;
                    return;
                case FILTER:
                    slideDown(this.filterLayout);
                    slideUp(this.rvToolbar);
                    showSaveControl();
                    // An empty config removes the previewed filter, so leaving without saving
                    // keeps the image unfiltered.
                    this.brushController.photoEditorView.setFilterEffect("");
                    this.compareFilter.setVisibility(View.GONE);
                    // The thumbnails are cleared and the adapter is notified so the list empties.
                    // The next FILTER tap builds fresh previews.
                    this.filterThumbs.clear();
                    this.rvFilterView.getAdapter().notifyDataSetChanged();
                    this.editMode = toolType;
                    return;
                case STICKER:
                    slideDown(this.stickerLayout);
                    slideUp(this.rvToolbar);
                    this.editMode = toolType;
                    showSaveControl();
                    return;
                case ADJUST:
                    this.brushController.photoEditorView.setFilterEffect("");
                    this.compareAdjust.setVisibility(View.GONE);
                    slideDown(this.adjustLayout);
                    slideUp(this.rvToolbar);
                    showSaveControl();
                    this.editMode = toolType;
                    return;
                case OVERLAY:
                    // Overlay close mirrors the filter close: the preview filter is removed, the
                    // compare button hidden and the thumbnails cleared.
                    this.brushController.photoEditorView.setFilterEffect("");
                    this.compareOverlay.setVisibility(View.GONE);
                    this.overlayThumbs.clear();
                    slideUp(this.rvToolbar);
                    slideDown(this.overlayLayout);
                    showSaveControl();
                    this.rvOverlayView.getAdapter().notifyDataSetChanged();
                    this.editMode = toolType;
                    return;
                // Any other tool, including COLOR, finishes at once.
                default:
                    // Reached for modes with no case of their own, such as COLOR.
                    finish();
                    return;
            }
        } catch (Exception e) {
        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        // Close and save buttons set editMode back to this value after restoring the toolbar.
        ToolType toolType = ToolType.NONE;
        switch (view.getId()) {
            // Same steps as back from ADJUST: the preview filter is discarded without being
            // applied.
            case R.id.imgCloseAdjust:
                this.brushController.photoEditorView.setFilterEffect("");
                this.compareAdjust.setVisibility(View.GONE);
                slideDown(this.adjustLayout);
                slideUp(this.rvToolbar);
                showSaveControl();
                this.editMode = toolType;
                return;
            // Same steps as back from BRUSH, so unsaved strokes are cleared.
            case R.id.imgCloseBrush:
                slideDown(this.brushLayout);
                slideUp(this.rvToolbar);
                this.saveControl.setVisibility(View.VISIBLE);
                this.undoIcon.setVisibility(View.GONE);
                this.redoIcon.setVisibility(View.GONE);
                this.brushController.setBrushActive(false);
                this.brushController.clearBrush();
                showSaveControl();
                this.editMode = toolType;
                return;
            // Redo moves the most recently undone group back: its strokes are pushed onto the
            // stroke list in their order, and the group goes onto the undo stack so it can be
            // undone again. With strokes [a] and redo stack [[b, c]], strokes become [a, b, c].
            case R.id.redo:
                BrushDrawView brushView = this.brushController.brushView;
                if (brushView != null) {
                    if (!brushView.redoStacks.empty()) {
                        List<BrushDrawView.BrushStroke> pop = brushView.redoStacks.pop();
                        for (BrushDrawView.BrushStroke brushStroke : pop) {
                            brushView.strokes.push(brushStroke);
                        }
                        brushView.undoStacks.push(pop);
                        brushView.invalidate();
                    }
                    // The listener is notified even when the redo stack was empty. The cast
                    // expects that listener to be the BrushController.
                    BrushStateListener brushStateListener = brushView.listener;
                    if (brushStateListener != null) {
                        ((BrushController) brushStateListener).onBrushUpdated(brushView);
                    }
                    return;
                }
                return;
            // Undo moves the last stroke group to the redo stack and removes its strokes from the
            // list. With strokes [a, b, c] and undo stack [[a], [b, c]], strokes become [a] and
            // the redo stack becomes [[b, c]].
            case R.id.undo:
                BrushDrawView brushView2 = this.brushController.brushView;
                if (brushView2 != null) {
                    if (!brushView2.undoStacks.empty()) {
                        List<BrushDrawView.BrushStroke> pop2 = brushView2.undoStacks.pop();
                        brushView2.redoStacks.push(pop2);
                        // removeAll drops every stroke equal to one in the group, wherever it sits
                        // in the list.
                        brushView2.strokes.removeAll(pop2);
                        brushView2.invalidate();
                    }
                    BrushStateListener brushStateListener2 = brushView2.listener;
                    if (brushStateListener2 != null) {
                        BrushController brushController2 = (BrushController) brushStateListener2;
                        // The controller's view list is trimmed separately from the stroke stacks
                        // and is popped even when the undo stack was empty. A popped view that is
                        // not a BrushDrawView is also removed from the editor view.
                        if (brushController2.views.size() > 0) {
                            List<View> list = brushController2.views;
                            View remove = list.remove(list.size() - 1);
                            if (!(remove instanceof BrushDrawView)) {
                                brushController2.photoEditorView.removeView(remove);
                            }
                            // Removed views are kept in removedViews rather than dropped.
                            brushController2.removedViews.add(remove);
                        }
                    }
                    return;
                }
                return;
            case R.id.imgCloseFilter:
                slideDown(this.filterLayout);
                slideUp(this.rvToolbar);
                showSaveControl();
                this.brushController.photoEditorView.setFilterEffect("");
                this.compareFilter.setVisibility(View.GONE);
                this.filterThumbs.clear();
                this.rvFilterView.getAdapter().notifyDataSetChanged();
                this.editMode = toolType;
                return;
            case R.id.imgCloseOverlay:
                this.brushController.photoEditorView.setFilterEffect("");
                this.compareOverlay.setVisibility(View.GONE);
                this.overlayThumbs.clear();
                slideUp(this.rvToolbar);
                slideDown(this.overlayLayout);
                showSaveControl();
                this.rvOverlayView.getAdapter().notifyDataSetChanged();
                this.editMode = toolType;
                return;
            // CaptureEditedTask renders the GL preview, with the adjustment applied, into a new
            // bitmap and makes that the image. The panel closes at once while the task runs, with
            // loading blocking input.
            case R.id.imgSaveAdjust:
                new CaptureEditedTask().execute(new Void[0]);
                this.compareAdjust.setVisibility(View.GONE);
                slideDown(this.adjustLayout);
                slideUp(this.rvToolbar);
                showSaveControl();
                this.editMode = toolType;
                return;
            // onClick already runs on the UI thread, and Activity.runOnUiThread runs the action at
            // once in that case. So the merge below finishes before showSaveControl and the
            // editMode reset.
            case R.id.imgSaveBrush:
                showLoading(true);
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        EditImageActivity editImageActivity = EditImageActivity.this;
                        Bitmap newBitmap;
                        editImageActivity.brushController.setBrushActive(false);
                        editImageActivity.undoIcon.setVisibility(View.GONE);
                        editImageActivity.redoIcon.setVisibility(View.GONE);
                        editImageActivity.slideDown(editImageActivity.brushLayout);
                        editImageActivity.slideUp(editImageActivity.rvToolbar);
                        PhotoEditorView photoEditorView = editImageActivity.photoEditorView;
                        BrushDrawView brushView = editImageActivity.brushController.brushView;
                        Bitmap bitmap = photoEditorView.getCurrentBitmap();
                        int width = brushView.getWidth();
                        int height = brushView.getHeight();
                        // The composite keeps the image's size; the strokes, drawn on the brush
                        // view, are scaled from its size to the image's.
                        newBitmap= Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(newBitmap);
                        canvas.scale((float) bitmap.getWidth() / width, (float) bitmap.getHeight() / height);
                        // Under the scale, a rect the size of the brush view covers the whole
                        // bitmap. For example, a 2000x3000 image under a 1000x1500 brush view
                        // gives scale 2, the 1000x1500 rect fills 2000x3000, and a stroke point at
                        // (100, 100) lands at (200, 200).
                        canvas.drawBitmap(bitmap, null, new RectF(0.0f, 0.0f, (float) width, (float) height), null);
                        for (BrushDrawView.BrushStroke brushStroke : brushView.strokes) {
                            // Strokes are drawn in list order, so later strokes lie on top. A
                            // region stroke draws its bitmap into its bounds with the brush view's
                            // paint, a path stroke draws its own path and paint, and a stroke with
                            // neither is skipped.
                            if (brushStroke.region != null) {
                                brushView.tempRect.set((float) brushStroke.region.left, (float) brushStroke.region.top, (float) brushStroke.region.right, (float) brushStroke.region.bottom);
                                canvas.drawBitmap(brushStroke.region.bitmap, null, brushView.tempRect, brushView.paint);
                            } else if (brushStroke.path != null) {
                                canvas.drawPath(brushStroke.path.path, brushStroke.path.paint);
                            }
                        }
                        photoEditorView.setImageSource(newBitmap);
                        // The strokes are now part of the image, so they are cleared from the
                        // brush view to avoid drawing them twice.
                        editImageActivity.brushController.clearBrush();
                        editImageActivity.showLoading(false);
                    }
                });
                showSaveControl();
                this.editMode = toolType;
                return;
            case R.id.imgSaveFilter:
                // Same as the adjust save: the GL-rendered filter result becomes the image and the
                // live filter is cleared by the task.
                new CaptureEditedTask().execute(new Void[0]);
                this.compareFilter.setVisibility(View.GONE);
                slideDown(this.filterLayout);
                slideUp(this.rvToolbar);
                showSaveControl();
                this.editMode = toolType;
                return;
            case R.id.imgSaveOverlay:
                new CaptureEditedTask().execute(new Void[0]);
                slideDown(this.overlayLayout);
                slideUp(this.rvToolbar);
                this.compareOverlay.setVisibility(View.GONE);
                showSaveControl();
                this.editMode = toolType;
                return;
            default:
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Binds views and listeners, starts loading the image and, when online, the stickers. The
        // tool panels start hidden until onToolSelected opens one.
        super.onCreate(bundle);
        setContentView(R.layout.activity_edit_image);
        this.toolAdapter = new EditingToolsAdapter(this, this);
        Analytics.logEvent(this, "EditImageActivity", new Bundle());

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.relative_bottom1);
        // The banner is requested only when a connection is reported. Offline, its container is
        // hidden so it takes no space.
        if (AdManager.isNetworkAvailable(this)) {
            BannerAdView currentBanner = (BannerAdView) findViewById(R.id.bannerView);
            currentBanner.loadBanner(this, "ca-app-pub-0000000000000000/0000000000", new BannerAdCallback() {
                @Override
                public void onAdLoaded() {
                }
            });
        } else {
            frameLayout.setVisibility(View.GONE);
        }
        this.textLayout = findViewById(R.id.textLayoutdd);
        this.stickerView = (StickerView) findViewById(R.id.sticker_view);
        this.photoEditorView = (PhotoEditorView) findViewById(R.id.photoEditorView);
        // Kept invisible until fitPreview has sized it, so an unsized preview is never shown.
        photoEditorView.setVisibility(View.INVISIBLE);
        this.rvToolbar = (RecyclerView) findViewById(R.id.rvConstraintTools);
        this.rvFilterView = (RecyclerView) findViewById(R.id.rvFilterView);
        this.rvOverlayView = (RecyclerView) findViewById(R.id.rvOverlayView);
        this.rvAdjustView = (RecyclerView) findViewById(R.id.rvAdjustView);
        ConstraintLayout rootView = findViewById(R.id.rootView);
        this.filterLayout = findViewById(R.id.filterLayout);
        this.overlayLayout = findViewById(R.id.overlayLayout);
        this.adjustLayout = findViewById(R.id.adjustLayout);
        this.stickerLayout = findViewById(R.id.stickerLayout);
        this.filterIntensityBar = (SeekBar) findViewById(R.id.filterIntensity);
        this.overlayIntensityBar = (SeekBar) findViewById(R.id.overlayIntensity);
        this.brushLayout = findViewById(R.id.brushLayout);
        this.rvColorBrush = (RecyclerView) findViewById(R.id.rvColorBush);
        this.rvMagicBrush = (RecyclerView) findViewById(R.id.rvMagicBush);
        this.wrapPhotoView = (RelativeLayout) findViewById(R.id.wrap_photo_view);
        this.drawTab = findViewById(R.id.draw);
        this.brushMagicTab = findViewById(R.id.brush_magic);
        this.undoIcon = findViewById(R.id.undo);
        this.undoIcon.setVisibility(View.GONE);
        this.redoIcon = findViewById(R.id.redo);
        this.redoIcon.setVisibility(View.GONE);
        this.brushBlurTab = (TextView) findViewById(R.id.brush_blur);
        this.brushSizeBar = (SeekBar) findViewById(R.id.brushSize);
        this.brushSizeMagicBar = (SeekBar) findViewById(R.id.brushSizemagic);
        this.loadingView = (RelativeLayout) findViewById(R.id.loadingView);
        // The overlay shows from the start. LoadImageTask.onPreExecute adds the touch block, and
        // fitPreview or a failed load removes it.
        this.loadingView.setVisibility(View.VISIBLE);
        this.saveButton = (RelativeLayout) findViewById(R.id.save);
        this.saveControl = (RelativeLayout) findViewById(R.id.saveControl);
        this.saveButton.setOnClickListener(new SaveClickListener(this));
        this.compareAdjust = (ImageView) findViewById(R.id.compareAdjust);
        // All three compare buttons share one touch listener, which hides the GL surface while
        // pressed.
        this.compareAdjust.setOnTouchListener(this.glTouchListener);
        this.compareAdjust.setVisibility(View.GONE);
        this.compareFilter = (ImageView) findViewById(R.id.compareFilter);
        this.compareFilter.setOnTouchListener(this.glTouchListener);
        this.compareFilter.setVisibility(View.GONE);
        this.compareOverlay = (ImageView) findViewById(R.id.compareOverlay);
        this.compareOverlay.setOnTouchListener(this.glTouchListener);
        this.compareOverlay.setVisibility(View.GONE);

        findViewById(R.id.exitEditMode).setOnClickListener(new BackClickListener(this));

        this.drawTab.setOnClickListener(new DrawModeClickListener(this));
        this.brushMagicTab.setOnClickListener(new MagicModeClickListener(this));
        this.brushBlurTab.setOnClickListener(new EraserModeClickListener(this));
        this.brushSizeBar.setOnSeekBarChangeListener(new BrushSizeSeekListener(this));
        this.brushSizeMagicBar.setOnSeekBarChangeListener(new BrushSizeSaveListener(this));

        this.adjustLevel = (DegreeSeekBar) findViewById(R.id.adjustLevel);
        // limit the adjust wheel to -50..50 degrees and reposition it
        this.adjustLevel.minDegrees = -50;
        this.adjustLevel.maxDegrees = 50;
        int currentDegrees = this.adjustLevel.currentDegrees;
        // A starting value outside the new -50..50 range is reset to 0 before the scroll position
        // is worked out.
        if (currentDegrees > 50 || currentDegrees < -50) {
            this.adjustLevel.currentDegrees = 0;
        }
        // Scroll offset in pixels is degrees times point spacing divided by degrees per point. For
        // example, 30 degrees with spacing 20 and 2 degrees per point gives 300. At 0 degrees the
        // offset is 0.
        this.adjustLevel.scrollOffset = (int) (this.adjustLevel.currentDegrees * this.adjustLevel.pointSpacing / this.adjustLevel.degreesPerPoint);
        this.adjustLevel.invalidate();
        this.adjustLevel.setScrollingListener(new DegreeListener(this));
        this.filterIntensityBar.setOnSeekBarChangeListener(new FilterIntensityListener(this));
        this.overlayIntensityBar.setOnSeekBarChangeListener(new OverlayIntensityListener(this));

        // Registers the asset loader with the native library for this process. The second argument
        // is the extra value handed back to the callback.
        CGENativeLibrary.setLoadImageCallback(this.imageLoadCallback, null);

        this.rvToolbar.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.rvToolbar.setAdapter(this.toolAdapter);

        this.rvFilterView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.rvFilterView.setHasFixedSize(true);

        this.rvOverlayView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.rvOverlayView.setHasFixedSize(true);

        this.rvAdjustView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.rvAdjustView.setHasFixedSize(true);
        // Created here so the list has content; onToolSelected(ADJUST) replaces it with a new
        // adapter each time.
        this.filterAdapter = new FilterAdapter(this, this);
        this.rvAdjustView.setAdapter(this.filterAdapter);

        this.rvColorBrush.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.rvColorBrush.setHasFixedSize(true);
        // The palette adapters report picks to this activity through the colour and brush
        // selection listeners.
        this.rvColorBrush.setAdapter(new ColorAdapter(getApplicationContext(), this));

        this.rvMagicBrush.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.rvMagicBrush.setHasFixedSize(true);
        this.rvMagicBrush.setAdapter(new MagicBrushAdapter(getApplicationContext(), this));

        BrushController.Builder builder = new BrushController.Builder(this, this.photoEditorView);
        // The controller wraps photoEditorView. Setting callback to this lets it report back to
        // the activity.
        this.brushController = new BrushController(builder, null);
        this.brushController.callback = this;
        // The brush tabs and undo/redo appear only when the brush tool opens.
        setToolsVisible(false);

        this.brushLayout.setVisibility(View.GONE);
        this.adjustLayout.setVisibility(View.GONE);
        this.filterLayout.setVisibility(View.GONE);
        this.stickerLayout.setVisibility(View.GONE);
        this.overlayLayout.setVisibility(View.GONE);
        this.textLayout.setVisibility(View.GONE);

        // The intent must carry extras, or getExtras() is null here. A missing path reaches the
        // task as null, where new File throws, the task returns null, and the activity shows a
        // toast and finishes.
        String path = getIntent().getExtras().getString(AppConstants.IMAGE_PATH_KEY);
        new LoadImageTask().execute(new String[]{path});
        // Assigned before loadStickers runs, because the sticker callbacks and the STICKER tool
        // use this view.
        this.loadingAnimation = (LottieAnimationView) findViewById(R.id.animationViewsticker);

        // Starts empty so the STICKER tool can tell nothing is loaded. When online, loadStickers
        // replaces it at once.
        this.stickerCategories = new ArrayList<>();
        if (AdManager.isNetworkAvailable(this)) {
            loadStickers();
        }

        this.autoLayout = (RelativeLayout)findViewById(R.id.rlauto);
        this.changeTextIcon = (ImageView) findViewById(R.id.ivchangetext);
        this.changeFontIcon = (ImageView) findViewById(R.id.ivchangefont);
        this.changeColorIcon = (ImageView) findViewById(R.id.ivchangecolor);
        this.textBackgroundIcon = (ImageView) findViewById(R.id.ivchangetextbackground);
        this.shadowIcon = (ImageView) findViewById(R.id.ivshadow);
        this.textSpaceIcon = (ImageView) findViewById(R.id.ivspace);
        this.doneIcon = (ImageView) findViewById(R.id.textstickerdone);
        this.backIcon = (ImageView) findViewById(R.id.textstickerback);
        this.textRecycler = (RecyclerView) findViewById(R.id.rvtext);
        this.textColorRecycler = (RecyclerView) findViewById(R.id.rvtextcolor);
        this.textInput = (EditText) findViewById(R.id.edtext);
        this.shadowSeekBar = (SeekBar) findViewById(R.id.seekshadow);
        this.textSpaceSeekBar = (SeekBar) findViewById(R.id.seektextspace);
        this.textPreview = (AutofitTextView) findViewById(R.id.afltext);
        this.textInput.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));

        this.textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The preview mirrors the input on every change, so styles applied to the preview
                // always show the current text.
                textPreview.setText(charSequence.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The preview container is shown only while there is text, so an empty preview
                // takes no space.
                if (editable.length() == 0){
                    autoLayout.setVisibility(View.GONE);
                }else {
                    autoLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        this.shadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Radius and both offsets follow the bar, so progress 5 gives a 5 px blur offset 5
                // px right and 5 px down. Progress 0 gives radius 0, which removes the shadow.
                textPreview.setShadowLayer(i, i, i, Color.YELLOW);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Progress 0 gives no extra spacing, which is the value the text tool resets to.
        this.textSpaceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Letter spacing is in ems, so progress 1 adds a tenth of an em between characters.
                textPreview.setLetterSpacing(i / 10f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The keyboard tool hides the font, colour, shadow and spacing controls and asks for the
        // soft keyboard on the text input.
        this.changeTextIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetToolIcons();
                changeTextIcon.setImageResource(R.drawable.keybord1);
                textRecycler.setVisibility(View.GONE);
                textColorRecycler.setVisibility(View.GONE);
                shadowSeekBar.setVisibility(View.GONE);
                textSpaceSeekBar.setVisibility(View.GONE);
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        this.changeFontIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetToolIcons();
                changeFontIcon.setImageResource(R.drawable.text1);
                textRecycler.setVisibility(View.VISIBLE);
                textColorRecycler.setVisibility(View.GONE);
                shadowSeekBar.setVisibility(View.GONE);
                textSpaceSeekBar.setVisibility(View.GONE);
                textRecycler.setLayoutManager(new LinearLayoutManager(EditImageActivity.this, LinearLayoutManager.HORIZONTAL, false));
                // The font list is re-read from the assets each time this button is tapped, so the
                // "fonts/" prefix below is never added twice. If listing fails, fonts stays as it
                // was.
                try {
                    fonts = getAssets().list("fonts");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if(fonts != null) {
                    for (int i = 0; i < fonts.length; i++) {
                        // The prefix turns asset names into paths Typeface.createFromAsset can
                        // open. For example, "a.ttf" becomes "fonts/a.ttf".
                        fonts[i] = "fonts/" + fonts[i];
                    }
                    final FontAdapter fontAdapter = new FontAdapter(fonts, EditImageActivity.this);
                    textRecycler.setAdapter(fontAdapter);
                    // Picks from the font list go to FontSelectListener, which is given this
                    // activity.
                    fontAdapter.listener = new FontSelectListener(EditImageActivity.this);
                }
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(changeFontIcon.getWindowToken(), 0);
            }
        });
        this.shadowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetToolIcons();
                shadowIcon.setImageResource(R.drawable.shadow1);
                textRecycler.setVisibility(View.GONE);
                textColorRecycler.setVisibility(View.GONE);
                shadowSeekBar.setVisibility(View.VISIBLE);
                textSpaceSeekBar.setVisibility(View.GONE);
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(changeFontIcon.getWindowToken(), 0);
            }
        });
        this.textSpaceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetToolIcons();
                textSpaceIcon.setImageResource(R.drawable.text_space1);
                textRecycler.setVisibility(View.GONE);
                textColorRecycler.setVisibility(View.GONE);
                shadowSeekBar.setVisibility(View.GONE);
                textSpaceSeekBar.setVisibility(View.VISIBLE);
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(changeFontIcon.getWindowToken(), 0);
            }
        });
        this.textBackgroundIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetToolIcons();
                textBackgroundIcon.setImageResource(R.drawable.background_c1);
                textColorRecycler.setVisibility(View.VISIBLE);
                textRecycler.setVisibility(View.GONE);
                shadowSeekBar.setVisibility(View.GONE);
                textSpaceSeekBar.setVisibility(View.GONE);
                textColorRecycler.setLayoutManager(new LinearLayoutManager(EditImageActivity.this, LinearLayoutManager.HORIZONTAL, false));
                // A new adapter over the same palette is built on each tap. Only its listener
                // differs from the text-colour tool's: this one sets the preview's background.
                ColorPaletteAdapter colorPaletteAdapter = new ColorPaletteAdapter(colorPalette, EditImageActivity.this);
                textColorRecycler.setAdapter(colorPaletteAdapter);
                colorPaletteAdapter.listener = (view1, color) ->
                        textPreview.setBackgroundColor(Color.parseColor(color));
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(changeColorIcon.getWindowToken(), 0);
            }
        });
        this.changeColorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetToolIcons();
                changeColorIcon.setImageResource(R.drawable.colour1);
                textColorRecycler.setVisibility(View.VISIBLE);
                textRecycler.setVisibility(View.GONE);
                shadowSeekBar.setVisibility(View.GONE);
                textSpaceSeekBar.setVisibility(View.GONE);
                textColorRecycler.setLayoutManager(new LinearLayoutManager(EditImageActivity.this, LinearLayoutManager.HORIZONTAL, false));
                ColorPaletteAdapter colorPaletteAdapter = new ColorPaletteAdapter(colorPalette, EditImageActivity.this);
                textColorRecycler.setAdapter(colorPaletteAdapter);
                // Sets only the text colour; the empty strings keep the current text and font.
                colorPaletteAdapter.listener = (view1, color) ->
                        applyTextStyle(color, "", "");
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(changeColorIcon.getWindowToken(), 0);
            }
        });
        // Back from the text tool discards the typed text, sets the preview background to fully
        // transparent and closes every text sub-panel before restoring the toolbar.
        this.backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textInput.setText("");
                textPreview.setBackgroundColor(Color.parseColor("#00000000"));
                editMode = ToolType.NONE;
                showSaveControl();
                slideUp(rvToolbar);
                slideDown(textLayout);
                textColorRecycler.setVisibility(View.GONE);
                textRecycler.setVisibility(View.GONE);
                shadowSeekBar.setVisibility(View.GONE);
                textSpaceSeekBar.setVisibility(View.GONE);
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(backIcon.getWindowToken(), 0);
            }
        });
        this.doneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank text is refused with a toast and the panel stays open. Otherwise the
                // preview, with its font, colour, background, shadow and spacing, becomes a bitmap
                // sticker.
                if(!textPreview.getText().toString().equals("")){
                    textPreview.setDrawingCacheEnabled(true);
                    textPreview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    // The bitmap is made while the drawing cache is enabled, before it is turned
                    // off again on the next step.
                    textBitmap = Bitmap.createBitmap(textPreview.getDrawingCache());
                    textPreview.setDrawingCacheEnabled(false);
                    BitmapDrawable bmpDrawable = new BitmapDrawable(getResources(), textBitmap);
                    stickerView.addSticker(new DrawableSticker(bmpDrawable));
                    stickerView.stickerAdded = true;
                    stickerView.postInvalidate();
                    stickerView.borderVisible = false;
                    stickerView.invalidate();
                    textColorRecycler.setVisibility(View.GONE);
                    textRecycler.setVisibility(View.GONE);
                    shadowSeekBar.setVisibility(View.GONE);
                    textSpaceSeekBar.setVisibility(View.GONE);
                    // Clearing the input also clears the preview through the TextWatcher, so the
                    // next text tool opens empty.
                    textInput.setText("");
                    textPreview.setBackgroundColor(Color.parseColor("#00000000"));
                    slideUp(rvToolbar);
                    showSaveControl();
                    slideDown(textLayout);
                    editMode = ToolType.NONE;
                }else{
                    Toast.makeText(EditImageActivity.this, getResources().getString(R.string.enter_text), Toast.LENGTH_SHORT).show();
                }
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(backIcon.getWindowToken(), 0);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen returns to the front, the sticker layer's border flag is reset and
        // the layer redrawn.
        this.stickerView.borderVisible=false;
        this.stickerView.invalidate();
    }

    /**
     * Only sets GONE, with no animation; slideUp only sets VISIBLE.
     */
    public void slideDown(View view) {
        view.setVisibility(View.GONE);
    }

    public void slideUp(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Blurs the current image in the background and hands both the original and the blurred result
     * to the insta dialog, which reports back to this activity.
     */
    public class InstaBlurTask extends AsyncTask {
        @Override
        public void onPostExecute(Object obj) {
            Bitmap bitmap = (Bitmap) obj;
            // Loading is cleared before the dialog opens, so the dialog can take touches.
            EditImageActivity.this.showLoading(false);
            EditImageActivity activity = EditImageActivity.this;
            Bitmap currentBitmap = activity.photoEditorView.getCurrentBitmap();
            InstaDialog instaDialog = new InstaDialog();
            instaDialog.originalBitmap = currentBitmap;
            instaDialog.blurBitmap = bitmap;
            instaDialog.callback = activity;
            instaDialog.show(activity.getSupportFragmentManager(), "InstaDialog");
        }

        @Override
        public void onPreExecute() {
            EditImageActivity.this.showLoading(true);
        }

        @Override
        public Object doInBackground(Object[] objArr) {
            // Blur radius 5, applied to the current bitmap taken on the worker thread.
            return FilterUtils.blur(EditImageActivity.this.photoEditorView.getCurrentBitmap(), 5.0f);
        }
    }

    /**
     * Builds a 150x150 thumbnail of the current image, renders one preview per filter preset, and
     * opens the filter panel only if previews were made.
     */
    public class LoadFilterPreviewTask extends AsyncTask {
        @Override
        public void onPostExecute(Object obj) {
            try {
                // If building the previews failed, the list is empty and the panel does not open,
                // but loading is still cleared below.
                if (EditImageActivity.this.filterThumbs != null && EditImageActivity.this.filterThumbs.size() > 0) {
                    EditImageActivity.this.rvFilterView.setAdapter(new ThumbAdapter(EditImageActivity.this.filterThumbs, EditImageActivity.this, EditImageActivity.this.getApplicationContext(), Arrays.asList(FilterUtils.FILTER_PRESETS)));
                    EditImageActivity.this.slideDown(EditImageActivity.this.rvToolbar);
                    EditImageActivity.this.slideUp(EditImageActivity.this.filterLayout);
                    EditImageActivity.this.compareFilter.setVisibility(View.VISIBLE);
                    EditImageActivity.this.filterIntensityBar.setProgress(100);
                }
                EditImageActivity.this.showLoading(false);
            } catch (Exception e) {
            }
        }

        @Override
        public void onPreExecute() {
            EditImageActivity.this.showLoading(true);
        }

        @Override
        public Object doInBackground(Object[] objArr) {
            try {
                EditImageActivity.this.filterThumbs.clear();
                // ThumbnailUtils.extractThumbnail scales and centre-crops to 150x150, so every
                // preset is previewed on one small square.
                EditImageActivity.this.filterThumbs.addAll(FilterUtils.createFilterPreviews(ThumbnailUtils.extractThumbnail(EditImageActivity.this.photoEditorView.getCurrentBitmap(), 150, 150)));
                return null;
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Produces [mosaic, blur radius 8] of the current image. MosaicFragment reads index 0 as
     * mosaicBitmap and index 1 as blurredBitmap, so the order must be kept, and gets a copy of the
     * image (it recycles it).
     */
    public class MosaicTask extends AsyncTask {
        @Override
        public void onPostExecute(Object obj) {
            // Index 0 is the mosaic and index 1 the blur, matching the order doInBackground adds
            // them.
            List<Bitmap> effects = (List) obj;
            EditImageActivity.this.showLoading(false);
            MosaicFragment mosaicFragment = new MosaicFragment();
            // The fragment gets a mutable ARGB_8888 copy, so the image on screen is not changed.
            mosaicFragment.originalBitmap = EditImageActivity.this.photoEditorView.getCurrentBitmap().copy(Bitmap.Config.ARGB_8888, true);
            mosaicFragment.mosaicBitmap = effects.get(0);
            mosaicFragment.blurredBitmap = effects.get(1);
            mosaicFragment.callback = EditImageActivity.this;
            mosaicFragment.show(EditImageActivity.this.getSupportFragmentManager(), "SplashDialog");
        }

        @Override
        public void onPreExecute() {
            EditImageActivity.this.showLoading(true);
        }

        @Override
        public Object doInBackground(Object[] objArr) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(FilterUtils.mosaic(EditImageActivity.this.photoEditorView.getCurrentBitmap()));
            // The source bitmap is read a second time for the blur; it is the same current image
            // as above.
            arrayList.add(FilterUtils.blur(EditImageActivity.this.photoEditorView.getCurrentBitmap(), 8.0f));
            return arrayList;
        }
    }

    /**
     * Captures what the GL preview renders, filter included, and makes that bitmap the new image.
     * The live filter is then cleared so it is not applied on top of itself.
     */
    public class CaptureEditedTask extends AsyncTask {
        @Override
        public void onPostExecute(Object obj) {
            Bitmap newBitmap = (Bitmap) obj;
            EditImageActivity.this.photoEditorView.setImageSource(newBitmap);
            // The filter is now part of the bitmap, so the preview filter is reset to none.
            EditImageActivity.this.photoEditorView.setFilterEffect("");
            EditImageActivity.this.showLoading(false);
        }

        @Override
        public void onPreExecute() {
            EditImageActivity.this.showLoading(true);
        }

        @Override
        public Object doInBackground(Object[] objArr) {
            // A one-element array lets the capture callback, running on the GL thread, hand the
            // bitmap to this worker thread.
            Bitmap[] result = new Bitmap[]{null};
            PhotoEditorView photoEditorView = EditImageActivity.this.photoEditorView;
            CaptureCallback callback = new CaptureCallback(this, result);
            // The capture is queued on the GL thread only when the GL surface is visible.
            if (photoEditorView.glSurfaceView.getVisibility() == View.VISIBLE) {
                FilterGLSurfaceView glView = photoEditorView.glSurfaceView;
                CaptureRunnable captureRunnable = new CaptureRunnable(photoEditorView, callback);
                glView.queueEvent(new SurfaceEventRunnable(glView, captureRunnable));
            }
            // wait until the GL thread has delivered the rendered bitmap
            while (result[0] == null) {
                try {
                    // Checks every 100 ms, so the result is picked up at most about 100 ms after
                    // the GL thread stores it.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return result[0];
        }
    }

    /**
     * Renders one thumbnail per overlay preset on a worker thread with a bound GL context, then
     * fills the overlay list and opens the overlay panel.
     */
    public class FilterThumbnailTask extends AsyncTask {
        @Override
        public void onPostExecute(Object obj) {
            EditImageActivity activity = EditImageActivity.this;
            activity.rvOverlayView.setAdapter(new ThumbAdapter(activity.overlayThumbs, activity, activity.getApplicationContext(), Arrays.asList(FilterUtils.OVERLAY_PRESETS)));
            EditImageActivity.this.slideDown(EditImageActivity.this.rvToolbar);
            EditImageActivity.this.slideUp(EditImageActivity.this.overlayLayout);
            EditImageActivity.this.compareOverlay.setVisibility(View.VISIBLE);
            // The overlay bar starts at 100 here; onFilterSelected lowers it to 70 once a preset
            // is chosen in overlay mode.
            EditImageActivity.this.overlayIntensityBar.setProgress(100);
            EditImageActivity.this.showLoading(false);
        }

        @Override
        public void onPreExecute() {
            EditImageActivity.this.showLoading(true);
        }

        @Override
        public Object doInBackground(Object[] objArr) {
            EditImageActivity.this.overlayThumbs.clear();
            EditImageActivity activity = EditImageActivity.this;
            List thumbs = activity.overlayThumbs;
            Bitmap thumbnail = ThumbnailUtils.extractThumbnail(activity.photoEditorView.getCurrentBitmap(), 150, 150);
            ArrayList arrayList = new ArrayList();
            FilterGLContext filterGLContext = FilterGLContext.getInstance();
            // The shared GL context is bound on this worker thread before the native handler is
            // created, and released after the handler.
            filterGLContext.bind();
            CGEImageHandler handler = new CGEImageHandler();
            handler.initWithBitmap(thumbnail);
            // One handler, set up once with the thumbnail, renders each preset in array order, so
            // result i belongs to OVERLAY_PRESETS[i].
            for (FilterUtils.FilterPreset preset : FilterUtils.OVERLAY_PRESETS) {
                handler.setFilterWithConfig(preset.config);
                handler.processFilters();
                arrayList.add(handler.getResultBitmap());
            }
            handler.release();
            filterGLContext.release();
            // The results are added only after every preset has rendered.
            thumbs.addAll(arrayList);
            return null;
        }
    }

    public class ApplyEffectTask extends AsyncTask {
        /**
         * true makes a grayscale copy (SPLASH); false makes a light blur (BLUR).
         */
        public boolean saturate;

        public ApplyEffectTask(boolean saturate2) {
            this.saturate = saturate2;
        }

        @Override
        public void onPostExecute(Object obj) {
            List<Bitmap> effects = (List) obj;
            if (this.saturate) {
                // The compare dialog takes the original first. The effect goes in the third slot
                // for grayscale and in the second slot for blur, and the last argument tells the
                // dialog which mode it is in.
                CompareDialog.show(EditImageActivity.this, effects.get(0), (Bitmap) null, effects.get(1), EditImageActivity.this, true);
            } else {
                CompareDialog.show(EditImageActivity.this, effects.get(0), effects.get(1), (Bitmap) null, EditImageActivity.this, false);
            }
            EditImageActivity.this.showLoading(false);
        }

        @Override
        public void onPreExecute() {
            EditImageActivity.this.showLoading(true);
        }

        @Override
        public Object doInBackground(Object[] objArr) {
            Bitmap bitmap = EditImageActivity.this.photoEditorView.getCurrentBitmap();
            ArrayList arrayList = new ArrayList();
            // Index 0 is the current bitmap object itself, not a copy.
            arrayList.add(bitmap);
            if (this.saturate) {
                FilterGLContext filterGLContext = FilterGLContext.getInstance();
                filterGLContext.bind();
                CGEImageHandler handler = new CGEImageHandler();
                handler.initWithBitmap(bitmap);
                // Saturation 0 removes all colour, so the result is a grayscale version of the
                // image.
                handler.setFilterWithConfig("@adjust saturation 0");
                handler.processFilters();
                Bitmap result = handler.getResultBitmap();
                handler.release();
                // The handler is released before the GL context, in the same order as in
                // FilterThumbnailTask.
                filterGLContext.release();
                arrayList.add(result);
            } else {
                // Radius 3, lighter than the 5 used for the insta blur and the 8 used for the
                // mosaic.
                arrayList.add(FilterUtils.blur(bitmap, 3.0f));
            }
            return arrayList;
        }
    }

    /**
     * Merges stickers into the current image, writes it to a file, asks the media scanner to index
     * it, and returns the absolute path. Any failure on the way gives null.
     */
    public class SaveImageTask extends AsyncTask {
        @Override
        public void onPostExecute(Object obj) {
            String savedPath = (String) obj;
            EditImageActivity.this.showLoading(false);
            // A null path means the merge, the write or the scan failed, so only an error toast is
            // shown.
            if (savedPath == null) {
                EditImageActivity activity = EditImageActivity.this;
                Toasty.custom(activity, activity.getResources().getString(R.string.find_wrong), AppCompatResources.getDrawable(activity, R.drawable.ic_baseline_highlight_off),ContextCompat.getColor(activity, R.color.textsetcolortoast1),ContextCompat.getColor(activity, R.color.white),1500, true, true).show();
            } else if (!AdManager.currentScreen.equals("PhotoEdit")) {
                if (AdManager.currentScreen.equals("Camera")) {
                    if (!AdManager.cameraAdShown) {
                        AdManager.loadInterstitial(EditImageActivity.this, AdManager.secondaryAdUnitId, new CameraSaveCallback(EditImageActivity.this, savedPath));
                    } else {
                        Intent intent = new Intent(EditImageActivity.this, SaveAndShareActivity.class);
                        intent.putExtra("path", savedPath);
                        EditImageActivity.this.startActivity(intent);
                    }
                }
            } else if (!AdManager.photoEditAdShown) {
                AdManager.loadInterstitial(EditImageActivity.this, AdManager.secondaryAdUnitId, new CameraSaveCallback(EditImageActivity.this, savedPath));
            } else {
                Intent intent2 = new Intent(EditImageActivity.this, SaveAndShareActivity.class);
                intent2.putExtra("path", savedPath);
                EditImageActivity.this.startActivity(intent2);
            }
        }

        @Override
        public void onPreExecute() {
            EditImageActivity.this.showLoading(true);
        }

        @Override
        public Object doInBackground(Object[] objArr) {
            File saveFile = null;
            try {
                // Errors are caught as Throwable, so even an OutOfMemoryError while merging leaves
                // saveFile null.
                saveFile = ImageUtils.saveToFile(EditImageActivity.mergeStickers(EditImageActivity.this, EditImageActivity.this.photoEditorView.getCurrentBitmap()));
            } catch (Throwable th) {
                th.printStackTrace();
            }
            String resultPath = null;
            try {
                // With saveFile null, getAbsolutePath throws, which is caught below and returns
                // null. The path is returned only after the scan request has been made.
                MediaScannerConnection.scanFile(EditImageActivity.this.getApplicationContext(), new String[]{saveFile.getAbsolutePath()}, null, MediaScanListener.INSTANCE);
                resultPath = saveFile.getAbsolutePath();
                return resultPath;
            } catch (Exception e) {
                return resultPath;
            }
        }
    }

    /**
     * Decodes the file, limits its size and applies EXIF rotation off the UI thread. It returns
     * null on any failure, and onPostExecute then says so and leaves the editor.
     */
    public class LoadImageTask extends AsyncTask {
        /**
         * Shows the loaded image and lets fitPreview size it and clear the loading overlay. A null
         * result means the file could not be used, so the user is told and the activity finishes.
         */
        @Override
        public void onPostExecute(Object obj) {
            if (obj == null) {
                Toast.makeText(EditImageActivity.this, R.string.invalid_images, Toast.LENGTH_SHORT).show();
                EditImageActivity.this.finish();
                return;
            }
            EditImageActivity.this.photoEditorView.setImageSource((Bitmap) obj);
            EditImageActivity.this.fitPreview();
        }

        @Override
        public void onPreExecute() {
            EditImageActivity.this.showLoading(true);
        }

        @Override
        public Object doInBackground(Object[] objArr) {
            String[] strings = (String[]) objArr;
            // Stays null unless every step below succeeds, including the EXIF read.
            Bitmap result = null;
            try {
                Uri uri = Uri.fromFile(new File(strings[0]));
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(EditImageActivity.this.getContentResolver(), uri);
                int srcHeight = bitmap.getHeight();
                int srcWidth = bitmap.getWidth();
                boolean isLandscape = srcWidth > srcHeight;
                // The shorter side decides whether the image is scaled, so narrow panoramas keep
                // their long side.
                int minDemen = Math.min(srcHeight, srcWidth);
                float imageSizeThreshold = 1920.0f;
                // downscale so the shorter side is at most 1920 px
                if (imageSizeThreshold < ((float) minDemen)) {
                    // The scale brings the shorter side to exactly 1920. For example, 4000x3000
                    // gives 1920/3000 = 0.64 and 2560x1920, while 3000x4000 gives 1920x2560. A
                    // square 2000x2000 is not landscape, uses its width and becomes 1920x1920.
                    float scale = imageSizeThreshold / ((float) (isLandscape ? srcHeight : srcWidth));
                    bitmap = ImageUtils.scale(bitmap, (int) (((float) srcWidth) * scale), (int) (((float) srcHeight) * scale));
                }
                // A second stream is opened on the same file for EXIF. BitmapFactory decoding does
                // not apply the orientation tag, so the rotation is done here from
                // TAG_ORIENTATION, with NORMAL when the tag is absent.
                try (InputStream in = EditImageActivity.this.getContentResolver().openInputStream(uri)) {
                    result = ExifRotator.rotate(bitmap, new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
                }
                // Frees the unrotated bitmap only when the rotator returned a different object. If
                // it returned the same one, that bitmap is the result and must stay alive.
                if (result != bitmap) {
                    bitmap.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

}
