/*
 * A Robolectric test of the launch path. It resolves the app's launcher screen from the manifest,
 * checks the image chooser, and checks that a cancel opens nothing. It then checks that a picked
 * 40×30 photo opens EditActivity2 showing that same bitmap.
 */
package zenrora.menmotophotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import zenrora.menmotophotosuit.SplashActivity.Splash2Activity;

public class Splash2ActivityTest extends ScreenTest {

    /** The launcher screen, a photo handed in as the gallery's answer, EditActivity2 showing it. */
    @Test
    @SuppressWarnings("unchecked")
    public void pickedPhotoOpensTheEditor() throws Exception {
        // Using the launch intent, rather than naming the class, also checks that Splash2Activity
        // is the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("zenrora.menmotophotosuit");
        // The unchecked cast holds because the launcher component is an Activity.
        Activity splash = Robolectric.buildActivity((Class<? extends Activity>)
                Class.forName(launch.getComponent().getClassName()), launch).setup().get();
        ShadowActivity screen = shadowOf(splash);

        splash.findViewById(R.id.pick).performClick();
        Intent chooser = screen.getNextStartedActivity();
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", pick.getType());

        // A cancelled pick must start nothing.
        screen.receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertNull(screen.getNextStartedActivity());

        screen.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(galleryPhoto(40, 30)));
        Intent editor = screen.getNextStartedActivity();
        assertEquals(EditActivity2.class.getName(), editor.getComponent().getClassName());
        EditActivity2 edit = Robolectric.buildActivity(EditActivity2.class, editor).setup().get();
        // Width 40 shows the picked photo reached the editor at its own size.
        assertEquals(40, shown(edit.set_img).getWidth());
        // The editor shows the very bitmap that the start screen decoded.
        assertEquals(Splash2Activity.gallerybitmap, shown(edit.set_img));
    }
}
