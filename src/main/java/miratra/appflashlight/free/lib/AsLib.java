package miratra.appflashlight.free.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import miratra.appflashlight.free.R;

/**
 * The app's library. The launcher creates it once with its activity, on which the static Tools
 * calls then work, since they take no context.
 */
public class AsLib {

    public static final String C_BD_NOMBRE = "appflashlight.db";
    public static final int C_DATABASE_VERSION = 1;

    private static Activity activity;
    private static MediaPlayer player;

    public AsLib(Activity activity) {
        AsLib.activity = activity;
    }

    public static class Tools {

        /**
         * banner puts adView into layout and requests a banner; interstitial requests an
         * interstitial.
         */
        public static void initializePublicidad(Activity activity, AdView adView, LinearLayout layout,
                                                boolean banner, boolean interstitial) {
            if (banner) {
                adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
                layout.addView(adView);
                adView.loadAd();
            }
            if (interstitial) {
                InterstitialAd interstitialAd = new InterstitialAd(activity);
                interstitialAd.setAdUnitId(activity.getString(R.string.interstitial_ad_unit_id));
                interstitialAd.loadAd();
            }
        }

        /**
         * A dialog with the icon, title and message, and one button with buttonText that closes it.
         */
        public static void textMessageIcon(String title, String message, String buttonText, Drawable icon,
                                           String option) {
            new AlertDialog.Builder(activity)
                    .setIcon(icon)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(buttonText, null)
                    .show();
        }

        /**
         * The drawable's id, 0 when there is none of that name.
         */
        public static int getR_drawable(String name) {
            return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
        }

        /**
         * Plays the raw resource of that name, stopping a sound still playing.
         */
        public static void StartSound_byId(String name) {
            StopSound();
            int id = activity.getResources().getIdentifier(name, "raw", activity.getPackageName());
            player = MediaPlayer.create(activity, id);
            if (player != null) {
                player.start();
            }
        }

        public static void StopSound() {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
        }

        public static void Log(String text) {
            android.util.Log.d("AsLib", text);
        }

        /**
         * True when Integer.parseInt accepts the text.
         */
        public static boolean isNumeric(String text) {
            try {
                Integer.parseInt(text);
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }
    }
}
