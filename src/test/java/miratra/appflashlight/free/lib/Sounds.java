package miratra.appflashlight.free.lib;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: gives every sound a length, so the host's MediaPlayer plays it, and records each
 * player created.
 */
public final class Sounds {

    private Sounds() {
    }

    public static List<ShadowMediaPlayer> record() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return players;
    }
}
