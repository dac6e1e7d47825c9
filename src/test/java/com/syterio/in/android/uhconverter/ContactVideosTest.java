/*
 * Exercises the videos, contact, licence and video-details screens under Robolectric. Each test
 * controls what the screen sees: a local HTTP server, no network, a held-back background load, or
 * whether the YouTube app is installed. The tests then check lists, dialogs and started intents.
 * Background work finishes off the main thread, so results are awaited by polling while the main
 * looper is idled. Each test that fetches video data points the static API base at its own server
 * before building the screen.
 */
package com.syterio.in.android.uhconverter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.syterio.in.android.uhconverter.utils.XMLUtils;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.YouTubeDataServer;

@RunWith(RobolectricTestRunner.class)
public class ContactVideosTest {
    private YouTubeDataServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Polls up to 400 times at 25 ms, about 10 seconds. Each round idles the main looper so
     * results posted to it are delivered. The final assert fails the test if the condition never
     * became true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static <T extends Activity> ActivityController<T> startOffline(Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen);
        // Both the application and the not-yet-created activity get no active network and Wi-Fi
        // off, so the screen sees no connection through either context. This is done before setup,
        // which runs onCreate.
        for (Context c : new Context[] {RuntimeEnvironment.getApplication(), controller.get()}) {
            shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            ((WifiManager) c.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        }
        // setup runs the activity through create, start and resume.
        return controller.setup();
    }

    private static void installYouTubeApp() {
        // Registering a package under this name is enough for the app to find the YouTube app
        // installed.
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(youtube);
    }

    @Test
    public void videosListFillsFromServerAndTapPlaysVideo() throws Exception {
        // Port 0 lets the server pick a free port, which is then read back to build the API base.
        server = new YouTubeDataServer(0);
        XMLUtils.youtubeApiBase = "http://127.0.0.1:" + server.getPort();
        VideosActivity videos = Robolectric.buildActivity(VideosActivity.class).setup().get();
        ListView list = videos.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        // Once the adapter is set, the loading dialog must already be gone.
        assertFalse(videos.myProgressDialog.isShowing());
        assertEquals(3, list.getAdapter().getCount());

        // A fresh view is built for row 1 so its title and thumbnail can be read without laying
        // out the list.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Shoe and clothing sizes", ((TextView) row.findViewById(R.id.videotitle)).getText().toString());
        ImageView thumbnail = row.findViewById(R.id.videoimg);
        // The thumbnail loads on its own, after the row is built, so it is awaited separately.
        waitFor(() -> thumbnail.getDrawable() != null);

        ComponentName player = new ComponentName("com.google.android.youtube", "com.google.android.youtube.Watch");
        IntentFilter watch = new IntentFilter(Intent.ACTION_VIEW);
        watch.addCategory(Intent.CATEGORY_DEFAULT);
        watch.addDataScheme("https");
        // An activity that handles VIEW on https links is registered, so the click resolves to a
        // player instead of failing to find one.
        shadowOf(videos.getPackageManager()).addActivityIfNotPresent(player);
        shadowOf(videos.getPackageManager()).addIntentFilterForActivity(player, watch);
        list.performItemClick(row, 1, 1);
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // The tapped row's video id must appear in the watch link that is opened.
        assertEquals("https://www.youtube.com/watch?v=uhcVideo002", play.getDataString());
    }

