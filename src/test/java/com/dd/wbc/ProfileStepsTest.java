/*
 * Drives the two profile steps, business then bank, under Robolectric against the seeded local
 * BackendServer. It checks what the screens refuse, and what reaches the server, the local
 * database and the shared preferences. Each test starts from TestSupport.reset. The success paths
 * sign in first and add a local user row, while the server-refusal test leaves sign-in out.
 * Screens are built with Robolectric and driven by clicks, and TestSupport's waiting helpers pump
 * the main looper until replies, dialogs or started activities appear.
 */
package com.dd.wbc;

import static com.dd.wbc.TestSupport.nextActivity;
import static com.dd.wbc.TestSupport.waitForDialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.dd.wbc.Model.User;
import com.dd.wbc.Utils.SharedPrefManager;
import com.dd.wbc.db.IcannPayDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ProfileStepsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * Signs in against the backend, which stores the user id and token in preferences, then
     * inserts a local row holding only that id; the later getUserBasicInfo checks read the saved
     * store name, description and swift code back from the local database.
     */
    private void signInWithLocalRow() {
        TestSupport.signIn(RuntimeEnvironment.getApplication());
        User user = new User();
        user.setId(TestSupport.USER_ID);
        new IcannPayDb().addUser(IcannPayDb.getInstance(RuntimeEnvironment.getApplication()), user);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Clicks next once per field, filling the next field after each refusal.
     */
    private static void assertRefusedInOrder(Activity activity, int[] fields, String[] messages) {
        // Field i is still empty when next is clicked, so message i must be the refusal shown;
        // filling it with "value i" moves validation on to the next field. With four fields this
        // gives four refusals and leaves the fields holding "value 0" to "value 3". The arrays
        // must be the same length and listed in the screen's validation order, and every field
        // must start empty.
        for (int i = 0; i < fields.length; i++) {
            activity.findViewById(R.id.nextButton).performClick();
            assertEquals(messages[i], waitForDialogMessage());
            type(activity, fields[i], "value " + i);
        }
    }

    @Test
    public void businessInfoIsRefusedFieldByFieldThenSentWithTheCameraLogo() throws Exception {
        signInWithLocalRow();
        BusinessInfoActivity activity = Robolectric.buildActivity(BusinessInfoActivity.class).setup().get();
        assertRefusedInOrder(activity, new int[] {R.id.businessName, R.id.description, R.id.address, R.id.phoneNumber},
                new String[] {"Please enter your business name.", "Please enter your business description.",
                        "Please enter your address.", "Please enter your phone number."});

        activity.findViewById(R.id.photoButton).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // The chooser's negative button is the one that leads to the image capture intent checked
        // below.
        choice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the work the click posted to the main looper, so the camera launch is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Robolectric records a start-for-result in both of its started-activity queues, so this
        // second read sees the same camera launch and checks its action.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivity().getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Nothing captures a photo here, so the test writes a 1200 by 1200 JPEG to the file the
        // app handed the camera, then reports success.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.photoButton)).getDrawable()).getBitmap();
        // The captured image is shown 600 pixels wide, half of the 1200 written, so the screen
        // scales it down before display.
        assertEquals(600, shown.getWidth());
        // A gallery result whose item has no file path must leave the camera logo in place, so the
        // very same bitmap is expected afterwards.
        activity.onActivityResult(1, Activity.RESULT_OK, TestSupport.pathlessGalleryPick());
        assertEquals(shown, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.photoButton)).getDrawable()).getBitmap());

        // The refusal loop filled the name with "value 0"; this replaces it before the step is
        // sent.
        type(activity, R.id.businessName, "Corner Store");
        activity.findViewById(R.id.nextButton).performClick();
        assertEquals(BankInfoActivity.class.getName(), nextActivity(activity));
        // A sent business step stores info_status 2, the value with which a later login resumes at
        // the bank step.
        assertEquals(2, new SharedPrefManager(activity).getIntegerByKey("info_status"));
        assertEquals("Corner Store", TestSupport.BACKEND.getUser(TestSupport.USER_ID).getString("store_name"));
        // The logo file travels with the step, and the server keeps it under a name ending in
        // .jpg.
        assertTrue(TestSupport.BACKEND.getUser(TestSupport.USER_ID).getString("logo").endsWith(".jpg"));
        User local = new IcannPayDb().getUserBasicInfo(IcannPayDb.getInstance(activity));
        assertEquals("Corner Store", local.getStoreName());
        // The description is still the "value 1" typed by the refusal loop at index 1.
        assertEquals("value 1", local.getDescription());

        // Skip on the business screen goes straight to the finalize step.
        activity.findViewById(R.id.skip).performClick();
        assertEquals(FinalizeActivity.class.getName(), nextActivity(activity));
    }

    @Test
    public void businessInfoRefusedByTheServerStaysOnTheStep() {
        // Without signIn no user id or token is stored, so the server refuses the step sent by the
        // filled form.
        BusinessInfoActivity activity = Robolectric.buildActivity(BusinessInfoActivity.class).setup().get();
        for (int id : new int[] {R.id.businessName, R.id.description, R.id.address, R.id.phoneNumber}) {
            type(activity, id, "x");
        }
        activity.findViewById(R.id.nextButton).performClick();
        // The hidden spinner marks the reply as handled; no next screen and an info_status still
        // at 0 show the step stayed put.
        TestSupport.waitWhileLoading(activity.findViewById(R.id.mainView));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, new SharedPrefManager(activity).getIntegerByKey("info_status"));
    }

    @Test
    public void bankInfoIsRefusedFieldByFieldThenSentAndFinalizeLeadsHome() throws Exception {
        signInWithLocalRow();
        BankInfoActivity activity = Robolectric.buildActivity(BankInfoActivity.class).setup().get();
        assertRefusedInOrder(activity,
                new int[] {R.id.bankName, R.id.bankAddress, R.id.swiftCode, R.id.accountTitle, R.id.accountNumber},
                new String[] {"Please enter your bank name.", "Please enter your bank address.",
                        "Please enter your bank swift code.", "Please enter your account title.",
                        "Please enter your account number."});

        // All five fields are filled by now, so this click sends the step.
        activity.findViewById(R.id.nextButton).performClick();
        String finalize = nextActivity(activity);
        assertEquals(FinalizeActivity.class.getName(), finalize);
        // A sent bank step stores info_status 3, with which a later login goes straight to the
        // home screen.
        assertEquals(3, new SharedPrefManager(activity).getIntegerByKey("info_status"));
        assertEquals("value 0", TestSupport.BACKEND.getUser(TestSupport.USER_ID).getString("bank_name"));
        // The swift code was the third field, so it holds "value 2".
        assertEquals("value 2", new IcannPayDb().getUserBasicInfo(IcannPayDb.getInstance(activity)).getSwiftCode());

        activity.findViewById(R.id.skip).performClick();
        assertEquals(FinalizeActivity.class.getName(), nextActivity(activity));

        // nextActivity only reads the intent Robolectric recorded and no screen is really started,
        // so FinalizeActivity is built here to test its home button.
        FinalizeActivity last = Robolectric.buildActivity(FinalizeActivity.class).setup().get();
        last.findViewById(R.id.homeButton).performClick();
        assertEquals(HomeActivity.class.getName(), nextActivity(last));
    }
}
