/*
 * Provides a blank tab page. It inflates an empty layout, supplies no header or action items,
 * reports key presses as not handled, and only logs its show and hide events under the life tag.
 */
package org.calbeto.home.UI.Bind;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gc.libview.ActionSheet;

import java.util.List;

import org.calbeto.home.R;
import org.calbeto.home.UI.TabbedFragment;

public class BindEmptyFragment extends TabbedFragment.TabPage {

    private View rootView;

    /**
     * Returns zero, as the other bind tab pages in this package do.
     */
    @Override
    public int getTitleResource() {
        return 0;
    }


    @Override
    public android.view.View onCreateView(LayoutInflater inflater,
                                ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_empty, container, false);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onShow() {
        Log.d("life", "viewWillAppear - " + getClass().getSimpleName());
    }

    @Override
    public void onHide() {
        Log.d("life", "viewWillDisappear - " + getClass().getSimpleName());
    }

    @Override
    public void addActionItems(List<ActionSheet.Item> list) {

    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public View createHeaderView(Activity activity) {
        return null;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity activity = getActivity();
        if (activity != null) {

        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }



}
