// Stand-in for the YouTube Android Player API's YouTubeIntents (the YouTube app is an outside host
// program): builds the view intent that asks the YouTube app to play one video.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class YouTubeIntents {

    static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    private YouTubeIntents() {
    }

    /** True when some installed app answers the play intent. */
    public static boolean canResolvePlayVideoIntent(Context context) {
        Intent intent = createPlayVideoIntentWithOptions(context, "", false, false);
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /** ACTION_VIEW of the video's watch page, for the YouTube app, with the two play options. */
    public static Intent createPlayVideoIntentWithOptions(Context context, String videoId,
            boolean fullscreen, boolean finishOnEnd) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.youtube.com/watch?v=" + Uri.encode(videoId)));
        intent.setPackage(YOUTUBE_PACKAGE);
        intent.putExtra("force_fullscreen", fullscreen);
        intent.putExtra("finish_on_ended", finishOnEnd);
        intent.putExtra("app_package", context.getPackageName());
        return intent;
    }
}