    @Test
    public void errorAnswerWithoutItemsLeavesVideosListEmpty() throws Exception {
        // This server answers every path with 403 and an error body that has no items list.
        HttpServer quota = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        quota.createContext("/", ex -> {
            byte[] body = "{\"error\":{\"code\":403,\"message\":\"quotaExceeded\"}}".getBytes();
            ex.sendResponseHeaders(403, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        quota.start();
        try {
            XMLUtils.youtubeApiBase = "http://127.0.0.1:" + quota.getAddress().getPort();
            VideosActivity videos = Robolectric.buildActivity(VideosActivity.class).setup().get();
            ListView list = videos.findViewById(R.id.list);
            waitFor(() -> list.getAdapter() != null);
            // An error answer must still give an adapter, but with no rows, and the list's empty
            // view must show.
            assertEquals(0, list.getAdapter().getCount());
            assertEquals(View.VISIBLE, videos.findViewById(android.R.id.empty).getVisibility());
        } finally {
            // Stops at once, with no delay for open exchanges, even when an assertion failed.
            quota.stop(0);
        }
    }

    @Test
    public void withoutNetworkVideosAndContactShowNoConnectionDialog() throws Exception {
        VideosActivity videos = startOffline(VideosActivity.class).get();
        // Offline, the loading dialog must close, and a no-connection alert takes its place.
        waitFor(() -> !videos.myProgressDialog.isShowing());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(videos.getString(R.string.no_connection_try_later),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, videos.findViewById(android.R.id.empty).getVisibility());
        // Confirming the alert must close the videos screen.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(videos.isFinishing());

        ContactActivity contact = startOffline(ContactActivity.class).get();
        // On the contact screen, the website link must show the same no-connection message and
        // start nothing.
        contact.findViewById(R.id.txt_visit_web).performClick();
        Dialog noConnection = ShadowDialog.getLatestDialog();
        assertTrue(noConnection.isShowing());
        assertEquals(videos.getString(R.string.no_connection_try_later),
                ((TextView) noConnection.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(contact).getNextStartedActivity());
    }

    @Test
    public void videosClosedWhileLoadingLeaveNoDialog() {
        List<Runnable> loads = new ArrayList<Runnable>();
        // Background tasks are collected instead of run, so the video load is still pending while
        // the screen is closed.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<VideosActivity> videos = startOffline(VideosActivity.class);
        assertTrue(videos.get().myProgressDialog.isShowing());
        // Destroying the screen must close the loading dialog.
        videos.pause().stop().destroy();
        assertFalse(videos.get().myProgressDialog.isShowing());
        // The held-back load runs only now, after the screen is gone. It must not open a new
        // dialog: the latest dialog stays the closed loading dialog.
        loads.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(videos.get().myProgressDialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void mailButtonSendsMailAndLicenceButtonShowsLicences() {
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        // The mail button first shows a confirmation dialog, and only its positive button sends
        // the mail.
        contact.findViewById(R.id.txt_send_email).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent mail = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The send intent must carry exactly one recipient address.
        assertArrayEquals(new String[] {"support@vendor.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        contact.findViewById(R.id.txt_license).performClick();
        Intent open = shadowOf(contact).getNextStartedActivity();
        assertEquals(LicenseActivity.class.getName(), open.getComponent().getClassName());
        LicenseActivity license = Robolectric.buildActivity(LicenseActivity.class, open).setup().get();
        String text = ((TextView) license.findViewById(R.id.txt_license_desc)).getText().toString();
        assertTrue(text.contains("Apache License, Version 2.0"));
        // The licence text is shown as rendered text, so no raw HTML tags remain.
        assertFalse(text.contains("<h3>"));

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // a device with no mail app
        // With no activity to take the send intent, confirming must start nothing.
        contact.findViewById(R.id.txt_send_email).performClick();
        dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(contact).getNextStartedActivity());
    }

    @Test
    public void detailsScreenShowsDescriptionAndStartsPlayer() {
        installYouTubeApp();
        // The details screen reads the video id and description from these two extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YoutubeVideoDitails.class)
                .putExtra("VIDEO_ID", "uhcVideo003").putExtra("VIDEO_DESC", "Cities and their local time");
        YoutubeVideoDitails details = Robolectric.buildActivity(YoutubeVideoDitails.class, intent).setup().get();
        assertEquals("Cities and their local time",
                ((TextView) details.findViewById(R.id.video_details_text)).getText().toString());
        assertEquals("uhcVideo003",
                ((TextView) ((ViewGroup) details.findViewById(R.id.player)).getChildAt(0)).getText().toString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, details.getRequestedOrientation());
    }

    @Test
    public void detailsScreenWithoutYouTubeAppShowsErrorAndStartsPlayerAfterInstall() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YoutubeVideoDitails.class)
                .putExtra("VIDEO_ID", "uhcVideo001").putExtra("VIDEO_DESC", "Metric and imperial units");
        YoutubeVideoDitails details = Robolectric.buildActivity(YoutubeVideoDitails.class, intent).setup().get();
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        // Without the YouTube app, the error dialog shows and the player shows no video id.
        TextView screen = (TextView) ((ViewGroup) details.findViewById(R.id.player)).getChildAt(0);
        assertEquals("", screen.getText().toString());

        // Confirming the error opens the YouTube app's store page for a result.
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult store = shadowOf(details).getNextStartedActivityForResult();
        assertEquals("market://details?id=com.google.android.youtube", store.intent.getDataString());
        installYouTubeApp();
        // Once the app is installed, even a cancelled result from the store must make the screen
        // start the player with the id it was given.
        shadowOf(details).receiveResult(store.intent, Activity.RESULT_CANCELED, null);
        assertEquals("uhcVideo001", screen.getText().toString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, details.getRequestedOrientation());
    }
}
