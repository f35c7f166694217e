/*
 * Checks the app's entry point: the launcher intent from the package manager must open Login,
 * which shows the GSTIN, user id and password fields and a "Sign in" button.
 */
package ams.billindia.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;

/** The start: the manifest's launcher entry opens Login with its four fields. */
public class StartTest extends AppTestBase {
    @Test
    public void launcherOpensLoginWithItsFields() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Login login = open(launch);
        // The launch intent's component has to be Login itself, not a screen that Login later
        // forwards to.
        assertEquals(Login.class.getName(), launch.getComponent().getClassName());
        assertTrue(login.findViewById(R.id.edtgstno) instanceof EditText);
        assertTrue(login.findViewById(R.id.edtuserid) instanceof EditText);
        assertTrue(login.findViewById(R.id.edtpwd) instanceof EditText);
        assertEquals("Sign in", ((Button) login.findViewById(R.id.btnSignIn1)).getText().toString());
    }
}
