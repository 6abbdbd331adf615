/*
 * Listens to the light and proximity sensors. When the proximity sensor reads near, the feature is
 * enabled and the last light reading was above zero, it simulates a wired headset hook press,
 * which answers a ringing call. The light result is cached in lightlevel, so each proximity
 * decision uses the latest light event; a dark reading counts as being in a pocket and only shows
 * a toast. Each start command re-reads the "aircall" preference and registers both sensors, but
 * only when both exist. MyPhoneReceiver stops the service when a call goes off-hook or idle, and
 * onDestroy then unregisters.
 */
package com.midevex.aircallanswer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import java.util.Timer;

public class PhoneService extends Service implements SensorEventListener ,TextToSpeech.OnInitListener{
    public static String callOrSmsTag = "CallOrSms";
    public static String nameKey = "NAME_KEY";
    private Sensor lightSensor,proximitySensor;
    private SensorManager sensorManager ;
    private int cachedState = -1 ;
    private String contactName = null ;
    /**
     * 0 until the first light event, then 1 for a reading of zero or less and 2 for a reading
     * above zero. A near proximity event that arrives before any light event does nothing.
     */
    int lightlevel;
    /**
     * Static, and set only when a start intent is non-null. An absent key gives true here, whereas
     * MainActivity defaults to false.
     */
    public static boolean aircallEnabled;
    private Timer timer = new Timer();

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onDestroy() {

        sensorManager.unregisterListener(this);
        timer.cancel();
        super.onDestroy();
        }

    /**
     * Only a failed engine start is reported, with a long toast; success does nothing.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.ERROR) {
            Toast.makeText(this, "Unable to initialize Text-To-Speech engine", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
            // For example, 0.0 lux sets 1 and 12 lux sets 2.
            if (event.values[0] <= 0) {
                Log.e("LightSensor", "LIGHT below zero: " + event.values[0]);
                lightlevel = 1;
            } else {
                Log.e("LightSensor", "LIGHT above zero : " + event.values[0]);
                lightlevel = 2;
            }
        }
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            // A value above 0 is treated as far and only logged; exactly 0 (or less) counts as
            // near.
            if(event.values[0] > 0) {
                Log.e("Proximity","Proximity"+event.values[0]);
            }
            else{
              if(aircallEnabled){
                if(lightlevel==1){
                    Toast.makeText(getApplicationContext(),"in pocket", Toast.LENGTH_SHORT).show();

                }else if(lightlevel==2) {
                    Toast.makeText(getApplicationContext(),"detect", Toast.LENGTH_SHORT).show();

                    try {
                        // The plug broadcast goes first, then only the key-up half of a press.
                        sendHeadsetPlugBroadcast();
                        Intent headsetIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                        // Send Up Event
                        headsetIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                        // Ordered broadcast limited to receivers that hold the CALL_PRIVILEGED
                        // permission.
                        sendOrderedBroadcast(headsetIntent, "android.permission.CALL_PRIVILEGED");

                    }catch(Exception e){
                        // If the broadcasts above throw, the fallback sends a full down and up
                        // pair.
                        sendMediaKeyEvent(this);
                    }
                }
            }
        }

        }
    }


    /**Service Initialization*/
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try{
            if (intent != null) {
                // Read only for a non-null intent. A restart with a null intent keeps the previous
                // static value.
                aircallEnabled = this.getSharedPreferences("com.midevex.aircallanswer", Context.MODE_PRIVATE).getBoolean("aircall", true);
                Log.e("aircall value", ""+aircallEnabled);
            }
            sensorManager=(SensorManager) getSystemService(Context.SENSOR_SERVICE);
            proximitySensor=sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            lightSensor=sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);

            // Both sensors are required. If either is missing, neither is registered and a toast
            // is shown.
            if(proximitySensor!=null && lightSensor!=null){
                sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
                sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
            else{
                Toast.makeText(getApplicationContext(),"NOT Available: ", Toast.LENGTH_SHORT).show();
            }


            return super.onStartCommand(intent, flags, startId);
        }catch (Exception ex){
            return -1;
        }
    }

    private void sendHeadsetPlugBroadcast()
    {
        Intent h = new Intent(Intent.ACTION_HEADSET_PLUG);
        // Reaches only dynamically registered receivers. State 1 reports the headset as plugged
        // in.
        h.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        h.putExtra("state", 1);
        h.putExtra("name", "Headset");
        sendOrderedBroadcast(h, null);
    }

    private void sendMediaKeyEvent(Context context)
    {
        // Sends the down and then the up event as two separate ordered broadcasts, so receivers
        // see one complete press.
        Intent downIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        KeyEvent downEvent = new
                KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
        downIntent.putExtra(Intent.EXTRA_KEY_EVENT, downEvent);
        context.sendOrderedBroadcast(downIntent, "android.permission.CALL_PRIVILEGED");

        Intent upIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        KeyEvent upEvent = new
                KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
        upIntent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);
        context.sendOrderedBroadcast(upIntent, "android.permission.CALL_PRIVILEGED");
    }
}
