/*
 * Checks the app's start: a first launch with no session opens the login page, which signs in as a
 * guest by itself and returns to the scenario pages, and for an owner the more button and the menu
 * key toggle the side drawer.
 */
package org.calbeto.home.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;

import org.calbeto.home.AppTest;
import org.calbeto.home.R;
import org.calbeto.home.UI.account.LoginFragment;
import org.calbeto.home.session.UserSession;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTest {

    @Test
    public void firstLaunchLogsInAsGuestAndShowsTheScenarios() {
        ActivityController<RootActivity> root = startRoot();
        // Before any session the more button stays hidden.
        assertFalse(view(root.get(), R.id.btnMore).isShown());
        Intent login = nextStarted();
        assertEquals(LoginFragment.class.getName(), login.getStringExtra("fragment"));
        // Stopped as it would be under the login page, so returnTo can bring it back afterwards.
        root.pause().stop();

        final ActivityController<GeneralActivity> page = follow(login);
        waitFor(() -> page.get().isFinishing());
        assertTrue(UserSession.getInstance().guest);

        returnTo(root, page.get());
        // Shows once the scenarios have loaded; Weather is a seed scenario's title.
        waitFor(() -> texts(root.get().getWindow().getDecorView()).contains("Weather"));
        assertTrue(view(root.get(), R.id.btnMore).isShown());
    }

    @Test
    public void moreButtonAndMenuKeyOpenAndCloseTheDrawer() {
        loggedInAsOwner();
        RootActivity root = startRoot().get();
        DrawerLayout drawer = view(root, R.id.drawer_layout);
        View panel = view(root, R.id.drawer_panel);

        root.moreButton.performClick();
        frames(root);
        assertTrue(drawer.isDrawerOpen(panel));
        // The menu key closes the drawer the button opened.
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        frames(root);
        assertFalse(drawer.isDrawerOpen(panel));
    }
}
