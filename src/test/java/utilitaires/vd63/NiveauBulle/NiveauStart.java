package utilitaires.vd63.NiveauBulle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The shortest start: launches Niveau in Robolectric as a device would and writes a screenshot of
 * its window to target/niveau.png. Like a first run, it shows the licence screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NiveauStart {
    @Test
    public void start() throws Exception {
        // setup() creates, starts and resumes the activity, so the window is laid out before it is
        // drawn.
        Niveau activity = Robolectric.buildActivity(Niveau.class).setup().get();
        View window = activity.getWindow().getDecorView();
        // createBitmap throws if the window has zero width or height.
        Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screenshot));
        // The target directory must already exist; FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream(new File("target", "niveau.png"))) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
