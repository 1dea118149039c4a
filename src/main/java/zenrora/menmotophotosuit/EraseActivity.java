/*
 * A photo-erasing screen. It copies the shared photo, and each finger stroke on the image clears a
 * round-capped line of pixels in the copy. Touch points go through the inverse of the ImageView's
 * image matrix, so strokes land on the bitmap pixels under the finger whatever the display scale.
 * Done writes the copy into the shared field and returns RESULT_OK.
 */
package zenrora.menmotophotosuit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import zenrora.menmotophotosuit.SplashActivity.Splash2Activity;

/**
 * Finger strokes make the photo transparent. Done hands the erased copy back through
 * Splash2Activity.gallerybitmap with RESULT_OK; leaving without done changes nothing.
 */
public class EraseActivity extends AppCompatActivity implements View.OnTouchListener, View.OnClickListener {

    private ImageView erase_img;
    /**
     * The editable copy that canvas draws into; the shared photo is left untouched until done.
     */
    private Bitmap erased;
    private Canvas canvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * End of the previous segment, in bitmap coordinates.
     */
    private float lastX, lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase);
        // A mutable ARGB_8888 copy is needed because a Canvas can only draw into a mutable bitmap,
        // and because cleared pixels need an alpha channel.
        erased = Splash2Activity.gallerybitmap.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(erased);
        // CLEAR sets every pixel under the stroke to fully transparent instead of painting a
        // colour.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Round caps make consecutive short segments join without gaps.
        paint.setStrokeCap(Paint.Cap.ROUND);

        erase_img = findViewById(R.id.erase_img);
        erase_img.setImageBitmap(erased);
        erase_img.setOnTouchListener(this);
        findViewById(R.id.done).setOnClickListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // From the view's coordinates to the bitmap's.
        float[] point = {event.getX(), event.getY()};
        Matrix inverse = new Matrix();
        // The image matrix maps bitmap to view, so its inverse maps the touch back into the
        // bitmap.
        erase_img.getImageMatrix().invert(inverse);
        inverse.mapPoints(point);
        // Keeps the stroke 40 view pixels wide on screen. For example, a photo shown at half size
        // gives an inverse scale of 2, so the stroke is 80 bitmap pixels wide.
        paint.setStrokeWidth(inverse.mapRadius(40));
        // A new touch starts its line at itself, so it does not join the end of the previous
        // stroke.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = point[0];
            lastY = point[1];
        }
        canvas.drawLine(lastX, lastY, point[0], point[1], paint);
        lastX = point[0];
        lastY = point[1];
        // The bitmap changed in place, so the view must be told to redraw.
        erase_img.invalidate();
        return true;
    }

    @Override
    public void onClick(View v) {
        // The shared photo is replaced only here. Back or any other exit keeps the original.
        Splash2Activity.gallerybitmap = erased;
        setResult(RESULT_OK);
        finish();
    }
}
