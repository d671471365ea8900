/*
 * Opens SoundEffect from menu position 5 and checks that its grid has one cell per entry of
 * arr_soundeffect, that tapping cell 1 starts a player on raw_horn, and that stopping the screen
 * takes that player to the END state, which a MediaPlayer reaches only once released.
 */
package miratra.appflashlight.free.activity;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

import miratra.appflashlight.free.R;
import miratra.appflashlight.free.Screens;
import miratra.appflashlight.free.lib.Sounds;

@RunWith(RobolectricTestRunner.class)
public class SoundEffectTest {

    @Test
    public void aTapPlaysItsEntrysSoundUntilTheScreenStops() {
        ActivityController<SoundEffect> controller = Screens.open(SoundEffect.class, 5);
        SoundEffect effects = controller.get();
        GridView grid = effects.findViewById(R.id.act_soundeffect_grid);
        assertEquals(effects.getResources().getStringArray(R.array.arr_soundeffect).length,
                grid.getAdapter().getCount());
        // Recording starts after the screen is built, so the first entry is the player the tap
        // creates.
        List<ShadowMediaPlayer> players = Sounds.record();

        Screens.tap(effects, R.id.act_soundeffect_grid, 1);
        assertEquals(R.raw.raw_horn, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        controller.pause().stop();
        // Pausing and stopping the screen must release the player, not just pause it.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }
}
