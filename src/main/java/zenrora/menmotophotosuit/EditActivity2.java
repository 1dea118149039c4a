/*
 * This is the second editing screen. It shows the shared gallery bitmap on a touch-moved image
 * with a chosen image from the assets "suits" folder in front of it. It can open an erase screen,
 * and it re-reads the shared bitmap when that screen returns RESULT_OK. On save it draws the whole
 * frame into the static bmpFinalSave1, which EditActivity3 reads when it binds. A Facebook
 * interstitial is rebuilt on every resume and shown by a delayed runnable. An AdMob interstitial
 * is loaded in onCreate, shown after save and reloaded whenever it closes.
 */
package zenrora.menmotophotosuit;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import zenrora.menmotophotosuit.Adapter.SuitAdapter;
import zenrora.menmotophotosuit.MyTouch.HorizontalListView;
import zenrora.menmotophotosuit.MyTouch.MultiTouchListener;
import zenrora.menmotophotosuit.SplashActivity.Splash2Activity;

public class EditActivity2 extends AppCompatActivity implements View.OnClickListener {

    ImageView set_img;
    ImageView erase,suit;
    ImageView save1;
    RelativeLayout main_frame1;
    private ArrayList<String> Slist;
    /**
     * Last suit bitmap decoded from assets. It is static, so it outlives this activity instance,
     * and each tap in the list replaces it.
     */
    private static Bitmap btmsuit;
    ImageView img_suit;
    HorizontalListView hlv_suit;
    /**
     * Snapshot of main_frame1 taken on save. It is public and static so EditActivity3 can read it,
     * so it must be assigned before that activity starts.
     */
    public static Bitmap bmpFinalSave1;


    private InterstitialAd interstitialAdFB;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
    /**
     * Once true, onResume stops posting the delayed show for the rest of this instance's life.
     */
    private boolean fbAdDismissed = false;


    /**
     * The handler is created on the main thread, so the posted runnable runs there.
     */
    Handler handler = new Handler();
    /**
     * Posted from onResume with a 4000 ms delay and removed in onPause. It only shows the ad if it
     * has finished loading by then.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            showFBInterstitial1();
        }
    };

    /**
     * Each call replaces interstitialAdFB with a new ad that has not loaded yet. Because onResume
     * calls it, every resume starts a fresh load.
     */
    private void loadFBInterstitialAd() {

        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial1));

        // Set listeners for the Interstitial Ad
        interstitialAdFB.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Starts loading the next ad, drops any pending delayed show, and records the
                // dismissal so later resumes post nothing.
                interstitialAdFB.loadAd();
                handler.removeCallbacks(runnable);
                fbAdDismissed = true;
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback

            }
        });

        interstitialAdFB.loadAd();
    }

    private void showFBInterstitial1() {
        // The isAdLoaded check makes this a no-op while the ad is still loading or after a failed
        // load, since onError does nothing.
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    private void showFBInterstitial() {
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        // The fresh load starts before the 4000 ms timer, which gives it that long to finish.
        loadFBInterstitialAd();
        if (!fbAdDismissed) {
            handler.postDelayed(runnable, 4000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the pending show so it cannot fire while the activity is in the background.
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit2);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // The ad must exist before loadAdmobAd runs, because that method dereferences
        // mInterstitialAdMob.
        mInterstitialAdMob = createAdmobInterstitial();
        loadAdmobAd();

        bind();


    }
    private void bind()
    {
        set_img = findViewById(R.id.set_img);
        set_img.setOnClickListener(this);
        // The photo is the static bitmap shared through Splash2Activity. onActivityResult reads it
        // again after erasing.
        set_img.setImageBitmap(Splash2Activity.gallerybitmap);
        img_suit = findViewById(R.id.img_suit);

        set_img.setOnTouchListener(new MultiTouchListener());  //Touch




        hlv_suit = findViewById(R.id.hlv_suit);
        main_frame1 = findViewById(R.id.main_frame1);

        erase = findViewById(R.id.erase);
        erase.setOnClickListener(this);
        suit = findViewById(R.id.suit);
        suit.setOnClickListener(this);
        save1 = findViewById(R.id.save1);
        save1.setOnClickListener(this);



        // Slist must be filled before the adapter is built, because the click listener indexes the
        // same list by position.
        listsuits("suits");

        SuitAdapter ca = new SuitAdapter(Slist,EditActivity2.this);
        hlv_suit.setAdapter(ca);

        hlv_suit.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AssetManager manager1 = getAssets();
                InputStream open1;
                try {
                    // Slist entries already carry the folder prefix, so AssetManager can open them
                    // as they are.
                    open1 = manager1.open(Slist.get(position));
                    // decodeStream returns null for a file it cannot decode, and that leaves
                    // img_suit empty.
                    btmsuit= BitmapFactory.decodeStream(open1);
                    open1.close();
                    img_suit.setImageBitmap(btmsuit);

                } catch (IOException e) {
                    // An unreadable asset is only logged, and the previously shown suit stays in
                    // place.
                    e.printStackTrace();
                }

            }
        });

    }

    private void listsuits(String folder)
    {
        // Slist is replaced, not appended to, so calling this again does not duplicate entries.
        Slist = new ArrayList();
        String[] assets = null;
        Slist.clear();
        AssetManager am = getResources().getAssets();
        try {
            // AssetManager.list gives names relative to the folder, so each one is prefixed with
            // folder + "/". An empty folder leaves Slist empty.
            assets = am.list(folder);
            if ( assets == null) {
                return;
            }
            for (int i = 0; i < assets.length; i++) {
                Slist.add(folder + "/" + assets[i]);
            }

        }
        catch (IOException e){
            e.printStackTrace();
        }
    }


    public void onClick(View v) {
        switch (v.getId())
        {

            case R.id.suit:
                hlv_suit.setVisibility(View.VISIBLE);
                break;

            case R.id.erase:
                // Request code 1 pairs with the check in onActivityResult. The suit list is hidden
                // as the erase screen opens.
                Intent in2= new Intent(EditActivity2.this,EraseActivity.class);
                startActivityForResult(in2, 1);
                hlv_suit.setVisibility(View.GONE);
                break;


            case R.id.save1:
                hlv_suit.setVisibility(View.GONE);
                // The snapshot is taken before EditActivity3 starts, because that screen reads
                // bmpFinalSave1 as soon as it binds.
                bmpFinalSave1 = getbitmap(main_frame1);
                Intent intent3=new Intent(EditActivity2.this,EditActivity3.class);
                startActivity(intent3);
                // The AdMob ad is shown only if it has loaded by the time the next screen is
                // started.
                showAdmobInterstitial();

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for request 1 reloads the photo. The static bitmap is re-read, so any
        // bitmap stored there while erasing is shown.
        if (requestCode==1  && resultCode == RESULT_OK) {
            set_img.setImageBitmap(Splash2Activity.gallerybitmap);
        } }



    /**
     * Renders the view and its children, in their current positions, into a new ARGB_8888 bitmap
     * of the same size. A 1080x1200 frame takes 1080*1200*4 = 5,184,000 bytes. The view must be
     * laid out, because createBitmap rejects a zero width or height.
     */
    private Bitmap getbitmap(View v)
    {
        Bitmap viewBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(viewBitmap);
        v.draw(canvas);
        return viewBitmap;
    }

    private com.google.android.gms.ads.InterstitialAd createAdmobInterstitial() {

        com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.AdMob_InterstitialAd));

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Reloading on close means the next save can show a new ad.
                loadAdmobAd();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

        return interstitialAd;
    }


    private void loadAdmobAd() {
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest1);
    }

    private void showAdmobInterstitial() {

        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }
}
