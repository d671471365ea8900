/*
 * Helpers shared by the screen tests. launchMenu sets the flash feature and builds MainMenu; tap
 * clicks one grid position; open chains both and builds the target screen from the very intent the
 * tap queued, so the screen receives whatever the menu puts in it. waitFor polls a condition while
 * draining the main looper, resourceOf reads which resource a drawable came from, and field reads
 * private fields by reflection.
 */
package miratra.appflashlight.free;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.GridView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * Test helpers: a screen is opened as a user opens it, from the launched MainMenu by a tap on its icon.
 */
public final class Screens {

    private Screens() {
    }

    public static MainMenu launchMenu(boolean hasFlash) {
        // The feature is set before the menu is built, so anything the menu reads while it is
        // created already sees it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, hasFlash);
        return Robolectric.buildActivity(MainMenu.class).setup().get();
    }

    /**
     * Passes a null view and uses the position as the row id, so the grid's item listener receives
     * position for both.
     */
    public static void tap(Activity activity, int gridId, int position) {
        ((GridView) activity.findViewById(gridId)).performItemClick(null, position, position);
    }

    public static <T extends Activity> ActivityController<T> open(Class<T> screen, int position) {
        MainMenu menu = launchMenu(true);
        tap(menu, R.id.frm_main_grid, position);
        // Takes the oldest intent the tap started; a tap that starts nothing leaves this null.
        Intent next = shadowOf(menu).getNextStartedActivity();
        return Robolectric.buildActivity(screen, next).setup();
    }

    /** The resource a drawable was loaded from. */
    public static int resourceOf(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** Runs the main looper until the screen's threads have made the condition true. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of a 10 ms sleep, about 10 seconds in all, each followed by running
        // whatever the screen's threads posted to the main looper.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition is still false after the last round.
        assertTrue(condition.getAsBoolean());
    }

    public static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField searches only the object's own class, not its superclasses, and throws
        // NoSuchFieldException for any other name.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
