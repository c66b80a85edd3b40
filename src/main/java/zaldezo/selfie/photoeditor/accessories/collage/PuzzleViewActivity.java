/*
 * Builds a photo collage from the image paths passed in the launching intent, lets the user edit
 * it, and saves it as a single image. onCreate picks the first layout that fits the number of
 * images and wires every panel, then a posted call decodes the photos into the PuzzleView. Each
 * toolbar choice in onToolSelected sets editMode, opens one panel and snapshots the state that
 * panel can change: layout, padding, radius, aspect ratio, background or the piece drawables. A
 * panel's save button keeps the edit, while its close button or the back key restores the
 * snapshot, so editMode must always name the open panel. Saving draws the view into bitmaps,
 * merges and writes them on a background task, registers the file with the media scanner, then
 * opens the share screen.
 */
package zaldezo.selfie.photoeditor.accessories.collage;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.CollageLayouts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import editor.puzzle.adapters.BackgroundPickerAdapter;
import editor.puzzle.adapters.PuzzleLayoutAdapter;
import app.adload.BannerAdCallback;
import analytics.Analytics;
import aspect.AspectRatio;
import app.ui.BaseActivity;


import zaldezo.selfie.photoeditor.Ads.ads.bannerAds.BannerAdView;
import zaldezo.selfie.photoeditor.R;
import zaldezo.selfie.photoeditor.accessories.collage.editor.featuresfoto.puzzle.PuzzleLayout;
import zaldezo.selfie.photoeditor.accessories.collage.editor.featuresfoto.puzzle.PuzzleView;
import zaldezo.selfie.photoeditor.accessories.collage.model.Stickermodel;
import zaldezo.selfie.photoeditor.accessories.collage.model.stickerlistModel;
import zaldezo.selfie.photoeditor.activity.SaveAndShareActivity;

import app.promo.LastUpdate;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import app.ads2.AdManager;
import app.ads2.AppConstants;

import filter.FilterDialogFragment;
import filters.FilterUtils;
import filters.ThumbAdapter;
import filters.ThumbListener;
import httpkit.QueueFactory;

import imaging.ImageEditor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.listeners.BitmapTarget;
import app.listeners.DialogDismissClickListener;
import app.listeners.MediaScanListener;
import app.listeners.PuzzleFontSelectListener;
import app.listeners.TextColors;

import me.grantland.widget.AutofitTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.wysaid.nativePort.CGENativeLibrary;

import permissions.StoragePermission;

import pieces.PuzzlePiece;

import ratio.AspectRatioAdapter;

import app.collage.sticker.PuzzleCategoryAdapter;
import app.collage.sticker.StickerAdapter;

import stickerview.DrawableSticker;

import editor.tools.EditingToolsAdapter;
import editor.tools.FontAdapter;
import editor.tools.PieceToolsAdapter;
import editor.tools.ToolType;

import app.ui.LaunchIntentCallback;
import imaging.ExifRotator;
import imaging.ImageUtils;

/**
 * The activity implements several adapter and dialog callback interfaces, so every picker in the
 * editing panels reports its choice straight back to the methods below.
 */
@SuppressLint("WrongConstant")
public class PuzzleViewActivity extends BaseActivity implements EditingToolsAdapter.ToolListener, StickerAdapter.PuzzleCallback, AspectRatioAdapter.RatioListener, BackgroundPickerAdapter.BackgroundHost, ThumbListener, ImageEditor.ImageListener, FilterDialogFragment.OnFilterSavedListener, PieceToolsAdapter.PieceToolListener, PuzzleLayoutAdapter.PuzzleHost {

    /**
     * The collage canvas, and the single target of every edit made on this screen. It owns the
     * pieces, the stickers, the background and the current layout.
     */
    public PuzzleView puzzleView;
    /**
     * File paths taken from the launching intent. Their count chooses which family of collage
     * layouts is offered.
     */
    public List<String> imagePaths;
    /**
     * Width of the display in pixels. Each photo is decoded to a square of this size, for example
     * 1080 × 1080 on a 1080-pixel-wide screen.
     */
    public int screenWidth = 0;
    public RecyclerView toolsRecycler;
    public RecyclerView ratioRecycler, rvFilterView;

    public LottieAnimationView stickerAnimation;
    public ConstraintLayout changeLayoutLayout, filterLayout, stickerLayout, textLayout;
    public LinearLayout borderLayout;
    public SeekBar borderSeek, radiusSeek;
    public RecyclerView puzzleListRecycler;
    public TextView layoutTab, borderTab, ratioTab, blurTab, colorTab, gradientTab;

    /**
     * Snapshot taken when the layout, border or ratio panel opens. The close button and the back
     * key restore it, and the save button refreshes it from the view.
     */
    public PuzzleLayout puzzleLayout;
    public AspectRatio aspectRatio;
    public float piecePadding;
    public float pieceRadian;

    /**
     * Names the panel that is currently open, and onBackPressed branches on it. NONE means the
     * main toolbar is showing and nothing is being edited.
     */
    public ToolType editMode;
    public RelativeLayout saveControl;
    public ConstraintLayout puzzleWrapper;
    /**
     * Static reference to the running activity. It is set in onCreate before the piece tools
     * adapter is built with it.
     */
    public static PuzzleViewActivity instance;
    public RelativeLayout loadingView;
    public EditText textInput;
    public ImageView changeTextIcon, changeFontIcon, changeColorIcon, changeTextBgIcon, shadowIcon, textSpaceIcon, stickerDoneIcon, stickerBackIcon;
    /**
     * Asset-relative font paths. They are rebuilt each time the font panel opens, so each entry
     * already carries the "fonts/" prefix.
     */
    public String[] fonts;
    /**
     * Pixel copy of the text preview. It becomes a sticker when the text is confirmed.
     */
    public Bitmap textBitmap;
    public RecyclerView textRecycler, textColorRecycler,pieceControlsRecycler;
    public SeekBar shadowSeek, textSpaceSeek;
    public RelativeLayout textPreviewLayout;
    public AutofitTextView textPreview;
    /**
     * Sticker categories parsed from the server response. loadStickers replaces this list, and
     * setupStickerViews hands it to the category adapter.
     */
    public ArrayList<Stickermodel.Datum> stickerData;
    public RecyclerView stickerCategoryRecycler;
    /**
     * Static, and assigned only by setupStickerViews once sticker data has arrived.
     */
    public static RecyclerView stickerRecycler;


    public EditingToolsAdapter toolsAdapter;
    public PieceToolsAdapter pieceToolsAdapter;

    public ConstraintLayout changeBackgroundLayout;
    public RecyclerView backgroundRecycler, colorRecycler, gradientRecycler;
    /**
     * Saved state of the background. isColor means mode 0, where colorOrResId holds the colour.
     * hasDrawable means mode 2. Otherwise mode 1 applies, using drawable or, when that is null,
     * colorOrResId as a resource id.
     */
    public BackgroundPickerAdapter.BackgroundItem backgroundState;

    public RelativeLayout saveButton;

    /**
     * Holds the "Dailog" flag. onCreate shows the first-run suggestion dialog only while this flag
     * is false.
     */
    public SharedPreferences sharedPreferences;

    public SharedPreferences.Editor editor;

    /**
     * Keeps every Picasso target strongly reachable. Picasso holds targets only by weak reference,
     * so a target with no other owner could be collected before its bitmap arrives.
     */
    public List<Target> pieceTargets = new ArrayList<>();


