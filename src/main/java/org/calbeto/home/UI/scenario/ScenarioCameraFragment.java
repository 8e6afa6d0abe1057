/*
 * A scenario page variant that inflates the camera layout and binds its tabs container. It
 * inherits all child-fragment, action-sheet and refresh behavior from ScenarioFragment.
 */
package org.calbeto.home.UI.scenario;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.calbeto.home.R;

public class ScenarioCameraFragment extends ScenarioFragment {
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_scenario_camera, container, false);
        tabsLayout = (LinearLayout)rootView.findViewById(R.id.tabs);
        return rootView;
    }
}
