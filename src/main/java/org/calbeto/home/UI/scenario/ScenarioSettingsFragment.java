/*
 * Settings page for one scenario that lets the user rename it, delete it, and see the users who
 * have permissions on it. onAttach reads the scenario id, onCreateView inflates the layout, and
 * onActivityCreated wires the list adapter, save button, name field and delete button. Each
 * onResume fetches the scenario's "permissions" content and fills the name field and the user
 * list. Save sends the field's text as the "name" option. Delete removes the scenario and, on
 * success, announces the list change and closes the activity. The TabPage hooks do nothing or
 * return neutral values.
 */
package org.calbeto.home.UI.scenario;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.gc.libview.ActionSheet;
import com.gc.utility.NotificationCenter;

import java.util.ArrayList;
import java.util.List;

import org.calbeto.DialogHelper;
import org.calbeto.home.AppDelegate;
import org.calbeto.home.R;
import org.calbeto.home.UI.TabbedFragment;
import org.calbeto.home.UI.cell.UserCell;
import org.calbeto.home.session.UserSession;
import org.calbeto.home.model.Locales.ErrorCode;
import org.calbeto.home.model.PermissionInfo;
import org.calbeto.home.model.ScenarioInfo;
import org.calbeto.home.request.ApiRequest;
import org.calbeto.home.request.ScenarioContentRequest;
import org.calbeto.home.request.ScenarioDeleteRequest;
import org.calbeto.home.request.ScenarioOptionSetRequest;

public class ScenarioSettingsFragment extends TabbedFragment.TabPage {
  @Override
  public void onShow() {

  }

  @Override
  public void onHide() {

  }

  @Override
  public int getTitleResource() {
    return 0;
  }

  @Override
  public void addActionItems(List<ActionSheet.Item> items) {

  }

  /**
   * Backs the list with PermissionInfo entries and draws each one's user through UserCell.
   */
  public class UserAdapter extends ArrayAdapter<PermissionInfo> {
    private final Context context;

    public UserAdapter(Context context) {
      super(context, R.layout.cell_user,
          new ArrayList<PermissionInfo>());
      this.context = context;
    }

    /**
     * Clears and re-adds in the given order, so the list mirrors its input, duplicates included;
     * an empty list leaves the view empty.
     */
    public void replaceItems(List<PermissionInfo> items) {
      this.clear();
      for (int i = 0; i < items.size(); ++i) {
        add(items.get(i));
      }
      this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Uses the outer fragment's activity for UserCell.obtain and passes convertView along so
      // rows can be reused. It falls back to an empty View when the item or the cell is null, so
      // the list is never handed null.
      FragmentActivity activity = getActivity();
      PermissionInfo info = getItem(position);
      if (info != null) {
        UserCell cell = UserCell.obtain(activity, info.user, convertView, parent);
        if (cell != null) {
          return cell.view;
        }
      }

      return new View(context);
    }
  }
  
  private ListView listView = null;
  private UserAdapter adapter = null;
  private View rootView;
  private LayoutInflater layoutInflater;
  private String scenarioId;
  
  private Button saveButton;
  private EditText nameEdit;
  private Button deleteButton;
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    this.rootView = inflater.inflate(R.layout.fragment_scenario_settings, container, false);
    return this.rootView;
  }
  
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Read in onAttach so the id is set before onActivityCreated and onResume use it. The
    // arguments must contain "scenario_id".
    scenarioId = getArguments().getString("scenario_id");
  }
    
  @Override
  public View createHeaderView(Activity activity) {
    return null;
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    Activity activity = getActivity();
    // Everything below depends on an attached activity; without one, no view is bound and no
    // listener is set.
    if (activity != null) {
      adapter = new UserAdapter(activity);
      listView = (ListView) rootView.findViewById(R.id.listView1);
      listView.setAdapter(adapter);

      layoutInflater = (LayoutInflater) activity
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      saveButton = (Button) rootView.findViewById(R.id.btn_save);
      saveButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Hides the button at once so the same name cannot be sent twice; the text watcher shows
          // it again on the next edit, and the callback only reports the result.
          saveButton.setVisibility(View.INVISIBLE);
          DialogHelper.showProgress(getActivity(), getActivity().getString(R.string.app_working), true);
          // nameEdit is assigned further down, but it is read only when the button is clicked,
          // which happens after this method has finished.
          new ScenarioOptionSetRequest().setOption(UserSession.getInstance().userId, UserSession.getInstance().token,
              scenarioId, "name", nameEdit.getText().toString(), new ApiRequest.ApiCallback() {
            @Override
            public void onResult(ApiRequest sender, ErrorCode errorCode) {
              ((AppDelegate) AppDelegate.getInstance()).showResult(errorCode);
            }
          });
        }
      });
      
      nameEdit = (EditText) rootView.findViewById(R.id.text_scenario_name);
      // Any text change shows the save button, including the programmatic setText in onResume.
      // For that reason onResume hides the button again after setting the text.
      nameEdit.addTextChangedListener(new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
          saveButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
      });
      
      deleteButton = (Button) rootView.findViewById(R.id.btn_del);
      deleteButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Disabled while the request is pending to block repeat deletes; it is re-enabled only
          // when the request fails.
          deleteButton.setEnabled(false);
          DialogHelper.showProgress(getActivity(), getActivity().getString(R.string.app_working), true);
          new ScenarioDeleteRequest().delete(UserSession.getInstance().userId,
              UserSession.getInstance().token, scenarioId,
              new ApiRequest.ApiCallback() {
            @Override
            public void onResult(ApiRequest sender, ErrorCode errorCode) {
              ((AppDelegate) AppDelegate.getInstance()).showResult(errorCode);
              if (errorCode == ErrorCode.kNoError) {
                // Posts kScenarioListChanged with no payload so listeners can reload the scenario
                // list, then finishes the activity if one is still attached.
                NotificationCenter.getInstance().postNotification(
                    "kScenarioListChanged", null);
                if (getActivity() != null)
                  getActivity().finish();
              } else {
                deleteButton.setEnabled(true);
              }
            }
          });
        }
      });
    }
  }

  @Override
  public boolean handleKeyDown(int keyCode, KeyEvent event) {
    return false;
  }

  @Override
  public void onResume() {
    super.onResume();

    // Guest sessions skip the fetch, so the name field and the list keep whatever they already
    // showed.
    if (!UserSession.getInstance().guest) {
      DialogHelper.showProgress(getActivity(), getActivity().getString(R.string.app_working), true);
      new ScenarioContentRequest().requestContent(UserSession.getInstance().userId,
          UserSession.getInstance().token, scenarioId,
          "permissions",
          new ScenarioContentRequest.ScenarioContentListener() {
        @Override
        public void onResult(ScenarioContentRequest sender, ErrorCode errorCode,
            ScenarioInfo scenario) {
          // Hides the progress dialog whatever the outcome, before any error is reported.
          DialogHelper.hideProgress(AppDelegate.getInstance());
          ((AppDelegate) AppDelegate.getInstance()).showError(errorCode);
          // On success, sets the name, moves the caret to the end, hides the save button that the
          // setText just made visible, and replaces the list contents with the permissions.
          if (errorCode == ErrorCode.kNoError && scenario != null) {
            nameEdit.setText(scenario.name);
            nameEdit.setSelection(nameEdit.getText().length());
            saveButton.setVisibility(View.INVISIBLE);
            adapter.replaceItems(scenario.permissions);
          }
        }
      });
    }
  }

  @Override
  public void onPause() {
    super.onPause();
  }
}
