/*
 * Static helpers for unit conversion, fonts from assets, email checks, network state and a private
 * images folder; no state is kept between calls.
 */
package com.dd.wbc.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.widget.TextView;

import java.io.File;

public class iCannPayUtils {

    public static float getPxFromDp(int dp, Context context) {
        // Scales by screen density: at density 2.0, 16 dp gives 32.0 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static void setCustomFontToTextView(Context context, TextView textView, String asset) {
        // Loads a new Typeface from the asset on each call; an asset name that does not exist
        // makes createFromAsset throw.
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), asset));
    }

    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no network the active info is null, so false comes back instead of an exception.
        return info != null && info.isConnected();
    }

    /**
     * The file of that name in the app's own images folder, which is created when missing.
     */
    public static File getInternalDirectoryForImages(Context context, String fileName) {
        File directory = new File(context.getFilesDir(), "images");
        directory.mkdirs();
        return new File(directory, fileName);
    }
}
