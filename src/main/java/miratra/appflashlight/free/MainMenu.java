/*
 * Serves as the launcher screen: it paints the status bar black on Lollipop and later, attaches a
 * banner ad through AsLib, and fills a grid with six icons. Each grid position starts the matching
 * feature activity. RefreshGridItem builds the item list and the click listener together, so the
 * grid position is the only link between an icon and the screen it opens. The flashlight entry is
 * gated by Control_Device_ExistFlashLigh, which checks the camera-flash system feature. When that
 * feature is missing, it shows an error dialog instead of opening the screen.
 */
package miratra.appflashlight.free;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import miratra.appflashlight.free.activity.Candle;
import miratra.appflashlight.free.activity.Compass;
import miratra.appflashlight.free.activity.FlashLight;
import miratra.appflashlight.free.activity.Led;
import miratra.appflashlight.free.activity.MovilLight;
import miratra.appflashlight.free.activity.SoundEffect;
import miratra.appflashlight.free.lib.AsLib;
import miratra.appflashlight.free.tools.grid.GridMenuAdapter;
import miratra.appflashlight.free.tools.grid.Item;

public class MainMenu extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        // update the status bar color to match the app color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = this.getWindow();
            // Without this flag the window does not paint the status bar background, and
            // setStatusBarColor has no visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        // Add Library AsLib
        new AsLib(this);

        // Add Publicity
        AdView adview = new AdView(this);
        LinearLayout layout_pub = (LinearLayout)findViewById(R.id.frm_main_ll_pub);
        // The AsLib instance is created just above, so it exists before this and every later
        // AsLib.Tools call from this activity; the freshly built ad view is passed along with the
        // container meant to hold it.
        AsLib.Tools.initializePublicidad(this, adview, layout_pub, true, true);
        // Fijar opciones de menu
        RefreshGridItem();
    }

    /**
     * Return True or false if the device has a flashlight, also show an error message when it has none
     * @return boolean
     */
    public boolean Control_Device_ExistFlashLigh(){
        // Asks the package manager for FEATURE_CAMERA_FLASH, which reports whether the device has
        // a flash at all, not whether the camera is available right now.
        final boolean Control_hasflash = getApplicationContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH);
        if(!Control_hasflash){
            final Drawable Icon = ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_launcher, null);
            // On a device without flash the user gets an error dialog built from three string
            // resources and the launcher icon, and the method still returns false so the caller
            // skips starting the flashlight screen.
            AsLib.Tools.textMessageIcon(getResources().getString(R.string.frm_flashlight_error_title) ,
                    getResources().getString(R.string.frm_flashlight_error_message),
                    getResources().getString(R.string.frm_flashlight_error_response),
                    Icon, "");
        }
        return Control_hasflash;
    }

    /**
     * Refresh the Grid Responsible Activity
     */
    public void RefreshGridItem(){
        // The order of the add calls fixes grid positions 0 to 5, which the switch below relies
        // on; inserting or reordering an icon means renumbering the cases. Every caption is left
        // empty, so the icon bitmaps alone identify the entries.
        ArrayList<Item> gridArray = new ArrayList<Item>();
        // Flash Light
        gridArray.add(new Item(BitmapFactory.decodeResource(getResources(),R.drawable.icon_flashlight),""));
        // Movil Light
        gridArray.add(new Item(BitmapFactory.decodeResource(getResources(),R.drawable.icon_movillight), ""));
        // Candle
        gridArray.add(new Item(BitmapFactory.decodeResource(getResources(),R.drawable.icon_candle),""));
        // Text
        gridArray.add(new Item(BitmapFactory.decodeResource(getResources(),R.drawable.icon_textled), ""));
        // Compass
        gridArray.add(new Item(BitmapFactory.decodeResource(getResources(),R.drawable.icon_compass), ""));
        // Effect
        gridArray.add(new Item(BitmapFactory.decodeResource(getResources(),R.drawable.icon_effect_song), ""));

        GridView gridView = (GridView) findViewById(R.id.frm_main_grid);
        GridMenuAdapter customGridAdapter = new GridMenuAdapter(this, R.layout.format_gridmenuadapter, gridArray);
        gridView.setAdapter(customGridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Response Activity main menu
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Position is the index into gridArray; a position outside 0 to 5 matches no case
                // and the click does nothing.
                switch (position) {
                    // FlashLight
                    case 0: // Flash Light Branch
                        // The flash check runs on every tap rather than once at startup, so a
                        // device without flash sees the error dialog each time this icon is
                        // pressed.
                        boolean Control_hasflash = Control_Device_ExistFlashLigh();
                        if (Control_hasflash == true) {
                            Intent intentFlashLight = new Intent(MainMenu.this, FlashLight.class);
                            startActivity(intentFlashLight);
                        }
                        break;
                    // Movil Light
                    case 1: // Movil Light Branch
                        Intent intentMovilLight = new Intent(MainMenu.this, MovilLight.class);
                        startActivity(intentMovilLight);
                        break;
                    // Candle
                    case 2: // Candle
                        Intent intentCandle = new Intent(MainMenu.this, Candle.class);
                        startActivity(intentCandle);
                        break;
                    // Text Light
                    case 3: // Text Light
                        Intent intentLed = new Intent(MainMenu.this, Led.class);
                        startActivity(intentLed);
                        break;
                    // Compass
                    case 4: // Compass
                        Intent intentCompass = new Intent(MainMenu.this, Compass.class);
                        startActivity(intentCompass);
                        break;
                    // Effect
                    case 5: // Effect Song
                        Intent intentSoundEffect = new Intent(MainMenu.this, SoundEffect.class);
                        startActivity(intentSoundEffect);
                        break;
                }
            }
        });
    }
}
