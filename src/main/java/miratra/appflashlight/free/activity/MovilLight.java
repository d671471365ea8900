/*
 * Runs a full-screen color strobe: a background thread cycles the CoordinatorLayout's background
 * through up to three user-picked colors at a speed set from a seek bar, while a second seek bar
 * sets the window brightness. All settings live as strings in Dictionary_var. The UI-thread
 * setters SetColor, Set_SeekBright and Set_SeekFlicker write to it, and the StroboRunner thread
 * reads it before each color change. Each time the settings dialog opens, it rebinds the control
 * fields to its fresh views, fills them from the map through RefreshDialog, and then attaches
 * listeners that feed changes back through the same setters. The strobe thread starts from
 * RefreshDictionary in onCreate, is stopped and joined in onStop, and is started again in
 * onRestart.
 */
package miratra.appflashlight.free.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import miratra.appflashlight.free.R;
import miratra.appflashlight.free.lib.AsLib;
import miratra.appflashlight.free.tools.grid.CustomGridViewAdapter;

public class MovilLight extends Activity {

    /**
     * These row, button and seek bar fields point into the settings dialog most recently built by
     * ShowDialogSettings and stay null until it first opens, so setters called with SetDialogValue
     * true or onlyDisplay false need that dialog to exist.
     */
    private LinearLayout ll_color_1, ll_color_2, ll_color_3;
    private ImageView btn_color_1, btn_color_2, btn_color_3, btn_bright, btn_flicker;
    private SeekBar seekbar_bright, seekbar_flicker;
    /**
     * The runner and its thread are created together in startFlicker and cleared together in
     * stopFlicker; a null runner is what makes startFlicker build a new thread.
     */
    private StroboRunner flicker_StroboRunner = null;
    private Thread flicker_thread = null;
    /**
     * Holds COLOR_1, COLOR_2 and COLOR_3 (text for Color.parseColor, or empty for an unused slot),
     * MOVLUZ (brightness progress) and MOVSPEED (flicker progress); it is written on the UI thread
     * and read from the strobe thread.
     */
    private Map<String, String> Dictionary_var; //Variables to save
    private CoordinatorLayout cl_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movilligth);

        //Refreshing style
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        // Keeps the display on while this window is visible, so the screen timeout does not cut
        // the strobe.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Fills the defaults and starts the strobe thread before cl_main is assigned below;
        // runnables that thread posts to the UI thread only run after onCreate returns, by which
        // time cl_main is set.
        RefreshDictionary();
        FloatingActionButton btn_setting = (FloatingActionButton) findViewById(R.id.act_movillight_btn_settings);
        cl_main = (CoordinatorLayout) findViewById(R.id.act_movillight_ll);

        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Show settings dialog
                ShowDialogSettings();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // stopFlicker in onStop nulled the runner, so this call makes startFlicker build a new
        // thread and then hands it the saved speed; onlyDisplay true leaves the seek bar alone,
        // since the dialog may never have opened.
        Set_SeekFlicker(Integer.parseInt(Dictionary_var.get("MOVSPEED")), true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops and joins the flicker thread. onRestart starts it again at the saved speed.
        stopFlicker();
    }

    /**
     * Refresh variables dictionary
     */

    public void RefreshDictionary() {

        // Only the first call fills the map; later calls do nothing, so values picked in the
        // dialog are kept.
        if (Dictionary_var == null) {
            Dictionary_var = new HashMap<String, String>();
            Dictionary_var.put("COLOR_1", "#00308F");
            Dictionary_var.put("COLOR_2", "#AF002A");
            Dictionary_var.put("COLOR_3", "");
            Dictionary_var.put("MOVLUZ", "5");
            Dictionary_var.put("MOVSPEED", "20");

            // Defaults go through the setters with display turned off because the dialog views
            // don't exist yet; the empty COLOR_3 keeps slot 3 out of the strobe cycle.
            SetColor("1", Dictionary_var.get("COLOR_1"), false);
            SetColor("2", Dictionary_var.get("COLOR_2"), false);
            SetColor("3", Dictionary_var.get("COLOR_3"), false);
            Set_SeekBright(Integer.parseInt(Dictionary_var.get("MOVLUZ")), true);
            Set_SeekFlicker(Integer.parseInt(Dictionary_var.get("MOVSPEED")), true);
        }
    }

    /**
     * Builds a new dialog on every call and repoints the shared view fields at its views, so the
     * setters no longer update the controls of any earlier dialog.
     */
    public void ShowDialogSettings() {
        final Dialog dialogSettings = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
        dialogSettings.setContentView(R.layout.dialog_movillight_settings);
        dialogSettings.getWindow().setBackgroundDrawableResource(R.drawable.d_background_main);
        dialogSettings.setTitle(this.getResources().getString(R.string.settings_title));

        AdView mAdView = new AdView(this);
        AsLib.Tools.initializePublicidad(this, mAdView, null, false, true);

        seekbar_bright = (SeekBar) dialogSettings.findViewById(R.id.dlg_movillight_seekbar_brightness);
        btn_bright = (ImageView) dialogSettings.findViewById(R.id.dlg_movillight_btn_brightness);
        seekbar_flicker = (SeekBar) dialogSettings.findViewById(R.id.dlg_movillight_seekbar_flicker);
        btn_flicker = (ImageView) dialogSettings.findViewById(R.id.dlg_movillight_btn_flicker);

        ll_color_1 = (LinearLayout) dialogSettings.findViewById(R.id.dlg_movillight_ll_color_1);
        btn_color_1 = (ImageView) dialogSettings.findViewById(R.id.dlg_movillight_btn_color_1);
        ll_color_2 = (LinearLayout) dialogSettings.findViewById(R.id.dlg_movillight_ll_color_2);
        btn_color_2 = (ImageView) dialogSettings.findViewById(R.id.dlg_movillight_btn_color_2);
        ll_color_3 = (LinearLayout) dialogSettings.findViewById(R.id.dlg_movillight_ll_color_3);
        btn_color_3 = (ImageView) dialogSettings.findViewById(R.id.dlg_movillight_btn_color_3);

        ImageView btn_close = (ImageView) dialogSettings.findViewById(R.id.dlg_movillight_btn_close);

        // Runs before any listener is attached, so filling the seek bars here does not call back
        // into brightness or flicker changes.
        RefreshDialog();

        btn_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogSettings.dismiss();
            }
        });

        ll_color_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogColor(1);
            }
        });

        ll_color_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogColor(2);
            }
        });

        ll_color_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogColor(3);
            }
        });

        //SeekbarBar bright
        seekbar_bright.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Applies the brightness to the window, then records it; the setProgress inside
            // Set_SeekBright passes the value the bar already holds.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setChangeLuminosityScreen(progress);
                Set_SeekBright(progress, false);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        //SeekbarBar Flick
        seekbar_flicker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Each move clears stopRunning on an existing runner through startFlicker and sets its
            // freq; the runner uses the new value from its next color step.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Set_SeekFlicker(progress, false);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        dialogSettings.show();
    }

    /**
     * Pushes the stored values into the current dialog's views; the numeric settings are first
     * checked with AsLib.Tools.isNumeric, so Integer.parseInt only gets values that check accepts.
     */
    public void RefreshDialog() {
        if (Dictionary_var.containsKey("MOVLUZ") && AsLib.Tools.isNumeric(Dictionary_var.get("MOVLUZ")))
            Set_SeekBright(Integer.parseInt(Dictionary_var.get("MOVLUZ")), false);

        if (Dictionary_var.containsKey("MOVSPEED") && AsLib.Tools.isNumeric(Dictionary_var.get("MOVSPEED")))
            Set_SeekFlicker(Integer.parseInt(Dictionary_var.get("MOVSPEED")), false);

        if (Dictionary_var.containsKey("COLOR_1"))
            SetColor("1", Dictionary_var.get("COLOR_1"), true);

        if (Dictionary_var.containsKey("COLOR_2"))
            SetColor("2", Dictionary_var.get("COLOR_2"), true);

        if (Dictionary_var.containsKey("COLOR_3"))
            SetColor("3", Dictionary_var.get("COLOR_3"), true);
    }

    /**
     * numColor picks the slot as "1", "2" or "3", and any other value changes nothing. The color
     * is stored first, so the key check below always passes and only the empty test chooses
     * between a tinted swatch and the no-color icon.
     */
    private void SetColor(String numColor, String color, boolean SetDialogValue) {

        if (numColor.equals("1")) {
            Dictionary_var.put("COLOR_1", color);

            if (SetDialogValue) {
                if (Dictionary_var.containsKey("COLOR_1") && !Dictionary_var.get("COLOR_1").equals("")) {
                    btn_color_1.setImageResource(R.drawable.d_color);
                    // mutate gives this ImageView its own drawable state, so tinting the swatch
                    // does not recolor other views that load d_color.
                    GradientDrawable bgShape = (GradientDrawable) btn_color_1.getDrawable().mutate();
                    bgShape.setColor(Color.parseColor(color));
                } else
                    btn_color_1.setImageResource(R.drawable.icon_without_color);
            }
        } else if (numColor.equals("2")) {
            Dictionary_var.put("COLOR_2", color);

            if (SetDialogValue) {
                if (Dictionary_var.containsKey("COLOR_2") && !Dictionary_var.get("COLOR_2").equals("")) {
                    btn_color_2.setImageResource(R.drawable.d_color);
                    GradientDrawable bgShape = (GradientDrawable) btn_color_2.getDrawable().mutate();
                    bgShape.setColor(Color.parseColor(color));
                } else
                    btn_color_2.setImageResource(R.drawable.icon_without_color);
            }
        } else if (numColor.equals("3")) {
            Dictionary_var.put("COLOR_3", color);

            if (SetDialogValue) {
                if (Dictionary_var.containsKey("COLOR_3") && !Dictionary_var.get("COLOR_3").equals("")) {
                    btn_color_3.setImageResource(R.drawable.d_color);
                    GradientDrawable bgShape = (GradientDrawable) btn_color_3.getDrawable().mutate();
                    bgShape.setColor(Color.parseColor(color));
                } else
                    btn_color_3.setImageResource(R.drawable.icon_without_color);
            }
        }
    }

    /**
     * Stores the brightness progress; onlyDisplay true skips the seek bar, which RefreshDictionary
     * needs before the dialog exists. Window brightness is not changed here, only by the seek bar
     * listener, and any exception is swallowed.
     */
    private void Set_SeekBright(int progress, boolean onlyDisplay) {
        try {
            Dictionary_var.put("MOVLUZ", progress + "");

            if (!onlyDisplay)
                seekbar_bright.setProgress(progress);

        } catch (Exception e) {
        }
    }

    /**
     * Stores the speed, optionally moves the seek bar, makes sure a runner exists, and sets its
     * freq to 100 - progress, so higher progress means shorter sleeps: progress 20 gives freq 80
     * and 800 ms sleeps, and progress 100 gives freq 0, which refreshFreq turns into 5 ms.
     */
    private void Set_SeekFlicker(int progress, boolean onlyDisplay) {
        try {

            Dictionary_var.put("MOVSPEED", progress + "");

            if (!onlyDisplay)
                seekbar_flicker.setProgress(progress);

            // startFlicker has to run before freq is written so that a runner built here receives
            // the value; until that write the runner sees freq 0 and may take one 5 ms step.
            startFlicker();

            if (flicker_StroboRunner != null)
                flicker_StroboRunner.freq = (100 - progress);

        } catch (Exception e) {
        }
    }

    /**
     * typeButton 1 to 3 picks the slot to fill. The grid lists the strings of
     * R.array.arr_dlg_color, and the chosen string is stored as is and later passed to
     * Color.parseColor.
     */
    public void showDialogColor(final int typeButton) {

        final Dialog dialogGridColor = new Dialog(this);
        dialogGridColor.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogGridColor.setContentView(R.layout.dialog_gridcolor);
        GridView gridColor = (GridView) dialogGridColor.findViewById(R.id.dlg_gridcolor_grid);
        final CharSequence[] items_colors = getResources().getStringArray(R.array.arr_dlg_color);
        final ArrayList<String> data_colors = new ArrayList<String>();

        //Adding color from String Array
        for (int i = 0; i < items_colors.length; i++) {
            data_colors.add(items_colors[i].toString());
        }//for

        CustomGridViewAdapter customGridAdapter = new CustomGridViewAdapter(this, R.layout.format_grid_color, data_colors);
        gridColor.setAdapter(customGridAdapter);

        dialogGridColor.show();

        gridColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                switch (typeButton) {
                    case 1:
                        SetColor("1", data_colors.get(position), true);
                        break;
                    case 2:
                        SetColor("2", data_colors.get(position), true);
                        break;
                    case 3:
                        SetColor("3", data_colors.get(position), true);
                        break;
                }
                // The picker closes after any tap, including one made with a typeButton outside 1
                // to 3, which sets nothing.
                dialogGridColor.dismiss();
            }
        });

    }

    private void setChangeLuminosityScreen(int progress) {
        // Dividing by ten maps progress onto the 0 to 1 scale of screenBrightness for this window:
        // progress 5 gives 0.5 and progress 10 gives full brightness.
        float level = progress / 10f;
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        layout.screenBrightness = level;
        getWindow().setAttributes(layout);
    }

    /**
     * Each pass takes every non-empty color in order 1, 2, 3: it sleeps, posts that color to
     * cl_main on the UI thread, then sleeps again. Empty slots are skipped. stopRunning is read
     * only at the top of a pass; stopFlicker also interrupts the sleep, which ends the pass.
     */
    private class StroboRunner implements Runnable {

        /**
         * Set from the UI thread by Set_SeekFlicker to 100 minus the flicker progress; it is
         * volatile so the strobe thread sees each new value at its next refreshFreq call.
         */
        volatile int freq = 0;
        volatile boolean stopRunning = false;
        /**
         * Sleep length in milliseconds, recomputed before each color so that a speed change takes
         * effect at the next color rather than the next pass.
         */
        int calcultime = 0;

        @Override
        public void run() {
            try {
                while (!stopRunning) {

                    calcultime = refreshFreq();

                    // The map is read on the strobe thread, so a color emptied in the dialog drops
                    // out from its next check.
                    if (Dictionary_var.containsKey("COLOR_1") && !Dictionary_var.get("COLOR_1").equals("")) {
                        Thread.sleep(calcultime);

                        // Background changes have to happen on the UI thread, so the change is
                        // posted; the inner SetColor is this runner's own and reads the map again
                        // when the post runs.
                        MovilLight.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    SetColor("COLOR_1");
                                } catch (Exception e) {

                                }
                            }
                        });

                        // Sleeping both before and after the post keeps each color up for about
                        // two sleeps: at freq 80 with the next slot filled, that is 1600 ms.
                        Thread.sleep(calcultime);
                    }

                    calcultime = refreshFreq();

                    if (Dictionary_var.containsKey("COLOR_2") && !Dictionary_var.get("COLOR_2").equals("")) {
                        Thread.sleep(calcultime);

                        MovilLight.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    SetColor("COLOR_2");
                                } catch (Exception e) {
                                }
                            }
                        });

                        Thread.sleep(calcultime);
                    }

                    calcultime = refreshFreq();

                    if (Dictionary_var.containsKey("COLOR_3") && !Dictionary_var.get("COLOR_3").equals("")) {
                        Thread.sleep(calcultime);

                        MovilLight.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    SetColor("COLOR_3");
                                } catch (Exception e) {
                                }
                            }
                        });

                        Thread.sleep(calcultime);
                    }

                    calcultime = refreshFreq();
                }
            } catch (Throwable t) {
                // Every Throwable is logged and ends the thread, including the
                // InterruptedException that stopFlicker's interrupt raises inside sleep.
                AsLib.Tools.Log("Error:" + t.getMessage());
            }
        }

        /**
         * Converts freq to milliseconds at ten per unit, so freq 80 gives 800 ms; freq 0 would
         * mean no pause, so it becomes 5 ms.
         */
        public int refreshFreq() {
            int elementRet = freq * 10;

            if (freq == 0)
                elementRet = 5;

            return elementRet;
        }

        /**
         * Runs on the UI thread and re-checks the slot, since it may have been emptied between the
         * post and now; a string that Color.parseColor rejects is swallowed, so that step is
         * skipped.
         */
        public void SetColor(String Key_Color) {
            try {
                if (Dictionary_var.containsKey(Key_Color) && !Dictionary_var.get(Key_Color).equals(""))
                    cl_main.setBackgroundColor(Color.parseColor(Dictionary_var.get(Key_Color)));
            } catch (Exception e) {

            }
        }
    }

    /**
     * Builds the runner and its thread only when none exists; otherwise it only clears
     * stopRunning, so calling it on every speed change does not spawn extra threads.
     */
    private void startFlicker() {
        if (flicker_StroboRunner == null) {
            flicker_StroboRunner = new StroboRunner();
            flicker_thread = new Thread(flicker_StroboRunner);
            flicker_thread.start();
        } else
            flicker_StroboRunner.stopRunning = false;
    }

    /**
     * Called from onStop on the UI thread. The interrupt ends the runner's sleep, so join returns
     * at once. The runner is nulled first, so a later startFlicker builds a new thread.
     */
    private void stopFlicker() {
        if (flicker_StroboRunner != null) {
            flicker_StroboRunner.stopRunning = true;
            flicker_StroboRunner = null;
            flicker_thread.interrupt();
            try {
                flicker_thread.join();
            } catch (InterruptedException e) {
            }
            flicker_thread = null;
        }
    }

}
