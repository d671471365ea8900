/*
 * Shows a grid of sound buttons built from the names in R.array.arr_soundeffect and plays the
 * matching sound when one is tapped. Through AsLib.Tools, each name gives both the icon drawable
 * "icon_" plus name and the sound id "raw_" plus name, so one array position ties a button to its
 * sound. Playback is stopped through AsLib.Tools.StopSound whenever the activity resumes, stops or
 * is destroyed.
 */
package miratra.appflashlight.free.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import miratra.appflashlight.free.R;
import miratra.appflashlight.free.lib.AsLib;
import miratra.appflashlight.free.tools.grid.GridMenuAdapter;
import miratra.appflashlight.free.tools.grid.Item;

public class SoundEffect extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soundeffect);

        //Refreshing style
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        RefreshGridItem();

        AdView mAdView = new AdView(this);
        AsLib.Tools.initializePublicidad(this, mAdView, (LinearLayout) findViewById(R.id.act_soundeffect_pub), true, false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AsLib.Tools.StopSound();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stopping on resume as well means the screen is silent whenever it comes back into view.
        AsLib.Tools.StopSound();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AsLib.Tools.StopSound();
    }


    /**
     * Refresh the grid of sound buttons
     */
    public void RefreshGridItem() {
        /*Items icon and images*/
        ArrayList<Item> gridArray = new ArrayList<Item>();
        final CharSequence[] items_soundeffects = getResources().getStringArray(R.array.arr_soundeffect);

        /* Refreshing image*/
        for (int i = 0; i < items_soundeffects.length; i++) {
            // Each icon is decoded to a bitmap from a resource id looked up by name; the label is
            // left empty, so buttons show only their image.
            gridArray.add(new Item(BitmapFactory.decodeResource(this.getResources(), AsLib.Tools.getR_drawable("icon_" + items_soundeffects[i].toString())), ""));
        }

        GridView gridView = (GridView) findViewById(R.id.act_soundeffect_grid);
        GridMenuAdapter customGridAdapter = new GridMenuAdapter(this, R.layout.format_gridsoundeffectadapter, gridArray);
        gridView.setAdapter(customGridAdapter);

        //Click event on element
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same array the icons were built from, so the tapped icon's
                // name selects the sound.
                AsLib.Tools.StartSound_byId("raw_" + items_soundeffects[position].toString());
            }
        });

    }

}
