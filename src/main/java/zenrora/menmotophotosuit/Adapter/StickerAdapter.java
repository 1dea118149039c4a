/*
 * An image strip adapter over drawable resource ids, one plain ImageView per item.
 */
package zenrora.menmotophotosuit.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows each drawable id of the list as its image.
 */
public class StickerAdapter extends ArrayAdapter<Integer> {

    public StickerAdapter(Context context, ArrayList<Integer> drawableIds) {
        // getView builds each view itself, so no layout resource is given.
        super(context, 0, drawableIds);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is built on each call; convertView is not reused.
        ImageView image = new ImageView(getContext());
        image.setAdjustViewBounds(true);
        image.setImageResource(getItem(position));
        return image;
    }
}
