// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (the real player lives in
// the YouTube app, an outside host program): the one failure this stand-in reports, the YouTube app
// missing from the device, which the user fixes by installing it.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

public enum YouTubeInitializationResult {
    SERVICE_MISSING;

    /** Installing the YouTube app fixes a missing one. */
    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING;
    }

    /** Offers to install the YouTube app from the store; the activity gets requestCode back. */
    public Dialog getErrorDialog(final Activity activity, final int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("This video needs the YouTube app, which is not installed.")
                .setPositiveButton("Get YouTube", (dialog, which) -> activity.startActivityForResult(
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + YouTubeIntents.YOUTUBE_PACKAGE)),
                        requestCode))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
