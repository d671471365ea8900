/*
 * Opens Led from menu position 3. The first test checks the settings dialog: typed text shows at
 * once, and grid cell 4 of the colour picker opened from the background swatch paints the screen
 * blue while the text swatch keeps green. The second calls SetAnimation directly and checks the
 * duration that each speed gives and, through startX, where the scroll starts for each direction.
 */
package miratra.appflashlight.free.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import miratra.appflashlight.free.R;
import miratra.appflashlight.free.Screens;

@RunWith(RobolectricTestRunner.class)
public class LedTest {

    private Led led;
    private TextView display;

    @Before
    public void openFromTheMenu() {
        led = Screens.open(Led.class, 3).get();
        display = led.findViewById(R.id.act_led_txt);
    }

    @Test
    public void typedTextShowsAndAPickedBackgroundColoursTheScreen() {
        // Before any setting the display shows the default string dialog_led_value_text.
        assertEquals(led.getString(R.string.dialog_led_value_text), display.getText().toString());
        led.findViewById(R.id.act_led_btn_settings).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        ((EditText) settings.findViewById(R.id.dlg_led_txt_textvalue)).setText("SOS");
        assertEquals("SOS", display.getText().toString());

        ImageView textSwatch = settings.findViewById(R.id.dlg_led_img_textcolor);
        settings.findViewById(R.id.dlg_led_img_bgcolor).performClick();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_gridcolor_grid)).performItemClick(null, 4, 4);

        int blue = Color.parseColor("#0000FF");
        assertEquals(blue, ((ColorDrawable) led.findViewById(R.id.act_led_cl).getBackground()).getColor());
        // The text-colour swatch still shows #00FF00, so the pick changed only the background.
        assertEquals(Color.parseColor("#00FF00"),
                ((GradientDrawable) textSwatch.getDrawable()).getColor().getDefaultColor());
    }

    private float startX(Animation animation) {
        // The view is 10 by 10 inside a 100-wide parent, so a move of one parent width reads as
        // 100 and its reverse as -100.
        animation.initialize(10, 10, 100, 100);
        animation.setStartTime(0);
        Transformation transformation = new Transformation();
        // Time 0 equals the start time, so the matrix holds the animation's starting position.
        animation.getTransformation(0, transformation);
        float[] values = new float[9];
        transformation.getMatrix().getValues(values);
        return values[Matrix.MTRANS_X];
    }

    @Test
    public void speedGivesTheDurationAndAnUnknownDirectionScrollsLeftToRight() {
        led.SetAnimation("RL", "40", display);
        // Speed "40" must give 7000 ms and the animation must begin 100 to the right, entering
        // from the right edge.
        assertEquals(7000, display.getAnimation().getDuration());
        assertEquals(100f, startX(display.getAnimation()), 0.01f);

        led.SetAnimation("RL", "fast", display);
        // Text that is not a number falls back to 5000 ms.
        assertEquals(5000, display.getAnimation().getDuration());

        led.SetAnimation("XX", "100", display);
        assertEquals(1000, display.getAnimation().getDuration());
        // Speed "100" gives 1000 ms, and the unknown direction "XX" starts at -100, scrolling in
        // from the left.
        assertEquals(-100f, startX(display.getAnimation()), 0.01f);
    }
}
