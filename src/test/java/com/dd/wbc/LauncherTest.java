/*
 * Resolves the app's launch intent, checks that it targets NewLoginActivity, then starts that
 * activity and inspects its email and password fields.
 */
package com.dd.wbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherOpensOnEmailAndPasswordFields() {
        // Reads the launch intent from the package manager, so it follows the manifest's launcher
        // entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.dd.wbc");
        assertEquals(NewLoginActivity.class.getName(), launch.getComponent().getClassName());

        NewLoginActivity activity = Robolectric.buildActivity(NewLoginActivity.class, launch).setup().get();
        EditText email = (EditText) activity.findViewById(R.id.emailAddress);
        EditText password = (EditText) activity.findViewById(R.id.password);
        assertEquals("Email", email.getHint().toString());
        assertEquals("Password", password.getHint().toString());
        // Only the password-variation bit is checked, since the input type also carries the text
        // class bits.
        assertTrue((password.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0);
    }
}
