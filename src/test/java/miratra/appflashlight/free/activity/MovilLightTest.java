/*
 * Checks MovilLight from menu position 1. The first test fills the third colour slot through the
 * picker and waits until the screen background has shown all three configured colours; the second
 * checks that leaving the screen ends the flicker thread quickly and that returning starts a new
 * one.
 */
package miratra.appflashlight.free.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

import miratra.appflashlight.free.R;
import miratra.appflashlight.free.Screens;

@RunWith(RobolectricTestRunner.class)
public class MovilLightTest {

    private static int colorOf(ImageView slot) {
        // A filled slot holds a GradientDrawable; its colour is read from the default of its
        // colour state list.
        return ((GradientDrawable) slot.getDrawable()).getColor().getDefaultColor();
    }

    @Test
    public void theBackgroundCyclesThroughTheColoursAndAPickedColourLandsInItsSlot() throws Exception {
        ActivityController<MovilLight> controller = Screens.open(MovilLight.class, 1);
        MovilLight light = controller.get();
        View screen = light.findViewById(R.id.act_movillight_ll);
        light.findViewById(R.id.act_movillight_btn_settings).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        ImageView slot1 = settings.findViewById(R.id.dlg_movillight_btn_color_1);
        ImageView slot3 = settings.findViewById(R.id.dlg_movillight_btn_color_3);
        // An empty slot shows icon_without_color until a colour is picked.
        assertEquals(R.drawable.icon_without_color, Screens.resourceOf(slot3.getDrawable()));
        ((SeekBar) settings.findViewById(R.id.dlg_movillight_seekbar_flicker)).setProgress(100);

        settings.findViewById(R.id.dlg_movillight_ll_color_3).performClick();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.dlg_gridcolor_grid);
        // Grid cell 2 of the picker must be red.
        grid.performItemClick(null, 2, 2);
        assertEquals(Color.parseColor("#FF0000"), colorOf(slot3));
        // Slot 1 keeps its own colour #00308F after slot 3 is set.
        assertEquals(Color.parseColor("#00308F"), colorOf(slot1));

        // Slot 2 must hold #AF002A, so all three slots feed the cycle.
        Set<Integer> configured = Set.of(Color.parseColor("#00308F"), Color.parseColor("#AF002A"),
                Color.parseColor("#FF0000"));
        Set<Integer> shown = new HashSet<>();
        // Samples the background on each polling round, counting only plain colours, and succeeds
        // once every configured colour has been seen in any order.
        Screens.waitFor(() -> {
            if (screen.getBackground() instanceof ColorDrawable) {
                shown.add(((ColorDrawable) screen.getBackground()).getColor());
            }
            return shown.containsAll(configured);
        });
        // Stops the screen so its flicker thread does not outlive the test.
        controller.pause().stop();
    }

    @Test
    public void leavingTheScreenStopsTheFlickerAtOnceAndReturningStartsItAgain() throws Exception {
        ActivityController<MovilLight> controller = Screens.open(MovilLight.class, 1);
        // The thread is kept before stopping, since the field is read again after restart.
        Thread flicker = (Thread) Screens.field(controller.get(), "flicker_thread");
        long start = System.nanoTime();
        controller.pause().stop();
        // Pause and stop together must return in under 1500 ms.
        assertTrue((System.nanoTime() - start) / 1_000_000 < 1500);
        assertFalse(flicker.isAlive());

        controller.restart().resume();
        // After returning, the field holds a thread that is running.
        assertTrue(((Thread) Screens.field(controller.get(), "flicker_thread")).isAlive());
        controller.pause().stop();
    }
}
