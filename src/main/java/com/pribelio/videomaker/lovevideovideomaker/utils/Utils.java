/*
 * Static helpers: a connectivity check, the path of a private data folder, dp-to-pixel conversion
 * and reading a video file's width from its metadata.
 */
package com.pribelio.videomaker.lovevideovideomaker.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

public class Utils {

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and no active network both report not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The app's own data folder (created when missing), ending with a separator.
     */
    public static String getDataDirectoryPath(Context context) {
        File dir = new File(context.getFilesDir(), "data");
        // mkdirs returns false when the folder already exists; the path is returned either way.
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static int dpToPx(Context context, float dp) {
        // Rounded to the nearest pixel: 3 dp at density 2.75 is 8.25, so 8 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The width of a video file in pixels, or 0 when it can't be read.
     */
    public static int getVideoWidth(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            // Missing metadata gives 0, and so does a non-numeric value, since
            // NumberFormatException is a RuntimeException caught below.
            return width == null ? 0 : Integer.parseInt(width);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // Any failure while releasing is swallowed, so it never replaces the value already
                // returned.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
