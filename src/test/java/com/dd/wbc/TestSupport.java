/*
 * Shared helpers for the Robolectric tests: a static BackendServer built from the seed file, whose
 * base URL is published as the wbc.base_url system property. A reset restores server and app
 * static state between tests, and the waits keep idling the main looper until a reply, dialog or
 * started activity shows up. Reply is the listener handed to WebserviceHelper calls; its await and
 * awaitError turn the callback into a value or an AssertionError. The remaining helpers sign in,
 * send the business step, write image files, provide a gallery item without a file path and
 * collect on-screen text.
 */
package com.dd.wbc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dd.wbc.Interfaces.WebserviceCompletionListener;
import com.dd.wbc.Interfaces.iCannPayObject;
import com.dd.wbc.Model.Business;
import com.dd.wbc.Model.User;
import com.dd.wbc.Model.iCannPayArrayList;
import com.dd.wbc.Network.WebserviceHelper;
import com.dd.wbc.Utils.Session;
import com.dd.wbc.Utils.SharedPrefKeys;
import com.dd.wbc.Utils.SharedPrefManager;
import com.dd.wbc.db.IcannPayDb;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import cardreader.CardReader;

/**
 * Starts the backend stand-in once, before the app reads its address, and helps tests wait for
 * the replies that arrive on the main looper.
 */
public final class TestSupport {
    public static final String EMAIL = "merchant@example.com";
    public static final String PASSWORD = "swipe-2024";
    public static final int USER_ID = 7;
    /**
     * Set during static initialisation, so the server starts the first time any test touches
     * TestSupport and then serves the rest of the run; signIn succeeds only if the constants above
     * match an account in the seed file.
     */
    public static final BackendServer BACKEND = start();

