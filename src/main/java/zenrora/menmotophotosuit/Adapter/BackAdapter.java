/*
 * An image strip adapter that adds nothing to SuitAdapter: each asset path in its list shows as
 * its decoded image.
 */
package zenrora.menmotophotosuit.Adapter;

import android.content.Context;

import java.util.ArrayList;

public class BackAdapter extends SuitAdapter {

    public BackAdapter(ArrayList<String> assetPaths, Context context) {
        super(assetPaths, context);
    }
}
