/*
 * Registers a call-state listener with the telephony service in onCreate and removes it in
 * onDestroy, so the listener lives exactly as long as the service. Each change into the ringing
 * state starts PhoneService. The service is only ever started: binding is refused.
 */
package com.midevex.aircallanswer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * The call listener service. It keeps one phone state listener registered while it lives and
 * starts PhoneService when a call starts ringing. MyPhoneReceiver stops PhoneService again.
 */
public class RegisterListenerService extends Service {
    private TelephonyManager telephonyManager;

    private PhoneStateListener callListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                // Fires on each transition into ringing, and other states start nothing here.
                startService(new Intent(RegisterListenerService.this, PhoneService.class));
            }
        }
    };

    /** Runs once per service instance, so a restart through startService keeps one listener. */
    @Override
    public void onCreate() {
        super.onCreate();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public void onDestroy() {
        // LISTEN_NONE unregisters the listener before the service goes away; without it the
        // telephony service would keep calling a destroyed service's listener and keep starting
        // PhoneService.
        telephonyManager.listen(callListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
