/*
 * Edits the signed-in user's display name. onResume shows progress and fetches the user's info,
 * then fills the email/phone and display name fields and hides the save button. Any edit to the
 * name shows the button again. Tapping it hides the button, shows progress and sends the new name
 * through UserInfoSetRequest. The result goes to AppDelegate.showResult.
 */
package org.calbeto.home.UI.settings;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.gc.libview.ActionSheet;

import java.util.List;

import org.calbeto.DialogHelper;
import org.calbeto.home.AppDelegate;
import org.calbeto.home.R;
import org.calbeto.home.UI.TabbedFragment;
import org.calbeto.home.session.UserSession;
import org.calbeto.home.model.Locales;
import org.calbeto.home.model.UserInfo;
import org.calbeto.home.request.ApiRequest;
import org.calbeto.home.request.UserInfoRequest;
import org.calbeto.home.request.UserInfoSetRequest;

public class UserInfoFragment extends TabbedFragment.TabPage {

    private View rootView = null;

    private EditText emailPhoneInput;
    private EditText displayNameInput;

    private Button saveButton;

    @Override
    public int getTitleResource() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_config_userinfo, container, false);

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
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

        if (getActivity() != null) {

            // The button's visibility marks unsaved edits: the text watcher shows it, and both a
            // tap and a successful fetch hide it.
            saveButton = (Button)rootView.findViewById(R.id.btn_save_display_name);
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hidden on tap, and shown again only by a further edit.
                    saveButton.setVisibility(View.INVISIBLE);

                    DialogHelper.showProgress(getActivity(), getActivity().getString(R.string.app_working), true);
                    // Only the display name is sent; the other fields go as fixed null, 0 and true
                    // values. The session's user id fills both id positions.
                    new UserInfoSetRequest().setUserInfo(UserSession.getInstance().userId, UserSession.getInstance().token, displayNameInput.getText().toString(), null, 0, null, true, UserSession.getInstance().userId, new ApiRequest.ApiCallback() {
                        @Override
                        public void onResult(ApiRequest request, Locales.ErrorCode error) {
                            ((AppDelegate)AppDelegate.getInstance()).showResult(error);
                        }
                    });
                }
            });

            emailPhoneInput = (EditText)rootView.findViewById(R.id.edit_email_phone);
            displayNameInput = (EditText)rootView.findViewById(R.id.edit_display_name);

            // Only afterTextChanged acts; the other two callbacks are required by TextWatcher.
            displayNameInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Fires for programmatic setText as well as typing, so filling the field in
                    // onResume also shows the button.
                    saveButton.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Shown before the request; the callback hides it whatever the outcome.
        DialogHelper.showProgress(getActivity(), getActivity().getString(R.string.app_working), true);
        new UserInfoRequest().fetchUserInfo(UserSession.getInstance().userId, UserSession.getInstance().token, UserSession.getInstance().userId, new UserInfoRequest.UserInfoListener() {
            @Override
            public void onResult(UserInfoRequest request, Locales.ErrorCode error, UserInfo userInfo) {

                DialogHelper.hideProgress(AppDelegate.getInstance());
                ((AppDelegate)AppDelegate.getInstance()).showError(error);

                // Fields are filled only on success with non-null info; otherwise they keep their
                // current text.
                if (error == Locales.ErrorCode.kNoError && userInfo != null) {
                    displayNameInput.setText(userInfo.displayName);
                    // Moves the cursor to the end of the loaded name.
                    displayNameInput.setSelection(displayNameInput.getText().length());
                    emailPhoneInput.setText(userInfo.username);
                    // Must follow the setText calls above, because they fire the watcher, which
                    // makes the button visible.
                    saveButton.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
