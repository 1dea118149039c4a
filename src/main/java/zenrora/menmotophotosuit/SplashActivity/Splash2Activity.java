/*
 * A start screen with one pick button that opens a system chooser for images. A chosen image is
 * decoded into the static gallerybitmap, then EditActivity2 is started to edit it.
 */
package zenrora.menmotophotosuit.SplashActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import zenrora.menmotophotosuit.EditActivity2;
import zenrora.menmotophotosuit.R;

/**
 * Start screen. The photo picked from the gallery becomes gallerybitmap, which the editing
 * screens read, and EditActivity2 opens.
 */
public class Splash2Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shared across screens: set here, read by the editors, and replaced by EraseActivity on done.
     */
    public static Bitmap gallerybitmap;
    /**
     * Lets onActivityResult tell this pick apart from other results.
     */
    private static final int PICK_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash2);
        findViewById(R.id.pick).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The chooser wraps the GET_CONTENT intent, which a caller finds under EXTRA_INTENT.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, missing data or a missing URI does nothing, and no editor opens.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                // If the stream cannot be decoded, gallerybitmap becomes null but the editor still
                // opens.
                gallerybitmap = BitmapFactory.decodeStream(in);
                startActivity(new Intent(this, EditActivity2.class));
            } catch (IOException e) {
                // If the URI cannot be opened, the editor is not started.
                e.printStackTrace();
            }
        }
    }
}
