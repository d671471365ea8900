/*
 * Drives Compass with a fake orientation sensor. The setup adds a TYPE_ORIENTATION sensor to the
 * shadow SensorManager before opening the screen at menu position 4, so the sensor exists when the
 * screen registers for it. read sends one event whose first value is the heading and returns the
 * degree text, which the tests compare with the expected "degrees direction" string.
 */
package miratra.appflashlight.free.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import miratra.appflashlight.free.R;
import miratra.appflashlight.free.Screens;

@RunWith(RobolectricTestRunner.class)
public class CompassTest {

    private Sensor sensor;
    private ActivityController<Compass> controller;
    private Compass compass;
    private TextView degree;

    @Before
    public void openWithAnOrientationSensor() {
        // The sensor must be added before Screens.open, since the screen looks for it while it
        // starts.
        sensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors()).addSensor(sensor);
        controller = Screens.open(Compass.class, 4);
        compass = controller.get();
        degree = compass.findViewById(R.id.act_compass_txt_degree);
    }

    private SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    private String read(float value) {
        shadowOf(sensors()).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{value, 0, 0}).build());
        return degree.getText().toString();
    }

    @Test
    public void aReadingShowsItsDirectionAndStyleC1ChangesTheColours() {
        // A heading of 90 shows "90.0 E" and also gives the compass base a RotateAnimation.
        assertEquals("90.0 E", read(90));
        assertTrue(compass.findViewById(R.id.act_compass_base).getAnimation() instanceof RotateAnimation);

        compass.findViewById(R.id.act_compass_btn_settings).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_compass_c1).performClick();
        // Style c1 must set the layout background to #222222 and the degree text to #A35931.
        assertEquals(Color.parseColor("#222222"),
                ((ColorDrawable) compass.findViewById(R.id.act_compass_rl).getBackground()).getColor());
        assertEquals(Color.parseColor("#A35931"), degree.getCurrentTextColor());
    }

    @Test
    public void eachBandHasItsDirection() {
        // The shown number is rounded to a whole degree, 22.4 to 22 and 22.5 to 23, and the bands
        // split at 22.5 past each multiple of 45, so 22.5 already reads NE and 337.5 is back to N.
        assertEquals("22.0 N", read(22.4f));
        assertEquals("23.0 NE", read(22.5f));
        assertEquals("337.0 NW", read(337.4f));
        assertEquals("338.0 N", read(337.5f));
        String[] bands = {"N", "NE", "E", "SE", "S", "SW", "W", "NW", "N"};
        for (int i = 0; i < bands.length; i++) {
            // i runs from 0 to 8, giving headings 0, 45 up to 360, and 360 must read "360.0 N"
            // like 0.
            assertEquals((i * 45) + ".0 " + bands[i], read(i * 45));
        }
    }

    @Test
    public void leavingTheScreenStopsTheSensorAndReturningStartsItAgain() {
        controller.pause().stop();
        // After pause and stop no sensor listener is left registered.
        assertTrue(shadowOf(sensors()).getListeners().isEmpty());

        controller.restart().resume();
        // A reading after restart and resume updates the text again, so the listener is registered
        // anew.
        assertEquals("180.0 S", read(180));
    }
}
