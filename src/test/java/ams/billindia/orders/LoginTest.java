/*
 * Drives the sign-in screen through four cases: good credentials, a wrong password, a stopped api
 * and an empty GSTIN. For each case it checks which screen, if any, is started next and which
 * toast shows. On success it also checks what lands in the shared preferences. Each test builds
 * its Login screen with the inherited typeSignIn and reads the outcome through nextStarted or
 * startedScreen.
 */
package ams.billindia.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Sign in online against the API stand-in. */
public class LoginTest extends AppTestBase {
    @Test
    public void goodCredentialsSaveTheUserAndOpenHome() {
        // Android 10 and later refuse the device id even to an app that holds the phone permission.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The permission stays granted to the app while the telephony shadow refuses it, which
        // reproduces that refusal, and the sign-in is still expected to reach the home screen.
        shadowOf(app().getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        Login login = typeSignIn(GSTIN, "ravi", "ravi123");
        Intent next = nextStarted(login);
        assertEquals(NavigationDrawer.class.getName(), next.getComponent().getClassName());
        SharedPreferences prefs = prefs();
        // The GSTIN, login name, display name and password go under four separate keys, and "Ravi
        // Kumar" is not among the typed values.
        assertEquals(GSTIN, prefs.getString("UserGSTIN", null));
        assertEquals("ravi", prefs.getString("smaname", null));
        assertEquals("Ravi Kumar", prefs.getString("username", null));
        assertEquals("ravi123", prefs.getString("UserPASSWORD", null));
    }

    @Test
    public void wrongPasswordIsRefused() {
        Login login = typeSignIn(GSTIN, "ravi", "wrong");
        // The refusal toast is polled for rather than read at once, and settle lets pending work
        // finish before the check that no screen was started.
        waitFor(() -> "Invalid login detail".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertNull(startedScreen(login));
    }

    @Test
    public void serverDownClosesTheSignInDialog() {
        api.stop();
        // A one-element array lets the lambda hand the Login screen out, since a lambda may only
        // capture effectively final locals.
        Login[] login = new Login[1];
        closesItsDialogs(1, () -> login[0] = typeSignIn(GSTIN, "ravi", "ravi123"));
        assertNull(startedScreen(login[0]));
    }

    @Test
    public void emptyGstinAsksForIt() {
        Login login = typeSignIn("", "ravi", "ravi123");
        // No wait is needed: the empty-GSTIN toast is already the latest one when typeSignIn
        // returns.
        assertEquals("Enter GST No..", ShadowToast.getTextOfLatestToast());
        assertNull(startedScreen(login));
    }
}
