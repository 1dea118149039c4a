/*
 * An image strip adapter over asset paths: each item's file is opened from the app's assets and
 * decoded into a new ImageView when the strip asks for it.
 */
package zenrora.menmotophotosuit.Adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Shows each asset path of the list, such as "suits/x.png", as its image.
 */
public class SuitAdapter extends ArrayAdapter<String> {

    public SuitAdapter(ArrayList<String> assetPaths, Context context) {
        super(context, 0, assetPaths);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = new ImageView(getContext());
        image.setAdjustViewBounds(true);
        // try-with-resources closes the asset stream after decoding. If the path cannot be opened,
        // the IOException is printed and an empty ImageView is still returned.
        try (InputStream in = getContext().getAssets().open(getItem(position))) {
            // decodeStream returns null for data it cannot decode, which leaves the view blank.
            image.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }
}
