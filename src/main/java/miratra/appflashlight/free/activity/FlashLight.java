package miratra.appflashlight.free.activity;

import android.app.Activity;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.google.android.gms.common.api.GoogleApiClient;

import miratra.appflashlight.free.R;
import miratra.appflashlight.free.lib.AsLib;

public class FlashLight extends Activity {

    private boolean Status_FlashLight = false;
    private boolean Status_SOS = false;

    private Camera General_Camera;
    private Camera.Parameters General_Camera_parameters;

    private ImageView btn_FlashLight;
    private ImageView btn_SOS;

    private GoogleApiClient client;

    private AlertSOS object_AlertSOS;
    private Thread object_thread;

    private int seekBar_progress = 0;
    private StroboRunner seekbar_stroboR = null;
    private Thread seekbar_thread = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flashlight);
        
        //Cambiar fondo de la barra
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.
            		LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        //mantener encendida pantalla 
        getWindow().addFlags(WindowManager.LayoutParams.
        		FLAG_KEEP_SCREEN_ON);
        
        btn_FlashLight 	= (ImageView) findViewById(R.id.act_flashlight_imageview_main);                
        btn_SOS 		= (ImageView) findViewById(R.id.act_flashlight_imageview_sos);
        
        final SeekBar seekbar_strobo = (SeekBar) findViewById(R.id.act_flashlight_seekbar);
        ImageView btn_seekbar = (ImageView) findViewById(R.id.act_flashlight_btn_seekbar); 

        //Acciones del btn_FlashLight
        btn_FlashLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {                    
            	
                //Apagar todas las acciones activas
                FinishAllAction("FL");                
                if (!Status_FlashLight) {                	
                	AsLib.Tools.Log("Encender Linterna!!!!");
                	// Off only acts when a camera is held, and it always releases that camera.
                	// ActionFlashLight_On therefore reopens a fresh instance every time.
                	ActionFlashLight_Off();//La misma camara necesita apagarse.
                    btn_FlashLight.setImageDrawable(getResources().
                    		getDrawable(R.drawable.icon_on_flashlight));
                    ActionFlashLight_On();//Ya se puede encender. 
                    
                }else{                	
                    AsLib.Tools.Log("Apagar Linterna!!!!");
                    ActionFlashLight_Off();                                 
                    btn_FlashLight.setImageDrawable(getResources().
                    		getDrawable(R.drawable.icon_off_flashlight));
                }                
                // The flag is flipped after the action, so it reflects the state the user just
                // selected.
                Status_FlashLight = !Status_FlashLight;

            }//end onClick
        });//end setOnClickListener
                
        //Accciones del btn_SOS
        btn_SOS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Apagar todas las acciones activas
                FinishAllAction("SS");
                
                AsLib.Tools.StartSound_byId("sound_open");
                
                
                if (!Status_SOS) {
                	//Iniciar alerta SOS
                    object_AlertSOS = new AlertSOS();
                    object_thread = new Thread(object_AlertSOS);
                    object_thread.start();
                    btn_SOS.setImageDrawable(getResources().
                    		getDrawable(R.drawable.icon_sos_select));

                }else{
                	//Apagar la alerta SOS
                	
                	if(object_AlertSOS != null){
                		// The flag asks the SOS loop to end; join then waits for it. The join
                		// happens on the UI thread, so pending On/Off posts run only after it
                		// returns.
                		object_AlertSOS.stopAlertSos = true;
                		
                		if( object_thread != null){
                			try{
                				object_thread.join(); 
                				
                			}catch(InterruptedException e){}//end catch
                		}//end if
                	}//end if
                	  
                    // Both references are cleared so the next press creates a new runnable and
                    // thread.
                    object_thread = null;
                    object_AlertSOS = null;
                    btn_SOS.setImageDrawable(getResources().
                    		getDrawable(R.drawable.icon_sos));
                	
                }//end else
                Status_SOS = !Status_SOS;                

            }//end onClick
        });//end setOnClickListener
                      
                
        //SeeKBar control
        btn_seekbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AsLib.Tools.StartSound_byId("sound_open");                
            }//end onClick
        });//end btn_seekbar
        
        seekbar_strobo.setOnSeekBarChangeListener(
        		new SeekBar.OnSeekBarChangeListener() {

        	@Override
            public void onProgressChanged(SeekBar seekbar,
                                          int progress,
                                          boolean fromUser) {               
                seekBar_progress = progress;
                if(seekbar_stroboR!=null){
                    // The runner reads freq at each half-cycle, so a new position takes effect at
                    // the next on or off step, not at once.
                    seekbar_stroboR.freq = seekBar_progress;
                }//end if				
            }//end onProgressChanged
                  
        	@Override
            public void onStartTrackingTouch(SeekBar seekbar) {
                //Apagar todas las acciones activas
                    FinishAllAction("SB");
                    
                    //seekbar_thread
                    if(seekbar_stroboR==null){
                        seekbar_stroboR = new StroboRunner();
                        seekbar_thread = new Thread(seekbar_stroboR);
                        seekbar_thread.start();

                        }else{
                        	// A repeated touch keeps the strobe thread that is already running.
                        	// Only FinishAllAction called from another mode stops it and clears
                        	// the reference.
                        	seekbar_stroboR.stopRunning = false;
                        }//end else

            }//end onStartTrackingTouch
                  
        	@Override
            public void onStopTrackingTouch(SeekBar seekbar) {
            }//end onStopTrackingTouch
            
        });//end setOnSeekBarChangeListener
                
    }//end onCreate
    
    @Override
	   protected void onDestroy(){
	       super.onDestroy();
	       stop_camera();
	   }
	   @Override
	   protected void onPause(){
	       super.onPause();
	       // SOS and the strobe stop with the screen; onResume starts them again.
	       if(object_AlertSOS != null) object_AlertSOS.stopAlertSos = true;
	       if(seekbar_stroboR != null) seekbar_stroboR.stopRunning = true;
	       stop_camera();	       
	   }
	   @Override
	   protected void onRestart(){
	       super.onRestart(); 
	   }
	   @Override
	   protected void onResume(){
	       super.onResume();
	       // The camera is never held across lifecycle changes. It is opened lazily by
	       // start_camera, here again for the torch, SOS or strobe that the user left on.
	       stop_camera();
	       if(Status_FlashLight) ActionFlashLight_On();
	       if(object_AlertSOS != null){
	           object_AlertSOS = new AlertSOS();
	           object_thread = new Thread(object_AlertSOS);
	           object_thread.start();
	       }
	       if(seekbar_stroboR != null){
	           seekbar_stroboR = new StroboRunner();
	           seekbar_thread = new Thread(seekbar_stroboR);
	           seekbar_thread.start();
	       }
	   }
	   @Override
	   protected void onStart(){
	       super.onStart();
	       stop_camera();	       
	   }
	   @Override
	   protected void onStop(){
	       super.onStop();
	       // The torch is set to off before the camera is released.
	       ActionFlashLight_Off();
	       stop_camera();	        
	   }
	   
    /**
     * Interrumpe y se detiene todas las acciones o hilos
     * en ejecucion para dar paso a un nuevo proceso.
     *  
     * @param Mode SS:SOS|FL:flashlight|SB:seekbar
     */
    public void FinishAllAction(String Mode){
    	
    	
		// Mode names the action that keeps running ("FL", "SS" or "SB"); the other two are
		// stopped. It must not be null, since equals is called on it.
		if(!Mode.equals("FL")){
			ActionFlashLight_Off();//La misma camara necesita apagarse.
		    Status_FlashLight = false;
		    btn_FlashLight.setImageDrawable(getResources().
            		getDrawable(R.drawable.icon_off_flashlight));
		}//end FL
		
		if(!Mode.equals("SS")){
			
			//Parar FlashAlert - SOS    	                	
	    	if(object_AlertSOS != null){
	    		object_AlertSOS.stopAlertSos = true;
	    		
	    		if(object_thread != null){
		    		try{
	                    // This join blocks the UI thread until the SOS thread notices the flag.
	                    // The flag is only checked between sleeps, so the wait can last up to the
	                    // current sleep, at most 1000 ms.
	                    object_thread.join(); 
	                    
	                }catch(InterruptedException e){}//end catch
	    		}//end if
	    		
	            object_thread = null;
	            object_AlertSOS = null;
	    		
	    	}//end object_alertSOS
	    	Status_SOS = false;
            btn_SOS.setImageDrawable(getResources().
            		getDrawable(R.drawable.icon_sos));
                    	
		}//end SS
		
		// The strobe is stopped only if one exists. The flag, join and null-out sequence matches
		// the SOS shutdown above.
		if(!Mode.equals("SB") && seekbar_stroboR != null){
			seekbar_stroboR.stopRunning = true;
            if(seekbar_thread != null){

                try{
                    seekbar_thread.join(); 
                    
                    }catch(InterruptedException e){}//end catch
                }
            seekbar_thread = null;
            // Clearing the runner means the next seekbar touch starts a new thread at the current
            // progress.
            seekbar_stroboR = null;
		}//end SB
    	
    	
    }//end method
    
        
    /**
     * Encender la linterna.
     */
    public void ActionFlashLight_On() {

		 start_camera();//Start camera flashlight.
		 // The light stays off when the camera could not be opened, e.g. while another app holds it.
		 if(General_Camera == null) return;
		 Camera.Parameters params = General_Camera.getParameters();
	    
		 params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
	    
		 AsLib.Tools.Log("ActionFlashLight_On setParameters");

		 General_Camera.setParameters(params);
		 General_Camera.startPreview();
		 AsLib.Tools.Log("ActionFlashLight_On-finish");
		
       }//end ActionFlashLight_On
    
    
    /**
     * Apagar la linterna.
     */
    public void ActionFlashLight_Off(){
    	
    	 	if(General_Camera != null){
			 Camera.Parameters params = General_Camera.getParameters();
			 params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			 General_Camera.setParameters(params);
			 General_Camera.startPreview();
			 stop_camera();//Stop camera flashlight
    	 	}//end if
    	
        }//end ActionFlashLight_Off
    
    /**
     * Recurso.
     * Volver a activar camara en caso se active otra aplicacion
     * que pueda liberar la camara.
     */
    private void start_camera() {		
    	AsLib.Tools.Log("start_camera");
		if(General_Camera == null){
			AsLib.Tools.Log("new start_camera");
			// This stays null if the open failed, and the next call will try again.
			General_Camera = getCameraInstance();
		}//end if		
	}//end void start_camera
    
    
    /**
     * Cerrar camara.
     */
    private void stop_camera(){
    	if(General_Camera != null){
    		General_Camera.stopPreview();
            General_Camera.release();
    	}    	
    	// The field is cleared even when it was already null, so start_camera always sees null
    	// after a stop.
    	General_Camera = null;
    	
    }//end stop_camera
    
	/**
	 * Camera handler for flashlight alert.
	 * @return Camera instance.
	 */
    private Camera getCameraInstance(){
        Camera c = null;
        try {
            // Camera 0 is used, which is normally the back camera carrying the flash. Any
            // exception is swallowed and null is returned.
            c = Camera.open(0);
        }
        catch (Exception e){
        }
        return c;
    }
        
    /**
     * Linterna con acciones para el seekbar.
     */
    private class StroboRunner implements Runnable{

        /**
         * The strobe starts at whatever position the seekbar already has.
         */
        int freq = seekBar_progress;
        volatile boolean stopRunning = false;
        int calcultime = 0;

        @Override
        public void run() {
            try {
                while (!stopRunning) {
                    calcultime = CalculeFreq();//For On
                    if(!stopRunning){
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (!stopRunning) {
                                    ActionFlashLight_On();
                                }//end if
                            }//end run
                        });//end runOnUIThread
                        if(!stopRunning){
                            Thread.sleep(calcultime);
                        }//end if
                    }//end if stop

                    calcultime = CalculeFreq();//For Off
                    if(!stopRunning){
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // The worker checks the flag again here because this Runnable may
                                // run on the UI thread after a stop was requested.
                                if (!stopRunning) {
                                    ActionFlashLight_Off();
                                }//end if
                            }//end run
                        });//end runOnUIThread
                        if(!stopRunning){
                            Thread.sleep(calcultime);
                        }//end if
                    }//end if stop

                    calcultime = CalculeFreq();//For new

                }//end while
                // This final Off is posted after the stop, so it runs after FinishAllAction has
                // already returned from join. It has no effect if the camera was already released,
                // and it leaves alone a torch that the main button has just turned on.
                runOnUiThread(new Runnable() {//For finish
                    public void run() {
                        if (!Status_FlashLight)
                            ActionFlashLight_Off();
                    }//end run
                });//end run for finish
            }catch (Throwable t) {
                AsLib.Tools.Log("Error:" + t.getMessage());

            }//end Throwable
        }//end run

        /**
         * The full on/off cycle is twice this value. For example, progress 10 gives 250 ms on and
         * 250 ms off, which is 500 ms per flash.
         */
        public int CalculeFreq() {
            //Calcular y modificar las frecuencias 0 a 100 % con valores de 50 a 2500 ms
            //0 -> 50 ms                Max seekbar
            //10 -> 250 ms
            //100 -> 2500ms            Min seekbar
            int returnValue = freq*25;
            // Progress 0 would give a 0 ms sleep. It is raised to 50 ms so the strobe stays
            // visible and the thread does not spin.
            if (freq == 0) {
                returnValue = 50;

            }//end if

            return returnValue;
        }//end CalculeFreq

    }//end private class

    /**
     * Clase para iniciar un hilo para asignar el método SOS.
     */
    private class AlertSOS implements Runnable{
       
        int luminocity;
        volatile boolean stopAlertSos = false;

        @Override
        public void run() {
            try {
                // One pass is three 250 ms flashes, two 500 ms flashes, three 250 ms flashes and a
                // 1000 ms pause, about 6000 ms in total. The stop flag is checked before each
                // step, so a stop takes effect mid-pattern.
                while (!stopAlertSos) {
                    for (int i = 0; i < 3; i++) {
                        if (!stopAlertSos) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    if (!stopAlertSos)
                                        ActionFlashLight_On();
                                }//end run
                            });//end runOnUIThread

                            if (!stopAlertSos) {
                                Thread.sleep(250);
                            }

                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // A stop can arrive between the On and this Off. In that case
                                    // the Off is skipped, and FinishAllAction turns the light off
                                    // itself.
                                    if (!stopAlertSos)
                                        ActionFlashLight_Off();
                                }//end run
                            });//end runOnUIThread

                            if (!stopAlertSos) {
                                Thread.sleep(250);
                            }

                        }//end if
                    }//end for
                    for (int i = 0; i < 2; i++) {
                        if (!stopAlertSos) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    if (!stopAlertSos)
                                        ActionFlashLight_On();

                                }//end run
                            });//end runOnUIThread

                            if (!stopAlertSos) {
                                Thread.sleep(500);
                            }

                            runOnUiThread(new Runnable() {
                                public void run() {
                                    if (!stopAlertSos)
                                        ActionFlashLight_Off();

                                }//end run
                            });//end runOnUIThread

                            if (!stopAlertSos) {
                                Thread.sleep(500);
                            }
                        }//end if
                    }//end for
                    for (int i = 0; i < 3; i++) {
                        if (!stopAlertSos) {
                            runOnUiThread(new Runnable() {
                                public void run() {

                                    if (!stopAlertSos)
                                        ActionFlashLight_On();

                                }//end run
                            });//end runOnUIThread

                            if (!stopAlertSos) {
                                Thread.sleep(250);
                            }

                            runOnUiThread(new Runnable() {
                                public void run() {

                                    if (!stopAlertSos)
                                        ActionFlashLight_Off();
                                }//end run
                            });//end runOnUIThread

                            if (!stopAlertSos) {
                                Thread.sleep(250);
                            }
                        }//end if
                    }//end for

                    //Pausa antes de repetir la secuencia.
                    if (!stopAlertSos) {
                        Thread.sleep(1000);
                    }
                }//end while
            }catch (InterruptedException e) {//end catch
            } catch (Throwable t) {
                AsLib.Tools.Log("Error:" + t.getMessage());
            }
        }//end run

    }//end private class
	
}//end class