    /**
     * Order matters here. The layout must be inflated before any findViewById call, and imagePaths
     * must be read before the layout is chosen. Image loading is posted so that it runs after
     * onCreate returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.puzzle_layout);
        instance = this;
        toolsAdapter = new EditingToolsAdapter(this, true, this);
        pieceToolsAdapter = new PieceToolsAdapter(this, instance);

        Bundle eventParams = new Bundle();
        // Records one analytics event per screen open, named after this class, with no extra
        // parameters.
        Analytics.logEvent(this, PuzzleViewActivity.class.getSimpleName(), eventParams);

        FrameLayout bannerContainer = (FrameLayout) findViewById(R.id.relative_bottom1);

        // The banner is requested only when a network is available. Otherwise its container is
        // removed from the layout, so it takes no space.
        if (AdManager.isNetworkAvailable(this)) {
            BannerAdView bannerAdView = findViewById(R.id.bannerView);
            // The failure callback does nothing, so a failed request leaves the banner view empty
            // without changing the layout.
            bannerAdView.loadBanner(PuzzleViewActivity.this, "YOUR_BANNER_AD_UNIT_ID", new BannerAdCallback() {
                @Override
                public void onAdFailed() {
                }
            });
        } else {
            bannerContainer.setVisibility(View.GONE);
        }

        sharedPreferences = getSharedPreferences("puzzel_dailog", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // The suggestion dialog cannot be cancelled with the back key, so only its OK button,
        // through DialogDismissClickListener, closes it.
        if (!sharedPreferences.getBoolean("Dailog", false)) {

            Dialog suggestionDialog = new Dialog(PuzzleViewActivity.this, R.style.UserDialog1);
            suggestionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            suggestionDialog.setCancelable(false);
            suggestionDialog.setContentView(R.layout.suggestion_layout);

            RelativeLayout suggestionOk = (RelativeLayout) suggestionDialog.findViewById(R.id.suggestionok);
            suggestionOk.setOnClickListener(new DialogDismissClickListener(PuzzleViewActivity.this, suggestionDialog));
            suggestionDialog.show();
        }

        // Below API 26 the window is told not to resize or pan when the keyboard opens, so the
        // text panel is drawn under the keyboard rather than pushing the collage up.
        if (Build.VERSION.SDK_INT < 26) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }


        screenWidth = getResources().getDisplayMetrics().widthPixels;


        loadingView = (RelativeLayout) findViewById(R.id.loadingView);
        // From here the window ignores all touches until something calls showLoading(false), which
        // is meant to happen once the piece images have loaded.
        showLoading(true);

        puzzleView = (PuzzleView) findViewById(R.id.puzzle_view);
        puzzleWrapper = (ConstraintLayout) findViewById(R.id.wrapPuzzleView);


        textLayout = (ConstraintLayout) findViewById(R.id.textLayoutdd);
        filterLayout = (ConstraintLayout) findViewById(R.id.filterLayout);
        rvFilterView = (RecyclerView) findViewById(R.id.rvFilterView);

        toolsRecycler = findViewById(R.id.rvConstraintTools);
        toolsRecycler.setLayoutManager(new LinearLayoutManager(PuzzleViewActivity.this, LinearLayoutManager.HORIZONTAL, false));
        toolsRecycler.setAdapter(toolsAdapter);


        pieceControlsRecycler = findViewById(R.id.rvPieceControl);
        pieceControlsRecycler.setLayoutManager(new LinearLayoutManager(PuzzleViewActivity.this, LinearLayoutManager.HORIZONTAL, false));
        pieceControlsRecycler.setAdapter(pieceToolsAdapter       );
        borderSeek = findViewById(R.id.sk_border);
        borderSeek.setOnSeekBarChangeListener(seekListener);
        radiusSeek = findViewById(R.id.sk_border_radius);
        radiusSeek.setOnSeekBarChangeListener(seekListener);

        // A missing extra leaves imagePaths null, and the size() call on the next line then
        // throws.
        ArrayList<String> imageUris = getIntent().getStringArrayListExtra(AppConstants.EXTRA_IMAGE_PATHS);
        this.imagePaths = imageUris;

        // The first layout offered for this number of images is the starting collage. The same
        // forCount list later fills the layout picker.
        this.puzzleLayout = (PuzzleLayout) CollageLayouts.forCount(this.imagePaths.size()).get(0);
        this.puzzleView.setPuzzleLayout(this.puzzleLayout);


        // Default look: no grid lines, pieces inset by 6 with corner radius 15, and 300 ms
        // animations. The border panel's seek bars later read and change padding and radius.
        this.puzzleView.setTouchEnable(true);
        this.puzzleView.setNeedDrawLine(false);
        this.puzzleView.setNeedDrawOuterLine(false);
        this.puzzleView.setLineSize(4);
        this.puzzleView.setPiecePadding(6);
        this.puzzleView.setPieceRadian(15);
        this.puzzleView.setLineColor(getResources().getColor(R.color.white));
        this.puzzleView.setSelectedLineColor(getResources().getColor(R.color.howercolor));
        this.puzzleView.setHandleBarColor(getResources().getColor(R.color.howercolor));
        this.puzzleView.setAnimateDuration(300);

        // Selecting a piece swaps the main toolbar for the per-piece controls. It sets editMode to
        // PIECE, so the back key clears the selection and brings the toolbar back.
        puzzleView.setOnPieceSelectedListener(new PuzzleView.OnPieceSelectedListener() {
            @Override
            public void onPieceSelected(PuzzlePiece piece, int position) {
                slideDown(toolsRecycler);

                slideUp(pieceControlsRecycler);
                hideSaveControl();
                editMode = ToolType.PIECE;
            }
        });

        puzzleView.setOnPieceUnSelectedListener(new PuzzleView.OnPieceUnSelectedListener() {
        });

        saveControl = findViewById(R.id.saveControl);



        // Queues loadPieceImages on the UI thread's message queue. It therefore runs only after
        // onCreate has finished and the layout has been set on the view.
        this.puzzleView.post(new Runnable() {
            @Override
            public final void run() {
                PuzzleViewActivity.this.loadPieceImages();
            }
        });

        // The exit button goes through onBackPressed, so it closes the open panel exactly as the
        // back key does.
        findViewById(R.id.exitEditMode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // One shared listener handles every panel's save and close button and the panel tabs,
        // switching on the view id.
        findViewById(R.id.imgCloseLayout).setOnClickListener(this.clickListener);
        findViewById(R.id.imgSaveLayout).setOnClickListener(this.clickListener);
        findViewById(R.id.imgCloseFilter).setOnClickListener(this.clickListener);
        findViewById(R.id.imgCloseBackground).setOnClickListener(this.clickListener);
        findViewById(R.id.imgSaveFilter).setOnClickListener(this.clickListener);
        findViewById(R.id.imgSaveBackground).setOnClickListener(this.clickListener);

        changeLayoutLayout = findViewById(R.id.changeLayoutLayout);
        borderLayout = findViewById(R.id.change_border);

        layoutTab = findViewById(R.id.tv_change_layout);
        layoutTab.setOnClickListener(clickListener);

        borderTab = findViewById(R.id.tv_change_border);
        borderTab.setOnClickListener(clickListener);

        ratioTab = findViewById(R.id.tv_change_ratio);
        ratioTab.setOnClickListener(clickListener);

        colorTab = findViewById(R.id.tv_color);
        colorTab.setOnClickListener(clickListener);

        gradientTab = findViewById(R.id.tv_radian);
        gradientTab.setOnClickListener(clickListener);

        blurTab = findViewById(R.id.tv_blur);
        blurTab.setOnClickListener(clickListener);

        // The layout picker shows every layout for the current image count. A null bitmap list
        // means no photo previews are given. The adapter reports choices to this activity.
        PuzzleLayoutAdapter puzzleAdapter = new PuzzleLayoutAdapter();

        puzzleListRecycler = findViewById(R.id.puzzleList);
        puzzleListRecycler.setLayoutManager(new LinearLayoutManager(PuzzleViewActivity.this, LinearLayoutManager.HORIZONTAL, false));
        puzzleListRecycler.setAdapter(puzzleAdapter);
        puzzleAdapter.layouts = CollageLayouts.forCount(this.imagePaths.size());
        puzzleAdapter.bitmaps = null;
        puzzleAdapter.notifyDataSetChanged();
        puzzleAdapter.listener = this;


        AspectRatioAdapter ratioAdapter = new AspectRatioAdapter(true);
        ratioAdapter.listener = this;


        ratioRecycler = findViewById(R.id.radioLayout);
        ratioRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ratioRecycler.setAdapter(ratioAdapter);

        stickerLayout = (ConstraintLayout) findViewById(R.id.stickerLayout);
        stickerAnimation = (LottieAnimationView) findViewById(R.id.animationViewsticker1);
        stickerData = new ArrayList<>();
        // Stickers are fetched early when online, so the sticker panel usually opens already
        // filled. When the list is still empty, the STICKER tool fetches it again.
        if (AdManager.isNetworkAvailable(this)) {
            loadStickers();
        }
        textPreviewLayout = (RelativeLayout) findViewById(R.id.rlauto);
        changeTextIcon = (ImageView) findViewById(R.id.ivchangetext);
        changeFontIcon = (ImageView) findViewById(R.id.ivchangefont);
        changeColorIcon = (ImageView) findViewById(R.id.ivchangecolor);
        changeTextBgIcon = (ImageView) findViewById(R.id.ivchangetextbackground);
        shadowIcon = (ImageView) findViewById(R.id.ivshadow);
        textSpaceIcon = (ImageView) findViewById(R.id.ivspace);
        stickerDoneIcon = (ImageView) findViewById(R.id.textstickerdone);
        stickerBackIcon = (ImageView) findViewById(R.id.textstickerback);

        textRecycler = findViewById(R.id.rvtext);
        textColorRecycler = findViewById(R.id.rvtextcolor);
        textInput = findViewById(R.id.edtext);
        shadowSeek = findViewById(R.id.seekshadow);
        textSpaceSeek = findViewById(R.id.seektextspace);
        textPreview = findViewById(R.id.afltext);
        textInput.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The preview mirrors the input on every keystroke.
                textPreview.setText(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty input hides the preview, so an empty box never shows as a blank sticker
                // area.
                if (s.length() == 0) {
                    textPreviewLayout.setVisibility(View.GONE);
                } else {
                    textPreviewLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        shadowSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress sets the shadow blur radius and both offsets at once. Progress 5, for
                // example, gives a yellow shadow of radius 5, shifted 5 pixels right and 5 pixels
                // down.
                textPreview.setShadowLayer(progress, progress, progress,
                        Color.YELLOW);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        textSpaceSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // TextView letter spacing is measured in ems, so each progress step adds a tenth
                // of a character width between letters.
                textPreview.setLetterSpacing(progress / 10f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The keyboard button hides the font, colour, shadow and spacing controls and asks for the
        // soft keyboard on the input field.
        changeTextIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetIconImages();
                changeTextIcon.setImageResource(R.drawable.keybord1);
                textRecycler.setVisibility(View.GONE);
                textColorRecycler.setVisibility(View.GONE);
                shadowSeek.setVisibility(View.GONE);
                textSpaceSeek.setVisibility(View.GONE);
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        // The font button lists the fonts bundled in the assets and shows them in the font strip,
        // then hides the keyboard.
        changeFontIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetIconImages();
                changeFontIcon.setImageResource(R.drawable.text1);
                textRecycler.setVisibility(View.VISIBLE);
                textColorRecycler.setVisibility(View.GONE);
                shadowSeek.setVisibility(View.GONE);
                textSpaceSeek.setVisibility(View.GONE);
                textRecycler.setLayoutManager(new LinearLayoutManager(PuzzleViewActivity.this, LinearLayoutManager.HORIZONTAL, false));

                try {
                    // If listing fails, fonts keeps whatever it held before, which is null on the
                    // first try. The null check below then leaves the strip without an adapter.
                    fonts = getAssets().list("fonts");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (fonts != null) {
                    for (int i = 0; i < fonts.length; i++) {
                        // Adds the folder prefix that createFromAsset needs. A listed name such as
                        // "Roboto-Thin.ttf" becomes "fonts/Roboto-Thin.ttf".
                        fonts[i] = "fonts/" + fonts[i];
                    }
                    FontAdapter fontAdapter = new FontAdapter(fonts, PuzzleViewActivity.this);
                    textRecycler.setAdapter(fontAdapter);
                    fontAdapter.listener = new PuzzleFontSelectListener(PuzzleViewActivity.this);
                }

                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(changeFontIcon.getWindowToken(), 0);
            }
        });

        // The shadow and spacing buttons each show only their own seek bar and hide the keyboard.
        shadowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetIconImages();
                shadowIcon.setImageResource(R.drawable.shadow1);
                textRecycler.setVisibility(View.GONE);
                textColorRecycler.setVisibility(View.GONE);
                shadowSeek.setVisibility(View.VISIBLE);
                textSpaceSeek.setVisibility(View.GONE);
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(changeFontIcon.getWindowToken(), 0);
            }
        });
        textSpaceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetIconImages();
                textSpaceIcon.setImageResource(R.drawable.text_space1);
                textRecycler.setVisibility(View.GONE);
                textColorRecycler.setVisibility(View.GONE);
                shadowSeek.setVisibility(View.GONE);
                textSpaceSeek.setVisibility(View.VISIBLE);
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(changeFontIcon.getWindowToken(), 0);
            }
        });
        // The text background button builds a new palette adapter on every click. A picked colour
        // fills the preview's background, not its letters.
        changeTextBgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view3) {
                resetIconImages();
                changeTextBgIcon.setImageResource(R.drawable.background_c1);
                textColorRecycler.setVisibility(View.VISIBLE);
                textRecycler.setVisibility(View.GONE);
                shadowSeek.setVisibility(View.GONE);
                textSpaceSeek.setVisibility(View.GONE);
                textColorRecycler.setLayoutManager(new LinearLayoutManager(PuzzleViewActivity.this, LinearLayoutManager.HORIZONTAL, false));
                ColorPaletteAdapter colorAdapter = new ColorPaletteAdapter(paletteColors, PuzzleViewActivity.this);
                textColorRecycler.setAdapter(colorAdapter);
                colorAdapter.listener = new ColorPaletteAdapter.OnColorClickListener() {
                    @Override
                    public void onColorClick(View view, String colorCode) {
                        textPreview.setBackgroundColor(Color.parseColor(colorCode));
                    }
                };
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(changeColorIcon.getWindowToken(), 0);
            }
        });

        // The text colour button uses the same palette, but routes the colour through
        // applyTextStyle, where empty strings leave the font and the text unchanged.
        changeColorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view3) {
                resetIconImages();
                changeColorIcon.setImageResource(R.drawable.colour1);
                textColorRecycler.setVisibility(View.VISIBLE);
                textRecycler.setVisibility(View.GONE);
                shadowSeek.setVisibility(View.GONE);
                textSpaceSeek.setVisibility(View.GONE);
                textColorRecycler.setLayoutManager(new LinearLayoutManager(PuzzleViewActivity.this, LinearLayoutManager.HORIZONTAL, false));
                ColorPaletteAdapter colorAdapter = new ColorPaletteAdapter(paletteColors, PuzzleViewActivity.this);
                textColorRecycler.setAdapter(colorAdapter);
                colorAdapter.listener = new ColorPaletteAdapter.OnColorClickListener() {
                    @Override
                    public void onColorClick(View view, String colorCode) {
                        applyTextStyle(colorCode, "", "");
                    }
                };
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(changeColorIcon.getWindowToken(), 0);
            }
        });
        // Back from the text panel drops the typed text and resets the preview background to
        // transparent, so the next visit starts clean. It then returns to the main toolbar.
        stickerBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textInput.setText("");
                textPreview.setBackgroundColor(Color.parseColor("#00000000"));
                editMode = ToolType.NONE;
                showSaveControl();
                slideUp(toolsRecycler);
                slideDown(textLayout);
                textColorRecycler.setVisibility(View.GONE);
                textRecycler.setVisibility(View.GONE);
                shadowSeek.setVisibility(View.GONE);
                textSpaceSeek.setVisibility(View.GONE);
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(stickerBackIcon.getWindowToken(), 0);
                puzzleView.setTouchEnable(false);
            }
        });
        // Confirming text turns the rendered preview into a sticker. The bitmap is copied out of
        // the drawing cache before the cache is disabled, because disabling the cache releases its
        // bitmap.
        stickerDoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!textPreview.getText().toString().equals("")) {
                    textPreview.setDrawingCacheEnabled(true);
                    textPreview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    textBitmap = Bitmap.createBitmap(textPreview.getDrawingCache());
                    textPreview.setDrawingCacheEnabled(false);

                    BitmapDrawable textDrawable = new BitmapDrawable(getResources(), textBitmap);
                    DrawableSticker textSticker = new DrawableSticker(textDrawable);
                    puzzleView.addSticker(textSticker);
                    // Marks that the sticker set has changed. The view is then redrawn so the new
                    // sticker appears.
                    puzzleView.stickerChanged = true;
                    puzzleView.postInvalidate();

                    textColorRecycler.setVisibility(View.GONE);
                    textRecycler.setVisibility(View.GONE);
                    shadowSeek.setVisibility(View.GONE);
                    textSpaceSeek.setVisibility(View.GONE);
                    textInput.setText("");
                    textPreview.setBackgroundColor(Color.parseColor("#00000000"));
                    slideUp(toolsRecycler);
                    showSaveControl();
                    editMode = ToolType.NONE;
                    slideDown(textLayout);
                    puzzleView.setTouchEnable(false);
                } else {
                    // Empty text shows a message, and the panel stays open.
                    Toast.makeText(PuzzleViewActivity.this, getResources().getString(R.string.enter_text), Toast.LENGTH_SHORT).show();
                }
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(stickerBackIcon.getWindowToken(), 0);
            }
        });

        this.saveButton = (RelativeLayout) findViewById(R.id.save);

        // Save locks the view and hides the keyboard. It renders and writes the image only when
        // storage permission is already granted.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                puzzleView.locked = true;
                puzzleView.invalidate();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(saveButton.getWindowToken(), 0);
                if (StoragePermission.isGranted(PuzzleViewActivity.this)) {
                    // clear the current selection so it is not drawn into the saved image
                    puzzleView.handlingPiece = null;
                    puzzleView.previousHandlingPiece = null;
                    puzzleView.activeLine = null;
                    puzzleView.swapPiece = null;
                    puzzleView.changingPieces.clear();
                    puzzleView.invalidate();
                    // The output is 1920 pixels wide, with its height set by the view's aspect. A
                    // 1080 × 1350 view gives 1920 / 0.8 = 2400. draw() is not scaled, so the view
                    // fills only the top-left 1080 × 1350 of this bitmap.
                    Bitmap puzzleBitmap = Bitmap.createBitmap(1920, (int) (1920 / ((float) puzzleView.getWidth() / puzzleView.getHeight())),
                            Bitmap.Config.ARGB_8888);
                    puzzleView.draw(new Canvas(puzzleBitmap));
                    // A second drawing of the view at its own size. SaveBitmapTask stretches it
                    // over the whole output.
                    Bitmap stickerBitmap = Bitmap.createBitmap(puzzleView.getWidth(), puzzleView.getHeight(), Bitmap.Config.ARGB_8888);
                    puzzleView.draw(new Canvas(stickerBitmap));
                    new SaveBitmapTask().execute(puzzleBitmap, stickerBitmap);
                }
            }
        });

        changeBackgroundLayout = findViewById(R.id.changeBackgroundLayout);

        // The remembered background starts as plain white in colour mode.
        this.backgroundState = new BackgroundPickerAdapter.BackgroundItem(Color.parseColor("#ffffff"), "", true);

        this.colorRecycler = (RecyclerView) findViewById(R.id.colorList);
        this.colorRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        this.colorRecycler.setHasFixedSize(true);
        // The colour strip and the gradient strip use the same adapter type. The extra true
        // argument selects the gradient set. The photo-based strip gets its adapter only when its
        // tab is opened.
        this.colorRecycler.setAdapter(new BackgroundPickerAdapter(getApplicationContext(), this));

        this.gradientRecycler = (RecyclerView) findViewById(R.id.radianList);
        this.gradientRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        this.gradientRecycler.setHasFixedSize(true);
        this.gradientRecycler.setAdapter(new BackgroundPickerAdapter(getApplicationContext(), this, true));

        this.backgroundRecycler = (RecyclerView) findViewById(R.id.backgroundList);
        this.backgroundRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        this.backgroundRecycler.setHasFixedSize(true);

        // The collage starts as a square as wide as the display, matching the 1:1 ratio recorded
        // on the next lines.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) this.puzzleView.getLayoutParams();
        params.width = width;
        params.height = width;
        this.puzzleView.setLayoutParams(params);

        this.aspectRatio = new AspectRatio(1, 1);
        this.puzzleView.setAspectRatio(new AspectRatio(1, 1));

        this.editMode = ToolType.NONE;
        // Registers the asset loader the native filter library calls whenever a filter needs an
        // image resource.
        CGENativeLibrary.setLoadImageCallback(imageLoadCallback, null);
    }


    /**
     * Starts one asynchronous load per layout area that has a photo. Every target shares imageList
     * and the expected total, so the targets themselves can tell when the last one has arrived.
     */
    private void loadPieceImages() {
        ArrayList<Bitmap> imageList = new ArrayList<>();
        // Uses the smaller of the photo count and the area count. Five paths on a four-area layout
        // load only the first four.
        int totalDownloadCount = this.imagePaths.size() > this.puzzleLayout.getAreaCount() ? this.puzzleLayout.getAreaCount() : this.imagePaths.size();

        for (int i = 0; i < totalDownloadCount; i++) {
            BitmapTarget target = new BitmapTarget(this, imageList, totalDownloadCount);
            // Each photo is scaled and centre-cropped to a screen-wide square. RGB_565 uses 2
            // bytes per pixel instead of 4, which halves memory but drops alpha.
            Picasso.get().load("file:///" + this.imagePaths.get(i)).resize(this.screenWidth, this.screenWidth).centerCrop()
                    .config(Bitmap.Config.RGB_565).into(target);
            this.pieceTargets.add(target);
        }
    }

