/*
 * Account settings tab. onCreateView inflates fragment_config. onActivityCreated wires the rows:
 * account and avatar open the user info page, then scenario settings, add device (pairing) and
 * logout. Each page opens in GeneralActivity, named by class in the "fragment" extra. onResume
 * fetches the signed-in user's info on every resume and puts the display name in the account
 * label.
 */
package org.calbeto.home.UI.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gc.libview.ActionSheet;

import java.util.List;

import org.calbeto.home.AppDelegate;
import org.calbeto.home.R;
import org.calbeto.home.UI.GeneralActivity;
import org.calbeto.home.UI.TabbedFragment;
import org.calbeto.home.UI.pairing.PairingStage0Fragment;
import org.calbeto.home.UI.scenario.ScenarioSettingsFragment;
import org.calbeto.home.session.UserSession;
import org.calbeto.home.model.Locales;
import org.calbeto.home.model.UserInfo;
import org.calbeto.home.request.UserInfoRequest;

public class AccountFragment extends TabbedFragment.TabPage {

    private View rootView = null;

    TextView accountNameLabel;

    @Override
    public int getTitleResource() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept for onActivityCreated, which looks up all rows in it, and depends on
        // this having run first.
        rootView = inflater.inflate(R.layout.fragment_config, container, false);

        return rootView;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {

    }

    @Override
    public void addActionItems(List<ActionSheet.Item> items) {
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

        // Rows and accountNameLabel are set up only when getActivity() is non-null. The result
        // handler in onResume writes to that label.
        if (getActivity() != null) {

            accountNameLabel = (TextView)rootView.findViewById(R.id.accountName);
            // Stays empty until the fetch started in onResume succeeds.
            accountNameLabel.setText("");

            // One listener shared by the avatar and account rows, both opening the user info page.
            View.OnClickListener onClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Activity activity = getActivity();
                    // getActivity() is read at click time, not captured when the listener is
                    // built.
                    Intent intent = new Intent(activity, GeneralActivity.class);
                    intent.putExtra("fragment", UserInfoFragment.class.getName());
                    activity.startActivity(intent);
                }
            };

            rootView.findViewById(R.id.linearLayoutAccountAvatar).setOnClickListener(onClick);
            rootView.findViewById(R.id.linearLayoutAccount).setOnClickListener(onClick);

            rootView.findViewById(R.id.linearLayoutScenarioSettings).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Activity activity = getActivity();
                    Intent intent = new Intent(activity, GeneralActivity.class);
                    intent.putExtra("fragment", ScenarioSettingsFragment.class.getName());
                    // The scenario id comes from the root activity's current scenario at click
                    // time, so it follows the latest selection.
                    intent.putExtra("scenario_id", ((AppDelegate)AppDelegate.getInstance()).getRootActivity().getCurrentScenario().getScenarioId());
                    activity.startActivity(intent);
                }
            });

            rootView.findViewById(R.id.linearLayoutAddDevice).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Activity activity = getActivity();
                    Intent intent = new Intent(activity, GeneralActivity.class);
                    intent.putExtra("fragment", PairingStage0Fragment.class.getName());
                    // Same lookup as the scenario settings row; the pairing page gets the current
                    // scenario's id.
                    intent.putExtra("scenario_id", ((AppDelegate)AppDelegate.getInstance()).getRootActivity().getCurrentScenario().getScenarioId());
                    activity.startActivity(intent);
                }
            });

            rootView.findViewById(R.id.linearLayoutLogout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logout is asynchronous; the root activity's onLoggedOut runs in the callback
                    // after it is done.
                    UserSession.getInstance().logout(new UserSession.Callback() {
                        @Override
                        public void onDone() {
                            ((AppDelegate)AppDelegate.getInstance()).getRootActivity().onLoggedOut();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the name refreshes each time the tab returns. The session's
        // user id fills both id positions, together with its token.
        new UserInfoRequest().fetchUserInfo(UserSession.getInstance().userId, UserSession.getInstance().token, UserSession.getInstance().userId, new UserInfoRequest.UserInfoListener() {
            @Override
            public void onResult(UserInfoRequest request, Locales.ErrorCode error, UserInfo userInfo) {
                // Any error leaves the label as it was: empty on first show, or the last fetched
                // name.
                if (error == Locales.ErrorCode.kNoError) {
                    accountNameLabel.setText(userInfo.displayName);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
