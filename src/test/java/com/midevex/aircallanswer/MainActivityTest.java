/*
 * Runs MainActivity under Robolectric against a loopback HTTP server that is started once for the
 * class and serves the catalog file and the images it names. Network and image work run on other
 * threads and post back to the main looper, so tests poll with await, or sleep, and then idle the
 * looper before checking. MainActivity.appList and toolsUrl are static, so each test clears the
 * list and points the url at the loopback catalog first. CallAnsweringTest reuses launch, await,
 * goOffline and shownImage.
 */
package com.midevex.aircallanswer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import catalog.CatalogServer;

/** The app's start and its online jobs, with the catalog served from stubs/catalog on loopback. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The path must be one the server finds under its working directory, and the image urls inside
     * the catalog name the same port.
     */
    static final String CATALOG = "http://localhost:" + CatalogServer.PORT + "/stubs/catalog/tools2.xml";
    private static HttpServer server;

    @BeforeClass
    public static void serveCatalog() throws Exception {
        server = CatalogServer.start();
    }

    @AfterClass
    public static void stopCatalog() {
        server.stop(0);
    }

    @Before
    public void resetCatalog() {
        MainActivity.appList.clear();
        MainActivity.toolsUrl = CATALOG;
    }

    static MainActivity launch() {
        // setup drives the activity through create, start and resume, so its start-up work has run
        // when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds, as the network and image threads post to it. */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of about 10 ms, so roughly five seconds plus idling time, before the
        // final assertion fails with "timed out".
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    static int shownImage(ImageView image) {
        // Gives the resource id the shown drawable was created from, which is how tests tell the
        // on image from the off image.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startsWithToolbarAndStoredSwitchState() {
        // The flag is stored as true before launch, so the activity must start by showing the on
        // image.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.midevex.aircallanswer", Context.MODE_PRIVATE)
                .edit().putBoolean("aircall", true).commit();
        MainActivity activity = launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof Myapplication);
        assertEquals(activity.getString(R.string.app_name), activity.toolbar.getTitle().toString());
        assertEquals(R.drawable.on, shownImage(activity.toggleImage));
    }

    @Test
    public void onlineStartFillsCatalogInDocumentOrder() throws Exception {
        launch();
        // Five entries arrive in document order, and each image url is kept exactly as written,
        // loopback port included.
        await(() -> MainActivity.appList.size() == 5);
        assertEquals("Flashlight", MainActivity.appList.get(0).getAppName());
        assertEquals("market://details?id=com.example.flashlight", MainActivity.appList.get(0).getAppUrl());
        assertEquals("http://localhost:8642/stubs/catalog/tool1.png", MainActivity.appList.get(0).getImgUrl());
        assertEquals("Stopwatch", MainActivity.appList.get(4).getAppName());
    }

    @Test
    public void catalogWithMissingChildOrFailedRequestKeepsList() throws Exception {
        launch();
        await(() -> MainActivity.appList.size() == 5);
        // The first url names a catalog missing a child element and the second gets a 404 from the
        // server; neither may clear or change the list loaded above.
        MainActivity.xmlParsingUsingVolley("http://localhost:8642/src/test/resources/bad-tools2.xml");
        MainActivity.xmlParsingUsingVolley("http://localhost:8642/missing.xml");
        // The sleep gives both requests time to finish, and idling then runs their posted
        // callbacks.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, MainActivity.appList.size());
        assertEquals("Flashlight", MainActivity.appList.get(0).getAppName());
    }

    @Test
    public void onlineStartShowsBanner() {
        MainActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bannerlinear).getVisibility());
        FrameLayout banner = activity.findViewById(R.id.banner);
        // An online start adds exactly one AdView to the banner frame, carrying the unit id from
        // resources.
        assertEquals(1, banner.getChildCount());
        assertEquals(activity.getString(R.string.banner_ad), ((AdView) banner.getChildAt(0)).getAdUnitId());
    }

    @Test
    public void menuOpensMarket() {
        MainActivity activity = launch();
        shadowOf(activity).clickMenuItem(R.id.moreapps);
        // The first menu item opens the publisher search, and the like item opens the app's own
        // details page with ACTION_VIEW.
        assertEquals("market://search?q=pub:Sample+Studio", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.like);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.midevex.aircallanswer", rate.getDataString());
    }

    @Test
    public void offlineStartSkipsCatalogAndBannerAndMenuSaysNoInternet() throws Exception {
        goOffline();
        MainActivity activity = launch();
        // Offline, the banner box is hidden, the like item starts nothing and shows an alert
        // instead, and back finishes at once with no exit dialog.
        assertEquals(View.GONE, activity.findViewById(R.id.bannerlinear).getVisibility());
        shadowOf(activity).clickMenuItem(R.id.like);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Sorry No Internet Connection please try again later",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Gives any catalog request time to run and post its result; the list must still be empty
        // afterwards.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainActivity.appList.isEmpty());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitDialogShowsFourToolsAndOpensThem() throws Exception {
        MainActivity activity = launch();
        await(() -> MainActivity.appList.size() == 5);
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Magnifier", ((TextView) dialog.findViewById(R.id.fourthText)).getText().toString());
        ImageView first = dialog.findViewById(R.id.firstImage);
        // Waits until the image thread has put a TransitionDrawable on the first tile before
        // clicking it.
        await(() -> first.getDrawable() instanceof TransitionDrawable);
        first.performClick();
        assertEquals("market://details?id=com.example.flashlight", shadowOf(activity).getNextStartedActivity().getDataString());

        // Cancel dismisses the dialog and leaves the activity running; the next back press builds
        // a new dialog, whose exit image finishes the activity.
        dialog.findViewById(R.id.cancelImage).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        Dialog exitDialog = ShadowDialog.getLatestDialog();
        exitDialog.findViewById(R.id.exitImage).performClick();
        assertFalse(exitDialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitDialogWithShortCatalogKeepsLayoutTiles() throws Exception {
        MainActivity activity = launch();
        await(() -> MainActivity.appList.size() == 5);
        // Leaves two entries, fewer than the four tiles.
        MainActivity.appList.subList(2, 5).clear();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With fewer than four entries, even the first tile keeps its layout text and gets no
        // click listener, though an entry exists for it.
        assertEquals("Tool", ((TextView) dialog.findViewById(R.id.firstText)).getText().toString());
        assertFalse(dialog.findViewById(R.id.firstImage).hasOnClickListeners());
    }
}
