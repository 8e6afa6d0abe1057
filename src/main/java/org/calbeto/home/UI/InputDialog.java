/*
 * A confirm dialog with a text field added to its content container; getInputText reads back what
 * the user typed.
 */
package org.calbeto.home.UI;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.gc.libview.ConfirmDialog;

public class InputDialog extends ConfirmDialog {
	EditText input;

	public InputDialog(Context context, String title, String message, String yesString, DialogInterface.OnClickListener yesListener, String noString, DialogInterface.OnClickListener noListener) {
		super(context, title, message, yesString, yesListener, noString, noListener);
	}

	/**
	 * Valid only after onCreate has run, because input is created there.
	 */
	public String getInputText() {
		return input.getText().toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		input = new EditText(context);
		container.addView(input);
		// The cast requires the field added to container to carry RelativeLayout params; the width
		// is then widened to fill the row.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) input.getLayoutParams();
		params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		input.setBackgroundResource(android.R.color.transparent);
		input.requestFocus();
	}
}
