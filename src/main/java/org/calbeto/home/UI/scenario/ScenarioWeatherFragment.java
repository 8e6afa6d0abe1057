/*
 * Scenario page for the weather-station layout: onCreateView inflates it and stores the root view
 * and its tabs container in inherited fields, and the class adds nothing else.
 */
package org.calbeto.home.UI.scenario;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.calbeto.home.R;

public class ScenarioWeatherFragment extends ScenarioFragment {
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    this.rootView = inflater.inflate(R.layout.fragment_scenario_weather_station, container, false);
    this.tabsLayout = (LinearLayout) rootView.findViewById(R.id.tabs);
    
    return this.rootView;
  }
}
