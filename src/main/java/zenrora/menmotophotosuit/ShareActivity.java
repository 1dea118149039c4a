package zenrora.menmotophotosuit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import zenrora.menmotophotosuit.SplashActivity.TokanData.Glob;

/**
 * Shows the saved picture and shares it as a JPEG through a chooser.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.share_img)).setImageBitmap(EditActivity3.bmpFinalSave);
        findViewById(R.id.share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The media scan's URI once it has come, else the saved file's.
        Uri uri = Glob.scannedUri != null ? Glob.scannedUri : Uri.fromFile(new File(Glob._url));
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, "Share Image"));
    }
}
