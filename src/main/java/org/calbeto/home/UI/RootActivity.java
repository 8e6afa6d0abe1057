/*
 * Main screen: a drawer layout whose content area holds a HomeFragment and whose side panel holds
 * an AccountFragment. Opening the drawer slides the content frame sideways by the drawer's visible
 * width, and both the more button and the menu key toggle it. A restored instance relaunches
 * itself and finishes, so the fragments are built from scratch. Analytics and push sessions follow
 * onResume and onPause.
 */
package org.calbeto.home.UI;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.jpush.android.api.JPushInterface;

import com.gc.app.GCFragmentActivity;

import java.util.HashMap;
import java.util.Map;

import org.calbeto.home.AppDelegate;
import org.calbeto.home.R;
import org.calbeto.home.UI.scenario.ScenarioFragment;
import org.calbeto.home.UI.settings.AccountFragment;

@SuppressLint("SdCardPath")
public class RootActivity extends GCFragmentActivity {
    HomeFragment homeFragment;
    private DrawerLayout drawerLayout;
    private FrameLayout drawerPanel;
    /**
     * Last horizontal shift the drawer slide listener applied to the content frame.
     */
    float drawerOffsetX = 0;
    public Button moreButton;
    ViewGroup contentFrame;

    @Override
    public void setupContent() {
        setContentView(R.layout.activity_root);
    }

    public void refreshHome() {
        homeFragment.updateLoginState();
    }

    public HomeFragment getHomeFragment() {
        return homeFragment;
    }

    /**
     * The scenario page that the home screen shows, or null when it shows none.
     */
    public ScenarioFragment getCurrentScenario() {
        Fragment page = homeFragment.getCurrentPage();
        return page instanceof ScenarioFragment ? (ScenarioFragment) page : null;
    }

    /**
     * Closes the drawer and has the home page refresh for the logged-out state.
     */
    public void onLoggedOut() {
        drawerLayout.closeDrawer(drawerPanel);
        refreshHome();
    }


    /**
     * Only request code 0 is handled: if that activity was cancelled, this one finishes too.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_CANCELED) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("lifetime", getClass().getSimpleName() + ":onCreate");
        // A restored instance starts a fresh RootActivity and finishes, so none of the setup below
        // runs for it.
        if (savedInstanceState != null) {
            Intent intent = new Intent(this, RootActivity.class);
            startActivity(intent);
            finish();
        } else {
            ((AppDelegate) AppDelegate.getInstance()).attachRootActivity(this);
            contentFrame = (ViewGroup) findViewById(R.id.frame);
            moreButton = (Button) findViewById(R.id.btn_more);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (drawerLayout.isDrawerOpen(drawerPanel)) {
                        drawerLayout.closeDrawer(drawerPanel);
                    } else {
                        drawerLayout.openDrawer(drawerPanel);
                    }
                }
            });

            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawerPanel = (FrameLayout) findViewById(R.id.drawer_panel);
            drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

                @Override
                public void onDrawerSlide(View view, float slideOffset) {
                    // Content follows the drawer: with a 600 px panel half open, the frame shifts
                    // 300 px.
                    float newDrawerOffset = slideOffset * drawerPanel.getMeasuredWidth();
                    contentFrame.setTranslationX(newDrawerOffset);
                    drawerOffsetX = newDrawerOffset;
                }

                @Override
                public void onDrawerClosed(View view) {
                }

                @Override
                public void onDrawerOpened(View view) {
                }

                @Override
                public void onDrawerStateChanged(int newState) {
                }
            });

            final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
            // The flag is written before the event is sent, so the machine info event with the
            // maximum heap size goes out only on the first launch.
            if (!sharedPref.getBoolean("homeviewInfosSent", false)) {
                sharedPref.edit().putBoolean("homeviewInfosSent", true).commit();
                Map<String, String> sizes = new HashMap();
                sizes.put("maxHeadSize", "" + Runtime.getRuntime().maxMemory());
                com.umeng.analytics.MobclickAgent.onEvent(this, "info_machine", sizes);
            }

            // Both fragments go in one transaction; a failure finishes the activity.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            try {
                homeFragment = new HomeFragment();
                transaction.add(R.id.fragment_content, homeFragment);
                transaction.show(homeFragment);
                AccountFragment accountFragment = new AccountFragment();
                transaction.add(R.id.drawer_panel, accountFragment);
                transaction.show(accountFragment);
                transaction.commit();
            } catch (Throwable e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("lifetime", getClass().getSimpleName() + ":onDestroy");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // The menu key always counts as handled and toggles the drawer.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (drawerLayout.isDrawerOpen(drawerPanel)) {
                    drawerLayout.closeDrawer(drawerPanel);
                } else {
                    drawerLayout.openDrawer(drawerPanel);
                }
            }
            handled = true;
        } else if (drawerLayout.isDrawerOpen(drawerPanel) && event.getAction() == KeyEvent.ACTION_DOWN) {
            drawerLayout.closeDrawer(drawerPanel);
            handled = super.onKeyDown(keyCode, event);
        } else if (homeFragment.handleKeyDown(keyCode, event))
            handled = true;
        else
            handled = super.onKeyDown(keyCode, event);
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
        JPushInterface.onPause(this);

        // The drawer is closed whenever the activity leaves the foreground.
        if (drawerLayout.isDrawerOpen(drawerPanel)) {
            drawerLayout.closeDrawer(drawerPanel);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    /**
     * Writes nothing to outState, so no fragment or view state is kept for recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.e(getClass().getSimpleName(), "skip onSaveInstanceState");
    }


}
