/*
 * Drives the call-answering flow under Robolectric: the switch in MainActivity, the listener
 * service, the phone-state broadcast and PhoneService's sensor handling. Results are read through
 * shadows: stored preferences, registered sensor listeners, started and stopped service intents,
 * toasts and sent broadcasts. setUp takes the device offline and installs only the proximity
 * sensor, so a test that needs the light sensor adds it before launching or starting anything.
 */
package com.midevex.aircallanswer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** The switch, the call listener service, the phone-state receiver and the answering service. */
@RunWith(RobolectricTestRunner.class)
public class CallAnsweringTest {
    private Application app;
    private SensorManager sensors;
    private Sensor proximity, light;

    /** Stand-in for the device's contacts provider: every number belongs to one contact. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns are the caller's projection, so the one-value row fits only a
            // one-column projection, whose value is then always "Ann".
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {"Ann"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Offline, so the activity asks no catalog server.
        MainActivityTest.goOffline();
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        shadowOf(sensors).addSensor(proximity);
    }

    private boolean aircall() {
        // Reads the same preference file and key as the app; an unset key reads as true, so a
        // false result means false was stored.
        return app.getSharedPreferences("com.midevex.aircallanswer", Context.MODE_PRIVATE).getBoolean("aircall", true);
    }

    @Test
    public void switchStoresStateAndRegistersSensors() {
        shadowOf(sensors).addSensor(light);
        MainActivity activity = MainActivityTest.launch();
        assertEquals(R.drawable.off, MainActivityTest.shownImage(activity.toggleImage));
        // Nothing was stored before launch and aircall() defaults to true, so this false was
        // written by the launch itself.
        assertFalse(aircall());

        // The first click turns the switch on, and the stored flag, the image and a listener for
        // each sensor on the activity must all change together.
        activity.toggleImage.performClick();
        assertTrue(aircall());
        assertEquals(R.drawable.on, MainActivityTest.shownImage(activity.toggleImage));
        assertTrue(shadowOf(sensors).hasListener(activity, proximity));
        assertTrue(shadowOf(sensors).hasListener(activity, light));

        activity.toggleImage.performClick();
        assertFalse(aircall());
        assertEquals(R.drawable.off, MainActivityTest.shownImage(activity.toggleImage));
        assertFalse(shadowOf(sensors).hasListener(activity));

        // A second activity left switched on must drop its sensor listeners when it is destroyed,
        // without a second click.
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        left.get().toggleImage.performClick();
        left.destroy();
        assertFalse(shadowOf(sensors).hasListener(left.get()));
    }

    @Test
    public void switchWithoutLightSensorWarnsAndTurnsOff() {
        // Light is never added in this test, so turning on finds no light sensor and shows the
        // alert instead.
        MainActivity activity = MainActivityTest.launch();
        activity.toggleImage.performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sensor Alert", shadowOf(alert).getTitle().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // AlertDialog hands button clicks to its listener through a message on the main looper, so
        // the looper is idled before the switch is checked as off.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(aircall());
        assertEquals(R.drawable.off, MainActivityTest.shownImage(activity.toggleImage));
    }

    @Test
    public void listenerServiceStartsPhoneServiceOnRinging() {
        MainActivityTest.launch();
        // Launching starts the listener service; taking its intent off the started queue leaves
        // only later starts for the check below.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RegisterListenerService.class.getName(), started.getComponent().getClassName());
        // Two start commands on one created instance run onCreate once, which is why one ringing
        // below yields exactly one PhoneService start.
        Robolectric.buildService(RegisterListenerService.class, started).create().startCommand(0, 1).startCommand(0, 2);

        // Setting the shadow's call state notifies the listener registered in onCreate with the
        // ringing state.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PhoneService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }

    private void phoneState(String state) {
        // Sends the broadcast the system sends on a call-state change, with the state and a fixed
        // incoming number; idling the main looper then runs the receivers registered for it.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5550100"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void receiverFollowsTheCall() {
        // Registers the contacts class under the contacts authority, so a lookup for the incoming
        // number finds a row.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");

        // Ringing shows a toast and starts the listener service; picking up and hanging up each
        // stop PhoneService, each with its own toast.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals("phone ringing", ShadowToast.getTextOfLatestToast());
        assertEquals(RegisterListenerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertEquals("call received", ShadowToast.getTextOfLatestToast());
        assertEquals(PhoneService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals("call rejected", ShadowToast.getTextOfLatestToast());
        assertEquals(PhoneService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    private ServiceController<PhoneService> phoneService(boolean aircall) {
        // commit writes synchronously, so the flag is stored before the service is created and can
        // read it.
        app.getSharedPreferences("com.midevex.aircallanswer", Context.MODE_PRIVATE).edit().putBoolean("aircall", aircall).commit();
        shadowOf(sensors).addSensor(light);
        return Robolectric.buildService(PhoneService.class, new Intent()).create().startCommand(0, 1);
    }

    private void sense(Sensor sensor, float value) {
        // Builds a one-value event for the given sensor and delivers it to every listener
        // registered on the manager, whatever object owns it.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {value}).build());
    }

    @Test
    public void coveredInLightAnswersWithHeadsetHook() {
        ServiceController<PhoneService> service = phoneService(true);
        // Light at 20 and then proximity at 0 is the covered-in-light case: first a headset-plug
        // broadcast with state 1 and name Headset, then a media-button broadcast carrying a
        // headset-hook key release.
        sense(light, 20);
        sense(proximity, 0);
        Intent plug = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_HEADSET_PLUG, plug.getAction());
        assertEquals(1, plug.getIntExtra("state", 0));
        assertEquals("Headset", plug.getStringExtra("name"));
        Intent button = shadowOf(app).getBroadcastIntents().get(1);
        assertEquals(Intent.ACTION_MEDIA_BUTTON, button.getAction());
        KeyEvent key = button.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        assertEquals(KeyEvent.ACTION_UP, key.getAction());
        assertEquals(KeyEvent.KEYCODE_HEADSETHOOK, key.getKeyCode());

        service.destroy();
        assertFalse(shadowOf(sensors).hasListener(service.get()));
    }

    @Test
    public void darkUncoveredOrSwitchedOffSendsNothing() {
        phoneService(true);
        // Dark and covered gives only the in-pocket toast; bright but uncovered at 5 sends no
        // broadcast either.
        sense(light, 0);
        sense(proximity, 0);
        assertEquals("in pocket", ShadowToast.getTextOfLatestToast());
        sense(light, 20);
        sense(proximity, 5);
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        // With false stored, the same covered-in-light readings that answered in the previous test
        // send nothing.
        phoneService(false);
        sense(light, 20);
        sense(proximity, 0);
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
