/*
 * Shows a full-screen animated candle and keeps the screen on while this window is shown. A
 * settings dialog lets the user pick one of three flame animations and dim the window. The
 * selected type lives in Current_Type_candle, which only SetButton writes. SetCandle swaps the
 * frame animation and, when asked, refreshes the dialog's icons through SetButton. The dialog's
 * image views and seek bar are stored in fields that are bound only when ShowDialogSettings runs,
 * so anything touching them must wait until the dialog has been opened.
 */
package miratra.appflashlight.free.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdView;

import miratra.appflashlight.free.R;
import miratra.appflashlight.free.lib.AsLib;

public class Candle extends Activity implements SensorEventListener {

    /**
     * Type key shared by SetCandle and SetButton; it holds NORMAL, RED or BLUE and starts as
     * NORMAL, the animation shown when the activity opens.
     */
    private String Current_Type_candle = "NORMAL";
    private ImageView img_general;
    /**
     * Dialog views stay null until ShowDialogSettings binds them, and are rebound to the new
     * dialog's views each time it opens.
     */
    private ImageView img_candle_normal;
    private ImageView img_candle_red;
    private ImageView img_candle_blue;
    private SeekBar seekbar_bright;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_candle);
        // update the status bar color to match the app color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        // Linkear el image view
        img_general = (ImageView) findViewById(R.id.act_candle_img);

        // Lincar el buton de segtting
        FloatingActionButton btn_settings = (FloatingActionButton) findViewById(R.id.act_candle_btn_settings);
        // Keep the screen constantly on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Initialize Animation Candle
        SetCandle(Current_Type_candle, false);

        // On Click Settings
        btn_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDialogSettings();
            }
        });
        // Add Advertise
        AdView adview = new AdView(this);
        LinearLayout layout_pub = (LinearLayout)findViewById(R.id.act_candle_pub);
        AsLib.Tools.initializePublicidad( this,adview, layout_pub, true, false);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Builds a fresh dialog on every tap, binds its views into the fields, highlights the current
     * type, then wires the listeners; RefreshDialogSettings must come after the bindings because
     * SetButton writes to those image views.
     */
    public void ShowDialogSettings(){
        // Step 1. Create display
        final Dialog dialogSettings = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
        dialogSettings.setContentView(R.layout.dialog_candle_settings);
        dialogSettings.getWindow().setBackgroundDrawableResource(R.drawable.d_background_main);
        dialogSettings.setTitle(getResources().getString(R.string.settings_title));
        // Step 2. Lincar Image View
        img_candle_normal = (ImageView) dialogSettings.findViewById(R.id.dlg_candle_img_normal);
        img_candle_red = (ImageView) dialogSettings.findViewById(R.id.dlg_candle_img_red);
        img_candle_blue = (ImageView) dialogSettings.findViewById(R.id.dlg_candle_img_blue);
        seekbar_bright = (SeekBar) dialogSettings.findViewById(R.id.dlg_candle_seekbar_brightness);
        ImageView btn_close = (ImageView) dialogSettings.findViewById(R.id.dlg_candle_btn_close);
        // Step 3. Refresh elements
        RefreshDialogSettings();

        // Step 4. Add the logic
        img_candle_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetCandle("NORMAL", true);
            }
        });
        img_candle_red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetCandle("RED", true);
            }
        });
        img_candle_blue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetCandle("BLUE", true);
            }
        });
        seekbar_bright.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each slider move is applied immediately, whether it comes from the user or from
                // code.
                setChangeLuminosityScreen(progress);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSettings.dismiss();
            }
        });
        // Step 5. show the dialog
        dialogSettings.show();
    }

    /**
     * Turn on or refresh images of candles
     * @param Type
     * @param refreshDialog
     */
    public void SetCandle(String Type, boolean refreshDialog){
        // Starts at -1 so any type other than the three known names skips the animation block. The
        // names map to the drawables a_candle_c0, c1 and c2, looked up by name through AsLib.
        // During onCreate this method is called with refreshDialog false because the dialog's
        // image views are still null then, and SetButton would dereference them.
        int Img_candle = -1;
        if(Type.equals("NORMAL")){
            Img_candle = AsLib.Tools.getR_drawable("a_candle_c0");
        }else if(Type.equals("RED")){
            Img_candle = AsLib.Tools.getR_drawable("a_candle_c1");
        }else if(Type.equals("BLUE")){
            Img_candle = AsLib.Tools.getR_drawable("a_candle_c2");
        }
        if(Img_candle > 0){
            // Step 1. set image view on resource
            img_general.setBackgroundResource(Img_candle);
            // Step 2. Prepare frame with animation and refresh image view
            AnimationDrawable frameAnimation = (AnimationDrawable) img_general.getBackground();
            frameAnimation.start();
        }
        if(refreshDialog == true){
            SetButton(Type);
        }
    }
    /**
     * set change icon button
     * @param Type
     */
    public void SetButton(String Type){
        // All three icons are first reset to their unselected image; then only the matching one
        // gets its selected variant, so exactly one is highlighted for a known type.
        img_candle_normal.setImageResource(R.drawable.icon_candle_normal);
        img_candle_red.setImageResource(R.drawable.icon_candle_red);
        img_candle_blue.setImageResource(R.drawable.icon_candle_blue);
        if(Type.equals("NORMAL")){
            img_candle_normal.setImageResource(R.drawable.icon_candle_normal_select);
        }else if(Type.equals("RED")){
            img_candle_red.setImageResource(R.drawable.icon_candle_red_select);
        }else if(Type.equals("BLUE")){
            img_candle_blue.setImageResource(R.drawable.icon_candle_blue_select);
        }
        // The current type is recorded only here, so a SetCandle call with refreshDialog false
        // changes the animation without changing Current_Type_candle.
        Current_Type_candle = Type;
    }


    /**
     * Refresh elemntes onDialog
     */
    public void RefreshDialogSettings(){
        SetButton(Current_Type_candle);
    }

    /**
     * ajustar el brillo de la pantalla
     * @param progress
     */
    private void setChangeLuminosityScreen(int progress) {
        // Maps slider progress to the window's screenBrightness by dividing by ten, so progress 5
        // gives 0.5 and progress 10 gives 1.0; this overrides brightness only for this window, not
        // the system setting.
        float level = progress / 10f;
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        layout.screenBrightness = level;
        getWindow().setAttributes(layout);
    }
}
