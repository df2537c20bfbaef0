/*
 * Drives the key-operated login page by pressing its on-screen digit keys and buttons, and checks
 * the outcome against the content server. type presses one digit key per character once that key
 * is on screen. waitFor steps the looper for up to ten seconds until a condition holds. The SMS
 * test waits for the server to record the auth-code request before typing the code; the password
 * tests first go through openPasswordPage to reach the T9 password keyboard.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.gitvfoxconn.stubserver.ContentServer;
import com.gitvfoxconn.video.R;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityByKeyTest {
    /**
     * Indexed by digit: DIGIT_KEYS[c - '0'] maps '0' to txt_0 up to '9' to txt_9, so type accepts
     * digits only and any other character falls outside the array.
     */
    private static final int[] DIGIT_KEYS = {R.id.txt_0, R.id.txt_1, R.id.txt_2, R.id.txt_3, R.id.txt_4,
            R.id.txt_5, R.id.txt_6, R.id.txt_7, R.id.txt_8, R.id.txt_9};

    @BeforeClass
    public static void startServer() throws java.io.IOException {
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    /**
     * The phone login page: the number typed on its keyboard gets an SMS code sent, and that code
     * typed in signs the phone's account in.
     */
    @Test
    public void phoneNumberAndSmsCodeSignIn() throws InterruptedException {
        LoginActivityByKey activity = Robolectric.buildActivity(LoginActivityByKey.class).setup().get();
        Context context = activity.getApplicationContext();
        ShadowLooper.idleMainLooper();
        // Confirms no account is signed in beforehand, so the final check shows the login came
        // from this flow.
        assertFalse(GetInterfaceTools.getIGalaAccountManager().isLogin(context));

        type(activity, "10000000001");
        activity.findViewById(R.id.epg_btn_to_message).performClick();
        waitFor(new Condition() {
            @Override
            public boolean met() {
                // The request reaching the server is the sign that the code was sent; only then is
                // the code typed.
                return !ContentServer.received("secure_send_cellphone_authcode").isEmpty();
            }
        });
        type(activity, "246810");
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return GetInterfaceTools.getIGalaAccountManager().isLogin(activity);
            }
        });

        assertTrue(GetInterfaceTools.getIGalaAccountManager().isLogin(context));
    }

    /**
     * A wrong password typed on the password page shows the error table's message for the
     * server's code.
     */
    @Test
    public void wrongPasswordShowsTheErrorTableMessage() throws InterruptedException {
        final LoginActivityByKey activity = openPasswordPage();
        View t9 = activity.findViewById(R.id.epg_passlogin_pass_t9);
        // The idle between the two clicks lets work posted by the first click run before the
        // second key is pressed.
        t9.findViewById(R.id.epg_login_t9_2).performClick();
        ShadowLooper.idleMainLooper();
        t9.findViewById(R.id.epg_login_t9_expand_1).performClick();
        activity.findViewById(R.id.epg_btn_login_by_password).performClick();
        final TextView error = activity.findViewById(R.id.epg_passlogin_error_tips);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                // Waits until any error text appears, then compares it with the message expected
                // for the server's code.
                return error.getText().length() > 0;
            }
        });

        assertEquals("The password is not right.", error.getText().toString());
    }

    /** The eye button on the password page masks the password shown in plain text, and shows it again. */
    @Test
    public void eyeButtonTogglesThePasswordMask() throws InterruptedException {
        LoginActivityByKey activity = openPasswordPage();
        TextView password = activity.findViewById(R.id.epg_passlogin_pass_cursor);
        View eye = activity.findViewById(R.id.epg_passlogin_transformation);
        // The password field starts in plain text, and each click of the eye button flips the
        // transformation.
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        eye.performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        eye.performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    /** Types a phone number on the first page and moves on to the password page. */
    private static LoginActivityByKey openPasswordPage() throws InterruptedException {
        final LoginActivityByKey activity = Robolectric.buildActivity(LoginActivityByKey.class).setup().get();
        ShadowLooper.idleMainLooper();
        type(activity, "10000000001");
        // The password keyboard is in the view tree only after this page change, so its presence
        // ends the wait.
        activity.findViewById(R.id.epg_btn_to_password).performClick();
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return activity.findViewById(R.id.epg_passlogin_pass_t9) != null;
            }
        });
        return activity;
    }

    /** Presses each digit's key once the page shows it, as a user waits for the keyboard. */
    private static void type(final LoginActivityByKey activity, String digits) throws InterruptedException {
        for (final char c : digits.toCharArray()) {
            waitFor(new Condition() {
                @Override
                public boolean met() {
                    // Waits for the key because the keyboard may not be on screen yet, e.g. while
                    // the page is changing.
                    return activity.findViewById(DIGIT_KEYS[c - '0']) != null;
                }
            });
            View key = activity.findViewById(DIGIT_KEYS[c - '0']);
            // The key is pressed with DPAD_CENTER down and up on the key view itself, as a remote
            // would, and the looper is idled after each digit.
            key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
            key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
            ShadowLooper.idleMainLooper();
        }
    }

    private interface Condition {
        boolean met();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked first, so a condition already met returns after one idle.
        while (!condition.met() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // A last idle runs work posted by the change that met the condition; on a timeout the
        // method returns quietly and the caller's assertion fails.
        ShadowLooper.idleMainLooper();
    }
}
