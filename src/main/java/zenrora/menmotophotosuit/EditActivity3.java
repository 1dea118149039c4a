/*
 * This is the final editing screen. The frame snapshot from EditActivity2 becomes a touch-moved
 * photo over a background taken either from the assets "background" folder or from the system
 * image picker. In front sits an overlay from the "overlay" folder whose alpha follows a seekbar.
 * Stickers from a fixed drawable list and text bitmaps from TextActivity are added to main_frame
 * as StickerImageViews. Each gets a random positive id, stored in stickerviewId so removeBorder
 * can find them and hide their controls. On save the controls and pickers are hidden and
 * main_frame is drawn into the static bmpFinalSave and written as a JPEG. ShareActivity opens only
 * if that write succeeded.
 */
package zenrora.menmotophotosuit;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import zenrora.menmotophotosuit.Adapter.BackAdapter;
import zenrora.menmotophotosuit.Adapter.Overadapter;
import zenrora.menmotophotosuit.Adapter.StickerAdapter;
import zenrora.menmotophotosuit.Model.DemoStickerView;
import zenrora.menmotophotosuit.Model.StickerImageView;
import zenrora.menmotophotosuit.MyTouch.HorizontalListView;
import zenrora.menmotophotosuit.MyTouch.MultiTouchListener;
import zenrora.menmotophotosuit.SplashActivity.Splash2Activity;
import zenrora.menmotophotosuit.SplashActivity.TokanData.Glob;
import zenrora.menmotophotosuit.Text.TextActivity;

public class EditActivity3 extends AppCompatActivity implements View.OnClickListener{

