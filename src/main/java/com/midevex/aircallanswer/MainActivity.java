/*
 * Hosts the main screen. It shows an on/off toggle whose state is kept under the "aircall" key in
 * the app's private preferences, and it starts RegisterListenerService. When the device was online
 * at creation, it also downloads an XML app catalog and shows a banner ad. The download fills the
 * static appList, which the exit dialog later reads for four app names, icons and links. init must
 * run before the toggle or the download is used, because both read the static appContext it sets.
 * onDestroy clears that reference and removes this activity's sensor registrations.
 */
package com.midevex.aircallanswer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MainActivity extends AppCompatActivity implements SensorEventListener {
    /**
     * Sizes in pixels. init fills the screen pair, and exit refreshes it and derives the dialog
     * pair from it.
     */
    private int screenHeight,screenWidth,dialogHeight,dialogWidth;
    /**
     * Copy of the saved "aircall" flag, read in init. The toggle's click handler reads the
     * preference itself rather than this field.
     */
    public static boolean aircallEnabled;
    /**
     * Static, so it outlives this activity. It is replaced only after a whole catalog parses, so a
     * failed download or parse leaves it empty or holding the previous list.
     */
    public static ArrayList<AppInfo>appList=new ArrayList<>();
    private Animation blinkAnimation;//bilnking animation for tools
    private NetworkChecker connectionChecker;//class for checking connectivity status
    /**
     * Sampled once in onCreate and not refreshed. The menu, the back press, the banner and the
     * exit dialog all see the value from creation time.
     */
    private Boolean isOnline=false;
    ImageView toggleImage; //toggle button  image view
    /**
     * Filled in init. Either one is null on a device without that sensor, and the toggle checks
     * for that before registering.
     */
    private Sensor lightSensor,proximitySensor;
    private SensorManager sensorManager ;
    /**
     * Set in init to this activity and cleared when it is destroyed. The toggle and the static
     * request fetch read it, so they rely on init having run.
     */
    public static Context appContext;
    private Dialog exitDialog;
    Toolbar toolbar;
    SharedPreferences prefs;
    /**
     * Catalog address that init passes to xmlParsingUsingVolley.
     */
    static String toolsUrl="https://catalog.example/tools2.xml";

  /**
   * Readings delivered to this activity are ignored.
   */
  @Override
  public void onSensorChanged(SensorEvent event) {

  }
  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {

  }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Connectivity is checked before init, because init uses isOnline to decide whether to
        // fetch the catalog and load the ad.
        connectionChecker=new NetworkChecker(getApplicationContext());
        isOnline=connectionChecker.isConnectingToInternet();

        setContentView(R.layout.newmain);
        // init looks up views, so it has to run after setContentView.
        init();

    }

    @Override
    protected void onDestroy() {
        // Removes every sensor registration this activity holds, including those made by the
        // toggle.
        sensorManager.unregisterListener(this);
        // The static context is cleared only while it still points to this instance, so a newer
        // instance that already replaced it keeps its reference.
        if(appContext==this){appContext=null;}
        super.onDestroy();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);

        return  super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        Intent intent;
        // For both items an offline state shows the no-internet dialog instead of launching a
        // store intent.
        switch (id){
             case R.id.moreapps:
                 if(!isOnline){no_Internet_Dialouge();}
            else{
                 intent=new Intent(Intent.ACTION_VIEW);
                 // Opens a store search for the publisher's apps.
                 intent.setData(Uri.parse("market://search?q=pub:Sample+Studio"));
                 startActivity(intent);
             }
                break;
            case R.id.like:
                if(!isOnline){no_Internet_Dialouge();}
            else{
                 // Opens this app's own store page, built from the package name.
                 intent=new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+getPackageName()));
                 startActivity(intent);
            }
                break;
        }

        // Returns the superclass result even when an item was handled here.
        return super.onOptionsItemSelected(item);
    }



    //method responsible for all intialization
    public void init(){

        // getDefaultSensor returns null when the device lacks that sensor type.
        sensorManager=(SensorManager) getSystemService(Context.SENSOR_SERVICE);
        proximitySensor=sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        lightSensor=sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);

        // Set before the preference reads below, the click listener and the catalog fetch, all of
        // which go through appContext.
        appContext=this;

        //device screen height and weidth
        DisplayMetrics displayMetrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Raw pixel sizes in the current orientation.
        screenHeight=displayMetrics.heightPixels;
        screenWidth=displayMetrics.widthPixels;

        //custom tool bar instead of default tool bar
        toolbar=findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        //pulsing scale animation for the tool images
        blinkAnimation=new ScaleAnimation(1,0.9f,1,0.9f,ScaleAnimation.RELATIVE_TO_SELF,0.5f,ScaleAnimation.RELATIVE_TO_SELF,0.5f);
        blinkAnimation.setDuration(300);
        blinkAnimation.setInterpolator(new LinearInterpolator());
        blinkAnimation.setRepeatCount(ScaleAnimation.INFINITE);
        blinkAnimation.setRepeatMode(ScaleAnimation.REVERSE);


        toggleImage=findViewById(R.id.imageView4);
        // Sized from the screen width only. For a 1080 px wide screen the toggle is 216 px wide
        // and 360 px tall.
        toggleImage.getLayoutParams().width=screenWidth/5;
        toggleImage.getLayoutParams().height=screenWidth/3;

        // Defaults to false when the key is absent, as on a first launch.
        aircallEnabled= appContext.getSharedPreferences("com.midevex.aircallanswer", Context.MODE_PRIVATE).getBoolean("aircall",false);
        // Both branches write back the value just read, so after init the key always exists. On a
        // first launch it is created as false.
        if(aircallEnabled){
            toggleImage.setImageResource(R.drawable.on);
            prefs =appContext.getSharedPreferences("com.midevex.aircallanswer", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit=prefs.edit();
            edit.putBoolean("aircall",true);
            edit.commit();
        }else{
            toggleImage.setImageResource(R.drawable.off);
            prefs =appContext.getSharedPreferences("com.midevex.aircallanswer", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit=prefs.edit();
            edit.putBoolean("aircall",false);
            edit.commit();
        }




        // Flips the stored flag rather than the aircallEnabled field. commit writes synchronously
        // before the image changes.
        toggleImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean enabled = appContext.getSharedPreferences("com.midevex.aircallanswer", Context.MODE_PRIVATE).getBoolean("aircall",false);
                if(enabled){
                    prefs =appContext.getSharedPreferences("com.midevex.aircallanswer", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit=prefs.edit();
                    edit.putBoolean("aircall",false);
                    edit.commit();
                    toggleImage.setImageResource(R.drawable.off);
                    // Turning off removes all sensor registrations of this activity.
                    sensorManager.unregisterListener(MainActivity.this);
                }else{
                    prefs =appContext.getSharedPreferences("com.midevex.aircallanswer", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit=prefs.edit();
                    edit.putBoolean("aircall",true);
                    edit.commit();
                    toggleImage.setImageResource(R.drawable.on);

                    // Switching on registers this activity for proximity and light events. Switching
                    // off, the alert's "Yes" and onDestroy unregister it.
                    if(proximitySensor!=null){
                        sensorManager.registerListener(MainActivity.this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
                    }
                else{
                        // A missing proximity sensor only shows a toast; the flag stays on.
                        Toast.makeText(getApplicationContext(),"Proximity Sensor Not Available: ", Toast.LENGTH_SHORT).show();
                    }

                    if(lightSensor!=null){
                        sensorManager.registerListener(MainActivity.this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
                    }
                   else{
                        Toast.makeText(getApplicationContext(),"NOT Available: ", Toast.LENGTH_SHORT).show();
                        // The dialog is built on appContext, which is this activity while it is
                        // alive.
                        AlertDialog.Builder builder=new AlertDialog.Builder(appContext);
                        builder.setTitle("Sensor Alert");
                        // setCancelable(false) leaves "Yes" as the only way to close the dialog,
                        // and "Yes" turns the feature back off.
                        builder.setMessage("No Light Sensor in device!! Please off aircall accept befor put in pockets..")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Repeats the same writes as switching off: flag false,
                                        // "off" image and unregistering.
                                        prefs =appContext.getSharedPreferences("com.midevex.aircallanswer", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor edit=prefs.edit();
                                        edit.putBoolean("aircall",false);
                                        edit.commit();
                                        toggleImage.setImageResource(R.drawable.off);
                                        sensorManager.unregisterListener(MainActivity.this);

                                    }
                                });

                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
            }

        });


        //start the call listener service
        startService(new Intent(this,RegisterListenerService.class));

        // Both the catalog and the ad are skipped when the device was offline at onCreate.
        if(isOnline){

            xmlParsingUsingVolley(toolsUrl);

            //ads loading
            loadBannerAd();
        }
    }




    //method responsible for loading and displaying banner ad
    private void loadBannerAd() {
        // Any failure, such as a missing view, is logged, and the screen goes on without an ad.
        try{
            LinearLayout bannerlinear=findViewById(R.id.bannerlinear);
            bannerlinear.setVisibility(LinearLayout.VISIBLE);

            RelativeLayout bannerspace=findViewById(R.id.bannerspace);
            // The spacer height is converted from 5 dp with dpToPx.
            bannerspace.getLayoutParams().height=dpToPx(5);

            // The ad view is created in code with the standard banner size and the ad unit id from
            // resources, then added to the banner frame before the request is made.
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(getResources().getString(R.string.banner_ad));

            FrameLayout adcontainer=findViewById(R.id.banner);
            adcontainer.addView(mAdView);

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            Log.e("adview",mAdView.getAdUnitId());
        }
        catch (Exception e){
            Log.e("Info","MainActivity Ad Display Error"+e.getMessage());

        }
    }





    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Uses the physical horizontal dpi rather than the density bucket. With an xdpi of 320 and
        // a DENSITY_DEFAULT of 160, 5 dp gives 10 px.
        double px = dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT);
        return (int) Math.round(px);
    }


    /**
     * Static and fire-and-forget. Each call builds a new request queue from the application context
     * and stops it once the request has finished. The parse runs in the response callback.
     */
    public static void xmlParsingUsingVolley(final String Xmlurl) {

        // Volley delivers both callbacks on the main thread, so the parse and the appList swap run
        // there.
        StringRequest request=new StringRequest(Request.Method.GET, Xmlurl,  new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // display response
                try {
                    Log.e("info ", " Info " + response);

                    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                    // Each setFeature throws ParserConfigurationException when the parser does not
                    // support the feature. The exception is ignored and parsing goes on with the
                    // parser's defaults.
                    try {
                        // do not resolve external entities from the downloaded document
                        dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (ParserConfigurationException ignored) {
                    }
                    DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                    // Wraps the response string so the parser reads the characters directly.
                    org.xml.sax.InputSource is = new org.xml.sax.InputSource();
                    is.setCharacterStream(new StringReader(response));
                    org.w3c.dom.Document doc = dBuilder.parse(is);

                    // Matches "app" elements at any depth, in document order.
                    NodeList apps = doc.getElementsByTagName("app");
                    // Entries go into a separate list first, so an exception partway through
                    // leaves appList untouched.
                    ArrayList<AppInfo> parsedApps=new ArrayList<AppInfo>();

                    for (int i = 0; i < apps.getLength(); i++) {
                        // getElementsByTagName only returns elements, so the cast holds.
                        Element app = (Element) apps.item(i);


                        AppInfo info = new AppInfo();

                        // If any of these tags is missing or empty, getTagValue throws, and the
                        // whole parse ends in the catch below.
                        info.setAppName(getTagValue("name", app));
                        info.setAppUrl(getTagValue("url", app));
                        info.setImgUrl(getTagValue("image", app));

                        parsedApps.add(info);
                    }

                    // The list is replaced in one place after the whole document has parsed.
                    appList.clear();
                    appList.addAll(parsedApps);


                    Log.e("info", " Info size Applist  " + appList.size());

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("info", " Info Error " + e.getMessage()+"\n **** "+e.toString());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // error
                if (error instanceof ServerError || error instanceof NetworkError) {
                    Log.e("Info", "Error in Parssing " + error.getMessage());
                }
            }
        });
        // Add the request to the queue...
        final RequestQueue queue=Volley.newRequestQueue(appContext.getApplicationContext());
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<String>() {
            @Override
            public void onRequestFinished(Request<String> finished) {
                // Runs after the one request finishes, whether it succeeded or failed, and stops
                // that call's queue.
                queue.stop();
            }
        });
        queue.add(request);

    }
    /**
     * Returns the value of the first child node of the first matching descendant, so
     * "<name>Foo</name>" gives "Foo". A missing tag makes item(0) null, and an empty element
     * leaves nValue null; both cases throw.
     */
    private static String getTagValue(String sTag, Element eElement) {
        NodeList nlList = eElement.getElementsByTagName(sTag).item(0).getChildNodes();
        Node nValue = nlList.item(0);
        return nValue.getNodeValue();
    }



    @Override
    public void onBackPressed() {
        // Online shows the exit dialog; offline closes the activity at once.
        if(isOnline){exit();}
        else{
            finish();
        }

    }
