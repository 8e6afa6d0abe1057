/*
 * Adds an arm/disarm entry to the scenario action sheet and keeps an armed flag in step with
 * scenario-info notices. handleScenarioInfo sets the flag from the scenario's "armed" option when
 * the notice names this fragment's scenario. addActionItems reads the flag to choose the entry's
 * title and lock icon. Tapping the entry sends the opposite value to the server, and only a
 * successful reply flips the flag and calls refresh(). onCreateView fills the rootView and
 * tabsLayout fields that this class inherits.
 */
package org.calbeto.home.UI.scenario;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gc.libview.ActionSheet;

import java.util.List;
import java.util.Map;

import org.calbeto.home.AppDelegate;
import org.calbeto.home.R;
import org.calbeto.home.session.UserSession;
import org.calbeto.home.model.Locales.ErrorCode;
import org.calbeto.home.model.ScenarioInfo;
import org.calbeto.home.request.ApiRequest;
import org.calbeto.home.request.ScenarioOptionSetRequest;
import org.calbeto.home.utility.DeviceUtil;

public class ScenarioSecurityFragment extends ScenarioFragment {
  /**
   * Starts false until a matching notice carries an "armed" option; it sets both the label shown
   * and the value sent.
   */
  private boolean armed;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    this.rootView = inflater.inflate(R.layout.fragment_scenario_security, container, false);
    this.tabsLayout = (LinearLayout) rootView.findViewById(R.id.tabs);
    
    return this.rootView;
  }

  @Override
  public void addActionItems(List<ActionSheet.Item> items) {
    super.addActionItems(items);

    ActionSheet.Item item = ActionSheet.newItem();
    if (armed) {
      item.title = DeviceUtil.getResourceString(R.string.scenario_security_unarm);
      item.iconRes = R.drawable.main_panel_ico_lock_on;
    }
    else {
      item.title = DeviceUtil.getResourceString(R.string.scenario_security_arm);
      item.iconRes = R.drawable.main_panel_ico_lock_off;
    }        
    item.action = new Runnable() {
      @Override
      public void run() {
        // Sends "0" when the flag is set and "1" otherwise, so the request asks for the opposite
        // state; the local flag only changes in the callback.
        new ScenarioOptionSetRequest().setOption(UserSession.getInstance().userId,
            UserSession.getInstance().token, getStore().getScenario().id, "armed", 
            armed ? "0" : "1", new ApiRequest.ApiCallback() {
          @Override
          public void onResult(ApiRequest sender, ErrorCode errorCode) {
            // If the fragment is detached by the time the reply arrives, nothing happens: no error
            // is shown and the flag is not updated.
            if (getActivity() != null) {
              ((AppDelegate) AppDelegate.getInstance()).showError(errorCode);
              if (errorCode == ErrorCode.kNoError) {
                armed = !armed;
                refresh();
              }
            }
          }
        });
      }
    };
    items.add(item);
  }
  
  @Override
  void handleScenarioInfo(Map notice) {
    // A missing or non-string id fails the instanceof test, and an id for another scenario fails
    // the exact compareTo match, so both notices are ignored.
    if (notice.get("kScenarioIDKey") instanceof String &&
        ((String) notice.get("kScenarioIDKey"))
        .compareTo(scenarioId) == 0) {
      ScenarioInfo info = (ScenarioInfo) notice.get("kScenarioInfoKey");
      // A missing info object or an absent "armed" key leaves the flag as it was; only the exact
      // value "1" means armed, so "0" or "true" both count as disarmed.
      if (info != null && info.options.containsKey("armed")) {
        if (info.options.get("armed").compareTo("1") == 0) {
          armed = true;
        }
        else {
          armed = false;
        }
      }
    }
  }
}
