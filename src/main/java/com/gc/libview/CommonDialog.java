/*
 * Shows a title-less dialog with a title text and yes and no buttons, hiding the no button when
 * its text is null. The window background is transparent and the window is stretched to fill the
 * screen. The constructor only stores texts and listeners; they are bound to the layout in
 * onCreate. Either button first dismisses the dialog, then calls its listener, if any, with this
 * dialog and 0 as the which value.
 */
package com.gc.libview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.gc.utility.R;

public class CommonDialog extends Dialog {

    String title;
    String yesText;
    String noText;

    OnClickListener yesListener;
    OnClickListener noListener;
    Context context;
    Button noButton;
    Button yesButton;

    public CommonDialog(Context context, String title, String yesText,
            OnClickListener yesListener, String noText,
            OnClickListener noListener) {
        super(context);
        this.title = title;
        this.yesText = yesText;
        this.noText = noText;
        this.yesListener = yesListener;
        this.noListener = noListener;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // MATCH_PARENT makes the transparent window cover the whole screen, leaving the layout to
        // place its own panel.
        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        TextView textView = (TextView) findViewById(R.id.title);
        textView.setText(title);

        yesButton = (Button) findViewById(R.id.btn_yes);
        yesButton.setText(yesText);
        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener always sees it
                // already closed.
                dismiss();
                if (yesListener != null) {
                    yesListener.onClick(CommonDialog.this, 0);
                }
            }
        });

        noButton = (Button) findViewById(R.id.btn_no);
        // A null noText hides the no button, but its click listener is still set below.
        if (noText == null) {
            noButton.setVisibility(View.GONE);
        } else {
            noButton.setText(noText);
        }
        noButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (noListener != null) {
                    noListener.onClick(CommonDialog.this, 0);
                }
            }
        });
    }

}
