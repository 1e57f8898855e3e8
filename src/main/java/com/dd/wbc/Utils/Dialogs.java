/*
 * Shows and hides a full-screen blocking overlay with a spinning progress indicator, and shows
 * simple message dialogs that have only an OK button. The overlay and spinner are kept in static
 * fields shared by every screen. showProgressDialog must therefore run before hideProgressDialog,
 * and a later show replaces what an earlier one created. Message dialogs are built fresh on each
 * call and keep no state.
 */
package com.dd.wbc.Utils;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dd.wbc.R;
import com.pepperonas.materialdialog.MaterialDialog;

import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

public class Dialogs {

    private static final int PROGRESS_SIZE = 50;
    /**
     * Both static fields are null until the first showProgressDialog call and are then reused by
     * later show and hide calls.
     */
    private static Dialog mOverlayDialog;
    private static ProgressBar mProgressBar;

    /**
     * Shows a blank non-cancelable dialog, dismissing one that an earlier call left open on the same
     * screen, and adds a centered spinner to the given layout, sized at 50 dp and converted to
     * pixels.
     */
    public static void showProgressDialog(Context c, RelativeLayout v) {
        // A Dialog wraps its context in a themed wrapper, so the base context is what gets
        // compared with c; only an overlay created for this same context is dismissed here.
        if (mOverlayDialog != null && ((ContextWrapper) mOverlayDialog.getContext()).getBaseContext() == c) {
            mOverlayDialog.dismiss();
        }
        mOverlayDialog = new Dialog(c, android.R.style.Theme_Panel);
        mOverlayDialog.setCancelable(false);
        mOverlayDialog.show();

        if (mProgressBar == null) {
            mProgressBar = new ProgressBar(c);

            float size = iCannPayUtils.getPxFromDp(PROGRESS_SIZE, c);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) size, (int) size);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mProgressBar.setLayoutParams(params);
        } else {
            // Detaches the previous spinner from this layout before a new one replaces the static
            // reference, so repeated calls do not stack spinners in v.
            v.removeView(mProgressBar);
            mProgressBar = new ProgressBar(c);

            float size = iCannPayUtils.getPxFromDp(PROGRESS_SIZE, c);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) size, (int) size);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mProgressBar.setLayoutParams(params);
        }

        // Colours cycle through the R.array.gplus_colors integer array, and rotation runs at twice
        // the sweep speed.
        CircularProgressDrawable.Builder b = new CircularProgressDrawable.Builder(c)
                .colors(c.getResources().getIntArray(R.array.gplus_colors))
                .sweepSpeed(1f)
                .rotationSpeed(2f)
                .strokeWidth(10f)
                .style(CircularProgressDrawable.Style.ROUNDED);
        mProgressBar.setIndeterminateDrawable(b.build());

        v.addView(mProgressBar);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Must follow showProgressDialog, because it dereferences both static fields set there; the
     * spinner is set to GONE but stays in its layout until the next show removes it.
     */
    public static void hideProgressDialog(RelativeLayout v) {

        mProgressBar.setVisibility(View.GONE);
        mOverlayDialog.hide();
        mOverlayDialog.dismiss();
    }

    /**
     * Titles the dialog with the app name; the OK callback only hands over to the library's
     * default positive handling.
     */
    public static void showAlertDialog(Context c, String content)
    {
        new MaterialDialog.Builder(c)
                .title(R.string.app_name)
                .message(content)
                .positiveText("OK")
                .buttonCallback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                    }
                } )

                .show();
    }


    /**
     * Uses a caller-supplied title; any exception thrown while building or showing the dialog is
     * caught and logged under the "test" tag, so the caller never sees it.
     */
    public static void showAlertDialogValidation(Context c, String title,String content)
    {

        try {
            new MaterialDialog.Builder(c)
                    .title(title)
                    .message(content)
                    .positiveText("OK")

                    .show();
        } catch (Exception e) {
            Log.e("test", "something went wrong");
        }


    }

}
