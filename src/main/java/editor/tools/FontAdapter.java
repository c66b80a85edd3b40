/*
 * Lists font asset paths in a RecyclerView and draws each row's text in its own typeface. The
 * adapter itself handles clicks for every row. The tapped row's tag carries its font path, which
 * is passed to the FontListener and stored as selectedFont. Every row is then rebound so the
 * selected one is tinted #ff2d67 and the rest white.
 */
package editor.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zaldezo.selfie.photoeditor.R;

import app.listeners.ViewInflater;

public class FontAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public Context context;
    public String[] fonts;
    /**
     * Set from outside after construction; while it is null, taps neither notify anyone nor change
     * the selection.
     */
    public FontListener listener = null;
    /**
     * Path of the last tapped font, compared with each row's path during binding to choose its
     * colour.
     */
    public String selectedFont = "";

    public interface FontListener {
        void onFontSelected(View view, String font);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.fonts.length;
    }

    @Override 
    public void onClick(View view) {
        FontListener fontListener = this.listener;
        if (fontListener != null) {
            // The listener is told before selectedFont changes, so it sees the previous selection
            // if it reads the adapter.
            fontListener.onFontSelected(view, (String) view.getTag());
            this.selectedFont = (String) view.getTag();
            this.notifyDataSetChanged();
        }
    }

    public static class FontViewHolder extends RecyclerView.ViewHolder {
        public TextView name;

        public FontViewHolder(View view) {
            super(view);
            this.name = (TextView) view.findViewById(R.id.text);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FontViewHolder fontViewHolder = (FontViewHolder) holder;
        // A Typeface is loaded from the assets on every bind, so each entry in fonts must name a
        // font file in the app's assets.
        fontViewHolder.name.setTypeface(Typeface.createFromAsset(this.context.getAssets(), this.fonts[position]));
        // The tag is how onClick learns which font a row shows, since one listener serves all
        // rows.
        fontViewHolder.itemView.setTag(this.fonts[position]);
        if (this.fonts[position] == this.selectedFont) {
            fontViewHolder.name.setTextColor(Color.parseColor("#ff2d67"));
        } else {
            fontViewHolder.name.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = ViewInflater.inflateView(viewGroup, R.layout.item_font, viewGroup, false);
        FontViewHolder fontViewHolder = new FontViewHolder(view);
        // The adapter registers itself on each row, so onClick is the single entry point for font
        // taps.
        view.setOnClickListener(this);
        return fontViewHolder;
    }

    public FontAdapter(String[] fonts, Context context) {
        this.fonts = fonts;
        this.context = context;
    }
}
