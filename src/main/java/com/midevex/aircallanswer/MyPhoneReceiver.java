/*
 * Reacts to phone-state broadcasts. Each intent with extras stores its state in the static
 * lastState and starts RegisterListenerService again. The ringing, off-hook and idle states each
 * show a toast, and off-hook and idle also stop PhoneService. For a ringing call it looks the
 * caller's name up in the contacts. Any exception inside onReceive is swallowed, including one
 * caused by a missing state.
 */
package com.midevex.aircallanswer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Toast;

public class MyPhoneReceiver extends BroadcastReceiver {

    /**
     * Kept across broadcasts. An intent without extras is handled with the previous state.
     */
    public static String lastState;

    /**
     * Looks the number up through the given context. Returns "" when no contact matches.
     */
    public String getContactName(Context context, String phoneNumber) {
        Uri uri;
        String[] projection;
        // From Eclair onward the number is looked up through the ContactsContract phone lookup;
        // earlier versions use the legacy contacts filter. Both append the number as the last path
        // segment.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR) {
            uri = Uri.parse("content://com.android.contacts/phone_lookup");
            projection = new String[] { android.provider.ContactsContract.PhoneLookup.DISPLAY_NAME };
        }
        else {
            uri = Uri.parse("content://contacts/phones/filter");
            projection = new String[] { android.provider.Contacts.People.NAME };
        }
        // Encoded so characters such as '+' or '#' stay in one path segment.
        uri = Uri.withAppendedPath(uri, Uri.encode(phoneNumber));
        Cursor cursor= context.getContentResolver().query(uri, projection, null, null, null);
        String contactName="";
        // When several contacts match, only the first row's name is used.
        if (cursor.moveToFirst()) {
            contactName = cursor.getString(0);
        }
        cursor.close();
        return contactName;
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        try{
            Bundle extras = intent.getExtras();
            if (extras != null)
            {
                    lastState = extras.getString(TelephonyManager.EXTRA_STATE);

                context.startService(new Intent(context,RegisterListenerService.class));
                // A null state throws here, and the outer catch absorbs it.
                if(lastState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    String incomingNumber = extras.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    String contactName = getContactName(context, incomingNumber);
                    contactName.equals("");
                }

            }

            if(lastState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                Toast.makeText(context.getApplicationContext(),"phone ringing",Toast.LENGTH_SHORT).show();
            }
            else if(lastState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {

                Toast.makeText(context.getApplicationContext(),"call received",Toast.LENGTH_SHORT).show();
                // Stopping PhoneService runs its onDestroy, which removes its sensor
                // registrations.
                context.stopService(new Intent(context,PhoneService.class));

            }
            else if(lastState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                Toast.makeText(context.getApplicationContext(),"call rejected",Toast.LENGTH_SHORT).show();
                context.stopService(new Intent(context,PhoneService.class));
            }
        } catch (Exception e){}
    }
}
