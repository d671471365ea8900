/*
 * Exercises FlashLight opened from menu position 0, reading its private Camera field
 * General_Camera and its worker threads object_thread and seekbar_thread by reflection. torchOn
 * counts the light as on only while a camera is held and its flash mode is torch. The tests cover
 * the torch toggle, the SOS pattern, leaving and returning to the screen, a camera that cannot be
 * opened, and the strobe started by touching the seek bar.
 */
package miratra.appflashlight.free.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

import miratra.appflashlight.free.R;
import miratra.appflashlight.free.Screens;
import miratra.appflashlight.free.lib.Sounds;

@RunWith(RobolectricTestRunner.class)
public class FlashLightTest {

    private ActivityController<FlashLight> controller;
    private FlashLight flashLight;
    private ImageView torch;
    private ImageView sos;

    @Before
    public void openFromTheMenu() {
        controller = Screens.open(FlashLight.class, 0);
        flashLight = controller.get();
        torch = flashLight.findViewById(R.id.act_flashlight_imageview_main);
        sos = flashLight.findViewById(R.id.act_flashlight_imageview_sos);
    }

    private Camera camera() throws ReflectiveOperationException {
        return (Camera) Screens.field(flashLight, "General_Camera");
    }

    private boolean torchOn() {
        try {
            // A null field means the screen holds no camera, which counts as off.
            return camera() != null && Camera.Parameters.FLASH_MODE_TORCH.equals(camera().getParameters().getFlashMode());
        } catch (ReflectiveOperationException e) {
            // Wrapped as an unchecked error so torchOn fits the BooleanSupplier lambdas passed to
            // waitFor.
            throw new AssertionError(e);
        }
    }

    @Test
    public void theMainButtonTurnsTheTorchOnThenOff() throws Exception {
        torch.performClick();
        assertTrue(torchOn());
        // The torch must come from camera id 0.
        assertEquals(0, shadowOf(camera()).getLastOpenedCameraId());
        assertEquals(R.drawable.icon_on_flashlight, Screens.resourceOf(torch.getDrawable()));

        // Keeps the lit camera so the following checks look at that same object whatever the field
        // holds afterwards.
        Camera held = camera();
        torch.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, held.getParameters().getFlashMode());
        // Turning off must both set flash mode off and release the camera.
        assertTrue(shadowOf(held).isReleased());
        assertEquals(R.drawable.icon_off_flashlight, Screens.resourceOf(torch.getDrawable()));
    }

    @Test
    public void sosFlashesUntilPressedAgain() throws Exception {
        List<ShadowMediaPlayer> players = Sounds.record();
        sos.performClick();
        // The first player recorded after the tap must be playing sound_open.
        assertEquals(R.raw.sound_open, players.get(0).getSourceResId());
        assertEquals(R.drawable.icon_sos_select, Screens.resourceOf(sos.getDrawable()));
        // The thread is kept now so its state can be checked after the second tap.
        Thread pattern = (Thread) Screens.field(flashLight, "object_thread");
        Screens.waitFor(this::torchOn);
        // Seeing the light go on and then off shows the pattern really flashes.
        Screens.waitFor(() -> !torchOn());
        // Waits until the pattern thread has posted its next flash, so the stop below happens with
        // a flash still queued.
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            Thread.sleep(1); // until the next flash is queued
        }

        sos.performClick();
        // The second tap must end the pattern thread before it returns.
        assertFalse(pattern.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
        // After the queued flash runs the light must still be off, so stopping also overrides
        // flashes posted earlier.
        assertFalse(torchOn());
        assertEquals(R.drawable.icon_sos, Screens.resourceOf(sos.getDrawable()));
    }

    @Test
    public void leavingTheScreenPutsTheLightOutAndReturningLightsItAgain() throws Exception {
        torch.performClick();
        // A full leave-and-return cycle must find the torch lit again.
        controller.pause().stop().restart().resume();
        assertTrue(torchOn());

        sos.performClick();
        Thread pattern = (Thread) Screens.field(flashLight, "object_thread");
        controller.pause().stop();
        pattern.join(2000);
        // Stopping the screen must end the SOS thread within two seconds.
        assertFalse(pattern.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
        // Once the queued work has run the screen holds no camera.
        assertNull(camera());

        controller.restart().resume();
        // Returning restarts SOS mode, so the light flashes again and the SOS icon stays selected.
        Screens.waitFor(this::torchOn);
        assertEquals(R.drawable.icon_sos_select, Screens.resourceOf(sos.getDrawable()));
    }

    /** Camera 0 is held by another app. */
    @Implements(Camera.class)
    public static class ShadowCameraInUse extends ShadowCamera {
        @Implementation
        protected static Camera open(int cameraId) {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    @Config(shadows = ShadowCameraInUse.class)
    public void aCameraInUseLeavesTheTorchOffWithoutACrash() throws Exception {
        torch.performClick();
        // The tap must not throw, and no camera is kept.
        assertNull(camera());
    }

    @Test
    public void touchingTheBarStartsTheStrobeAndTheTorchStopsIt() throws Exception {
        SeekBar bar = flashLight.findViewById(R.id.act_flashlight_seekbar);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at 0,0 on the bar is enough to start the strobe thread.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Thread strobe = (Thread) Screens.field(flashLight, "seekbar_thread");
        Screens.waitFor(this::torchOn);
        Screens.waitFor(() -> !torchOn());

        torch.performClick();
        // A torch tap must end the strobe thread before it returns.
        assertFalse(strobe.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
        // After queued strobe flashes run the torch stays steadily on.
        assertTrue(torchOn());
        assertEquals(R.drawable.icon_on_flashlight, Screens.resourceOf(torch.getDrawable()));

        List<ShadowMediaPlayer> players = Sounds.record();
        flashLight.findViewById(R.id.act_flashlight_btn_seekbar).performClick();
        // The button next to the bar plays sound_open when pressed.
        assertEquals(R.raw.sound_open, players.get(0).getSourceResId());
    }
}
