/*
 * A sticker whose content is one ImageView, inserted beneath the delete control that
 * DemoStickerView already added.
 */
package zenrora.menmotophotosuit.Model;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A sticker that shows an image, below its controls.
 */
public class StickerImageView extends DemoStickerView {

    private final ImageView image;

    public StickerImageView(Context context, OnTouchSticker onTouchSticker) {
        super(context, onTouchSticker);
        image = new ImageView(context);
        // Index 0 puts the image first in drawing order, so the border and delete control draw
        // over it.
        addView(image, 0);
    }

    public void setImageResource(int resId) {
        image.setImageResource(resId);
    }

    public void setImageBitmap(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
    }
}
