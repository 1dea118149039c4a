/*
 * Robolectric tests of EditActivity2. They cover one- and two-finger gestures on the photo,
 * picking a suit from its strip, the erase round trip through EraseActivity, capturing the frame
 * for EditActivity3, and the timed ad. Each test starts from a fresh 200×200 blue photo placed in
 * the shared field before the activity is built.
 */
package zenrora.menmotophotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import zenrora.menmotophotosuit.SplashActivity.Splash2Activity;

public class EditActivity2Test extends ScreenTest {

    private ActivityController<EditActivity2> controller;
    private EditActivity2 edit;

    @Before
    public void openWithPhoto() {
        // Set before the build because onCreate shows gallerybitmap.
        Splash2Activity.gallerybitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Splash2Activity.gallerybitmap.eraseColor(Color.BLUE);
        controller = Robolectric.buildActivity(EditActivity2.class).setup();
        edit = controller.get();
    }

    @Test
    public void oneFingerMovesThePhotoTwoFingersScaleAndRotateIt() {
        // One finger from (100,100) to (130,120) moves the photo by (30,20).
        stroke(edit.main_frame1, 100, 100, 130, 120);
        assertEquals(30, edit.set_img.getTranslationX(), 0.01);
        assertEquals(20, edit.set_img.getTranslationY(), 0.01);

        edit.main_frame1.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        // The second finger at (200,100) sets a 0° baseline and a spacing of 100.
        edit.main_frame1.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN
                | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 200, 100));
        // Moving the second finger to (100,300) turns the line to 90°; moving it again to
        // (100,400) keeps 90°, so rotation is 90.
        edit.main_frame1.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 100, 100, 300));
        edit.main_frame1.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 100, 100, 400));
        assertEquals(90, edit.set_img.getRotation(), 0.01);
        // Expected 1.5 is the last spacing step, 300 over 200. The translation stays 30 because
        // two-finger moves do not drag.
        assertEquals(1.5, edit.set_img.getScaleX(), 0.01);
        assertEquals(30, edit.set_img.getTranslationX(), 0.01);
    }

    @Test
    public void pickedSuitGoesOverThePhoto() throws Exception {
        pickShows(edit.suit, edit.hlv_suit, edit.hlv_suit, edit.img_suit, "suits/suit2.png");
    }

    @Test
    public void erasedPhotoComesBackOnlyThroughDone() {
        edit.erase.performClick();
        Intent toErase = shadowOf(edit).getNextStartedActivity();
        // Kept to check that erasing does not touch the shared photo before done.
        Bitmap photo = Splash2Activity.gallerybitmap;

        EraseActivity erase = Robolectric.buildActivity(EraseActivity.class, toErase).setup().get();
        View canvas = erase.findViewById(R.id.erase_img);
        // The centre of the erase view, where the photo is centred.
        float x = canvas.getWidth() / 2f, y = canvas.getHeight() / 2f;
        stroke(canvas, x, y, x + 5, y);
        // Still blue mid-erase, so EraseActivity draws on a copy.
        assertEquals(Color.BLUE, photo.getPixel(100, 100));
        erase.findViewById(R.id.done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(erase).getResultCode());
        // Delivers the erase result, which makes the editor show the replaced gallerybitmap.
        shadowOf(edit).receiveResult(toErase, Activity.RESULT_OK, null);
        assertEquals(Color.TRANSPARENT, shown(edit.set_img).getPixel(100, 100));
        // The corner lies far from the short stroke, so it keeps its colour.
        assertEquals(Color.BLUE, shown(edit.set_img).getPixel(5, 5));
    }

    @Test
    public void saveOpensEditActivity3WithTheCapturedFrame() {
        edit.save1.performClick();
        // The capture covers the whole frame, so its width matches the frame's.
        assertEquals(edit.main_frame1.getWidth(), EditActivity2.bmpFinalSave1.getWidth());
        assertEquals(Color.BLUE, EditActivity2.bmpFinalSave1.getPixel(edit.set_img.getWidth() / 2, edit.set_img.getHeight() / 2));

        Intent next = shadowOf(edit).getNextStartedActivity();
        EditActivity3 frame = Robolectric.buildActivity(EditActivity3.class, next).setup().get();
        // EditActivity3 shows the very bitmap captured here.
        assertEquals(EditActivity2.bmpFinalSave1, shown(frame.set_img));
    }

    @Test
    public void timedAdShowsFourSecondsAfterResumeUntilDismissed() {
        // The ad runnable is already pending after resume.
        assertTrue(edit.handler.hasCallbacks(edit.runnable));
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // After it has run, a new pause and resume does not schedule it again.
        controller.pause().resume();
        assertFalse(edit.handler.hasCallbacks(edit.runnable));
    }
}
