/*
 * Turns orientation-sensor readings into a rotating compass dial and a heading readout such as
 * "90.0 E", with a settings dialog that switches between two visual styles. StartCompass registers
 * mySensorEventListener and StopSensor removes it. onStop unregisters the listener and onRestart
 * registers it again, so readings arrive only while the activity is between those points. Style
 * choices live in Dictionary_var, which SetCompass fills with image and color values and then
 * applies to the layout. The listener keeps the last applied angle in currentDegree so each
 * rotation starts where the previous one ended.
 */
package miratra.appflashlight.free.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Map;

import miratra.appflashlight.free.R;
import miratra.appflashlight.free.lib.AsLib;

public class Compass extends Activity {

    /**
     * Static, so it is shared by every instance of this activity; StartCompass reassigns it each
     * time it runs.
     */
    private static SensorManager sensorService;
    private Sensor sensor;
    private ImageView ImgView_Compass_Base;
    private ImageView ImgView_Compass_Indicator;
    private RelativeLayout rl_general;
    private TextView txt_Degree;

    /**
     * Angle at which the last rotation left the dial, stored negated; it becomes the start angle
     * of the next RotateAnimation.
     */
    private float currentDegree = 0;
    private float  DegreeAnimation= 0;
    /**
     * Style keys TYPECOMPASS, BACKGROUND and TEXTINFO, where the last two hold #RRGGBB color
     * strings that SetCompass parses.
     */
    private Map<String, String> Dictionary_var; // Control de estilos
    private String text_info_compass = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass);
        // update the status bar color to match the app color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        // Linkear
        rl_general = (RelativeLayout) findViewById(R.id.act_compass_rl);
        ImgView_Compass_Base = (ImageView) findViewById(R.id.act_compass_base);
        ImgView_Compass_Indicator = (ImageView) findViewById(R.id.act_compass_indicator);
        FloatingActionButton btn_settings = (FloatingActionButton) findViewById(R.id.act_compass_btn_settings);
        txt_Degree = (TextView) findViewById(R.id.act_compass_txt_degree);
        // Set style
        StartCompass();
        // RefreshDictionary must run after the views above are bound, since SetCompass writes to
        // them. The sensor is started first, but the listener only touches the degree text and the
        // base image, and both are already bound.
        RefreshDictionary();
        btn_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDialogSettings();
            }
        });
        // Add Advertise
        AdView adview = new AdView(this);
        LinearLayout layout_pub = (LinearLayout)findViewById(R.id.act_compass_pub);
        AsLib.Tools.initializePublicidad( this,adview, layout_pub, true, false);
    }

    @Override
    protected void onDestroy() {
        // Asignar al destrir la actividad controller
        super.onDestroy();
        StopSensor();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart follows onStop, which unregistered the listener, so the sensor is registered
        // again here; onStart does nothing of the kind.
        StartCompass();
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
        // The sensor runs only while the screen is visible; onRestart registers it again.
        StopSensor();
    }

    public void RefreshDictionary(){
        // Setting Style
        if(Dictionary_var == null){
            // The map is created once per activity instance, so later calls keep the chosen style;
            // the empty placeholder colors are overwritten by SetCompass("C0") before anything
            // parses them.
            Dictionary_var = new HashMap<String, String>();
            Dictionary_var.put("TYPECOMPASS", "C0");
            Dictionary_var.put("BACKGROUND", "");
            Dictionary_var.put("TEXTINFO", "");
            SetCompass(Dictionary_var.get("TYPECOMPASS"));
        }
    }

    public void SetCompass(String Type){
        // The type is recorded before the branch. An unknown type is therefore stored but leaves
        // images and colors as they were, and the checks below reapply the previous colors.
        Dictionary_var.put("TYPECOMPASS", Type);
        if(Type.equals("C0")){
            // Image compass
            ImgView_Compass_Base.setImageResource(R.drawable.compass_c0_base);
            ImgView_Compass_Indicator.setImageResource(R.drawable.compass_c0_punter);
            // Color compass
            Dictionary_var.put("BACKGROUND", "#F1E3BB");
            Dictionary_var.put("TEXTINFO", "#434343");
        }else if(Type.equals("C1")){
            // Image compass
            ImgView_Compass_Base.setImageResource(R.drawable.compass_c1_base);
            ImgView_Compass_Indicator.setImageResource(R.drawable.compass_c1_punter);
            // Color compass
            Dictionary_var.put("BACKGROUND", "#222222");
            Dictionary_var.put("TEXTINFO", "#A35931");
        }

        // Change style
        if(Dictionary_var.containsKey("BACKGROUND")){
            // Both keys exist once RefreshDictionary has run, so these checks pass on every call
            // from this class.
            rl_general.setBackgroundColor(Color.parseColor(Dictionary_var.get("BACKGROUND")));
        }
        if(Dictionary_var.containsKey("TEXTINFO")){
            txt_Degree.setTextColor(Color.parseColor(Dictionary_var.get("TEXTINFO")));
        }
    }

    public void ShowDialogSettings(){
        // Step 1. Create display
        final Dialog dialogSettings = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
        dialogSettings.setContentView(R.layout.dialog_compass_settings);
        dialogSettings.getWindow().setBackgroundDrawableResource(R.drawable.d_background_main);
        // Step 2. Lincar Image View
        ImageView img_compass_c0 = (ImageView)dialogSettings.findViewById(R.id.dlg_compass_c0);
        ImageView img_compass_c1= (ImageView)dialogSettings.findViewById(R.id.dlg_compass_c1);
        ImageView btn_close = (ImageView)dialogSettings.findViewById(R.id.dlg_compass_btn_close);
        // Step 3. Add Style
        dialogSettings.setTitle(getResources().getString(R.string.settings_title));
        // Step 4. Add on click in the images
        img_compass_c0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetCompass("C0");
            }
        });
        img_compass_c1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetCompass("C1");
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSettings.dismiss();
            }
        });

        // Step 5. show dialog
        dialogSettings.show();
    }

    // Initialize the Charged the Settings to Start
    public void StartCompass(){
        // Step 1. Validate if the device exist this with compass Sensor
        sensorService = (SensorManager) getSystemService(SENSOR_SERVICE);
        // TYPE_ORIENTATION reports azimuth in degrees in values[0]; on devices that lack it, the
        // listener is never registered and the readout keeps its layout text.
        sensor = sensorService.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (sensor != null) {
            // the device has an orientation sensor
            sensorService.registerListener(
                    mySensorEventListener,
                    sensor,
                    SensorManager.SENSOR_DELAY_NORMAL
            );
        }
    }
    public void StopSensor(){
        if(sensor != null){
            sensorService.unregisterListener(mySensorEventListener);
        }
    }


    private SensorEventListener mySensorEventListener = new SensorEventListener() {
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
        public void onSensorChanged(SensorEvent event) {
            // Update data compass
            if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                // Rounding to a whole degree means a reading never lands on the half-degree
                // boundaries below; for example 67.4 rounds to 67 and falls in NE, while 67.6
                // rounds to 68 and falls in E.
                float degree = Math.round(event.values[0]);
                text_info_compass = "";
                // Formula to calculate the type of compass
                if((0.0f <= degree && degree <=22.5) || (337.5 <= degree && degree <= 360.0f)){
                    text_info_compass = "N";// North
                }else if(22.5 < degree && degree <= 67.5){
                    text_info_compass = "NE";// Northeast
                }else if(67.5 < degree && degree <= 112.5){
                    text_info_compass = "E";// East
                }else if(112.5 < degree && degree <= 157.5){
                    text_info_compass = "SE";// Southeast
                }else if(157.5 < degree && degree <= 202.5){
                    text_info_compass = "S";// South
                }else if(202.5 < degree && degree <= 247.5){
                    text_info_compass = "SW"; // Southwest
                }else if(247.5 < degree && degree <= 292.5){
                    text_info_compass = "W"; // West
                }else if(247.5 < degree && degree <= 337.5){
                    text_info_compass = "NW"; // Northwest
                }

                txt_Degree.setText(Float.toString(degree) + " "+text_info_compass);
                /**
                 * rotate the base of the compass based on the angle
                 */
                RotateAnimation rotation_base = new RotateAnimation(
                        currentDegree,
                        -degree,
                        Animation.RELATIVE_TO_SELF,
                        0.5f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f
                );
                // Zero duration makes the dial jump straight to the new angle, and fillAfter keeps
                // it there instead of snapping back when the animation ends; the negated angle
                // turns the dial against the device heading.
                rotation_base.setDuration(0);
                rotation_base.setFillAfter(true);
                // Rotation base the compass
                ImgView_Compass_Base.startAnimation(rotation_base);
                // Storing the negated reading makes the next rotation start from the dial's
                // current position; for example, readings of 10 then 30 rotate from 0 to -10 and
                // then from -10 to -30.
                currentDegree = -degree;
            }
        }
    };
}
