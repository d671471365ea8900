/*
 * Shows user-entered text in a TextView that slides across the screen by a view animation, and
 * lets the user change it through a tabbed settings dialog. All settings live as strings in one
 * map, and the Set* methods apply a value to the display and, when onlyDisplay is false, also
 * store it and mirror it into the dialog controls. onCreate fills in defaults through
 * RefreshDictionary. Opening the dialog binds its controls and loads the map back into them, and
 * each dialog event then calls the same setters. Each change of speed or direction restarts the
 * animation through SetAnimation.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import miratra.appflashlight.free.R;
import miratra.appflashlight.free.lib.AsLib;
import miratra.appflashlight.free.tools.grid.CustomGridViewAdapter;

public class Led extends Activity {
	private TextView txt_Diaplayled;
	private CoordinatorLayout coordLayout;
	private Animation anim_General;
	/**
	 * Current settings keyed TEXTVALUE, TEXTCOLOR, BACKCOLOR, TEXTSIZE, LEDSPEED and TEXTMOVE, all
	 * held as strings; numeric ones are parsed back with Integer.parseInt where used.
	 */
	private Map<String,String> Dictionary_var;
	
	/**
	 * These dialog controls are bound anew each time ShowDialogSettings runs and stay null before
	 * that, so a setter called with onlyDisplay false needs the dialog to have been opened first.
	 */
	private ImageView text_color,back_color;
	private ImageView img_move_rl,img_move_lr,img_move_bt,img_move_tb;
	private SeekBar seekbar_speed,seekbar_textsize;
	private EditText txt_textValue;
	private TextView txt_textsize;
	private TextView txt_speed;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_led);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		    Window window = this.getWindow();

		    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		    window.setStatusBarColor(Color.BLACK);
		}


		coordLayout = (CoordinatorLayout) findViewById(R.id.act_led_cl);
		txt_Diaplayled = (TextView)findViewById(R.id.act_led_txt); 
    	FloatingActionButton btn_settings = (FloatingActionButton)findViewById(R.id.act_led_btn_settings);
    	
		//Ponemos el Brillo
    	setChangeLuminosityScreen(10);
    	// Keeps the display awake for as long as this window is shown.
    	this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	
    	//Pintamos las propiedades iniciales
    	RefreshDictionary();
    	
    	//Evento para mostrar los (setting)
	    btn_settings.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	ShowDialogSettings();
            }
        });
        
        //Creamos la publicidad
        AdView mAdView = new AdView(this);
        // A new AdView is handed to the helper along with the layout container meant to hold it.
        AsLib.Tools.initializePublicidad(this,mAdView,(LinearLayout)findViewById(R.id.act_led_pub),true,false);
	 }
	
	/**
	 * Fills the map only while it is null, so a second call leaves the current settings untouched.
	 * Every key is stored before any setter runs, because SetSeekBar_TextSpeed reads both TEXTMOVE
	 * and LEDSPEED from the map to start the first animation. All setters are called with
	 * onlyDisplay true, since the dialog controls do not exist yet.
	 */
	public void RefreshDictionary(){
		if (Dictionary_var == null) {
    		Dictionary_var = new HashMap<String, String>();
    		Dictionary_var.put("TEXTVALUE", getResources().getString(R.string.dialog_led_value_text));
    		Dictionary_var.put("TEXTCOLOR", "#00FF00");
    		Dictionary_var.put("BACKCOLOR", "#000000");
    		Dictionary_var.put("TEXTSIZE", "40");
    		Dictionary_var.put("LEDSPEED","40");
    		Dictionary_var.put("TEXTMOVE", "LR");
    		
    		SetTextDisplay(Dictionary_var.get("TEXTVALUE"), true);
    		SetTextColor(Dictionary_var.get("TEXTCOLOR"), true);
    		SetBackgroundColor(Dictionary_var.get("BACKCOLOR"), true); 
    		// Default size 40 is applied through TextView.setTextSize, which takes scaled pixels.
    		SetSeekBar_TextSize(Integer.parseInt(Dictionary_var.get("TEXTSIZE")), true);
    		// Default speed 40 gives an animation duration of (110 - 40) * 100 = 7000 ms, using
    		// the default LR direction.
    		SetSeekBar_TextSpeed(Integer.parseInt(Dictionary_var.get("LEDSPEED")), true);
		}
	   }
	public void ShowDialogSettings(){
    	final Dialog dialogSettings = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
		dialogSettings.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogSettings.setContentView(R.layout.dialog_led_settings);
		dialogSettings.setTitle(getResources().getString(R.string.settings_title));
		
		// The controls must be bound before Load_ValueDialogSettings, which writes into them.
		txt_textValue = (EditText)dialogSettings.findViewById(R.id.dlg_led_txt_textvalue); 
			
		text_color = (ImageView)dialogSettings.findViewById(R.id.dlg_led_img_textcolor); 
		back_color = (ImageView)dialogSettings.findViewById(R.id.dlg_led_img_bgcolor);
		seekbar_textsize = (SeekBar)dialogSettings.findViewById(R.id.dlg_led_seekbar_textsize);
		txt_textsize = (TextView)dialogSettings.findViewById(R.id.dlg_led_txt_textsize); 
		seekbar_speed = (SeekBar)dialogSettings.findViewById(R.id.dlg_led_seekbar_speed);
		txt_speed = (TextView)dialogSettings.findViewById(R.id.dlg_led_txt_textspeed);
		img_move_rl = (ImageView)dialogSettings.findViewById(R.id.dlg_led_img_mov_rl);
		img_move_lr = (ImageView)dialogSettings.findViewById(R.id.dlg_led_img_mov_lr);
		img_move_bt = (ImageView)dialogSettings.findViewById(R.id.dlg_led_img_mov_bt);
		img_move_tb = (ImageView)dialogSettings.findViewById(R.id.dlg_led_img_mov_tb);
		
		// Runs before the listeners below are attached, so filling the EditText and seek bars here
		// does not fire afterTextChanged or onProgressChanged.
		Load_ValueDialogSettings();
		
		TabHost tabs = (TabHost)dialogSettings.findViewById(android.R.id.tabhost);
		tabs.setup();
		
		TabHost.TabSpec spec = tabs.newTabSpec("dlg_led_tab_textstyle");
		spec.setContent(R.id.dlg_led_tab_textstyle);
		spec.setIndicator("",getResources().getDrawable(R.drawable.icon_textstyle));
		tabs.addTab(spec);
		
		spec = tabs.newTabSpec("dlg_led_tab_textmove");
		spec.setContent(R.id.dlg_led_tab_textmove);
		spec.setIndicator("",getResources().getDrawable(R.drawable.icon_move));
		tabs.addTab(spec);
		
		tabs.setCurrentTab(0);
		
		//=============================================================
		//===================    EVENTOS          ============================
		//=============================================================
		txt_textValue.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// Each edit updates the map and the display only; onlyDisplay is true so the
				// EditText is not written back while it is being typed in.
				SetTextDisplay(s.toString(),true);
			}
		});
		
		text_color.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Index 0 selects the text color, and 1 the background color, in showDialogColor.
				showDialogColor(0);
			}
		});
		
		back_color.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showDialogColor(1);
			}
		});
		
		seekbar_textsize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {	}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				// Writes the new size into the map and the label, then resizes the display.
				SetSeekBar_TextSize(progress,false);
			}
		});
		
		seekbar_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {	}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				SetSeekBar_TextSpeed (progress,false);
			}
		});
		
		img_move_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SetImage_Move("RL", false);
			}
		});
		img_move_lr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SetImage_Move("LR", false);
			}
		});
		img_move_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SetImage_Move("BT", false);
			}
		});
		img_move_tb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SetImage_Move("TB", false);
			}
		});

		dialogSettings.show();
    }
	
	/**
	 * Pushes each stored setting into the dialog controls with onlyDisplay false, skipping missing
	 * keys and any TEXTSIZE or LEDSPEED value that isNumeric rejects.
	 */
	public void Load_ValueDialogSettings(){
		if (Dictionary_var.containsKey("TEXTVALUE")){
			SetTextDisplay(Dictionary_var.get("TEXTVALUE"), false);
		}
		if (Dictionary_var.containsKey("TEXTCOLOR")){
    		SetTextColor(Dictionary_var.get("TEXTCOLOR"), false);
		}
		if (Dictionary_var.containsKey("BACKCOLOR")){
			SetBackgroundColor(Dictionary_var.get("BACKCOLOR"), false);
    	}
		if (Dictionary_var.containsKey("TEXTSIZE") && AsLib.Tools.isNumeric(Dictionary_var.get("TEXTSIZE"))){
			SetSeekBar_TextSize(Integer.parseInt(Dictionary_var.get("TEXTSIZE")), false);
	    }
		if (Dictionary_var.containsKey("LEDSPEED") && AsLib.Tools.isNumeric(Dictionary_var.get("LEDSPEED"))){
			SetSeekBar_TextSpeed(Integer.parseInt(Dictionary_var.get("LEDSPEED")), false);
		}
		if (Dictionary_var.containsKey("TEXTMOVE")){
			SetImage_Move(Dictionary_var.get("TEXTMOVE"), false);
		}
	}
  	
  	
  	/**
  	 * The text is stored in the map whatever onlyDisplay is; only the EditText update depends on
  	 * it.
  	 */
  	public void SetTextDisplay(String value,boolean onlyDisplay){
  		Dictionary_var.put("TEXTVALUE",value);
  		if (!onlyDisplay){
	  		txt_textValue.setText(value);
  		}
  		txt_Diaplayled.setText(value);
    }
  	
  	/**
  	 * With onlyDisplay true the map is left as it is and only the display changes. Otherwise the
  	 * value is stored and the swatch drawable is mutated before recoloring, so the change stays on
  	 * this ImageView's drawable.
  	 */
  	public void SetTextColor(String value,boolean onlyDisplay){
  		if (!onlyDisplay){
	  		Dictionary_var.put("TEXTCOLOR",value); 
	  		GradientDrawable bgShape = (GradientDrawable)text_color.getDrawable().mutate();
	  		bgShape.setColor(Color.parseColor(value));
  		}
  		txt_Diaplayled.setTextColor(Color.parseColor(value)); 
    }
  	
  	/**
  	 * Applies the color to both the TextView and the CoordinatorLayout, so the whole screen behind
  	 * the text matches it.
  	 */
  	public void SetBackgroundColor(String value,boolean onlyDisplay){
  		if (!onlyDisplay){
	  		Dictionary_var.put("BACKCOLOR",value); 
	  		GradientDrawable bgShape = (GradientDrawable)back_color.getDrawable().mutate();
	  		bgShape.setColor(Color.parseColor(value));
  		}
  		txt_Diaplayled.setBackgroundColor(Color.parseColor(value));
  		coordLayout.setBackgroundColor(Color.parseColor(value));
    }
  	
  	/**
  	 * With onlyDisplay false, all four direction buttons are reset to the plain background and
  	 * only the one matching the stored code is highlighted; a code other than RL, LR, BT or TB
  	 * leaves none highlighted. The animation is restarted from the map in either mode.
  	 */
  	public void SetImage_Move(String value,boolean onlyDisplay){
  		if (!onlyDisplay){
	  		Dictionary_var.put("TEXTMOVE",value); 
	  		
	  		img_move_rl.setBackgroundResource(R.drawable.d_btn_main);
	  		img_move_lr.setBackgroundResource(R.drawable.d_btn_main);
	  		img_move_bt.setBackgroundResource(R.drawable.d_btn_main);
	  		img_move_tb.setBackgroundResource(R.drawable.d_btn_main);
	  		
	  		if (Dictionary_var.get("TEXTMOVE").equals("RL")){
	  			img_move_rl.setBackgroundResource(R.drawable.d_btn_main_select);
	  		}else if (Dictionary_var.get("TEXTMOVE").equals("LR")){
	  			img_move_lr.setBackgroundResource(R.drawable.d_btn_main_select);
	  		}else if (Dictionary_var.get("TEXTMOVE").equals("BT")){
	  			img_move_bt.setBackgroundResource(R.drawable.d_btn_main_select);
	  		}else if (Dictionary_var.get("TEXTMOVE").equals("TB")){
	  			img_move_tb.setBackgroundResource(R.drawable.d_btn_main_select);
	  		}
  		}
  		SetAnimation(Dictionary_var.get("TEXTMOVE"),Dictionary_var.get("LEDSPEED"),txt_Diaplayled);
    }
  	
  	/**
  	 * Any exception raised inside is caught and ignored, so the method simply returns.
  	 */
  	public void SetSeekBar_TextSize(int value,boolean onlyDisplay){
  		try{
  			if (!onlyDisplay){
  				Dictionary_var.put("TEXTSIZE","" + value);
  				txt_textsize.setText("(" + value + ")");
  				seekbar_textsize.setProgress(value);
  			}
  			txt_Diaplayled.setTextSize(value);
  		}catch(Exception ex){}
    }
  	
  	public void SetSeekBar_TextSpeed(int progress,boolean onlyDisplay){
  		try{
  			if (!onlyDisplay){
	  			Dictionary_var.put("LEDSPEED","" + progress);
	  			txt_speed.setText("(" + progress + ")");
	  			seekbar_speed.setProgress(progress);
  			}
  			// Reads both values back from the map, so with onlyDisplay true the progress argument
  			// is not used and the stored LEDSPEED drives the duration.
  			SetAnimation(Dictionary_var.get("TEXTMOVE"),Dictionary_var.get("LEDSPEED"),txt_Diaplayled);
  		}catch(Exception ex){}
    }
  	
  	/**
  	 * Picks the animation resource from the direction code, falling back to left-to-right for an
  	 * unknown code, and turns the speed string into a duration where a higher speed means a
  	 * shorter pass.
  	 */
  	public void SetAnimation(String Type,String strDuration,TextView view){
  		int TypeAnimation;
  		
  		if (Type.equals("RL")){
  			TypeAnimation=R.anim.a_led_slide_rl; //RIGHT TO LEFT
  		}else if(Type.equals("LR")){
  			TypeAnimation=R.anim.a_led_slide_lr; //LEFT TO RIGHT
  		}else if(Type.equals("BT")){
  			TypeAnimation=R.anim.a_led_slide_bt; //BOTTON TO TOP
  		}else if(Type.equals("TB")){
  			TypeAnimation=R.anim.a_led_slide_tb; //TOP TO BOTTON
  		}else{
  			TypeAnimation=R.anim.a_led_slide_lr;
  		}
  		
  		int Duration = 5000;
  		// An empty or non-numeric speed keeps the fixed 5000 ms duration.
  		if (strDuration.equals("") || (AsLib.Tools.isNumeric(strDuration) == false)){
			Duration = 5000;
		}else{
			// Speed 40 gives (110 - 40) * 100 = 7000 ms, and speed 100 gives 1000 ms.
			Duration = 110 - Integer.parseInt(strDuration); 
			Duration = Duration * 100;
		}
  		
  		// Cancels an animation that has already started before a new one is loaded, so the
  		// TextView does not keep the old direction or duration.
  		if (anim_General != null && anim_General.hasStarted()){
  			anim_General.cancel();
  			anim_General = null;
  		}
  		
  		anim_General = AnimationUtils.loadAnimation(this,TypeAnimation);
  	    anim_General.setDuration(Duration); 
  	    view.startAnimation(anim_General);
  }
  	
  	/**
  	 * Opens a grid of colors read from a string array resource; each entry must be a string that
  	 * Color.parseColor accepts, because the chosen one is passed straight to the color setters.
  	 */
  	public void showDialogColor(final int typeButton){
		final Dialog dialogGridColor = new Dialog(this);
		dialogGridColor.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogGridColor.setContentView(R.layout.dialog_gridcolor);
		GridView gridColor = (GridView) dialogGridColor.findViewById(R.id.dlg_gridcolor_grid);
		
        CharSequence[] items_colors = getResources().getStringArray(R.array.arr_dlg_color);
        final ArrayList<String> data_colors = new ArrayList<String>();
        for(int i=0; i < items_colors.length; i++){
            data_colors.add(items_colors[i].toString());
        }
        CustomGridViewAdapter customGridAdapter = new CustomGridViewAdapter(this, R.layout.format_grid_color,data_colors);
        gridColor.setAdapter(customGridAdapter);
 
		dialogGridColor.show();
	      
	    gridColor.setOnItemClickListener(new AdapterView.OnItemClickListener()
	    {
		     public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3)
		     {
		    	 // Matches the index passed from the two swatch listeners; any other value only
		    	 // closes the dialog.
		    	 switch (typeButton) {
					case 0:
						SetTextColor(data_colors.get(position),false);
						break;
					case 1:
						SetBackgroundColor(data_colors.get(position),false);
						break;
				}
		    	 dialogGridColor.dismiss();
		     }
		});
		   
	}
  	
  	/**
  	 * Progress is scaled by a tenth, so values from 0 to 10 map to brightness 0.0 to 1.0.
  	 */
  	private void setChangeLuminosityScreen(int progress){
		float curBrightnessValue = progress / 10f;

		WindowManager.LayoutParams layout = getWindow().getAttributes();
		layout.screenBrightness = curBrightnessValue;
		getWindow().setAttributes(layout);
	}
}
