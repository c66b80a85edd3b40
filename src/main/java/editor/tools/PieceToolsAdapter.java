/*
 * Backs a RecyclerView of six actions for the collage piece currently being handled: replace,
 * crop, filter, rotate, horizontal flip and vertical flip. Each tap stores the row position and
 * then branches on the ordinal of the row's ToolType. It acts directly on the PuzzleViewActivity
 * passed in as the listener, reading or changing its PuzzleView's handlingPiece. Filter and crop
 * share the static LastUpdate.timeMillis stamp as a two-second tap guard, while rotate and the
 * flips change the piece matrix, record it and redraw the view. Every tap ends by rebinding all
 * rows so the tapped one is tinted #ff2d67.
 */
package editor.tools;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zaldezo.selfie.photoeditor.R;
import zaldezo.selfie.photoeditor.accessories.collage.PuzzleViewActivity;
import zaldezo.selfie.photoeditor.accessories.collage.editor.featuresfoto.puzzle.PuzzleView;
import zaldezo.selfie.photoeditor.activity.GalleryActivity;
import zaldezo.selfie.photoeditor.activity.MainActivity;

import pieces.PuzzlePiece;
import puzzle.BitmapUtils;

import app.listeners.ViewInflater;

import app.promo.LastUpdate;

import base.AppBaseActivity;

