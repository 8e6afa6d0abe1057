/*
 * Registration screen that wires an email/phone, validation-code, display-name and password form
 * inflated from fragment_register. The user types an email or phone, and each change is saved
 * under the USERNAME preference and restored on resume. Requesting a code returns a validation
 * token and starts a one-minute resend countdown. Pressing start sends token, code, email, name
 * and password to UserSession.register. Registration and the guest skip label both end in
 * loginCallback, which finishes the activity with RESULT_OK; until then the result stays
 * RESULT_CANCELED. On the very first launch the screen signs in as guest at once. The fields are
 * protected so LoginFragment can hide rows and rebind the start button.
 */
package org.calbeto.home.UI.account;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.gc.libview.ActionSheet;
import com.gc.utility.CommonUtil;
import com.gc.utility.PreferenceStore;

import java.util.List;

import org.calbeto.DialogHelper;
import org.calbeto.home.AppDelegate;
import org.calbeto.home.R;
import org.calbeto.home.UI.GeneralActivity;
import org.calbeto.home.UI.TabbedFragment;
import org.calbeto.home.session.UserSession;
import org.calbeto.home.model.Locales;
import org.calbeto.home.request.ApiRequest;
import org.calbeto.home.request.ValidationCodeRequest;

public class RegisterFragment extends TabbedFragment.TabPage {
    /**
     * Token returned by ValidationCodeRequest on success; it stays null until a code has been
     * requested and is passed unchanged to register.
     */
    protected String validationToken;
    protected EditText emailPhoneField;
    protected EditText codeField;
    protected EditText passwordField;
    protected EditText nameField;
    protected ToggleButton showPasswordToggle;
    protected Button generateCodeButton;
    protected TextView skipLabel;
    /**
     * Seconds left before the code button is enabled again; it is set to 61 so that the first tick
     * shows 60.
     */
    protected int countdown;
    protected View displayNameRow;
    protected View validationCodeRow;
    protected View rootView;
    /**
     * Shared completion handler for registration and guest login; it acts only if the fragment is
     * still attached to an activity.
     */
    protected UserSession.Callback loginCallback = new UserSession.Callback() {
        @Override
        public void onDone() {
            Activity a = getActivity();
            if (a != null) {
                a.setResult(Activity.RESULT_OK);
                a.finish();
            }
        }
    };