    /**
     * On teardown the view's pieces are cleared and its layout is reset. Any exception during this
     * is swallowed, so teardown always completes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            puzzleView.clearPieces();
            PuzzleLayout puzzleLayout = puzzleView.puzzleLayout;
            if (puzzleLayout != null) {
                puzzleLayout.reset();
            }

        } catch (Exception e) {
        }
    }

    /** The gallery hands back ("imageUri") the photo picked to replace the selected piece. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Decodes the picked photo off the UI thread and swaps it into the selected piece.
        new LoadImageTask().execute(intent.getStringExtra("imageUri"));
    }

    /**
     * editMode is set before the switch, so every branch, and the back key, sees the new mode. The
     * FILTER branch sets it back to NONE when a tap is ignored.
     */
    @Override
    public void onToolSelected(ToolType toolType) {
        editMode = toolType;
        switch (toolType) {
            case TEXT:
                puzzleView.locked = false;
                puzzleView.invalidate();
                slideUp(textLayout);
                slideDown(toolsRecycler);
                hideSaveControl();
                textPreview.setText("");
                textInput.setText("");
                resetIconImages();
                textInput.requestFocus();
                textSpaceSeek.setProgress(0);
                shadowSeek.setProgress(0);
                // Each visit to the text panel starts with the same pink colour and thin font, and
                // with shadow and spacing back at zero.
                String accentColor = "#ff2d67";
                applyTextStyle(accentColor, "fonts/Roboto-Thin.ttf", "");
                puzzleView.setTouchEnable(false);
                break;
            case FILTER:
                // filter; taps within two seconds of the last one are ignored
                int lastClick = 0;
                // LastUpdate.timeMillis is a shared static. Taps at 10.0 s and then 11.5 s differ
                // by 1500 ms, so the second tap is ignored and the stored time stays at 10.0 s.
                if (SystemClock.elapsedRealtime() - LastUpdate.timeMillis < 2000) {
                    lastClick = 1;
                } else {
                    LastUpdate.timeMillis = SystemClock.elapsedRealtime();
                }
                if (lastClick != 0) {
                    editMode = ToolType.NONE;
                    return;
                }
                puzzleView.setTouchEnable(false);

                // The piece drawables are captured each time the panel opens. Every filter is
                // applied to these originals, so picking a second filter replaces the first
                // instead of stacking on it. Close and back copy them back into the pieces by
                // index.
                this.filterDrawables.clear();
                for (PuzzlePiece piece : this.puzzleView.getPuzzlePieces()) {
                    this.filterDrawables.add(piece.drawable);
                }
                // Builds the filter preview strip in the background. Its onPostExecute shows the
                // filter panel again, after the lines below have already done so.
                new FilterListTask().execute();
                slideDown(toolsRecycler);
                slideUp(filterLayout);
                hideSaveControl();
                puzzleView.locked = true;
                puzzleView.invalidate();


                break;
            // Layout, border and ratio share one panel. Each branch snapshots the four values that
            // panel can change, clears the picker selections to -1 so nothing is highlighted, and
            // shows only its own tab.
            case LAYOUT:
                this.puzzleLayout = this.puzzleView.getPuzzleLayout();
                this.aspectRatio = this.puzzleView.getAspectRatio();

                this.pieceRadian = this.puzzleView.getPieceRadian();
                this.piecePadding = this.puzzleView.getPiecePadding();

                ratioTab.setVisibility(View.GONE);
                borderTab.setVisibility(View.GONE);
                layoutTab.setVisibility(View.VISIBLE);
                puzzleListRecycler.scrollToPosition(0);
                ((PuzzleLayoutAdapter) puzzleListRecycler.getAdapter()).selectedPosition = -1;
                puzzleListRecycler.getAdapter().notifyDataSetChanged();
                ratioRecycler.scrollToPosition(0);
                ((AspectRatioAdapter) ratioRecycler.getAdapter()).selectedIndex = -1;
                ratioRecycler.getAdapter().notifyDataSetChanged();
                showLayoutPanel();
                hideSaveControl();
                slideUp(changeLayoutLayout);
                slideDown(toolsRecycler);
                this.puzzleView.setTouchEnable(false);
                this.puzzleView.locked = true;
                this.puzzleView.invalidate();
                break;
            case BORDER:
                this.puzzleLayout = this.puzzleView.getPuzzleLayout();
                this.aspectRatio = this.puzzleView.getAspectRatio();

                this.pieceRadian = this.puzzleView.getPieceRadian();
                this.piecePadding = this.puzzleView.getPiecePadding();

                ratioTab.setVisibility(View.GONE);
                borderTab.setVisibility(View.VISIBLE);
                layoutTab.setVisibility(View.GONE);
                puzzleListRecycler.scrollToPosition(0);
                ((PuzzleLayoutAdapter) puzzleListRecycler.getAdapter()).selectedPosition = -1;
                puzzleListRecycler.getAdapter().notifyDataSetChanged();
                ratioRecycler.scrollToPosition(0);
                ((AspectRatioAdapter) ratioRecycler.getAdapter()).selectedIndex = -1;
                ratioRecycler.getAdapter().notifyDataSetChanged();
                showBorderPanel();
                hideSaveControl();
                slideUp(changeLayoutLayout);
                slideDown(toolsRecycler);
                this.puzzleView.setTouchEnable(false);
                this.puzzleView.locked = true;
                this.puzzleView.invalidate();
                break;
            case RATIO:
                this.puzzleLayout = this.puzzleView.getPuzzleLayout();
                this.aspectRatio = this.puzzleView.getAspectRatio();

                this.pieceRadian = this.puzzleView.getPieceRadian();
                this.piecePadding = this.puzzleView.getPiecePadding();

                ratioTab.setVisibility(View.VISIBLE);
                borderTab.setVisibility(View.GONE);
                layoutTab.setVisibility(View.GONE);
                puzzleListRecycler.scrollToPosition(0);
                ((PuzzleLayoutAdapter) puzzleListRecycler.getAdapter()).selectedPosition = -1;
                puzzleListRecycler.getAdapter().notifyDataSetChanged();
                ratioRecycler.scrollToPosition(0);
                ((AspectRatioAdapter) ratioRecycler.getAdapter()).selectedIndex = -1;
                ratioRecycler.getAdapter().notifyDataSetChanged();
                showRatioPanel();
                hideSaveControl();
                slideUp(changeLayoutLayout);
                slideDown(toolsRecycler);
                this.puzzleView.setTouchEnable(false);
                // Unlike the layout and border branches, the ratio branch leaves the view
                // unlocked.
                this.puzzleView.locked = false;
                this.puzzleView.invalidate();
                break;
            // The background branch records the current background into backgroundState, so that
            // close or back can restore it.
            case BACKGROUND:
                puzzleView.setTouchEnable(false);
                hideSaveControl();
                showColorPanel();
                slideDown(toolsRecycler);
                slideUp(changeBackgroundLayout);
                puzzleView.locked = true;
                puzzleView.invalidate();

                // Mode 0 stores a plain colour, so the background is read as a ColorDrawable.
                if (puzzleView.getBackgroundResourceMode() == 0) {
                    this.backgroundState.isColor = true;
                    this.backgroundState.hasDrawable = false;
                    this.backgroundState.colorOrResId = ((ColorDrawable) this.puzzleView.getBackground()).getColor();
                } else {
                    // Mode 2, or any ColorDrawable, is kept as a drawable. A GradientDrawable is
                    // kept with hasDrawable false, which restores it in mode 1. A background that
                    // matches neither case leaves the previous state in place.
                    if (puzzleView.getBackgroundResourceMode() == 2 || this.puzzleView.getBackground() instanceof ColorDrawable) {
                        this.backgroundState.hasDrawable = true;
                        this.backgroundState.isColor = false;
                        this.backgroundState.drawable = this.puzzleView.getBackground();
                    } else if (this.puzzleView.getBackground() instanceof GradientDrawable) {
                        this.backgroundState.hasDrawable = false;
                        this.backgroundState.isColor = false;
                        this.backgroundState.drawable = this.puzzleView.getBackground();
                    }
                }
                break;
            // Stickers are fetched from the network, so the panel opens only when online. With no
            // data yet, the loading animation shows while the fetch runs.
            case STICKER:
                if (AdManager.isNetworkAvailable(this)) {
                    if (stickerData.size() == 0) {
                        stickerAnimation.setVisibility(View.VISIBLE);
                        this.loadStickers();
                    } else {
                        stickerAnimation.setVisibility(View.GONE);
                    }
                    puzzleView.locked = false;
                    puzzleView.invalidate();
                    puzzleView.setTouchEnable(false);
                    hideSaveControl();
                    slideDown(toolsRecycler);
                    slideUp(stickerLayout);
                    puzzleView.setTouchEnable(false);
                } else {
                    Toast.makeText(this, this.getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Loaded images replace the selected piece, with an empty path string.
     */
    @Override
    public void onImageLoaded(Bitmap image) {
        puzzleView.replacePiece(image, "");
    }

    /**
     * Each filter choice is applied to the original drawables captured on entry to the panel, not
     * to the currently filtered ones.
     */
    @Override
    public void onFilterSelected(String filterName) {
        new ApplyFilterTask().execute(filterName);
    }

    public void resetIconImages() {
        changeTextIcon.setImageResource(R.drawable.keybord);
        changeFontIcon.setImageResource(R.drawable.text);
        changeColorIcon.setImageResource(R.drawable.colour);
        changeTextBgIcon.setImageResource(R.drawable.background_c);
        shadowIcon.setImageResource(R.drawable.shadow);
        textSpaceIcon.setImageResource(R.drawable.text_space);
    }

    /**
     * slideDown and slideUp only toggle visibility and do no animation.
     */
    public void slideDown(View view) {
        view.setVisibility(View.GONE);
    }

    public void slideUp(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public void showLoading(boolean visible) {
        if (visible) {
            // The window ignores all touches while the overlay shows. Every showLoading(true)
            // must be paired with showLoading(false), or the screen stays unresponsive.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.VISIBLE);
            return;
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        loadingView.setVisibility(View.GONE);
    }

    public void showSaveControl() {
        saveControl.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the save control's space in the layout, so the views around it do not shift,
     * unlike GONE.
     */
    public void hideSaveControl() {
        saveControl.setVisibility(View.INVISIBLE);
    }

    /**
     * Loads a replacement photo at full size, turns it upright and puts it into the selected
     * piece, with the loading overlay shown meanwhile.
     */
    public class LoadImageTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        @Override
        public Bitmap doInBackground(String... paths) {
            Bitmap bitmap = null;
            try {
                Uri uri = Uri.fromFile(new File(paths[0]));
                // Decodes the file at its full stored size, with no downscaling.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                // A second stream reads the EXIF orientation tag. A missing tag counts as normal,
                // so the bitmap is then not rotated.
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    ExifInterface exif = new ExifInterface(in);
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    bitmap = ExifRotator.rotate(bitmap, orientation);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure in decoding or rotation yields null, and onPostExecute still passes
                // that null to replacePiece.
                bitmap = null;
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            showLoading(false);
            puzzleView.replacePiece(bitmap, "");
        }
    }

    /**
     * Runs one named filter over every original piece drawable in the background, then installs
     * the results piece by piece.
     */
    public class ApplyFilterTask extends AsyncTask<String, Void, List<Bitmap>> {

        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        @Override
        public List<Bitmap> doInBackground(String... filterNames) {
            List<Bitmap> filteredPuzzles = new ArrayList<>();
            for (Drawable d : filterDrawables) {
                // Each captured drawable must be a BitmapDrawable, or the cast throws.
                Bitmap outputImage = FilterUtils.applyFilter(((BitmapDrawable) d).getBitmap(), filterNames[0]);
                filteredPuzzles.add(outputImage);
            }
            return filteredPuzzles;
        }

        @Override
        public void onPostExecute(List<Bitmap> bitmaps) {
            // Result i goes to piece i. This works because filterDrawables was filled from
            // getPuzzlePieces in the same order.
            for (int i = 0; i < bitmaps.size(); i++) {
                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmaps.get(i));
                drawable.setAntiAlias(true);
                drawable.setFilterBitmap(true);
                puzzleView.getPuzzlePieces().get(i).setDrawable(drawable);
            }
            puzzleView.invalidate();
            showLoading(false);
        }
    }

    /**
     * Merges the two renders into one bitmap, writes it to storage and returns the file path, or
     * null on failure.
     */
    public class SaveBitmapTask extends AsyncTask<Bitmap, Void, String> {

        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        @Override
        public String doInBackground(Bitmap... bitmaps) {

            String absPath = null;
            Bitmap puzzleBitmap = bitmaps[0];
            Bitmap stickerBitmap = bitmaps[1];

            // The output takes the size of the 1920-wide render.
            Bitmap finalBitmap = Bitmap.createBitmap(puzzleBitmap.getWidth(), puzzleBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(finalBitmap);
            canvas.drawBitmap(puzzleBitmap, null, new RectF(0, 0, puzzleBitmap.getWidth(), puzzleBitmap.getHeight()), null);
            // The view-sized render is stretched to cover the whole output. A 1080 × 1350 view
            // drawn onto 1920 × 2400 is scaled by about 1.78 on each axis.
            canvas.drawBitmap(stickerBitmap, null, new RectF(0, 0, puzzleBitmap.getWidth(), puzzleBitmap.getHeight()), null);

            // Both inputs are recycled once merged, because only finalBitmap is needed from here
            // on.
            puzzleBitmap.recycle();
            stickerBitmap.recycle();
            File pictureFile = null;
            try {
                // Any Throwable while writing leaves pictureFile null, so the null path is
                // returned.
                pictureFile = ImageUtils.saveToFile(finalBitmap);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (pictureFile != null) {
                try {
                    // Asks the media scanner to index the new file so it appears in galleries.
                    // finalBitmap is recycled on every path out of this block.
                    MediaScannerConnection.scanFile(getApplicationContext(),
                            new String[]{pictureFile.getAbsolutePath()}, null,
                            MediaScanListener.INSTANCE);
                    finalBitmap.recycle();
                    absPath = pictureFile.getAbsolutePath();
                } catch (Exception e1) {
                    finalBitmap.recycle();
                } catch (Throwable th) {
                    finalBitmap.recycle();
                    throw th;
                }
            }
            // null when saving failed; onPostExecute then says so and opens nothing.
            return absPath;
        }

        @Override
        public void onPostExecute(String path) {
            showLoading(false);
            if (path == null) {
                Toast.makeText(PuzzleViewActivity.this, R.string.find_wrong, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent editorIntent = new Intent(PuzzleViewActivity.this, SaveAndShareActivity.class);
            editorIntent.putExtra("path", path);
            // Unless ads are blocked, an interstitial is shown first, and its callback starts the
            // share screen. Otherwise the share screen opens at once.
            if (!AdManager.adsBlocked) {
                AdManager.showInterstitial(PuzzleViewActivity.this, AdManager.secondaryAdUnitId, new LaunchIntentCallback(PuzzleViewActivity.this, editorIntent));
            } else {
                startActivity(editorIntent);
            }
        }
    }


    /**
     * Closes whatever panel editMode names, undoing its unsaved changes as its close button would.
     * With no panel open, it asks whether to leave the screen.
     */
    @Override
    public void onBackPressed() {
                // A null editMode resets every panel to hidden, brings back the toolbar and shows
                // the leave dialog.
                if (this.editMode == null) {
                    slideUp(toolsRecycler);
                    saveControl.setVisibility(View.VISIBLE);
                    slideDown(changeLayoutLayout);
                    slideDown(stickerLayout);
                    slideDown(textLayout);
                    slideDown(changeBackgroundLayout);
                    slideDown(filterLayout);
                    slideDown(pieceControlsRecycler);
                    final Dialog backDialog = new Dialog(this,R.style.UserDialog1);
                    backDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // The dialog cannot be cancelled, so only the leave or stay button closes it.
                    // Leave finishes the activity. Stay only dismisses the dialog.
                    backDialog.setCancelable(false);
                    backDialog.setContentView(R.layout.backdailog);
                    final TextView leaveButton = (TextView) backDialog.findViewById(R.id.backclick);
                    final TextView stayButton = (TextView) backDialog.findViewById(R.id.notbackclick);
                    leaveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(leaveButton.getWindowToken(), 0);
                            finish();
                            backDialog.dismiss();
                        }
                    });



                    stayButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(stayButton.getWindowToken(), 0);
                            backDialog.dismiss();
                        }
                    });

                    backDialog.show();
                }

        try {
                switch (editMode) {
                    case STICKER:
                        slideDown(stickerLayout);
                        slideUp(toolsRecycler);
                        editMode = ToolType.NONE;
                        saveControl.setVisibility(View.VISIBLE);
                        break;
                    case TEXT:
                        slideUp(toolsRecycler);
                        slideDown(textLayout);
                        showSaveControl();
                        editMode = ToolType.NONE;
                        break;
                    case FILTER:
                        slideUp(toolsRecycler);
                        slideDown(filterLayout);
                        // Puts back the drawables captured when the filter panel opened, which
                        // drops any filter that was applied.
                        for (int i = 0; i < filterDrawables.size(); i++) {
                            puzzleView.getPuzzlePieces().get(i).setDrawable(filterDrawables.get(i));
                        }
                        puzzleView.invalidate();
                        saveControl.setVisibility(View.VISIBLE);
                        editMode = ToolType.NONE;
                        puzzleView.setTouchEnable(true);
                        break;
                    case LAYOUT:
                    case BORDER:
                    case RATIO:
                        slideDown(changeLayoutLayout);
                        slideUp(toolsRecycler);
                        saveControl.setVisibility(View.VISIBLE);
                        // Restores the layout, padding, radius and ratio snapshot. The canvas is
                        // resized to the old ratio before the ratio is set on the view.
                        this.puzzleView.updateLayout(this.puzzleLayout);
                        this.puzzleView.setPiecePadding(this.piecePadding);
                        this.puzzleView.setPieceRadian(this.pieceRadian);
                        this.editMode = ToolType.NONE;
                        adjustCanvasRatio(this.aspectRatio);
                        this.puzzleView.setAspectRatio(this.aspectRatio);
                        puzzleView.setTouchEnable(true);
                        break;
                    case BACKGROUND:
                        puzzleView.setTouchEnable(true);
                        slideUp(toolsRecycler);
                        slideDown(changeBackgroundLayout);
                        puzzleView.setTouchEnable(true);

                        // Rebuilds the background from backgroundState. Colour uses mode 0. A kept
                        // drawable uses mode 2. Otherwise mode 1 uses the stored drawable, or
                        // colorOrResId as a resource id when that drawable is null.
                        if (this.backgroundState.isColor) {
                            this.puzzleView.setBackgroundResourceMode(0);
                            this.puzzleView.setBackgroundColor(this.backgroundState.colorOrResId);
                        } else {
                            if (backgroundState.hasDrawable) {
                                puzzleView.setBackgroundResourceMode(2);
                                this.puzzleView.setBackground(backgroundState.drawable);
                            } else {
                                this.puzzleView.setBackgroundResourceMode(1);
                                if (backgroundState.drawable != null) {
                                    this.puzzleView.setBackground(backgroundState.drawable);
                                } else {
                                    this.puzzleView.setBackgroundResource(backgroundState.colorOrResId);
                                }
                            }
                        }
                        saveControl.setVisibility(View.VISIBLE);
                        editMode = ToolType.NONE;
                        break;
                    case PIECE:
                        slideDown(pieceControlsRecycler);
                        slideUp(toolsRecycler);
                        saveControl.setVisibility(View.VISIBLE);
                        editMode = ToolType.NONE;
                        // Leaving piece mode clears both the current and the previous selection,
                        // so no piece stays highlighted.
                        puzzleView.setHandlingPiece(null);
                        puzzleView.setPreviousHandlingPiece(null);
                        puzzleView.invalidate();
                        break;
                    // NONE lands here. It resets every panel and offers to leave the screen.
                    default:
                        slideUp(toolsRecycler);
                        saveControl.setVisibility(View.VISIBLE);
                        slideDown(changeLayoutLayout);
                        slideDown(stickerLayout);
                        slideDown(textLayout);
                        slideDown(changeBackgroundLayout);
                        slideDown(filterLayout);
                        slideDown(pieceControlsRecycler);
                        final Dialog backDialog = new Dialog(this,R.style.UserDialog1);
                        backDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        backDialog.setCancelable(false);
                        backDialog.setContentView(R.layout.backdailog);
                        final TextView leaveButton = (TextView) backDialog.findViewById(R.id.backclick);
                        final TextView stayButton = (TextView) backDialog.findViewById(R.id.notbackclick);
                        leaveButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(leaveButton.getWindowToken(), 0);
                                finish();
                                backDialog.dismiss();
                            }
                        });

                        stayButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(stayButton.getWindowToken(), 0);
                                backDialog.dismiss();
                            }
                        });

                        backDialog.show();
                        break;
                }
            } catch (Exception e) {
        }
    }

    /**
     * Adds a chosen sticker bitmap to the collage, then closes the sticker panel and returns to
     * the main toolbar.
     */
    public void addBitmapPiece(Bitmap bitmap) {
        DrawableSticker sticker = new DrawableSticker(new BitmapDrawable(getResources(), bitmap));
        puzzleView.addSticker(sticker);
        puzzleView.stickerChanged = true;
        puzzleView.postInvalidate();
        puzzleView.locked = false;
        puzzleView.invalidate();
        slideUp(toolsRecycler);
        slideDown(stickerLayout);
        showSaveControl();
        editMode = ToolType.NONE;
    }

    /**
     * POSTs a form request for the sticker catalogue. On success it parses the categories and
     * builds the sticker views. On failure it only shows the loading animation.
     */
    public void loadStickers() {
        // A fresh list on every call.
        stickerData = new ArrayList<>();
        QueueFactory.newRequestQueue(this).add(new StringRequest(Request.Method.POST, "https://stickers.example/selfie_camera/selfie_camera.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObject = new JSONObject(response);
                    // Expects a "data" array of categories. Each category has cat_id, cat_thumb
                    // and a "stickers" array of sticker_id and sticker_thumb. Thumbnail names are
                    // joined to base URLs from AppConstants.
                    JSONArray categoryArray = jObject.getJSONArray("data");
                    // Each answer fills the list anew, so two requests in flight add each category once.
                    stickerData.clear();

                    for (int i = 0; i < categoryArray.length(); i++) {
                        JSONObject categoryObject = categoryArray.getJSONObject(i);
                        Stickermodel.Datum category = new Stickermodel.Datum();
                        category.catid = categoryObject.getString("cat_id");
                        category.catthumb = AppConstants.CATEGORY_THUMB_BASE + categoryObject.getString("cat_thumb");
                        category.stickers = new ArrayList<>();

                        JSONArray stickerArray = categoryObject.getJSONArray("stickers");

                        for (int j = 0; j < stickerArray.length(); j++) {
                            stickerlistModel sticker = new stickerlistModel();
                            JSONObject stickerObject = stickerArray.getJSONObject(j);
                            sticker.sticker_id = stickerObject.getString("sticker_id");
                            sticker.sticker_thumb = AppConstants.STICKER_THUMB_BASE + stickerObject.getString("sticker_thumb");
                            category.stickers.add(sticker);
                        }
                        stickerData.add(category);
                    }
                    // The views are built only after the whole array has parsed. A JSONException
                    // stops parsing, keeps the categories added so far and skips the view setup.
                    setupStickerViews(PuzzleViewActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error the loading animation is shown and the list stays empty.
                stickerAnimation.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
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
     * Static, so it works only through the activity it is given. It needs at least one category,
     * because the sticker grid opens on the first category's stickers.
     */
    public static void setupStickerViews(PuzzleViewActivity puzzleViewActivity) {
        puzzleViewActivity.stickerCategoryRecycler = (RecyclerView) puzzleViewActivity.findViewById(R.id.sticker_viewpaper1);
        stickerRecycler = (RecyclerView) puzzleViewActivity.findViewById(R.id.recycler_tab_layout1);
        puzzleViewActivity.stickerAnimation.setVisibility(View.GONE);
        puzzleViewActivity.stickerCategoryRecycler.setLayoutManager(new LinearLayoutManager(puzzleViewActivity, LinearLayoutManager.HORIZONTAL, false));
        PuzzleCategoryAdapter puzzleCategoryAdapter = new PuzzleCategoryAdapter(puzzleViewActivity, puzzleViewActivity.stickerData);
        puzzleViewActivity.stickerCategoryRecycler.setAdapter(puzzleCategoryAdapter);
        StickerAdapter stickerAdapter = new StickerAdapter(puzzleViewActivity, puzzleViewActivity.stickerData.get(0).stickers, puzzleViewActivity);
        stickerRecycler.setAdapter(stickerAdapter);
    }

    /**
     * Returns the largest width and height with the given ratio that fit within the display width
     * and the wrapper's height, using the ratio as width over height.
     */
    private int[] getFinalSize(AspectRatio aspectRatio) {

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int w;
        int h;
        int parentWidth = size.x;
        // The wrapper must already be laid out. Before layout its height is 0.
        int parentHeight = puzzleWrapper.getHeight();

        // A taller-than-wide ratio fills the height first. With a 1080 width, a 1500 height and
        // 3:4, that gives h = 1500 and w = 1125, which is too wide, so w = 1080 and h = 1440.
        if (aspectRatio.height > aspectRatio.width) {
            h = parentHeight;
            w = (int) (parentHeight * aspectRatio.getRatio());
            if (w >= parentWidth) {
                w = parentWidth;
                h = (int) (parentWidth / aspectRatio.getRatio());
            }
        } else {
            // Wide and square ratios fill the width first. 16:9 on the same space gives w = 1080
            // and h = 607, which fits.
            w = parentWidth;
            h = (int) (parentWidth / aspectRatio.getRatio());
            if (h > parentHeight) {
                h = parentHeight;
                w = (int) (parentHeight * aspectRatio.getRatio());
            }
        }
        return new int[]{w, h};
    }

    /**
     * Sizes the view to the fitted size for the ratio and pins all four sides to the wrapper,
     * which centres the view inside it.
     */
    @Override
    public void adjustCanvasRatio(AspectRatio aspectRatio) {
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(getFinalSize(aspectRatio)[0], getFinalSize(aspectRatio)[1]);
        puzzleView.setLayoutParams(params);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(puzzleWrapper);
        constraintSet.connect(puzzleView.getId(), ConstraintSet.TOP, puzzleWrapper.getId(), ConstraintSet.TOP, 0);
        constraintSet.connect(puzzleView.getId(), ConstraintSet.LEFT, puzzleWrapper.getId(), ConstraintSet.LEFT, 0);
        constraintSet.connect(puzzleView.getId(), ConstraintSet.BOTTOM, puzzleWrapper.getId(), ConstraintSet.BOTTOM, 0);
        constraintSet.connect(puzzleView.getId(), ConstraintSet.RIGHT, puzzleWrapper.getId(), ConstraintSet.RIGHT, 0);
        constraintSet.applyTo(puzzleWrapper);

        this.puzzleView.setAspectRatio(aspectRatio);

    }

    /**
     * An empty string in any argument leaves that property unchanged. ("#ff2d67",
     * "fonts/Roboto-Thin.ttf", "") sets the colour and the font but keeps the current text.
     */
    public final void applyTextStyle(String textColor, String fontCode, String text) {
        // Text is written to both the preview and the input, so the two stay in step.
        if (!text.equals("")) {
            textPreview.setText(text);
            textInput.setText(text);
        }
        if (!textColor.equals("")) {
            textPreview.setTextColor(Color.parseColor(textColor));
        }
        if (!fontCode.equals("")) {
            textPreview.setTypeface(Typeface.createFromAsset(getAssets(), fontCode));
        }
    }

    /**
     * The border panel's seek bars change the view live. Only the layout save button keeps the new
     * values, while close and back restore the snapshot.
     */
    public SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.sk_border_radius:
                    puzzleView.setPieceRadian(progress);
                    break;

                case R.id.sk_border:
                    puzzleView.setPiecePadding(progress);
                    break;

            }
            puzzleView.invalidate();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };


    /**
     * Handles each panel's save and close buttons and the panel tabs. Save buttons record the new
     * state as the restore point. Close buttons bring back the old one.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SuppressLint("NonConstantResourceId")
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.imgSaveLayout:
                    puzzleView.locked = true;
                    puzzleView.invalidate();
                    slideUp(toolsRecycler);
                    slideDown(changeLayoutLayout);
                    showSaveControl();
                    // Saving the layout panel replaces the snapshot with the view's current
                    // layout, radius, padding and ratio.
                    puzzleLayout = puzzleView.getPuzzleLayout();
                    pieceRadian = puzzleView.getPieceRadian();
                    piecePadding = puzzleView.getPiecePadding();
                    puzzleView.setTouchEnable(true);
                    aspectRatio = puzzleView.getAspectRatio();
                    editMode = ToolType.NONE;
                    break;
                case R.id.imgCloseLayout:
                    puzzleView.locked = true;
                    puzzleView.invalidate();
                    slideDown(changeLayoutLayout);
                    slideUp(toolsRecycler);
                    saveControl.setVisibility(View.VISIBLE);

                    // Closing restores the snapshot in the same order as the back key.
                    puzzleView.updateLayout(puzzleLayout);
                    puzzleView.setPiecePadding(piecePadding);
                    puzzleView.setPieceRadian(pieceRadian);
                    editMode = ToolType.NONE;
                    adjustCanvasRatio(aspectRatio);
                    puzzleView.setAspectRatio(aspectRatio);
                    puzzleView.setTouchEnable(true);
                    break;

                // Saving filters keeps the filtered drawables. The next visit to the filter panel
                // captures them as the new originals.
                case R.id.imgSaveFilter:

                    puzzleView.setTouchEnable(true);
                    slideDown(filterLayout);
                    slideUp(toolsRecycler);
                    editMode = ToolType.NONE;
                    showSaveControl();
                    break;
                case R.id.imgCloseFilter:

                    slideUp(toolsRecycler);
                    slideDown(filterLayout);
                    for (int i = 0; i < filterDrawables.size(); i++) {
                        puzzleView.getPuzzlePieces().get(i).setDrawable(filterDrawables.get(i));
                    }
                    puzzleView.invalidate();
                    saveControl.setVisibility(View.VISIBLE);
                    editMode = ToolType.NONE;
                    puzzleView.setTouchEnable(true);
                    break;
                case R.id.imgSaveBackground:

                    slideDown(changeBackgroundLayout);
                    slideUp(toolsRecycler);
                    showSaveControl();
                    puzzleView.setTouchEnable(true);

                    // Records the background just picked, in the same form the restore code reads.
                    // Mode 0 keeps the colour. Mode 1 keeps the drawable without hasDrawable. Any
                    // other mode keeps it with hasDrawable set.
                    if (puzzleView.getBackgroundResourceMode() == 0) {
                        backgroundState.isColor = true;
                        backgroundState.hasDrawable = false;
                        backgroundState.colorOrResId = ((ColorDrawable) puzzleView.getBackground()).getColor();
                        backgroundState.drawable = null;
                    } else {
                        if (puzzleView.getBackgroundResourceMode() == 1) {
                            backgroundState.isColor = false;
                            backgroundState.hasDrawable = false;
                            backgroundState.drawable = puzzleView.getBackground();
                        } else {
                            backgroundState.isColor = false;
                            backgroundState.hasDrawable = true;
                            backgroundState.drawable = puzzleView.getBackground();
                        }
                    }
                    editMode = ToolType.NONE;

                    break;
                case R.id.imgCloseBackground:

                    puzzleView.setTouchEnable(true);
                    slideUp(toolsRecycler);
                    slideDown(changeBackgroundLayout);
                    puzzleView.setTouchEnable(true);
                    if (backgroundState.isColor) {
                        puzzleView.setBackgroundResourceMode(0);
                        puzzleView.setBackgroundColor(backgroundState.colorOrResId);
                    } else {
                        if (backgroundState.hasDrawable) {
                            puzzleView.setBackgroundResourceMode(2);
                            puzzleView.setBackground(backgroundState.drawable);
                        } else {
                            puzzleView.setBackgroundResourceMode(1);
                            if (backgroundState.drawable != null) {
                                puzzleView.setBackground(backgroundState.drawable);
                            } else {
                                puzzleView.setBackgroundResource(backgroundState.colorOrResId);
                            }
                        }
                    }
                    saveControl.setVisibility(View.VISIBLE);
                    editMode = ToolType.NONE;

                    break;

                case R.id.tv_change_layout:
                    showLayoutPanel();
                    break;
                case R.id.tv_change_border:
                    showBorderPanel();
                    break;
                case R.id.tv_change_ratio:
                    showRatioPanel();
                    break;
                // The photo tab builds a fresh picker from the pieces' current drawables, so it
                // reflects any filters applied, and starts with nothing selected.
                case R.id.tv_blur:
                    ArrayList<Drawable> drawables = new ArrayList<>();
                    for (PuzzlePiece piece : puzzleView.getPuzzlePieces()) {
                        drawables.add(piece.drawable);
                    }

                    BackgroundPickerAdapter adapter = new BackgroundPickerAdapter(getApplicationContext(), PuzzleViewActivity.this, drawables);
                    adapter.selectedIndex = -1;
                    backgroundRecycler.setAdapter(adapter);
                    backgroundRecycler.setVisibility(View.VISIBLE);
                    TextColors.applyTextColor(PuzzleViewActivity.this, R.color.howercolor, blurTab);

                    gradientRecycler.setVisibility(View.GONE);
                    TextColors.applyTextColor(PuzzleViewActivity.this, R.color.textcolor, gradientTab);
                    colorRecycler.setVisibility(View.GONE);
                    TextColors.applyTextColor(PuzzleViewActivity.this, R.color.textcolor, colorTab);
                    break;

                // The gradient tab shows its strip scrolled to the start with no selection, and
                // dims the other two tabs.
                case R.id.tv_radian:

                    gradientRecycler.setVisibility(View.VISIBLE);
                    TextColors.applyTextColor(PuzzleViewActivity.this, R.color.howercolor, gradientTab);
                    gradientRecycler.scrollToPosition(0);
                    ((BackgroundPickerAdapter) gradientRecycler.getAdapter()).selectedIndex = -1;
                    gradientRecycler.getAdapter().notifyDataSetChanged();

                    colorRecycler.setVisibility(View.GONE);
                    TextColors.applyTextColor(PuzzleViewActivity.this, R.color.textcolor, colorTab);
                    backgroundRecycler.setVisibility(View.GONE);
                    TextColors.applyTextColor(PuzzleViewActivity.this, R.color.textcolor, blurTab);
                    break;
                case R.id.tv_color:
                    showColorPanel();
                    break;
            }

        }
    };

    /**
     * Shows the colour strip from the start with no item selected, and dims the gradient and photo
     * tabs.
     */
    public void showColorPanel() {
        colorRecycler.setVisibility(View.VISIBLE);
        TextColors.applyTextColor(this, R.color.howercolor, colorTab);
        colorRecycler.scrollToPosition(0);
        ((BackgroundPickerAdapter) colorRecycler.getAdapter()).selectedIndex = -1;
        colorRecycler.getAdapter().notifyDataSetChanged();

        gradientRecycler.setVisibility(View.GONE);
        TextColors.applyTextColor(this, R.color.textcolor, gradientTab);
        backgroundRecycler.setVisibility(View.GONE);
        TextColors.applyTextColor(this, R.color.textcolor, blurTab);
    }

    public void showBorderPanel() {
        borderLayout.setVisibility(View.VISIBLE);
        TextColors.applyTextColor(this, R.color.textcolor, borderTab);
        puzzleListRecycler.setVisibility(View.GONE);
        TextColors.applyTextColor(this, R.color.textcolor, layoutTab);
        ratioRecycler.setVisibility(View.GONE);
        TextColors.applyTextColor(this, R.color.textcolor, ratioTab);

        // The seek bars are synced to the view's current values, truncated to whole numbers. A
        // radius of 15.0 sets progress 15.
        this.radiusSeek.setProgress((int) puzzleView.getPieceRadian());
        this.borderSeek.setProgress((int) puzzleView.getPiecePadding());
    }

    public void showLayoutPanel() {
        puzzleListRecycler.setVisibility(View.VISIBLE);
        TextColors.applyTextColor(this, R.color.textcolor, layoutTab);
        borderLayout.setVisibility(View.GONE);
        TextColors.applyTextColor(this, R.color.textcolor, borderTab);
        ratioRecycler.setVisibility(View.GONE);
        TextColors.applyTextColor(this, R.color.textcolor, ratioTab);
    }

    public void showRatioPanel() {
        ratioRecycler.setVisibility(View.VISIBLE);
        TextColors.applyTextColor(this, R.color.textcolor, ratioTab);
        puzzleListRecycler.setVisibility(View.GONE);
        TextColors.applyTextColor(this, R.color.textcolor, layoutTab);
        borderLayout.setVisibility(View.GONE);
        TextColors.applyTextColor(this, R.color.textcolor, borderTab);
    }

    /**
     * Builds filter previews from the selected piece and opens the filter dialog for it.
     */
    @SuppressLint("StaticFieldLeak")
    public class FilterThumbTask extends AsyncTask<Void, Void, List<Bitmap>> {

        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        @Override
        public List<Bitmap> doInBackground(Void... params) {
            // Needs a selected piece whose drawable is a BitmapDrawable. Previews are made from a
            // 150 × 150 centre crop.
            Bitmap src = ((BitmapDrawable) puzzleView.getHandlingPiece().drawable).getBitmap();
            Bitmap output = ThumbnailUtils.extractThumbnail(src, 150, 150);
            return FilterUtils.createFilterPreviews(output);
        }

        @Override
        public void onPostExecute(List<Bitmap> filterBitmapList) {
            showLoading(false);
            // If the selection is gone by now, or the dialog cannot be shown, the exception is
            // dropped and no dialog appears.
            try {
                Bitmap bitmap = ((BitmapDrawable) puzzleView.getHandlingPiece().drawable).getBitmap();
                FilterDialogFragment filterDialog = new FilterDialogFragment();
                filterDialog.bitmap = bitmap;
                filterDialog.listener = PuzzleViewActivity.this;
                filterDialog.filterThumbs = filterBitmapList;
                filterDialog.show(getSupportFragmentManager(), "FilterDialogFragment");
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Builds the filter preview strip for the whole collage, taking the thumbnails from the first
     * piece only.
     */
    @SuppressLint("StaticFieldLeak")
    public class FilterListTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        @Override
        public Void doInBackground(Void... params) {
            // A new list filled on the worker thread; the adapter reads it only after onPostExecute,
            // while the shown one keeps its own.
            filterBitmaps = new ArrayList<>();
            int width = 150;
            int height = 150;
            // There must be at least one piece, and its drawable must be a BitmapDrawable.
            Bitmap src = ((BitmapDrawable) puzzleView.getPuzzlePieces().get(0).drawable).getBitmap();
            Bitmap output = ThumbnailUtils.extractThumbnail(src, width, height);
            filterBitmaps.addAll(FilterUtils.createFilterPreviews(output));
            return null;
        }

        @Override
        public void onPostExecute(Void params) {
            // The previews are paired with FilterUtils.FILTER_PRESETS for the thumbnail strip,
            // which reports choices to onFilterSelected.
            rvFilterView.setAdapter(new ThumbAdapter(filterBitmaps, PuzzleViewActivity.this, getApplicationContext(),
                    Arrays.asList(FilterUtils.FILTER_PRESETS)));
            slideDown(toolsRecycler);
            slideUp(filterLayout);
            showLoading(false);
        }
    }


    /**
     * The 46 colours offered for both text colour and text background. Each entry must be a string
     * that Color.parseColor accepts.
     */
    public final String[] paletteColors = new String[]{
            "#da8d8d",
            "#C39BD3",
            "#1dd98c",
            "#FFFFFF",
            "#DC7633",
            "#18d7be",
            "#9A7D0A",
            "#ed5abe",
            "#1D8348",
            "#00ff66",
            "#F08080",
            "#1A5276",
            "#bd1830",
            "#5DADE2",
            "#5B2C6F",
            "#A569BD",
            "#d8ff00",
            "#7B241C",
            "#a818bd",
            "#E74C3C",
            "#FA8072",
            "#d9901d",
            "#ff00c6",
            "#873600",
            "#ff4200",
            "#52BE80",
            "#e6b49e",
            "#6fed5a",
            "#ffc000",
            "#48C9B0",
            "#f13c3c",
            "#ae806e",
            "#af11b9",
            "#c2da8d",
            "#184fbd",
            "#f3f000",
            "#0072ff",
            "#d91d5f",
            "#C0392B",
            "#2980B9",
            "#0E6655",
            "#9C640C",
            "#a0ae6e",
            "#AAB7B8",
            "#515A5A",
            "#000000"
    };
    /**
     * Filter preview thumbnails. FilterListTask replaces this list on each run.
     */
    public List<Bitmap> filterBitmaps = new ArrayList<>();
    /**
     * Originals of the piece drawables, filled on each filter entry and used to undo filters.
     */
    public List<Drawable> filterDrawables = new ArrayList<>();

    /**
     * Serves the images the native filter library asks for by decoding them from the app's assets.
     * A missing asset returns null.
     */
    public CGENativeLibrary.LoadImageCallback imageLoadCallback = new CGENativeLibrary.LoadImageCallback() {
        @Override
        public Bitmap loadImage(String assetName, Object context) {
            try (InputStream in = PuzzleViewActivity.this.getAssets().open(assetName)) {
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public void loadImageOK(Bitmap bmp, Object context) {
            // Called when the library has finished with the loaded bitmap. It is recycled at once
            // to free its memory.
            bmp.recycle();
        }
    };


}
