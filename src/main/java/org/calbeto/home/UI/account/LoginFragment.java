/*
 * Sign-in screen built on RegisterFragment: it reuses the parent's inflated form and field wiring,
 * then hides the display-name row, the validation-code row and the guest skip label so only the
 * email/phone and password inputs remain. The start button is rebound here to call UserSession
 * login instead of register. On completion the hosting activity finishes with RESULT_OK; otherwise
 * the result stays RESULT_CANCELED. The header is a text button that switches the hosting
 * GeneralActivity to RegisterFragment, and the register page's header switches back here.
 */
package org.calbeto.home.UI.account;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.gc.utility.CommonUtil;

import org.calbeto.DialogHelper;
import org.calbeto.home.AppDelegate;
import org.calbeto.home.R;
import org.calbeto.home.UI.GeneralActivity;
import org.calbeto.home.session.UserSession;

/**
 * Login page; reuses the register form with the registration-only rows hidden.
 */
public class LoginFragment extends RegisterFragment {
    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public int getTitleResource() {
        // Overrides the parent's register title so the host shows the login title for this page.
        return R.string.title_login;
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent e) {
        return false;
    }

    @Override
    public View createHeaderView(Activity a) {
        TextView tv = new TextView(a);
        // The header shows the register title because tapping it navigates to the register page;
        // RegisterFragment's header does the reverse.
        tv.setText(R.string.title_register);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.TRANSPARENT);

        final float scale = AppDelegate.getInstance().density;
        // Horizontal padding is 20 density-independent pixels; at density 1.5 this is (int) 30.0 =
        // 30 pixels on each side.
        final int pixels20 = (int) (20.0f * scale);
        tv.setPadding(pixels20, 0, pixels20, 0);

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GeneralActivity)getActivity()).showFragment(RegisterFragment.class.getName());
            }
        });
        return tv;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The parent call must run first: it looks up every row, field and label this method hides
        // or reads, and it installs the register listener that is replaced below.
        super.onActivityCreated(savedInstanceState);

        displayNameRow.setVisibility(View.GONE);
        validationCodeRow.setVisibility(View.GONE);
        skipLabel.setVisibility(View.GONE);
        // Repeats the canceled result so that backing out without a successful login reports
        // cancellation to the caller.
        getActivity().setResult(Activity.RESULT_CANCELED);

        Button btnStart = (Button) rootView.findViewById(R.id.btn_start);
        // Setting a new click listener replaces the register listener the parent put on the same
        // button.
        btnStart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String email = emailPhoneField.getText().toString();
                String name = nameField.getText().toString();
                String pwd = passwordField.getText().toString();

                DialogHelper.showProgress(getActivity(), CommonUtil.getStringById(R.string.app_working), true);
                // Unlike registration, no validation token or code is sent; only the email/phone
                // text and the password reach UserSession.
                UserSession.getInstance().login(email, pwd, new UserSession.Callback() {
                    @Override
                    public void onDone() {
                        Activity a = getActivity();
                        // The fragment may be detached by the time login completes, so a null
                        // activity skips setting the result.
                        if (a != null) {
                            a.setResult(Activity.RESULT_OK);
                            a.finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Hides the soft keyboard from whichever view holds focus before pausing, so it does not
        // stay open over the next screen.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getActivity().getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.onPause();
    }
}
