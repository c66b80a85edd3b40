/*
 * Handles a tap on one layout preview. When the adapter has a host, it builds a new PuzzleLayout
 * from the tapped layout's info, copies the main puzzleView's current piece radian and padding
 * onto it, and swaps it in with updateLayout. Whether or not a host is set, it then marks the
 * tapped position as selected and rebinds the adapter so the preview line colours update.
 */
package editor.puzzle.adapters;

import android.view.View;

import zaldezo.selfie.photoeditor.accessories.collage.PuzzleViewActivity;
import zaldezo.selfie.photoeditor.accessories.collage.editor.featuresfoto.puzzle.PuzzleLayout;
import zaldezo.selfie.photoeditor.accessories.collage.editor.featuresfoto.puzzle.PuzzleLayoutFactory;

public class PuzzleItemClickListener implements View.OnClickListener {
    public final PuzzleLayoutAdapter adapter;
    public final PuzzleLayout layout;
    public final int position;

    public PuzzleItemClickListener(PuzzleLayoutAdapter adapter, PuzzleLayout layout, int position) {
        this.adapter = adapter;
        this.layout = layout;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            PuzzleLayoutAdapter.PuzzleHost host = adapter.listener;
            PuzzleViewActivity activity = (PuzzleViewActivity) host;
            PuzzleLayout puzzleLayout = PuzzleLayoutFactory.create(layout.getInfo());
            puzzleLayout.setRadian(activity.puzzleView.getPieceRadian());
            puzzleLayout.setPadding(activity.puzzleView.getPiecePadding());
            activity.puzzleView.updateLayout(puzzleLayout);
        }
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
    }
}
