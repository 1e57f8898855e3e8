/*
 * Checks the login screen's validation and routing, and the forgot-password screen, against the
 * seeded backend. Each login builds a fresh NewLoginActivity. The shared preferences it writes
 * persist across those builds within a test, which lets one test steer routing by changing
 * info_status between logins.
 */
package com.dd.wbc;

import static com.dd.wbc.TestSupport.nextActivity;
import static com.dd.wbc.TestSupport.waitForDialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.dd.wbc.Utils.SharedPrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * Fills both fields and clicks login; callers then wait for a dialog message or a started
     * activity through TestSupport.
     */
    private NewLoginActivity login(String email, String password) {
        NewLoginActivity activity = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.emailAddress)).setText(email);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.loginButton).performClick();
        return activity;
    }

    @Test
    public void badInputAndAWrongPasswordStayOnTheLoginScreen() {
        // An address with nothing after the @ is refused before the password is checked.
        NewLoginActivity activity = login("merchant@", "swipe-2024");
        assertEquals("Invalid email address", waitForDialogMessage());
        activity = login(TestSupport.EMAIL, "");
        assertEquals("Please enter your password.", waitForDialogMessage());
        activity = login(TestSupport.EMAIL, "wrong");
        assertEquals("Invalid email or password", waitForDialogMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // getIntegerByKey returns 0 here, so none of the three attempts stored a user id.
        assertEquals(0, new SharedPrefManager(activity).getIntegerByKey("user_id"));
    }

    @Test
    public void goodLoginStoresTheSessionAndGoesByInfoStatus() {
        NewLoginActivity activity = login(TestSupport.EMAIL, TestSupport.PASSWORD);
        // With no info_status stored yet, a good login starts at the business step.
        assertEquals(BusinessInfoActivity.class.getName(), nextActivity(activity));
        SharedPrefManager prefs = new SharedPrefManager(activity);
        assertEquals(TestSupport.USER_ID, prefs.getIntegerByKey("user_id"));
        assertEquals(TestSupport.BACKEND.getUser(TestSupport.USER_ID).optString("token"), prefs.getStringByKey("token"));

        // info_status 2 routes to the bank step and 3 to the home screen, the same values the
        // profile steps store.
        prefs.setIntegerByKey("info_status", 2);
        activity = login(TestSupport.EMAIL, TestSupport.PASSWORD);
        assertEquals(BankInfoActivity.class.getName(), nextActivity(activity));

        prefs.setIntegerByKey("info_status", 3);
        activity = login(TestSupport.EMAIL, TestSupport.PASSWORD);
        assertEquals(HomeActivity.class.getName(), nextActivity(activity));

        // A second click before the first reply is handled yields two started activities, and
        // afterwards no dialog, loading one included, is left showing.
        activity = login(TestSupport.EMAIL, TestSupport.PASSWORD);
        activity.findViewById(R.id.loginButton).performClick();
        nextActivity(activity);
        nextActivity(activity);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void forgotPasswordLinkSendsOnlyValidAddresses() {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        login.findViewById(R.id.forgotPassword).performClick();
        Intent forget = shadowOf(login).getNextStartedActivity();
        // The link opens ForgetActivity, which is then built with that same intent.
        assertEquals(ForgetActivity.class.getName(), forget.getComponent().getClassName());

        ForgetActivity activity = Robolectric.buildActivity(ForgetActivity.class, forget).setup().get();
        EditText email = (EditText) activity.findViewById(R.id.emailAddress);
        // Text without an @ is refused locally, a seeded address gets a confirmation naming it,
        // and an unknown address is refused by the server.
        email.setText("not an address");
        activity.findViewById(R.id.sendEmail).performClick();
        assertEquals("Invalid email address", waitForDialogMessage());

        email.setText(TestSupport.EMAIL);
        activity.findViewById(R.id.sendEmail).performClick();
        assertEquals("A password reset link was sent to merchant@example.com", waitForDialogMessage());

        email.setText("stranger@example.com");
        activity.findViewById(R.id.sendEmail).performClick();
        assertEquals("No account uses this email address", waitForDialogMessage());
    }
}
