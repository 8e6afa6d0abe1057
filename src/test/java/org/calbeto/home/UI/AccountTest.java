/*
 * Drives the account pages through the app as a user would: start RootActivity, follow the intents
 * it fires, type into fields and click. Each test then checks three places that must agree: what
 * the screen shows (button states, dialogs, toasts), UserSession, and the server's user records.
 * The server's records are read under its lock through user, and the validation code comes from
 * the server, not from a message. The shared server keeps its users between tests, so new accounts
 * use unique addresses.
 */
package org.calbeto.home.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.calbeto.home.AppDelegate;
import org.calbeto.home.AppTest;
import org.calbeto.home.R;
import org.calbeto.home.UI.account.LoginFragment;
import org.calbeto.home.session.UserSession;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class AccountTest extends AppTest {

    /** A logged-out start, not the first one: the app opens its login page. */
    private GeneralActivity loginPage() {
        // Must come before startRoot: on a first launch the login page would log in as guest by
        // itself.
        notFirstLaunch();
        startRoot();
        return AppTest.<GeneralActivity>follow(nextStarted()).get();
    }

    /** The login page's header leads to the register page. */
    private GeneralActivity registerPage() {
        // The first child of the header's right-hand container leads to the register page; the
        // idle lets the page switch before it is used.
        GeneralActivity page = loginPage();
        ((ViewGroup) view(page, R.id.nav_right_container)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> user(String key, String value) {
        // Tests also change these lists while holding the backend's lock, so lookups take the same
        // lock.
        synchronized (backend) {
            for (Object u : (List<Object>) backend.state().get("users")) {
                // value.equals(field) returns the first user whose field matches, so a field of
                // another type, such as a numeric id, never matches the String given; null when
                // none does.
                if (value.equals(((Map<String, Object>) u).get(key))) {
                    return (Map<String, Object>) u;
                }
            }
        }
        return null;
    }

    /** The texts of what the app shows over its pages: its latest dialog and toast. */
    private static String shownMessage() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        // Only a dialog that is still showing counts, but the latest toast counts even after it
        // has gone, so a message can come from an earlier action in the same test.
        return (d != null && d.isShowing() ? texts(d.getWindow().getDecorView()).toString() : "") + (toast == null ? "" : toast);
    }

    @Test
    public void registerWithAValidationCode() {
        final GeneralActivity page = registerPage();
        // nanoTime keeps the address unique, since accounts registered in earlier tests remain on
        // the shared server.
        final String email = "new" + System.nanoTime() + "@homeapp.example";
        type(page, R.id.edit_email_phone, email);
        final Button codeButton = view(page, R.id.generate_validation_code);
        codeButton.performClick();
        // Waits for the label to leave its first text, that is, for the server to have answered,
        // before the countdown is checked.
        waitFor(() -> !codeButton.getText().toString().equals(page.getString(R.string.register_validation_code_generate)));
        assertEquals(page.getString(R.string.register_validation_code_countdown, 60), codeButton.getText().toString());
        assertFalse(codeButton.isEnabled());
        // Seconds 1 to 59 keep the button disabled; the 60th second ends the countdown and enables
        // it again with the regenerate label.
        for (int second = 1; second < 60; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(codeButton.isEnabled());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(page.getString(R.string.register_validation_code_regenerate), codeButton.getText().toString());
        assertTrue(codeButton.isEnabled());

        // lastCode reads the code the server issued for this address, the one a user would
        // receive.
        type(page, R.id.validation_code, backend.lastCode(email));
        type(page, R.id.edit_display_name, "New Person");
        type(page, R.id.edit_passwd, "secret1");
        view(page, R.id.btn_start).performClick();
        // A successful registration finishes the page with RESULT_OK; the server's record and the
        // session must then both hold the new account.
        waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("New Person", user("username", email).get("displayname"));
        assertEquals(user("username", email).get("uid"), UserSession.getInstance().userId);
    }

    @Test
    public void skipLogsInAsGuest() {
        GeneralActivity page = registerPage();
        // Skip leads to the guest account, which the seed gives uid 10002.
        view(page, R.id.label_skip).performClick();
        waitFor(page::isFinishing);
        assertEquals("10002", UserSession.getInstance().userId);
        assertTrue(UserSession.getInstance().guest);
    }

    @Test
    public void loginWithPasswordThenThePushTokenIsSynced() {
        GeneralActivity page = loginPage();
        type(page, R.id.edit_email_phone, "owner@homeapp.example");
        type(page, R.id.edit_passwd, "owner123");
        view(page, R.id.btn_start).performClick();
        waitFor(page::isFinishing);
        assertEquals("10001", UserSession.getInstance().userId);
        assertFalse(UserSession.getInstance().guest);

        // The push token reaches the server after the login, so the test waits until the owner's
        // record holds it instead of checking once.
        final String pushToken = ((AppDelegate) AppDelegate.getInstance()).getPushToken();
        waitFor(() -> pushToken.equals(user("uid", "10001").get("ios_device_token")));
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStaysLoggedOut() {
        final GeneralActivity page = loginPage();
        type(page, R.id.edit_email_phone, "owner@homeapp.example");
        type(page, R.id.edit_passwd, "wrong-password");
        view(page, R.id.btn_start).performClick();
        // Waits for the server's message in a dialog or toast; the page must then still be open,
        // with RESULT_CANCELED and no session.
        waitFor(() -> shownMessage().contains(page.getString(R.string.login_username_passwd_error)));
        assertFalse(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void registerRefusesAnEmptyAccountAndOneThatExists() {
        final GeneralActivity page = registerPage();
        final Button codeButton = view(page, R.id.generate_validation_code);
        // With no address the button disables at once, then comes back enabled with its first
        // label and the login_tips1 message instead of a countdown.
        codeButton.performClick();
        assertFalse(codeButton.isEnabled());
        waitFor(codeButton::isEnabled);
        assertEquals(page.getString(R.string.register_validation_code_generate), codeButton.getText().toString());
        assertTrue(shownMessage().contains(page.getString(R.string.login_tips1)));

        // Counted before the attempt: registering an address that exists must not add an account.
        int accounts = ((List<?>) backend.state().get("users")).size();
        type(page, R.id.edit_email_phone, "owner@homeapp.example");
        codeButton.performClick();
        waitFor(() -> !codeButton.getText().toString().equals(page.getString(R.string.register_validation_code_generate)));
        type(page, R.id.validation_code, backend.lastCode("owner@homeapp.example"));
        type(page, R.id.edit_passwd, "owner123");
        view(page, R.id.btn_start).performClick();
        waitFor(() -> shownMessage().contains(page.getString(R.string.register_error_account_exist)));
        assertFalse(page.isFinishing());
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertEquals(accounts, ((List<?>) backend.state().get("users")).size());
    }

    @Test
    public void logoutFromTheDrawerLeadsToTheLoginPage() {
        loggedInAsOwner();
        RootActivity root = startRoot().get();
        waitFor(() -> !UserSession.getInstance().dataCache.loading); // home has its scenarios
        root.moreButton.performClick();
        // A second of frames lets the drawer open so that the logout row can be clicked.
        frames(root);
        view(root, R.id.linearLayoutLogout).performClick();
        waitFor(() -> !UserSession.getInstance().isLoggedIn());

        // Another second lets the drawer close before its state is checked.
        frames(root);
        assertFalse(((DrawerLayout) view(root, R.id.drawer_layout)).isDrawerOpen((View) view(root, R.id.drawer_panel)));
        Intent login = nextStarted();
        assertEquals(LoginFragment.class.getName(), login.getStringExtra("fragment"));
        // The server must have removed the token from the owner's list, which shows the logout
        // reached it and didn't only clear the local session.
        assertFalse(((List<?>) user("uid", "10001").get("tokens")).contains("owner-token"));
    }

    @Test
    public void logoutWithARevokedTokenStillLogsOut() {
        // The server's own list, so adding "revoked" makes the server accept that token until it
        // is removed again below.
        List<Object> tokens = (List<Object>) user("uid", "10001").get("tokens");
        synchronized (backend) {
            tokens.add("revoked");
        }
        AppDelegate.getPreferences().edit().putString("userID", "10001").putString("token", "revoked").commit();
        RootActivity root = startRoot().get();
        waitFor(() -> !UserSession.getInstance().dataCache.loading);
        synchronized (backend) {
            tokens.remove("revoked"); // the server ends the session while the app still holds it
        }
        assertTrue(UserSession.getInstance().isLoggedIn());
        view(root, R.id.linearLayoutLogout).performClick();
        // Although the server no longer knows the token, the app must end the local session and
        // remove the saved token.
        waitFor(() -> !UserSession.getInstance().isLoggedIn());
        assertNull(AppDelegate.getPreferences().getString("token", null));
    }

    @Test
    public void userInfoShowsTheAccountAndSavesAnEditedName() {
        loggedInAsOwner();
        RootActivity root = startRoot().get();
        // The account row starts the user-info page, which fills its fields from the server, hence
        // the wait on the name.
        view(root, R.id.linearLayoutAccount).performClick();
        GeneralActivity page = AppTest.<GeneralActivity>follow(nextStarted()).get();
        final EditText name = view(page, R.id.edit_display_name);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("owner@homeapp.example", ((EditText) view(page, R.id.edit_email_phone)).getText().toString());
        assertEquals(user("uid", "10001").get("displayname"), name.getText().toString());
        Button save = view(page, R.id.btn_save_display_name);
        // The save button is invisible while the name matches the loaded one and becomes visible
        // as soon as setText changes it.
        assertEquals(View.INVISIBLE, save.getVisibility());

        name.setText("Owner Renamed");
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        waitFor(() -> "Owner Renamed".equals(user("uid", "10001").get("displayname")));
    }
}
