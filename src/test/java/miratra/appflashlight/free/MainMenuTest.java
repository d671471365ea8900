/*
 * Checks the main menu's grid. With a camera flash reported, each of the six cells starts its own
 * screen in grid order; without one, the first cell starts nothing and shows the flashlight error
 * dialog, whose button closes it. Both tests build the menu through Screens.launchMenu, which sets
 * the flash feature before the activity exists.
 */
package miratra.appflashlight.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import miratra.appflashlight.free.activity.Candle;
import miratra.appflashlight.free.activity.Compass;
import miratra.appflashlight.free.activity.FlashLight;
import miratra.appflashlight.free.activity.Led;
import miratra.appflashlight.free.activity.MovilLight;
import miratra.appflashlight.free.activity.SoundEffect;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void eachIconOpensItsScreen() {
        MainMenu menu = Screens.launchMenu(true);
        // The grid must hold exactly six cells, one per screen in the array below.
        assertEquals(6, ((GridView) menu.findViewById(R.id.frm_main_grid)).getAdapter().getCount());
        Class<?>[] screens = {FlashLight.class, MovilLight.class, Candle.class, Led.class, Compass.class,
                SoundEffect.class};
        for (int position = 0; position < screens.length; position++) {
            Screens.tap(menu, R.id.frm_main_grid, position);
            // getNextStartedActivity removes the oldest queued intent, so each tap is matched to
            // the intent it produced; position 0 must open FlashLight and position 5 SoundEffect.
            assertEquals(screens[position].getName(),
                    shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void withoutAFlashTheFlashlightIconShowsTheErrorAndStaysOnTheMenu() {
        MainMenu menu = Screens.launchMenu(false);
        Screens.tap(menu, R.id.frm_main_grid, 0);

        // Null means the tap queued no intent at all, so the menu stays in front.
        assertNull(shadowOf(menu).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(menu.getString(R.string.frm_flashlight_error_title), shadowOf(dialog).getTitle().toString());
        assertEquals(menu.getString(R.string.frm_flashlight_error_message), shadowOf(dialog).getMessage().toString());
        assertEquals(menu.getString(R.string.frm_flashlight_error_response),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper processes the dismissal queued by the click before isShowing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