import dialog.CropDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class PieceToolsAdapter extends RecyclerView.Adapter {
    /**
     * Typed as the empty PieceToolListener interface, but each tap casts it to PuzzleViewActivity,
     * so it must be that activity for taps to work.
     */
    public PieceToolListener listener;
    public List<PieceToolItem> items = new ArrayList();
    /**
     * Starts at -1, which matches no row, so nothing is highlighted until the first tap.
     */
    public int selectedPosition = -1;

    /**
     * Declares no methods; it only types the listener field.
     */
    public interface PieceToolListener {
    }

    public class PieceToolItem {
        public int iconRes;
        public String label;
        public ToolType type;

        public PieceToolItem(String label, int iconRes, ToolType toolType) {
            this.label = label;
            this.iconRes = iconRes;
            this.type = toolType;
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Holds one row's views; here the tap handler is set on the whole item view.
     */
    public class PieceToolViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView label;

        public PieceToolViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.imgToolIcon);
            this.label = (TextView) view.findViewById(R.id.txtTool);
            view.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View clickedView) {
                    PieceToolViewHolder.this.getOuter().selectedPosition = PieceToolViewHolder.this.getAdapterPosition();
                    PieceToolViewHolder pieceToolViewHolder = PieceToolViewHolder.this;
                    PieceToolsAdapter outer = pieceToolViewHolder.getOuter();
                    PieceToolListener pieceToolListener = outer.listener;
                    ToolType toolType = outer.items.get(pieceToolViewHolder.getAdapterPosition()).type;
                    PuzzleViewActivity puzzleViewActivity = (PuzzleViewActivity) pieceToolListener;
                    // A missing listener fails here with a NullPointerException before any branch
                    // runs.
                    Objects.requireNonNull(puzzleViewActivity);
                    // Ordinals of ToolType: 4 FILTER, 6 CROP, 19 ROTATE, 20 H_FLIP, 21 V_FLIP, 22 REPLACE
                    int ordinal = toolType.ordinal();
                    // Only FILTER and CROP go through the time guard; other types go to the
                    // switch, and types the switch does not list do nothing apart from the final
                    // rebind.
                    if (ordinal == 4) {
                        // Ignore clicks within 2 seconds of the last accepted one
                        boolean clickedTooSoon = false;
                        // With the last accepted tap at 10000 ms, a tap at 11500 ms gives 1500 <
                        // 2000 and is ignored without moving the stamp, while one at 12100 ms is
                        // accepted and stores 12100. The stamp is static and also checked by crop,
                        // so an accepted filter tap blocks a crop tap for two seconds as well.
                        if (SystemClock.elapsedRealtime() - LastUpdate.timeMillis < 2000) {
                            clickedTooSoon = true;
                        } else {
                            LastUpdate.timeMillis = SystemClock.elapsedRealtime();
                        }
                        if (!clickedTooSoon) {
                            // FilterThumbTask is an inner class of the activity, hence the
                            // qualified new; it is started with no arguments.
                            puzzleViewActivity.new FilterThumbTask().execute(new Void[0]);
                        }
                    } else if (ordinal != 6) {
                        switch (ordinal) {
                            case 22:
                                // The static galleryMode value is set before GalleryActivity is
                                // launched with collage_view_single_click set to true.
                                MainActivity.galleryMode = 300;
                                puzzleViewActivity.startActivity(new Intent(puzzleViewActivity, GalleryActivity.class).putExtra("collage_view_single_click", true));
                                break;
                            case 19:
                                // Rotate, like both flips, does nothing to the piece when no piece
                                // is being handled.
                                PuzzleView rotateView = puzzleViewActivity.puzzleView;
                                PuzzlePiece rotatePiece = rotateView.handlingPiece;
                                if (rotatePiece != null) {
                                    // Turns the piece a quarter turn about the centre of its area,
                                    // not the centre of its image.
                                    rotatePiece.matrix.postRotate(90.0f, rotatePiece.area.centerX(), rotatePiece.area.centerY());
                                    // If the turn leaves the piece scaled below the minimum from
                                    // BitmapUtils.getMinScale, it is scaled up about its mapped
                                    // centre by minScale over the current scale; for example, a
                                    // current scale of 0.8 with a minimum of 1.0 multiplies by
                                    // 1.25.
                                    float minScale = BitmapUtils.getMinScale(rotatePiece);
                                    if (rotatePiece.getMatrixScale() < minScale) {
                                        PointF center = new PointF();
                                        center.set(rotatePiece.getMappedCenterPoint());
                                        rotatePiece.postScale(minScale / rotatePiece.getMatrixScale(), minScale / rotatePiece.getMatrixScale(), center);
                                    }
                                    float angle = rotatePiece.getMatrixAngle();
                                    // tempMatrix is a shared static matrix, so it is reset before
                                    // use to drop whatever transform it last held.
                                    Matrix matrix = BitmapUtils.tempMatrix;
                                    matrix.reset();
                                    // Rotating by minus the piece angle brings the piece corners
                                    // and the area corners into the piece's unrotated frame, where
                                    // their axis-aligned bounding boxes can be compared.
                                    matrix.setRotate(-angle);
                                    float[] pieceCorners = new float[8];
                                    float[] areaCorners = new float[8];
                                    // mappedPoints is refreshed from points with the current
                                    // matrix first, because the rotation and scaling above changed
                                    // that matrix.
                                    rotatePiece.matrix.mapPoints(rotatePiece.mappedPoints, rotatePiece.points);
                                    matrix.mapPoints(pieceCorners, rotatePiece.mappedPoints);
                                    matrix.mapPoints(areaCorners, BitmapUtils.getCorners(rotatePiece.area.getAreaRect()));
                                    RectF pieceRect = BitmapUtils.getBoundingRect(pieceCorners);
                                    RectF areaRect = BitmapUtils.getBoundingRect(areaCorners);
                                    // Move the piece back so that it covers its area again
                                    if (!pieceRect.contains(areaRect)) {
                                        matrix.reset();
                                        matrix.setRotate(-rotatePiece.getMatrixAngle());
                                        rotatePiece.matrix.mapPoints(rotatePiece.mappedPoints, rotatePiece.points);
                                        float[] mappedPoints = rotatePiece.mappedPoints;
                                        float[] rotatedPiece = Arrays.copyOf(mappedPoints, mappedPoints.length);
                                        float[] rotatedArea = BitmapUtils.getCorners(rotatePiece.area.getAreaRect());
                                        matrix.mapPoints(rotatedPiece);
                                        matrix.mapPoints(rotatedArea);
                                        RectF pieceBounds = BitmapUtils.getBoundingRect(rotatedPiece);
                                        RectF areaBounds = BitmapUtils.getBoundingRect(rotatedArea);
                                        // An edge difference is kept only where the area sticks
                                        // out past the piece: a positive left or top and a
                                        // negative right or bottom are kept, and the rest become
                                        // 0. With angle 0, piece bounds 10..210 and area bounds
                                        // 0..200 horizontally give left 10 and right 10, kept as
                                        // 10 and 0, so dx becomes -10 and the piece slides left to
                                        // meet the area's left edge.
                                        float left = pieceBounds.left - areaBounds.left;
                                        float top = pieceBounds.top - areaBounds.top;
                                        float right = pieceBounds.right - areaBounds.right;
                                        float bottom = pieceBounds.bottom - areaBounds.bottom;
                                        float clampedLeft = left <= 0.0f ? 0.0f : left;
                                        float clampedTop = top <= 0.0f ? 0.0f : top;
                                        float clampedRight = right >= 0.0f ? 0.0f : right;
                                        float clampedBottom = bottom >= 0.0f ? 0.0f : bottom;
                                        matrix.reset();
                                        // The kept differences are rotated back by the piece
                                        // angle; mapPoints treats the four values as two points,
                                        // (left, top) and (right, bottom), so adding them gives
                                        // one translation in view coordinates.
                                        matrix.setRotate(rotatePiece.getMatrixAngle());
                                        float[] offsets = {clampedLeft, clampedTop, clampedRight, clampedBottom};
                                        matrix.mapPoints(offsets);
                                        float dx = -(offsets[0] + offsets[2]);
                                        float dy = -(offsets[1] + offsets[3]);
                                        // postTranslate applies the shift after the existing
                                        // transform, so it moves the piece in view coordinates.
                                        rotatePiece.matrix.postTranslate(dx, dy);
                                    }
                                    // The changed matrix is recorded on the piece and the puzzle
                                    // view is invalidated so that it redraws.
                                    puzzleViewActivity.puzzleView.handlingPiece.recordMatrix();
                                    puzzleViewActivity.puzzleView.invalidate();
                                    break;
                                }
                                break;
                            case 21:
                                PuzzleView verticalFlipView = puzzleViewActivity.puzzleView;
                                PuzzlePiece verticalFlipPiece = verticalFlipView.handlingPiece;
                                if (verticalFlipPiece != null) {
                                    // Scaling y by -1 about the area centre mirrors the piece top
                                    // to bottom while keeping it over the same area.
                                    verticalFlipPiece.matrix.postScale(1.0f, -1.0f, verticalFlipPiece.area.centerX(), verticalFlipPiece.area.centerY());
                                    puzzleViewActivity.puzzleView.handlingPiece.recordMatrix();
                                    puzzleViewActivity.puzzleView.invalidate();
                                    break;
                                }
                                break;
                            case 20:
                                PuzzleView horizontalFlipView = puzzleViewActivity.puzzleView;
                                PuzzlePiece horizontalFlipPiece = horizontalFlipView.handlingPiece;
                                if (horizontalFlipPiece != null) {
                                    // Scaling x by -1 about the same centre mirrors the piece left
                                    // to right.
                                    horizontalFlipPiece.matrix.postScale(-1.0f, 1.0f, horizontalFlipPiece.area.centerX(), horizontalFlipPiece.area.centerY());
                                    puzzleViewActivity.puzzleView.handlingPiece.recordMatrix();
                                    puzzleViewActivity.puzzleView.invalidate();
                                    break;
                                }
                                break;
                        }
                    } else {
                        // Ignore clicks within 2 seconds of the last accepted one
                        boolean clickedTooSoon = true;
                        // Written the other way round from the filter guard but with the same
                        // effect: only a tap 2000 ms or more after the stamp is accepted, and only
                        // that tap moves the stamp.
                        if (SystemClock.elapsedRealtime() - LastUpdate.timeMillis >= 2000) {
                            LastUpdate.timeMillis = SystemClock.elapsedRealtime();
                            clickedTooSoon = false;
                        }
                        if (!clickedTooSoon) {
                            // The handled piece's drawable is cast to BitmapDrawable to get the
                            // bitmap handed to the crop dialog, with the activity set as the
                            // dialog's listener.
                            Bitmap bitmap = ((BitmapDrawable) puzzleViewActivity.puzzleView.getHandlingPiece().drawable).getBitmap();
                            CropDialogFragment cropDialog = new CropDialogFragment();
                            cropDialog.bitmap = bitmap;
                            cropDialog.listener = puzzleViewActivity;
                            cropDialog.show(puzzleViewActivity.getSupportFragmentManager(), "CropDialogFragment");
                        }
                    }
                    // Runs after every branch, including ignored and no-op taps, so the tapped row
                    // is always highlighted.
                    PieceToolsAdapter.this.notifyDataSetChanged();
                }
            });
        }

        final PieceToolsAdapter getOuter() {
            return PieceToolsAdapter.this;
        }
    }

    /**
     * Row order here is the on-screen order; the ToolType, not the position, decides each action,
     * so reordering rows does not change what a tap does.
     */
    public PieceToolsAdapter(PieceToolListener pieceToolListener, AppBaseActivity appBaseActivity) {
        this.listener = pieceToolListener;
        this.items.add(new PieceToolItem(appBaseActivity.getResources().getString(R.string.change), R.drawable.change_i, ToolType.REPLACE));
        this.items.add(new PieceToolItem(appBaseActivity.getResources().getString(R.string.crop), R.drawable.crop_i, ToolType.CROP));
        this.items.add(new PieceToolItem(appBaseActivity.getResources().getString(R.string.filter), R.drawable.filter_i, ToolType.FILTER));
        this.items.add(new PieceToolItem(appBaseActivity.getResources().getString(R.string.rotate), R.drawable.rotation_i, ToolType.ROTATE));
        this.items.add(new PieceToolItem(appBaseActivity.getResources().getString(R.string.h_flip), R.drawable.f_hor_i, ToolType.H_FLIP));
        this.items.add(new PieceToolItem(appBaseActivity.getResources().getString(R.string.v_flip), R.drawable.f_ver_i, ToolType.V_FLIP));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @SuppressLint({"RecyclerView"})
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PieceToolViewHolder pieceToolViewHolder = (PieceToolViewHolder) holder;
        PieceToolItem pieceToolItem = this.items.get(position);
        pieceToolViewHolder.label.setText(pieceToolItem.label);
        pieceToolViewHolder.icon.setImageResource(pieceToolItem.iconRes);
        // Every row is first reset to white and then tinted #ff2d67 if it is the selected
        // position, so a recycled holder never keeps an old highlight.
        pieceToolViewHolder.icon.setColorFilter(Color.parseColor("#FFFFFF"));
        pieceToolViewHolder.label.setTextColor(Color.parseColor("#FFFFFF"));
        if (this.selectedPosition == position) {
            pieceToolViewHolder.icon.setColorFilter(Color.parseColor("#ff2d67"));
            pieceToolViewHolder.label.setTextColor(Color.parseColor("#ff2d67"));
            return;
        }
        pieceToolViewHolder.icon.setColorFilter(Color.parseColor("#FFFFFF"));
        pieceToolViewHolder.label.setTextColor(Color.parseColor("#FFFFFF"));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Rows are inflated from the row_piece_tools layout.
        return new PieceToolViewHolder(ViewInflater.inflateView(viewGroup, R.layout.row_piece_tools, viewGroup, false));
    }
}
