/*
 * A movable sticker container with a border drawn as its foreground and a delete control as a
 * child. Touches go to one MultiTouchListener per sticker, which drags, scales and rotates it.
 * Each touch-down first notifies the OnTouchSticker callback. setControlItemsHidden toggles the
 * border and delete control together.
 */
package zenrora.menmotophotosuit.Model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import zenrora.menmotophotosuit.MyTouch.MultiTouchListener;
import zenrora.menmotophotosuit.R;

/**
 * A sticker that the user drags, scales and rotates over its parent. Its controls are a border,
 * drawn over it, and a delete control that removes it from its parent.
 */
public class DemoStickerView extends FrameLayout {

    /**
     * Called on each touch-down on the sticker, before the gesture moves it.
     */
    public interface OnTouchSticker {
        void onTouchedSticker();
    }

    private final Drawable border;
    private final ImageView delete;

    public DemoStickerView(Context context, final OnTouchSticker onTouchSticker) {
        super(context);
        // Sized to its content and centred when its parent is a FrameLayout.
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        border = context.getResources().getDrawable(R.drawable.sticker_border);
        // A foreground is drawn above the children, so the border lies over the image.
        setForeground(border);

        delete = new ImageView(context);
        delete.setImageResource(R.drawable.sticker_delete);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(DemoStickerView.this);
            }
        });
        // The delete control is the first child here; subclasses that insert content at index 0
        // push it to index 1, so it stays on top.
        addView(delete, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // One instance per sticker, so each sticker keeps its own gesture state.
        final MultiTouchListener mover = new MultiTouchListener();
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    onTouchSticker.onTouchedSticker();
                }
                // The mover consumes every event and turns a tap into performClick on this
                // sticker.
                return mover.onTouch(v, event);
            }
        });
    }

    public void setControlItemsHidden(boolean hidden) {
        // Clearing the foreground removes the border; GONE also stops the delete control taking
        // touches.
        setForeground(hidden ? null : border);
        delete.setVisibility(hidden ? GONE : VISIBLE);
    }
}
