/*
 * Base of the collage piece editors. A subclass supplies the adapter of choices and the listener
 * for the outcome, and calls showResult as choices are tapped; this class wires the layout. Done
 * passes the latest result, or the untouched bitmap if nothing was chosen, to target() and closes.
 * Close dismisses without calling the listener. bitmap has to be set before the view is created.
 */
package dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import imaging.ImageEditor;
import zaldezo.selfie.photoeditor.R;

/** A full-screen dialog showing a collage piece's photo as it is edited, its choices, Close and Done. */
public abstract class PieceEditDialog extends DialogFragment {
    /**
     * The original image; subclasses compute each edit from it.
     */
    public Bitmap bitmap;
    /**
     * Null until a choice is made, then the most recent edit.
     */
    protected Bitmap result;
    protected ImageView preview;

    protected abstract RecyclerView.Adapter<?> choices();

    protected abstract ImageEditor.ImageListener target();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because a DialogFragment's style must be set before its dialog is built.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.piece_edit_dialog, container, false);
        preview = view.findViewById(R.id.piecePreview);
        preview.setImageBitmap(bitmap);
        ((RecyclerView) view.findViewById(R.id.pieceChoices)).setAdapter(choices());
        view.findViewById(R.id.pieceClose).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.pieceDone).setOnClickListener(v -> {
            // A null result means no choice was tapped, so the original goes back unchanged.
            target().onImageLoaded(result != null ? result : bitmap);
            dismiss();
        });
        return view;
    }

    /**
     * Writes to preview, so it works only after onCreateView has run.
     */
    protected void showResult(Bitmap edited) {
        result = edited;
        preview.setImageBitmap(edited);
    }
}
