/*
 * Collects the Wi-Fi SSID and password and hands them, together with the connected access point's
 * BSSID and the scenario id, to PairingStage2Fragment inside GeneralActivity. onActivityCreated
 * finds the views and attaches listeners; onResume, which runs after it, fills the SSID from the
 * current connection, restores a password saved under "WIFI_" plus that SSID in PreferenceStore,
 * and enables the start button only while Wi-Fi is connected. Each password edit is written back
 * to PreferenceStore under the key built from whatever the SSID field holds at that moment, so a
 * password typed once is offered again on the next visit for the same network.
 */
package org.calbeto.home.UI.pairing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.gc.libview.ActionSheet;
import com.gc.utility.PreferenceStore;

import java.util.List;

import org.calbeto.home.R;
import org.calbeto.home.UI.GeneralActivity;
import org.calbeto.home.UI.TabbedFragment;

public class PairingStage1Fragment extends TabbedFragment.TabPage {

    private View rootView;
    private Context context;
    private EditText ssidInput;
    private EditText passwordInput;
    private TextView tipsView;
    private ToggleButton showPasswordToggle;
    private Button startButton;

    //context
    private String bssid;
    /**
     * Taken from the fragment arguments in onAttach and only passed through to the next step.
     */
    private String scenarioId;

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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pairing_stage1, container, false);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        scenarioId = bundle.getString("scenario_id");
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
        FragmentActivity activity = getActivity();
        if (activity != null) {
            context = activity;
            tipsView = (TextView) rootView.findViewById(R.id.tips);
            showPasswordToggle = (ToggleButton) rootView.findViewById(R.id.show_passwd);
            showPasswordToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The text class stays the same and only the variation changes, so toggling
                    // switches between masked and plain display without clearing what was typed.
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | (isChecked ?
                            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD :
                            InputType.TYPE_TEXT_VARIATION_PASSWORD));
                }
            });
            ssidInput = (EditText) rootView.findViewById(R.id.edit_ssid);
            passwordInput = (EditText) rootView.findViewById(R.id.edit_passwd);
            passwordInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Saves on every change, keyed by the current SSID text; typing "ab" with SSID
                    // "Home" writes WIFI_Home = "a", then "ab". The setText in onResume also fires
                    // this, rewriting the value just loaded.
                    PreferenceStore.getInstance().putString("WIFI_" + ssidInput.getText().toString(), passwordInput.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            startButton = (Button) rootView.findViewById(R.id.btn_start);
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), GeneralActivity.class);
                    intent.putExtra("fragment", PairingStage2Fragment.class.getName());
                    intent.putExtra("ssid", ssidInput.getText().toString());
                    // Null when onResume() found no connected Wi-Fi.
                    intent.putExtra("bssid", bssid);
                    intent.putExtra("passwd", passwordInput.getText().toString());
                    intent.putExtra("scenario_id", scenarioId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(0, 0);
                }
            });
        }
    }

    /**
     * True only when the Wi-Fi NetworkInfo exists and reports connected; a missing NetworkInfo
     * counts as not connected.
     */
    private boolean isWifiConnected() {
        boolean connected = false;
        NetworkInfo networkInfo = getWifiNetworkInfo();

        if (networkInfo != null) {
            if (networkInfo.isConnected()) {
                connected = true;
            } else {
                connected = false;
            }
        } else {
            connected = false;
        }

        return connected;
    }

    private NetworkInfo getWifiNetworkInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // May return null, which isWifiConnected treats as disconnected.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return networkInfo;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every onResume(), so the fields track the network at that moment.
        WifiManager wifiManager = (WifiManager)getActivity().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // The platform reports the SSID wrapped in double quotes when it is valid UTF-8, e.g.
        // "\"Home\"" becomes Home; the length check keeps a lone quote character from being
        // stripped.
        String ssid = wifiInfo.getSSID();
        if (ssid == null)
            ssid = "";
        else if (ssid.length() >= 2 && ssid.charAt(0) == '\"' && ssid.charAt(ssid.length() - 1) == '\"')  //remove ""
            ssid = ssid.substring(1, ssid.length() - 1);
        String bssid = null;
        // The BSSID is taken only while connected, so a stale access point is never handed on; the
        // tips text tells the user whether Wi-Fi is missing.
        if (wifiInfo != null && isWifiConnected()) {
            bssid = wifiInfo.getBSSID();
            tipsView.setText(R.string.pairing_stage1_tips);
        } else {
            tipsView.setText(R.string.pairing_stage1_tips_nowifi);
        }

        this.bssid = bssid;
        // The SSID is set before the password so that the save triggered by the password's setText
        // uses the new SSID as its key.
        this.ssidInput.setText(ssid);
        this.passwordInput.setText(PreferenceStore.getInstance().getString("WIFI_" + ssid));
        // Connectivity is checked again here; with no connection the user cannot go on to the next
        // step.
        this.startButton.setEnabled(isWifiConnected());
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
