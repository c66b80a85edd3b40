/*
 * Declares only a constructor, so a click here runs exactly the StickerClickListener code that a
 * tap on the row runs.
 */
package app.collage.sticker;

import zaldezo.selfie.photoeditor.accessories.collage.model.stickerlistModel;

/** The save button of a collage sticker row: downloads the sticker and adds it, as a tap on the row does. */
public class SaveClickListener extends StickerClickListener {
    public SaveClickListener(StickerAdapter adapter, StickerAdapter.StickerViewHolder holder, stickerlistModel sticker) {
        super(adapter, holder, sticker);
    }
}
