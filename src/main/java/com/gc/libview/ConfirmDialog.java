/*
 * Shows a full-screen, title-less confirmation dialog with a title, an optional message and
 * optional yes and no buttons, and uses the DialogAnimation window style. The yes button only
 * calls yesListener and never dismisses, so the caller decides when to close. The no button and,
 * when enabled, taps on the root view share cancelListener, which dismisses and then calls
 * noListener. Button enabled states and the outside-tap setting can be set before onCreate; they
 * are kept in fields and applied when the views are built.
 */
package com.gc.libview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gc.utility.R;

public class ConfirmDialog extends Dialog {

    protected String title;
    protected String message;
    protected String yesText;
    protected String noText;

    protected OnClickListener yesListener;
    protected OnClickListener noListener;
    protected Context context;
    protected TextView messageView;
    protected Button noButton;
    protected Button yesButton;
    protected RelativeLayout container;

    /**
     * Pending enabled states, used only until the buttons exist. After onCreate the setters change
     * the buttons directly and these fields stay unchanged.
     */
    protected boolean yesEnabled = true;
    protected boolean noEnabled = true;
    protected boolean cancelOnTouchOutside = true;

    /**
     * Shared by the no button and the root view: it dismisses, then calls noListener with which
     * value 0.
     */
    protected View.OnClickListener cancelListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismiss();
            if (noListener != null) {
                noListener.onClick(ConfirmDialog.this, 0);
            }
        }
    };

    public ConfirmDialog(Context context, String title, String message,
            String yesText, OnClickListener yesListener, String noText,
            OnClickListener noListener) {
        super(context);
        this.title = title;
        this.message = message;
        this.yesText = yesText;
        this.noText = noText;
        this.yesListener = yesListener;
        this.noListener = noListener;
        this.context = context;
    }

    /**
     * Before onCreate yesButton is null, so the value is stored and applied when the button is
     * created.
     */
    public void setYesEnabled(boolean enabled) {
        if (yesButton != null)
            yesButton.setEnabled(enabled);
        else
            yesEnabled = enabled;
    }

    public void setNoEnabled(boolean enabled) {
        if (noButton != null)
            noButton.setEnabled(enabled);
        else
            noEnabled = enabled;
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // Applies the stored setting now that the layout exists. Outside taps are handled by a
        // click listener on view_root, set up by the override below.
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        TextView textView = (TextView) findViewById(R.id.title);
        textView.setText(title);

        messageView = (TextView) findViewById(R.id.msg);
        // A null message hides the message view entirely.
        if (message != null)
            messageView.setText(message);
        else
            messageView.setVisibility(View.GONE);

        container = (RelativeLayout) findViewById(R.id.container);

        yesButton = (Button) findViewById(R.id.btn_yes);
        yesButton.setEnabled(yesEnabled);
        // A null yesText hides the yes button; its stored enabled state is still applied first.
        if (yesText == null) {
            yesButton.setVisibility(View.GONE);
        } else {
            yesButton.setText(yesText);
        }
        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No dismiss here, unlike the no button; the dialog stays open unless yesListener
                // closes it.
                if (yesListener != null) {
                    yesListener.onClick(ConfirmDialog.this, 0);
                }
            }
        });

        noButton = (Button) findViewById(R.id.btn_no);
        noButton.setEnabled(noEnabled);
        if (noText == null) {
            noButton.setVisibility(View.GONE);
        } else {
            noButton.setText(noText);
        }
        noButton.setOnClickListener(cancelListener);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        // Before onCreate the layout does not exist, so the value is only stored and applied there.
        cancelOnTouchOutside = cancel;
        if (getWindow().peekDecorView() == null)
            return;
        if (cancel) {
            // Any click that reaches the root view then behaves like pressing the no button.
            findViewById(R.id.view_root).setOnClickListener(cancelListener);
        } else {
            // Removing the listener stops root-view taps from dismissing the dialog.
            findViewById(R.id.view_root).setOnClickListener(null);
        }
    }
}
