/*
 * Robolectric tests of the AsLib.Tools helpers. They cover the numeric check on strings, finding
 * drawable ids by name, and starting sounds by resource name, where starting a second sound ends
 * the player of the first.
 */
package miratra.appflashlight.free.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

import miratra.appflashlight.free.R;
import miratra.appflashlight.free.Screens;

@RunWith(RobolectricTestRunner.class)
public class AsLibTest {

    @Test
    public void isNumericTakesOnlyWholeNumbers() {
        assertTrue(AsLib.Tools.isNumeric("40"));
        // An empty string does not count as a number.
        assertFalse(AsLib.Tools.isNumeric(""));
        assertFalse(AsLib.Tools.isNumeric("abc"));
    }

    @Test
    public void getR_drawableIsZeroForAMissingName() {
        Screens.launchMenu(true);
        assertEquals(R.drawable.icon_sos, AsLib.Tools.getR_drawable("icon_sos"));
        // A name with no drawable resource gives 0 rather than an error.
        assertEquals(0, AsLib.Tools.getR_drawable("icon_missing"));
    }

    @Test
    public void aSecondSoundStopsTheFirst() {
        Screens.launchMenu(true);
        // Sounds.record must run before any sound starts, so that every player created is listed
        // in order and has a length to play.
        List<ShadowMediaPlayer> players = Sounds.record();

        AsLib.Tools.StartSound_byId("sound_open");
        AsLib.Tools.StartSound_byId("raw_horn");

        // END shows that the first sound's player was released, not just paused.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(R.raw.raw_horn, players.get(1).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
    }
}