    // Ticks the resend countdown once per second until the button is enabled again.
    void startCountdown() {
        // Each call decrements first, then either enables the button again at zero or shows the
        // remaining count and schedules itself one second later on the main thread. Starting from
        // 61, the button reads 60, 59 and so on down to 1, and about a minute later it switches to
        // the regenerate label. Any exception is swallowed, and because the next tick is never
        // posted, the chain stops there.
        try {
            countdown--;
            if (countdown == 0) {
                generateCodeButton.setText(CommonUtil.getStringById(R.string.register_validation_code_regenerate));
                generateCodeButton.setEnabled(true);
            }
            else {
                generateCodeButton.setText(getActivity().getResources().getString(R.string.register_validation_code_countdown, countdown));
                ((AppDelegate)AppDelegate.getInstance()).postToMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startCountdown();
                    }
                }, 1000);
            }
        }
        catch (Throwable t) {

        }
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public int getTitleResource() {
        return R.string.title_register;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_register, container, false);
        // rootView is kept so that onActivityCreated, and LoginFragment, can look up the form's
        // views after inflation.
        return rootView;
    }

    @Override
    public void addActionItems(List<ActionSheet.Item> items) {
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent e) {
        return false;
    }

    @Override
    public View createHeaderView(Activity a) {
        TextView tv = new TextView(a);
        // The header shows the login title because tapping it switches the host to LoginFragment.
        tv.setText(R.string.title_login);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.TRANSPARENT);

        final float scale = AppDelegate.getInstance().density;
        final int pixels20 = (int) (20.0f * scale);
        tv.setPadding(pixels20, 0, pixels20, 0);

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GeneralActivity)getActivity()).showFragment(LoginFragment.class.getName());
            }
        });
        return tv;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity a = getActivity();
        if (a == null) {
            return;
        }
        // Canceled is the default result; only loginCallback changes it to OK.
        a.setResult(Activity.RESULT_CANCELED);

        showPasswordToggle = (ToggleButton) rootView.findViewById(R.id.show_passwd);
        showPasswordToggle.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text using the visible-password variation;
                // unchecked masks it again.
                passwordField.setInputType(InputType.TYPE_CLASS_TEXT
                        | (isChecked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
            }

        });

        emailPhoneField = (EditText) rootView.findViewById(R.id.edit_email_phone);
        emailPhoneField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke stores the current text under USERNAME, and onResume writes it
                // back into this field, so the entry survives leaving and returning to the screen.
                PreferenceStore.getInstance().putString("USERNAME", emailPhoneField.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        codeField = (EditText) rootView.findViewById(R.id.validation_code);

        generateCodeButton = (Button) rootView.findViewById(R.id.generate_validation_code);
        generateCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled at once so repeated taps cannot send several requests; it
                // is enabled again on failure or when the countdown reaches zero.
                generateCodeButton.setEnabled(false);
                ValidationCodeRequest r = new ValidationCodeRequest();
                r.send(emailPhoneField.getText().toString(), new ValidationCodeRequest.ValidationCodeCallback() {

                    @Override
                    public void onResult(ApiRequest request, Locales.ErrorCode e, String validationToken) {
                        // On success the token is kept for register and the countdown starts; any
                        // error code just enables the button again.
                        if (e == Locales.ErrorCode.kNoError) {
                            RegisterFragment.this.validationToken = validationToken;
                            // 61 because startCountdown decrements before displaying, so the first
                            // label reads 60.
                            countdown = 61;
                            startCountdown();
                        }
                        else {
                            generateCodeButton.setEnabled(true);
                        }
                    }
                });
            }
        });

        displayNameRow = rootView.findViewById(R.id.row_display_name);
        validationCodeRow = rootView.findViewById(R.id.row_validation_code);
        nameField  = (EditText) rootView.findViewById(R.id.edit_display_name);

        skipLabel = (TextView) rootView.findViewById(R.id.label_skip);
        skipLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping signs in with a fixed guest account and finishes the activity through
                // loginCallback.
                UserSession.getInstance().login("guest@homeapp.example", "guest", loginCallback);
            }
        });

        // The first launch signs in as guest automatically.
        if (PreferenceStore.getInstance().getString("hasOpened")==null) {
            // The flag is written before the login call, so the automatic guest sign-in happens
            // only once, whether or not that login succeeds.
            PreferenceStore.getInstance().putString("hasOpened", "true");
            UserSession.getInstance().login("guest@homeapp.example", "guest", loginCallback);
        }

        passwordField  = (EditText) rootView.findViewById(R.id.edit_passwd);

        Button btnStart = (Button) rootView.findViewById(R.id.btn_start);
        btnStart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String email = emailPhoneField.getText().toString();
                String name = nameField.getText().toString();
                String pwd = passwordField.getText().toString();

                DialogHelper.showProgress(getActivity(), CommonUtil.getStringById(R.string.app_working), true);
                // validationToken is null if no code was requested while this fragment was alive;
                // the token and the typed code are sent together.
                UserSession.getInstance().register(validationToken,
                        codeField.getText().toString(),
                        email, name, pwd, loginCallback );
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the last typed email or phone. This setText also fires the watcher, which
        // stores the same value again.
        emailPhoneField.setText(PreferenceStore.getInstance().getString("USERNAME"));
    }

    @Override
    public void onPause() {
        // Hides the soft keyboard from the focused view before pausing so it does not linger over
        // the next screen.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getActivity().getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.onPause();
    }
}
