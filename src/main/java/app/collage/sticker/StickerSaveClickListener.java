/*
 * Declares only a constructor, so a click runs exactly the StickerDownloadClickListener code used
 * for the photo editor's sticker thumbnails.
 */
package app.collage.sticker;

import zaldezo.selfie.photoeditor.accessories.collage.model.stickerlistModel;

/** The save button of a photo editor sticker row: downloads the sticker and adds it, as a tap on the row does. */
public class StickerSaveClickListener extends StickerDownloadClickListener {
    public StickerSaveClickListener(StickerThumbAdapter adapter, StickerThumbAdapter.StickerThumbViewHolder holder, stickerlistModel sticker) {
        super(adapter, holder, sticker);
    }
}
