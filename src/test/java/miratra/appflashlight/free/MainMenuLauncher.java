/*
 * Renders the first screen to an image file under Robolectric's native graphics mode, so the PNG
 * shows real drawing rather than blank shadows.
 */
package miratra.appflashlight.free;

import android.app.Activity;
import android.content.Intent;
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
 * The app's start, as its host does it: launches MainMenu from the launcher intent and draws its
 * window into target/screens/MainMenu.png. Run it with mvn test -Dtest=MainMenuLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuLauncher {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("miratra.appflashlight.free", MainMenu.class.getName());
        // setup() takes the activity through create, start, resume and first layout, so the window
        // has a measured size before it is drawn.
        Activity menu = Robolectric.buildActivity(MainMenu.class, launcher).setup().get();
        View window = menu.getWindow().getDecorView().getRootView();
        // The bitmap takes the laid-out window size; Bitmap.createBitmap throws
        // IllegalArgumentException if either side is zero.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        File file = new File("target/screens/MainMenu.png");
        // Creates target/screens first, because FileOutputStream fails when the parent folder does
        // not exist.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored by compress.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("MainMenu drawn into " + file.getAbsolutePath());
    }
}
