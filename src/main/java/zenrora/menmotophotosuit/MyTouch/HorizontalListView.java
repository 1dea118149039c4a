package zenrora.menmotophotosuit.MyTouch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.Gallery;

/**
 * One horizontally scrolling row of its adapter's items; a tap on an item reaches the
 * OnItemClickListener.
 */
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A screen may fill its adapter's list after handing it over, so the list is read again once shown. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }
}
