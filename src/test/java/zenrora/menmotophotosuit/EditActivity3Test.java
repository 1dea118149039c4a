/*
 * Robolectric tests of EditActivity3. They cover its background, gallery, overlay and sticker
 * strips, the text sticker round trip through TextActivity, saving a JPEG into the shared folder
 * and sharing it. Each test starts from a 200×200 blue frame placed in EditActivity2's static
 * field before the activity is built.
 */
package zenrora.menmotophotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import zenrora.menmotophotosuit.Model.StickerImageView;
import zenrora.menmotophotosuit.SplashActivity.TokanData.Glob;
import zenrora.menmotophotosuit.Text.TextActivity;

public class EditActivity3Test extends ScreenTest {

    private EditActivity3 edit;
    private ShadowActivity screen;

    @Before
    public void openWithFrame() {
        // Set before the build because onCreate shows bmpFinalSave1.
        EditActivity2.bmpFinalSave1 = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        EditActivity2.bmpFinalSave1.eraseColor(Color.BLUE);
        edit = Robolectric.buildActivity(EditActivity3.class).setup().get();
        screen = shadowOf(edit);
    }

    @Test
    public void showsTheFrameAndBackReturnsToEditActivity2() {
        assertEquals(EditActivity2.bmpFinalSave1, shown(edit.set_img));
        // Back starts EditActivity2 again.
        edit.iv_Back.performClick();
        assertEquals(EditActivity2.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedBackgroundGoesBehindTheFrame() throws Exception {
        pickShows(edit.background, edit.backs_rel, edit.hlv_backg, edit.img_backg, "background/back2.png");
    }

    @Test
    public void galleryPictureBecomesTheBackground() {
        edit.gallery.performClick();
        Intent chooser = screen.getNextStartedActivity();
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // A 40×30 blue photo comes back as the gallery's answer.
        screen.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(galleryPhoto(40, 30)));
        assertTrue(edit.img_backg.getDrawable() != null);
    }

    @Test
    public void overlayIsPickedAndFadedBySlider() throws Exception {
        pickShows(edit.Overlay, edit.overlay_list, edit.hlv_over, edit.overl_img, "overlay/overlay2.png");
        // The alpha follows the slider's progress over 650; the slider starts at 70.
        assertEquals(70 / 650f, edit.overl_img.getAlpha(), 0.001);
        // Full progress gives an alpha of exactly 1.
        edit.overlay_seekbar.setProgress(650);
        assertEquals(1, edit.overl_img.getAlpha(), 0.001);

        // A save hides the strips; the overlay button shows its strip again.
        edit.save.performClick();
        edit.Overlay.performClick();
        assertEquals(View.VISIBLE, edit.hlv_over.getVisibility());
    }

    @Test
    public void stickersAreAddedTappedAndDeleted() {
        edit.Imagesticker.performClick();
        pick(edit.hlv_sticker, 0);
        pick(edit.hlv_sticker, 1);
        // Children 0 to 2 belong to the frame itself, so the stickers sit at 3 and 4.
        StickerImageView first = (StickerImageView) edit.main_frame.getChildAt(3);
        StickerImageView second = (StickerImageView) edit.main_frame.getChildAt(4);
        // Child 1 of each sticker is its delete control, since the image sits at 0.
        View firstDelete = first.getChildAt(1), secondDelete = second.getChildAt(1);
        // The newest sticker shows its controls.
        assertEquals(View.VISIBLE, secondDelete.getVisibility());

        // The top sticker is dragged aside; a touch on the one under it hides every sticker's
        // controls, then the tap shows the tapped one's.
        float x = second.getLeft() + 50, y = second.getTop() + 50;
        // The drag of 100 moves only the top sticker.
        stroke(edit.main_frame, x, y, x + 100, y);
        assertEquals(100, second.getTranslationX(), 0.01);
        // The same point now lies over only the first sticker, which shows its controls while the
        // second's are hidden.
        stroke(edit.main_frame, x, y);
        assertEquals(View.VISIBLE, firstDelete.getVisibility());
        assertEquals(View.GONE, secondDelete.getVisibility());

        // Deleting the first leaves four children, and the second moves down to index 3.
        firstDelete.performClick();
        assertEquals(4, edit.main_frame.getChildCount());
        assertEquals(second, edit.main_frame.getChildAt(3));
    }

    @Test
    public void typedTextComesBackAsStickerOnlyThroughDone() {
        edit.text.performClick();
        Intent toText = screen.getNextStartedActivity();
        // A cancel adds no sticker, so the count stays at 3.
        screen.receiveResult(toText, Activity.RESULT_CANCELED, null);
        assertEquals(3, edit.main_frame.getChildCount());

        TextActivity text = Robolectric.buildActivity(TextActivity.class, toText).setup().get();
        ((EditText) text.findViewById(R.id.et_text)).setText("Hello");
        text.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        // Only after RESULT_OK is the rendered text added as a sticker at index 3.
        screen.receiveResult(toText, Activity.RESULT_OK, null);
        assertTrue(edit.main_frame.getChildAt(3) instanceof StickerImageView);
        // "Hello" on one line is wider than it is tall.
        assertTrue(TextActivity.finalBitmapText.getWidth() > TextActivity.finalBitmapText.getHeight());
    }

    @Test
    public void saveWritesJpegAndOpensShare() throws Exception {
        // A file where the folder belongs: nothing is written, so the share screen stays shut.
        File dir = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name);
        dir.getParentFile().mkdirs();
        // A plain file at the folder's path makes the folder impossible to create.
        dir.createNewFile();
        edit.save.performClick();
        assertNull(screen.getNextStartedActivity());

        dir.delete();
        edit.save.performClick();
        // With the blocker gone, the save creates the folder and writes one file.
        File saved = dir.listFiles()[0];
        // The name is 8 digits, an underscore, then 6 digits, with a .jpeg extension.
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.jpeg"));
        // The saved path is left in Glob._url for the share screen.
        assertEquals(saved.getAbsolutePath(), Glob._url);
        Bitmap jpeg = BitmapFactory.decodeFile(Glob._url);
        // The JPEG is the whole frame, so its width matches the frame's.
        assertEquals(edit.main_frame.getWidth(), jpeg.getWidth());
        assertEquals(ShareActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareSendsTheSavedJpeg() {
        EditActivity3.bmpFinalSave = EditActivity2.bmpFinalSave1;
        // No file needs to exist there; only the URI is checked.
        Glob._url = "/sdcard/saved.jpeg";
        // Without a scanned URI, the file's URI is sent.
        Glob.scannedUri = null;
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        share.findViewById(R.id.share).performClick();
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(new File(Glob._url)), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Once a scanned URI is set, it takes precedence over the file's.
        Glob.scannedUri = Uri.parse("content://media/external/images/media/7");
        share.findViewById(R.id.share).performClick();
        send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Glob.scannedUri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
