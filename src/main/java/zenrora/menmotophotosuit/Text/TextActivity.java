/*
 * A text entry screen. Done measures the typed text in 80-pixel red type and draws it into a
 * bitmap just large enough for it plus a 10-pixel margin. The bitmap is left in the static
 * finalBitmapText and the screen returns RESULT_OK.
 */
package zenrora.menmotophotosuit.Text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import zenrora.menmotophotosuit.R;

/**
 * The user types a text; done renders it into finalBitmapText and returns RESULT_OK.
 */
public class TextActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Read by the caller after RESULT_OK; it holds only the latest text.
     */
    public static Bitmap finalBitmapText;
    private EditText et_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        et_text = findViewById(R.id.et_text);
        findViewById(R.id.done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String text = et_text.getText().toString();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        // The size is in pixels, not scaled for screen density.
        paint.setTextSize(80);
        // top is negative (above the baseline) and bottom positive, so bottom - top is the full
        // line height. For example, top -76 and bottom 20 give 96 + 20 = 116 pixels.
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // A margin on each side keeps an empty text a drawable bitmap.
        finalBitmapText = Bitmap.createBitmap((int) paint.measureText(text) + 20,
                (int) (metrics.bottom - metrics.top) + 20, Bitmap.Config.ARGB_8888);
        // The baseline at 10 - top puts the highest glyph point exactly at the 10-pixel top
        // margin.
        new Canvas(finalBitmapText).drawText(text, 10, 10 - metrics.top, paint);
        setResult(RESULT_OK);
        finish();
    }
}