    ImageView set_img,text;
    RelativeLayout backs_rel;
    ImageView gallery,background,Imagesticker;
    /**
     * Last background decoded from assets. It is static and is replaced on each tap in the
     * background list.
     */
    private static Bitmap bmpback;
    ImageView img_backg;
    HorizontalListView hlv_backg,hlv_sticker;
    private ArrayList<String> back1;
    FrameLayout main_frame;
    /**
     * Request code 6. A result carrying it reloads set_img from the shared gallery bitmap,
     * whatever the result code.
     */
    private int Crop1 = 6;
    ImageView Overlay,save;
    HorizontalListView hlv_over;
    private static Bitmap btmover;
    private ArrayList<String> Olist;
    LinearLayout overlay_list;
    SeekBar overlay_seekbar;
    ImageView overl_img,iv_Back;
    /**
     * Snapshot of main_frame from the latest save. It is public and static, so it stays reachable
     * after this activity starts ShareActivity.
     */
    public static Bitmap bmpFinalSave;
    /**
     * Ids of every sticker and text view added to main_frame, in the order added. removeBorder
     * walks this list.
     */
    ArrayList<Integer> stickerviewId = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit3);
        bind();


        set_img.setOnTouchListener(new MultiTouchListener());  //Touch
        // bind has already handed sticker1 to StickerAdapter at this point, so this call fills the
        // list after the adapter received it.
        SetSticker();

    }

    private void bind()
    {

        set_img = findViewById(R.id.set_img);
        // Reads the snapshot that EditActivity2 stored just before starting this screen.
        set_img.setImageBitmap(EditActivity2.bmpFinalSave1);
        iv_Back = findViewById(R.id.iv_Back);
        iv_Back.setOnClickListener(this);
        overl_img = findViewById(R.id.overl_img);
        hlv_over = findViewById(R.id.hlv_over);

        overlay_list = findViewById(R.id.overlay_list);
        overlay_seekbar = findViewById(R.id.overlay_seekbar);
        img_backg = findViewById(R.id.img_backg);
        hlv_backg = findViewById(R.id.hlv_backg);
        backs_rel = findViewById(R.id.backs_rel);
        main_frame = findViewById(R.id.main_frame);
        hlv_sticker = findViewById(R.id.hlv_sticker);
        gallery = findViewById(R.id.gallery_bg);
        gallery.setOnClickListener(this);
        background = findViewById(R.id.background);
        background.setOnClickListener(this);
        Imagesticker = findViewById(R.id.Imagesticker);
        Imagesticker.setOnClickListener(this);
        Overlay = findViewById(R.id.Overlay);
        Overlay.setOnClickListener(this);
        text = findViewById(R.id.text);
        text.setOnClickListener(this);
        save = findViewById(R.id.save);
        save.setOnClickListener(this);

        // Olist is filled here, before the adapter and click listener use it by position.
        listoverlay("overlay");
        Overadapter oa = new Overadapter(Olist,EditActivity3.this);
        hlv_over.setAdapter(oa);

        hlv_over.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AssetManager manager1 = getAssets();
                InputStream open1;
                try {
                    // Entries already hold the "overlay/" prefix, so they open directly. An
                    // unreadable file is only logged, and the previous overlay stays.
                    open1 = manager1.open(Olist.get(position));
                    btmover= BitmapFactory.decodeStream(open1);
                    open1.close();
                    overl_img.setImageBitmap(btmover);

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });


        listback("background");
        BackAdapter sa = new BackAdapter(back1,EditActivity3.this);
        hlv_backg.setAdapter(sa);

        hlv_backg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AssetManager manager1 = getAssets();
                InputStream open1;
                try {
                    // Same pattern as the overlay list: the entry already includes "background/",
                    // and a failure keeps the current background.
                    open1 = manager1.open(back1.get(position));
                    bmpback= BitmapFactory.decodeStream(open1);
                    open1.close();
                    img_backg.setImageBitmap(bmpback);

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });

        // sticker1 is initialised where it is declared, so it exists here, still empty until
        // SetSticker runs.
        StickerAdapter stickerAdapter = new StickerAdapter(EditActivity3.this,sticker1);
        hlv_sticker.setAdapter(stickerAdapter);

        hlv_sticker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap builds a new sticker view. All stickers share onTouchSticker, which
                // hides controls on every sticker.
                sticker=new StickerImageView(EditActivity3.this,onTouchSticker);
                   stickerid= sticker1.get(position);
                sticker.setImageResource(stickerid);
                Random random = new Random();
                // The random id lets removeBorder find this view later through
                // main_frame.findViewById.
                view_id = random.nextInt();
                // Keep the view id positive
                if (view_id < 0) {
                    view_id = -view_id;
                }
               sticker.setId(view_id);
                // Registering the id is what makes this sticker's controls hideable by
                // removeBorder and by the save step.
                stickerviewId.add(view_id);

                // A tap on a sticker shows its own controls again after removeBorder has hidden
                // them.
                sticker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((StickerImageView) v).setControlItemsHidden(false);
                    }
                });
                // FrameLayout draws children in the order added, so a new sticker sits above the
                // photo and above earlier stickers.
                main_frame.addView(sticker);



            }
        });



    }

    /**
     * Same listing pattern as listback. The list is replaced, and each asset name gets the folder
     * prefix needed to open it.
     */
    private void listoverlay(String folder)
    {
        Olist = new ArrayList();
        String[] assets = null;
        Olist.clear();
        AssetManager am = getResources().getAssets();
        try {
            assets = am.list(folder);
            if ( assets == null) {
                return;
            }
            for (int i = 0; i < assets.length; i++) {
                Olist.add(folder + "/" + assets[i]);
            }

        }
        catch (IOException e){
            e.printStackTrace();
        }
    }

    /**
     * An empty "background" folder leaves back1 empty. An IOException is logged and leaves back1
     * as far as it got.
     */
    private void listback(String bgname)
    {
        back1 = new ArrayList();
        String[] assets = null;
        back1.clear();
        AssetManager am = getResources().getAssets();
        try {
            assets = am.list(bgname);
            if ( assets == null) {
                return;
            }
            for (int i = 0; i < assets.length; i++) {
                back1.add(bgname + "/" + assets[i]);
            }

        }
        catch (IOException e){
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_Back:
                // Starts a new EditActivity2 on top rather than finishing this one.
                startActivity(new Intent(EditActivity3.this, EditActivity2.class));
                break;


            case R.id.text:
                // Hides sticker controls before leaving for the text screen. REQUEST_TEXT routes
                // the result to addtext.
                removeBorder();
                Intent intent = new Intent(EditActivity3.this, TextActivity.class);
                startActivityForResult(intent, REQUEST_TEXT);
                overlay_list.setVisibility(View.GONE);
                break;

            case R.id.save:
                // Sticker controls and pickers are hidden first, so the controls are not drawn
                // into the snapshot.
                removeBorder();
                backs_rel.setVisibility(View.GONE);
                hlv_over.setVisibility(View.GONE);
                hlv_sticker.setVisibility(View.GONE);
                overlay_list.setVisibility(View.GONE);
                // main_frame must be laid out, because getbitmap sizes the bitmap from its width
                // and height.
                bmpFinalSave = getbitmap(main_frame);

                // ShareActivity opens only once the JPEG is written.
                if (!saveImage(bmpFinalSave)) {
                    Toast.makeText(EditActivity3.this, "Image not saved", Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent i  = new Intent(EditActivity3.this,  ShareActivity.class);
                startActivity(i);

                break;

            case R.id.Overlay:
                overlay_list.setVisibility(View.VISIBLE);
                hlv_over.setVisibility(View.VISIBLE);
                backs_rel.setVisibility(View.GONE);
                hlv_sticker.setVisibility(View.GONE);
                // Every Overlay tap installs a new listener, replacing the previous one.
                overlay_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        // Progress is divided by the slider's max of 650, so alpha spans 0 to 1.
                        // For example, 325 gives 0.5.
                        overl_img.setAlpha(progress/650f);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                // Each time the overlay panel opens, the slider resets to 70. If it was not
                // already at 70, the listener fires and sets the alpha to 70/650, about 0.108.
                overlay_seekbar.setProgress(70);
                break;

            case R.id.Imagesticker:

                    hlv_sticker.setVisibility(View.VISIBLE);
                    backs_rel.setVisibility(View.GONE);
                    overlay_list.setVisibility(View.GONE);


                break;

            case R.id.background:
                backs_rel.setVisibility(View.VISIBLE);
                hlv_sticker.setVisibility(View.GONE);
                overlay_list.setVisibility(View.GONE);
                break;

            case R.id.gallery_bg:
                Intent intent2 = new Intent();
                intent2.setType("image/*");
                intent2.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent2,
                        "Select Picture"), PICK_IMAGE_REQUEST );
                break;



        }
    }

    /**
     * Renders main_frame, including the background, overlay, photo and stickers, into a new
     * ARGB_8888 bitmap of its current size. It throws if the frame has zero width or height.
     */
    private Bitmap getbitmap(View v)
    {
        Bitmap viewBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(viewBitmap);
        v.draw(canvas);
        return viewBitmap;
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into Glob.Edit_Folder_name under external
     * storage, then asks the media scanner to index it. Exceptions are printed and give false.
     */
    private boolean saveImage(Bitmap temp) {

        Log.v("TAG","saveImageInCache is called");


        File sdCard_root = Environment.getExternalStorageDirectory();
        // The mkdirs result is ignored. If the folder cannot be created, opening the stream
        // throws, and the method returns false.
        File dir = new File(sdCard_root.getAbsolutePath()+"/"+ Glob.Edit_Folder_name);
        dir.mkdirs();

        // Names have one-second resolution, so two saves in the same second produce the same name,
        // and the second overwrites the first.
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date date = new Date();
        final String fileName = timeStampFormat.format(date)+".jpeg";
        File file = new File(dir,fileName );

        String  mUrl = sdCard_root.getAbsolutePath()+"/"+ Glob.Edit_Folder_name+"/"+fileName;
        // Glob._url holds the planned path before the write. The scanner callback may later
        // replace it with the path it reports.
        Glob._url = mUrl;
        Log.d("cache uri=",mUrl);

        // try-with-resources closes the stream on success and on failure alike.
        try (FileOutputStream fOut = new FileOutputStream(file)) {
            // Quality 100 means the least JPEG compression.
            temp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();

            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(mUrl)));
            sendBroadcast(mediaScanIntent);

            // Besides the broadcasts, scanFile asks the media scanner directly. Its callback runs
            // asynchronously, so Glob.scannedUri may not hold this file's uri yet when
            // ShareActivity starts.
            MediaScannerConnection.scanFile(EditActivity3.this,
                    new String[]{Glob._url}, null,
                    new MediaScannerConnection.MediaScannerConnectionClient() {

                        @Override
                        public void onMediaScannerConnected() {

                        }

                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Glob._url = path;
                            Glob.scannedUri = uri;
                        }
                    });

            Intent intent = new  Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File f = new File(mUrl);
            Uri contentUri = Uri.fromFile(f);
            intent.setData(contentUri);
            EditActivity3.this.sendBroadcast(intent);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;

    }

    /**
     * Sixteen drawable ids, in the order the picker shows them. A tapped position indexes into
     * this list.
     */
    private void SetSticker()
    {
        sticker1.add(R.drawable.st1);
        sticker1.add(R.drawable.st2);
        sticker1.add(R.drawable.st3);
        sticker1.add(R.drawable.st4);
        sticker1.add(R.drawable.st5);
        sticker1.add(R.drawable.st7);
        sticker1.add(R.drawable.st8);
        sticker1.add(R.drawable.st9);
        sticker1.add(R.drawable.st10);
        sticker1.add(R.drawable.st11);
        sticker1.add(R.drawable.st12);
        sticker1.add(R.drawable.st13);
        sticker1.add(R.drawable.st15);
        sticker1.add(R.drawable.st26);
        sticker1.add(R.drawable.st27);
        sticker1.add(R.drawable.st28);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This check does not exclude the later branches. It runs for any result code with request
        // 6.
        if (requestCode == Crop1) {

            set_img.setImageBitmap(Splash2Activity.gallerybitmap);
        }
        // Adds the text sticker only when the text screen returns done.
        if (requestCode == REQUEST_TEXT && resultCode == RESULT_OK) {
            addtext();
        } else if (requestCode == PICK_IMAGE_REQUEST) {
            if (resultCode == RESULT_OK) {
                // A missing intent or uri leaves the background unchanged.
                if (data != null && data.getData() != null) {
                    Uri filePath = data.getData();
                    try {
                        // The whole picked image is decoded at full size into img_backg. An
                        // IOException is only logged.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                        img_backg.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        // Log the exception
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Request codes 7, 1 and 6 are distinct, so each branch in onActivityResult handles only its
     * own result.
     */
    private static final int REQUEST_TEXT = 7;
    private StickerImageView sticker;
    private int stickerid;
    private int PICK_IMAGE_REQUEST = 1;
    ArrayList<Integer> sticker1 = new ArrayList<>();
    private int view_id;

    /**
     * Wraps TextActivity.finalBitmapText in a sticker view, using the same random-id, click and
     * add-order scheme as the asset stickers.
     */
    private void addtext() {
        sticker=new StickerImageView(EditActivity3.this,onTouchSticker);
        sticker.setImageBitmap(TextActivity.finalBitmapText);

         Random random=new Random();
            view_id =random.nextInt();
            // Keep the view id positive
            if(view_id<0)
            {
                view_id=-view_id;
            }
            sticker.setId(view_id);
            stickerviewId.add(view_id);

        sticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((StickerImageView) v).setControlItemsHidden(false);
                }
            });

        main_frame.addView(sticker);
        }


    /**
     * Shared by all sticker views. A touch on any of them hides the controls on all registered
     * stickers.
     */
    private DemoStickerView.OnTouchSticker onTouchSticker= new DemoStickerView.OnTouchSticker() {
        @Override
        public void onTouchedSticker() {
            removeBorder();
        }
    };

    /**
     * An id whose view is no longer in main_frame yields null, which fails the instanceof check
     * and is skipped.
     */
    private void removeBorder() {
        for (int i = 0; i < stickerviewId.size(); i++) {
            int stickerId = stickerviewId.get(i);
            View viewsticker = main_frame.findViewById(stickerId);
            if (viewsticker instanceof StickerImageView) {
                ((StickerImageView) viewsticker).setControlItemsHidden(true);
            }
        }
    }


}