//function to ask user for exit
    public void exit(){
        // Builds a full exit dialog with four catalog slots on every back press.
        exitDialog=new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exit_layout1);

        screenWidth= getResources().getDisplayMetrics().widthPixels;
        screenHeight=getResources().getDisplayMetrics().heightPixels;
        // For a 1080x1920 screen the dialog is 972 px wide (1080-108) and 1840 px tall (1920-80).
        dialogWidth=screenWidth-(screenWidth/10);
        dialogHeight=screenHeight-(screenHeight/24);

        LinearLayout linear=exitDialog.findViewById(R.id.exitlinear);
        // Continuing the example, 1840/1.3 gives 1415 px.
        linear.getLayoutParams().height=(int)(dialogHeight/1.3);

        LinearLayout l1=exitDialog.findViewById(R.id.linear442);
        l1.getLayoutParams().width=dialogWidth;
        // The integer divisions happen before the multiplication: 1840/10 = 184, and 1840/12 = 153
        // times 4.5 is 688.5, cut to 688, for a total of 872 px.
        l1.getLayoutParams().height=(dialogHeight/10)+(int)((dialogHeight/12)*4.5);

        LinearLayout l2=exitDialog.findViewById(R.id.linear22);
        l2.getLayoutParams().width=dialogWidth;
        // 153 * 6 gives 918 px.
        l2.getLayoutParams().height=(dialogHeight/12)*6;

        RelativeLayout l3=exitDialog.findViewById(R.id.real12);
        l3.getLayoutParams().width=dialogWidth;
        // 1840/15 = 122, and 122 * 1.8 is 219.6, cut to 219 px.
        l3.getLayoutParams().height=(int)((dialogHeight/15)*1.8);

        RelativeLayout l4=exitDialog.findViewById(R.id.real22);
        l4.getLayoutParams().width=dialogWidth;
        // 122 * 1.5 gives 183 px.
        l4.getLayoutParams().height=(int)((dialogHeight/15)*1.5);

        View v=exitDialog.findViewById(R.id.view2);
        v.getLayoutParams().width=dialogWidth;
        // 1840/11 gives 167 px.
        v.getLayoutParams().height=dialogHeight/11;

        ImageView image1=exitDialog.findViewById(R.id.firstImage);
        // Square slots, each a third of the dialog width minus 20 px. The example gives 304 px.
        image1.getLayoutParams().width=(dialogWidth/3)-20;
        image1.getLayoutParams().height=(dialogWidth/3)-20;

        ImageView image2=exitDialog.findViewById(R.id.secondImage);
        image2.getLayoutParams().width=(dialogWidth/3)-20;
        image2.getLayoutParams().height=(dialogWidth/3)-20;

        ImageView image3=exitDialog.findViewById(R.id.thirdImage);
        image3.getLayoutParams().width=(dialogWidth/3)-20;
        image3.getLayoutParams().height=(dialogWidth/3)-20;

        ImageView image4=exitDialog.findViewById(R.id.fourthImage);
        image4.getLayoutParams().width=(dialogWidth/3)-20;
        image4.getLayoutParams().height=(dialogWidth/3)-20;

        Button exit=exitDialog.findViewById(R.id.exitImage);
        // Both buttons get the example's 243 x 162 px (972/4 by 972/6).
        exit.getLayoutParams().width=dialogWidth/4;
        exit.getLayoutParams().height=dialogWidth/6;

        Button cancel=exitDialog.findViewById(R.id.cancelImage);
        cancel.getLayoutParams().width=dialogWidth/4;
        cancel.getLayoutParams().height=dialogWidth/6;


        // The pulse starts even when no catalog is loaded, so stub slots animate too.
        image1.startAnimation(blinkAnimation);
        image2.startAnimation(blinkAnimation);
        image3.startAnimation(blinkAnimation);
        image4.startAnimation(blinkAnimation);


                 //title of app
        TextView Text1=exitDialog.findViewById(R.id.firstText);
        TextView Text2=exitDialog.findViewById(R.id.secondText);
        TextView Text3=exitDialog.findViewById(R.id.thirdText);
        TextView Text4=exitDialog.findViewById(R.id.fourthText);


        // Names are filled only when at least four entries exist; otherwise the texts keep their
        // layout values.
        if(appList!=null && appList.size()>=4){
            Text1.setText(appList.get(0).getAppName());
            Text2.setText(appList.get(1).getAppName());
            Text3.setText(appList.get(2).getAppName());
            Text4.setText(appList.get(3).getAppName());
        }


                     if(appList!=null && appList.size()>=4){
                            // Glide shows ic_stub while an icon loads and again if it fails. The
                            // animations restart after the loads are queued.
                            Glide.with(getApplicationContext()).load(appList.get(0).getImgUrl().toString()).placeholder(R.drawable.ic_stub).error(R.drawable.ic_stub).into(image1);
                            Glide.with(getApplicationContext()).load(appList.get(1).getImgUrl().toString()).placeholder(R.drawable.ic_stub).error(R.drawable.ic_stub).into(image2);
                            Glide.with(getApplicationContext()).load(appList.get(2).getImgUrl().toString()).placeholder(R.drawable.ic_stub).error(R.drawable.ic_stub).into(image3);
                            Glide.with(getApplicationContext()).load(appList.get(3).getImgUrl().toString()).placeholder(R.drawable.ic_stub).error(R.drawable.ic_stub).into(image4);
                            image1.startAnimation(blinkAnimation);
                            image2.startAnimation(blinkAnimation);
                            image3.startAnimation(blinkAnimation);
                            image4.startAnimation(blinkAnimation);
                     }


        // Slots get click handlers only when the device was online at creation and four entries
        // exist. The size checks inside run again at click time, because a later parse may have
        // replaced the list.
        if(isOnline) {
        if(appList!=null && appList.size()>=4){
            image1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the catalog entry's url with ACTION_VIEW.
                    if(appList!=null && appList.size()>=1){        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(0).getAppUrl())));}
                }
            });
            image2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(appList!=null && appList.size()>=2){        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(1).getAppUrl())));}
                }
            });
            image3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(appList!=null && appList.size()>=3){       startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(2).getAppUrl())));}
                }
            });
            image4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(appList!=null && appList.size()>=4){        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(3).getAppUrl())));}
                }
            });}}
        // Cancel only closes the dialog and keeps the activity.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();

            }
        });

        // The dialog is dismissed before finish so it is closed when the activity ends.
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                finish();
            }
        });

        // Not cancelable, so back presses and outside touches do not close it; only the two
        // buttons do.
        exitDialog.setCancelable(false);
        exitDialog.show();

    }



    //dilog box when user wants to rate the app or see more apps and there is no internet connection
    public void no_Internet_Dialouge() {

        AlertDialog.Builder builder;

        // Uses the Material alert theme on Lollipop and later, and the default theme before that.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(MainActivity.this);
        }
        // Both buttons only dismiss the dialog.
        builder.setMessage("Sorry No Internet Connection please try again later");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

}
