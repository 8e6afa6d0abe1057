/*
 * Screen for sending a contact and a message as feedback through FeedbackRequest. onCreate lays a
 * hidden loading overlay over the form, restores the last contact from default shared preferences,
 * and wires the back and send buttons. Send checks both fields, shows the overlay and calls the
 * request; the callback turns the outcome into message 0 on resultHandler, with arg1 1 for
 * success. The handler records an analytics event, then closes the screen on success or toasts and
 * hides the overlay on failure. onPause writes the contact back so it survives the next visit.
 */
package org.calbeto.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.calbeto.home.model.Locales.ErrorCode;
import org.calbeto.home.request.ApiRequest;
import org.calbeto.home.request.FeedbackRequest;

@SuppressLint("HandlerLeak")
public class Feedback extends Activity {
	private View loadingView = null;
	public Handler resultHandler = null;
	public TextView loadingText = null;
	SharedPreferences prefs = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and added over the layout with full-size params, so it covers
		// the form while visible.
		loadingView = inflater.inflate(R.layout.dialog_loading, null);
		loadingText = (TextView) loadingView
				.findViewById(R.id.waitloadingtextview);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		addContentView(loadingView, lp);
		loadingView.setVisibility(View.GONE);

		// restore the saved contact and move focus to the content field
		EditText contact = (EditText) findViewById(R.id.editText1);
		String contactInfo = prefs.getString("feedbackContact", "");
		// With a contact already known, focus goes straight to the message field.
		if (contactInfo.length() > 0) {
			contact.setText(contactInfo);
			EditText content = (EditText) findViewById(R.id.editText2);
			content.requestFocus();
		}

		// Created in onCreate, so it handles messages on the main thread whatever thread the
		// request callback runs on.
		resultHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0: {
					// arg1 is 1 only when the request returned kNoError.
					if (msg.arg1 == 1) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("toWhere", "sinaWeibo_success");
						MobclickAgent.onEvent(Feedback.this, "share", map);
						Toast.makeText(Feedback.this,
								getResources().getString(R.string.network_sent),
								Toast.LENGTH_LONG).show();
						finish();
					} else {
						Map<String, String> map = new HashMap<String, String>();
						map.put("toWhere", "sinaWeibo_failed");
						MobclickAgent.onEvent(Feedback.this, "share", map);
						Toast.makeText(
								Feedback.this,
								getResources().getString(
										R.string.network_send_failed),
								Toast.LENGTH_LONG).show();
						// The overlay is hidden again so the user can edit and resend.
						loadingView.setVisibility(View.GONE);
					}
				}
					break;
				}

			}
		};

		Button backButton = (Button) findViewById(R.id.btn_go_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		Button saveButton = (Button) findViewById(R.id.btn_go_save);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				EditText contact = (EditText) findViewById(R.id.editText1);
				EditText content = (EditText) findViewById(R.id.editText2);
				String contactText = contact.getText().toString();
				String contentText = content.getText().toString();

				// Either empty field shows a short toast and returns before the overlay appears or
				// any request starts.
				if (contactText.length() == 0) {
					Toast.makeText(
							Feedback.this,
							getResources().getString(
									R.string.feedback_leak_contact),
							Toast.LENGTH_SHORT).show();

					return;
				}

				if (contentText.length() == 0) {
					Toast.makeText(
							Feedback.this,
							getResources().getString(
									R.string.feedback_leak_content),
							Toast.LENGTH_SHORT).show();

					return;
				}

				loadingText.setText(getResources().getString(
						R.string.network_sending));
				loadingView.setVisibility(View.VISIBLE);

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard using the contact field's window token.
				imm.hideSoftInputFromWindow(contact.getWindowToken(), 0);

				new FeedbackRequest().sendFeedback(contactText, contentText, new ApiRequest.ApiCallback() {
					@Override
					public void onResult(ApiRequest request, ErrorCode error) {
						// Success maps to arg1 1, any other error code to 0.
						resultHandler.obtainMessage(0, error == ErrorCode.kNoError ? 1 : 0, 0).sendToTarget();
					}
				});
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		EditText contact = (EditText) findViewById(R.id.editText1);
		String contactText = contact.getText().toString();

		// Saved even when empty, so clearing the field also clears the stored contact; commit
		// writes synchronously.
		prefs.edit().putString("feedbackContact", contactText)
				.commit();

		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
	}
}
