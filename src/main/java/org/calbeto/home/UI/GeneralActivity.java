/*
 * Hosts one fragment at a time, chosen by the class name in the launching intent's "fragment"
 * extra. onCreate picks a dark or light layout from the "dark" extra and finds the title and
 * right-hand navigation views. It then calls showFragment, which builds the fragment by
 * reflection, gives it a copy of the intent extras and swaps it in. When the fragment is a
 * TabbedFragment.TabPage, attachFragmentView lets it supply a header view, a title and an onShow
 * callback. Key presses go first to a fragment that implements KeyHandler.
 */
package org.calbeto.home.UI;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import org.calbeto.home.AppDelegate;
import org.calbeto.home.R;

public class GeneralActivity extends FragmentActivity {

    protected RelativeLayout navContainer;
    TextView titleView;
    Fragment currentFragment;

    /**
     * Removes every fragment the manager holds and adds the new one in the same transaction, so
     * the old and new pages never show together. The class must have a public no-argument
     * constructor. Any failure, such as a missing class or a throwing constructor, finishes the
     * activity.
     */
    public void showFragment(String fragmentName) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        try {
            List<Fragment> list = manager.getFragments();
            if (list != null) {
                Log.i("life", "clearing old fragments");
                for (Fragment fragment : list) {
                    transaction.remove(fragment);
                }
            }


            currentFragment = (Fragment) Class.forName(fragmentName).getConstructor().newInstance();
            // Runs before the transaction commits, so the new fragment is not yet added and its
            // isVisible() is false inside attachFragmentView.
            attachFragmentView(currentFragment);
            Bundle args = new Bundle();
            args.putAll(getIntent().getExtras());
            currentFragment.setArguments(args);
            transaction.add(R.id.fragment_content, currentFragment);
            transaction.show(currentFragment);
            transaction.commit();
        } catch (Throwable e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Acts only on TabbedFragment.TabPage fragments; any other fragment leaves the navigation area
     * and title untouched. The container is cleared and the title reset to the default before the
     * page's own header and title go in, so nothing from the previous page remains.
     */
    public void attachFragmentView(Fragment fragment) {
        if (fragment instanceof TabbedFragment.TabPage) {
            navContainer.removeAllViews();
            if (titleView != null)
                titleView.setText(R.string.title_default);
            final TabbedFragment.TabPage tabPage = (TabbedFragment.TabPage) fragment;
            View header = tabPage.createHeaderView(this);
            if (header != null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                navContainer.addView(header, params);
            }

            // A title resource of 0 means the page keeps the default title set above.
            if (titleView != null && tabPage.getTitleResource() != 0) {
                titleView.setText(tabPage.getTitleResource());
            }
            // When isVisible() is false, onShow is tried once more after 500 ms, and then runs
            // only if both getUserVisibleHint() and isVisible() hold.
            if (fragment.isVisible()) {
                tabPage.onShow();
            } else {
                ((AppDelegate) AppDelegate.getInstance()).postToMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (tabPage.getUserVisibleHint() && tabPage.isVisible()) {
                            tabPage.onShow();
                        }
                    }
                }, 500);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, the dark layout is used.
        boolean dark = getIntent().getBooleanExtra("dark", true);
        setContentView(dark ? R.layout.activity_general_dark : R.layout.activity_general);
        titleView = (TextView) findViewById(R.id.title_text);
        navContainer = (RelativeLayout) findViewById(R.id.nav_right_container);
        showFragment(getIntent().getStringExtra("fragment"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment gets the key first; if handleKeyDown returns false, the default handling
        // runs.
        if (currentFragment != null && currentFragment instanceof KeyHandler) {
            KeyHandler keyHandler = (KeyHandler) currentFragment;
            if (keyHandler.handleKeyDown(keyCode, event))
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Does not call the superclass, so no fragment or view state is written to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.e(getClass().getSimpleName(), "skip onSaveInstanceState");
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Implemented by a hosted fragment to see key-down events before the activity does; returning
     * true consumes the key.
     */
    public interface KeyHandler {
        boolean handleKeyDown(int keyCode, KeyEvent event);
    }
}
