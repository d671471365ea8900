/*
 * Opens Candle from menu position 2 and checks its settings dialog: the normal flame animation and
 * selected normal icon come first; tapping red swaps in the red flame animation, starts it and
 * moves the selected icon to red; and the brightness bar sets the window's screen brightness.
 */
package miratra.appflashlight.free.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import miratra.appflashlight.free.R;
import miratra.appflashlight.free.Screens;

@RunWith(RobolectricTestRunner.class)
public class CandleTest {

    @Test
    public void choosingRedRunsTheRedCandleAndTheBarSetsTheBrightness() {
        Candle candle = Screens.open(Candle.class, 2).get();
        ImageView flame = candle.findViewById(R.id.act_candle_img);
        assertEquals(R.drawable.a_candle_c0, Screens.resourceOf(flame.getBackground()));

        candle.findViewById(R.id.act_candle_btn_settings).performClick();
        // The latest dialog is the settings dialog the button just opened.
        Dialog settings = ShadowDialog.getLatestDialog();
        ImageView normal = settings.findViewById(R.id.dlg_candle_img_normal);
        ImageView red = settings.findViewById(R.id.dlg_candle_img_red);
        assertEquals(R.drawable.icon_candle_normal_select, Screens.resourceOf(normal.getDrawable()));

        red.performClick();
        assertEquals(R.drawable.a_candle_c1, Screens.resourceOf(flame.getBackground()));
        // The new flame must already be running, not merely set as the background.
        assertTrue(((AnimationDrawable) flame.getBackground()).isRunning());
        assertEquals(R.drawable.icon_candle_red_select, Screens.resourceOf(red.getDrawable()));
        assertEquals(R.drawable.icon_candle_normal, Screens.resourceOf(normal.getDrawable()));

        ((SeekBar) settings.findViewById(R.id.dlg_candle_seekbar_brightness)).setProgress(7);
        // Progress 7 must give a screenBrightness of 0.7 within 0.001, so each step of the bar
        // counts as a tenth of full brightness.
        assertEquals(0.7f, candle.getWindow().getAttributes().screenBrightness, 0.001f);
    }
}
