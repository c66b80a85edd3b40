/*
 * Shows each PuzzleLayout as a small SquarePuzzleView preview that ignores touch and is filled
 * with the shared bitmaps. The preview at selectedPosition gets a highlight line colour and the
 * rest get white. Each bind attaches a PuzzleItemClickListener that holds this adapter, the layout
 * and its position. That listener updates selectedPosition and calls notifyDataSetChanged, which
 * rebinds every preview with the new colours.
 */
package editor.puzzle.adapters;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ViewInflater;

import zaldezo.selfie.photoeditor.R;
import zaldezo.selfie.photoeditor.accessories.collage.editor.featuresfoto.puzzle.PuzzleLayout;
import zaldezo.selfie.photoeditor.accessories.collage.editor.featuresfoto.puzzle.SquarePuzzleView;

import java.util.ArrayList;
import java.util.List;

public class PuzzleLayoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Bitmap> bitmaps = new ArrayList<>();
    public List<PuzzleLayout> layouts = new ArrayList<PuzzleLayout>();
    public PuzzleHost listener;
    /**
     * Index of the highlighted preview, written by PuzzleItemClickListener.
     */
    public int selectedPosition = 0;

    public interface PuzzleHost {
    }

    @Override
    public int getItemCount() {
        // A null layouts list shows an empty strip instead of throwing.
        if (layouts == null) {
            return 0;
        }
        return layouts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PuzzleViewHolder(ViewInflater.inflateView(parent, R.layout.item_puzzle, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final PuzzleViewHolder puzzleViewHolder = (PuzzleViewHolder) holder;
        final PuzzleLayout layout = layouts.get(position);
        puzzleViewHolder.puzzleView.setNeedDrawLine(true);
        puzzleViewHolder.puzzleView.setNeedDrawOuterLine(true);
        puzzleViewHolder.puzzleView.setTouchEnable(false);
        puzzleViewHolder.puzzleView.setLineSize(6);
        puzzleViewHolder.puzzleView.setPuzzleLayout(layout);
        puzzleViewHolder.puzzleView.setBackgroundColor(Color.parseColor("#000000"));
        if (selectedPosition == position) {
            puzzleViewHolder.puzzleView.setLineColor(Color.parseColor("#ff2d67"));
        } else {
            puzzleViewHolder.puzzleView.setLineColor(Color.parseColor("#FFFFFF"));
        }
        // A new listener on each bind captures the current position, which is why the position
        // parameter carries the RecyclerView lint suppression.
        puzzleViewHolder.itemView.setOnClickListener(new PuzzleItemClickListener(this, layout, position));
        if (bitmaps != null) {
            int bitmapCount = bitmaps.size();
            // Repeat the bitmaps when the layout has more areas than there are images
            if (layout.getAreaCount() > bitmapCount && bitmapCount > 0) {
                // Example: 4 areas and 3 bitmaps add bitmaps 0, 1, 2, 0, because j % bitmapCount
                // wraps back to the start.
                for (int j = 0; j < layout.getAreaCount(); ++j) {
                    puzzleViewHolder.puzzleView.addPiece(bitmaps.get(j % bitmapCount));
                }
            } else {
                // Used when the bitmaps cover every area, or when there are none. Bitmaps beyond
                // the area count are passed along unchanged.
                puzzleViewHolder.puzzleView.addPieces(bitmaps);
            }
        }
    }

    public static class PuzzleViewHolder extends RecyclerView.ViewHolder {
        public SquarePuzzleView puzzleView;

        public PuzzleViewHolder(View itemView) {
            super(itemView);
            puzzleView = (SquarePuzzleView) itemView.findViewById(R.id.puzzle);
        }
    }
}
