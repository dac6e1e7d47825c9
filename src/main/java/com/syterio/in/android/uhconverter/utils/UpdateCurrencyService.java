/*
 * Runs a sticky Android service that refreshes currency data in the background and reports the
 * outcome in the static finishedStatus flag. Each start command spawns a thread that launches a
 * CurrencyDownloadThread when Utils reports a network. That thread downloads JSON from the URL
 * Utils gives and passes it to Utils.parseYQLJSONFile. On success it sets the flag and messages
 * the handler Utils exposes.
 */
package com.syterio.in.android.uhconverter.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

public class UpdateCurrencyService extends Service {

    /**
     * Shared across threads and instances: set true only after a successful parse, and false after
     * any failure and again in onDestroy.
     */
    public static boolean finishedStatus = false;
    private static final String TAG = "UpdateCurrencyService";
    private CurrencyDownloadThread currencyDownload = null;

    private long delay = 6 * 1000;
    private long period = 60 * 60 * 1000;

    @Override
    public void onCreate() {
        super.onCreate();

    }
    
    @Override
    public void onDestroy() {
        finishedStatus = false;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        new Thread() {
            public void run() {
                if (currencyDownload == null || !finishedStatus) {
                    if (Utils.isNetworkAvailable(getApplicationContext())) {
                        new CurrencyDownloadThread().start();
                    }
                }
            }
        }.start();
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private class CurrencyDownloadThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                String yqlResult = Utils.downloadCurrencyJSONFile(Utils.getCurrencyUrl(getApplicationContext()));
                Log.e("AK_r", yqlResult);
                if (yqlResult != null && !yqlResult.isEmpty()) {

                    // An empty or null download, a failed parse and any thrown exception all leave
                    // finishedStatus false.
                    boolean parsingCurrencyfile = Utils.parseYQLJSONFile(getApplicationContext(), yqlResult);
                    if (!parsingCurrencyfile) {
                        finishedStatus = false;
                    } else {
                        finishedStatus = true;
                        Messenger messenger = Utils.getHandlerMessenger();
                        if (messenger != null) {
                            try {
                                // Sends an empty Message whose what is 1234. A RemoteException is
                                // ignored and the flag stays true.
                                messenger.send(Message.obtain(null, 1234));
                            } catch (RemoteException e) {

                            }

                        }
                    }
                } else {
                    finishedStatus = false;
                }
            } catch (Exception e1) {
                finishedStatus = false;
            }
        }
    }

}