    private static BackendServer start() {
        try {
            BackendServer server = new BackendServer("stubs/backend/seed.json");
            System.setProperty("wbc.base_url", server.getBaseUrl());
            return server;
        } catch (Exception e) {
            // A failure here is thrown out of class initialisation, so the first use of
            // TestSupport fails with ExceptionInInitializerError and later uses with
            // NoClassDefFoundError.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The seeded server state again, and none of the app's static state from an earlier test.
     */
    public static void reset() throws Exception {
        BACKEND.reset();
        // Robolectric does not reset the app's own static fields between tests, so this clears the
        // database helper, the home-service flag, the cart and the card reader that an earlier
        // test may have changed.
        IcannPayDb.dbhelp = null;
        HomeActivity.shouldServiceExecute = true;
        Session.getInstance().clearUserCart();
        CardReader.unplug();
    }

    public static void waitUntil(BooleanSupplier condition) {
        // Polls for up to 15 seconds, idling the main looper before each 5 ms sleep so callbacks
        // posted there can run and change the condition; a condition already true costs no sleep,
        // only the final idle.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle after success runs anything still posted alongside the work that satisfied
        // the condition.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the progress spinner that Dialogs adds to this layout is hidden again.
     */
    public static void waitWhileLoading(View layout) {
        ViewGroup group = (ViewGroup) layout;
        waitUntil(() -> {
            // The spinner is expected as the layout's last child; with no children getChildAt(-1)
            // gives null and the wait times out, and a layout that is not a ViewGroup fails the
            // cast above.
            View last = group.getChildAt(group.getChildCount() - 1);
            return last instanceof ProgressBar && last.getVisibility() == View.GONE;
        });
    }

    /**
     * The fragment the home screen shows, once the main looper has run.
     */
    public static Fragment shown(HomeActivity home) {
        // Idling first lets a pending fragment transaction commit before the container is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getFragmentManager().findFragmentById(R.id.fragment_controller);
    }

    /**
     * The class name of the next activity that the given one starts, waiting for it.
     */
    public static String nextActivity(Activity activity) {
        // peek leaves the intent queued so the wait can test it repeatedly; the get below consumes
        // it, so successive calls return successive starts in order.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * The message of the next alert shown, waiting for it.
     */
    public static String waitForDialogMessage() {
        // The latest alert stays recorded after it is dismissed; the isShowing check together with
        // the dismiss below makes each call wait for a newly shown alert rather than return the
        // previous one.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.dismiss();
        return message;
    }

    /**
     * Logs the seeded merchant in through WebserviceHelper and stores the id and token as the
     * login screen does.
     */
    public static void signIn(Context context) {
        User user = new User();
        user.setEmail(EMAIL);
        user.setPassword(PASSWORD);
        Reply reply = new Reply();
        new WebserviceHelper(context).doLoginEmail(user, reply);
        // await throws an AssertionError with the server's message if the login is refused, so a
        // failed sign-in stops the test here.
        User signedIn = (User) reply.await();
        SharedPrefManager preferences = new SharedPrefManager(context);
        // Screens built afterwards read these values from the shared preferences.
        preferences.setIntegerByKey(SharedPrefKeys.USER_ID, signedIn.getId());
        preferences.setStringByKey(SharedPrefKeys.TOKEN, signedIn.getAccessToken());
    }

    /**
     * Sends the business step for the signed-in merchant with a small logo, which it returns.
     */
    public static File sendBusiness(String name) throws Exception {
        Business business = new Business();
        business.setBusinessName(name);
        business.setBusinessDescription("Groceries");
        business.setBusinessAddress("1 Main St");
        business.setBusinessPhonenNumber("555-0100");
        // The logo is the small file from imageFile; returning it lets a test compare it byte for
        // byte with what is later downloaded.
        business.setFile(imageFile("logo.png"));
        Reply reply = new Reply();
        new WebserviceHelper(RuntimeEnvironment.getApplication()).setBusinessInfo(business, reply);
        reply.await();
        return business.getFile();
    }

    public static File imageFile(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Writes a fixed 16-byte sequence, replacing any earlier file of the same name in the
        // application's cache directory.
        Files.write(file.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13, 'I', 'H', 'D', 'R'});
        return file;
    }

    /**
     * A gallery pick whose provider has no file path for the item, as some gallery apps give.
     */
    public static Intent pathlessGalleryPick() {
        // Registers the provider under the authority used in the URI below, so the app resolving
        // that URI reaches PathlessGallery.
        Robolectric.buildContentProvider(PathlessGallery.class).create("pathless.gallery");
        return new Intent().setData(Uri.parse("content://pathless.gallery/images/1"));
    }

    public static class PathlessGallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor takes the caller's projection as its columns and gets one row holding a
            // single null, so a one-column query for the file path reads null; a projection of any
            // other width makes addRow throw IllegalArgumentException.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {null});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Every text and hint on screen, in view order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Empty text falls back to the hint in brackets, so an empty field with hint Email
            // gives "[Email]" and one with no hint gives "[null]".
            texts.add(textView.getText().length() > 0 ? textView.getText().toString() : "[" + textView.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are visited depth first in index order, so the list follows the
                // layout's view order.
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * A listener that keeps what a call answered.
     */
    public static class Reply implements WebserviceCompletionListener {
        /**
         * Any of the three callbacks sets done; result stays null when onCompleted is given null,
         * as the signature upload test expects.
         */
        public Object result;
        public String error;
        public boolean done;

        @Override
        public void onCompleted(iCannPayObject object) {
            result = object;
            done = true;
        }

        @Override
        public void onCompletedWithError(String errorMessage) {
            error = errorMessage;
            done = true;
        }

        @Override
        public void onCompletedWithData(iCannPayArrayList arrayList) {
            result = arrayList;
            done = true;
        }

        public Object await() {
            waitUntil(() -> done);
            // An error reply becomes an AssertionError carrying the server's message, so callers
            // only ever get a result back.
            if (error != null) {
                throw new AssertionError(error);
            }
            return result;
        }

        public String awaitError() {
            waitUntil(() -> done);
            // null here means the call succeeded.
            return error;
        }
    }
}
