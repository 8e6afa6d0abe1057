/*
 * Builds a timer trigger from one of three tabbed panels (weekly days plus a time of day, a
 * repeating period, or a fixed date and time), ties it to a binding and one of that binding's
 * cloud data actions, and sends it with TriggerAddRequest. onAttach reads the scenario and the
 * optional bind id from the arguments. onActivityCreated finds the views and wires the tab toggles
 * to onCheckedChanged. With a bind id it fills the action radios at once; without one it lists
 * every binding and calls resetActions whenever the bind radio changes. The start button reads
 * currentTab to choose the mode, checks the inputs, sends the request and finishes the activity on
 * success.
 */
package org.calbeto.home.UI.Bind;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.gc.libview.ActionSheet.Item;
import com.gc.libview.TimePicker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.calbeto.DialogHelper;
import org.calbeto.home.AppDelegate;
import org.calbeto.home.R;
import org.calbeto.home.UI.TabbedFragment.TabPage;
import org.calbeto.home.session.UserSession;
import org.calbeto.home.model.Locales.ErrorCode;
import org.calbeto.home.model.BindInfo;
import org.calbeto.home.model.ScenarioInfo;
import org.calbeto.home.model.TimerTrigger;
import org.calbeto.home.request.ApiRequest;
import org.calbeto.home.request.ApiRequest.ApiCallback;
import org.calbeto.home.request.TriggerAddRequest;

public class AddTriggerFragment extends TabPage implements OnCheckedChangeListener {
	protected View rootView;
	protected ScenarioInfo scenario;
	/**
	 * Null means the user picks the binding from bindRadios; a non-null value fixes the binding
	 * and hides that picker.
	 */
	protected String bindId;
	
	protected List<ToggleButton> tabButtons;
	protected DatePicker datePicker;
	protected TimePicker weekTimePicker, loopTimePicker, fixedTimePicker;
	/**
	 * Kept in step with the children of actionGroup, in the key order of the chosen binding's
	 * cloudDatas; each radio's text is later used as the key into that map.
	 */
	protected List<RadioButton> actionRadios = new ArrayList<RadioButton>();
	protected RadioGroup actionGroup;
	protected List<RadioButton> bindRadios = new ArrayList<RadioButton>();
	protected RadioGroup bindGroup;
	/**
	 * Index i becomes bit i of the daysOfWeek mask built by the start button, so tb_day1 is bit 0
	 * and tb_day7 is bit 6.
	 */
	protected ToggleButton dayButtons[] = new ToggleButton[7];
	
	/**
	 * Indexed by tab number: 0 is the weekly panel, 1 the loop panel and 2 the fixed-time panel,
	 * matching the tags on the tab buttons.
	 */
	protected List<View> panels = new ArrayList<View>();
	/**
	 * Stays -1 until a tab is checked. onActivityCreated checks the first tab, which sets this to 0.
	 */
	protected int currentTab = -1;
	
	/**
	 * Finds the chosen binding either from the checked bind radio or from bindId. The action
	 * radios are refilled, one for each cloud data, only when a binding is found.
	 */
	void resetActions() {
		BindInfo bind = null;
		if (bindId == null) {
			for (int i = 0; i < bindRadios.size(); ++i)
				if (bindRadios.get(i).isChecked()) {
					// Radio index i equals binding index i because onActivityCreated adds the radios in
					// scenario.bindings order.
					bind = scenario.bindings.get(i);
					break;
				}
		} else {
			bind = scenario.findBind(bindId);
		}
		
		if (bind != null) {
			// Both the list and the group are cleared, so picking another binding replaces the
			// radios instead of adding to the old ones.
			actionRadios.clear();
			actionGroup.removeAllViews();
			for (String cloudId : bind.cloudDatas.keySet()) {
				RadioButton radio = new RadioButton(getActivity());
				radio.setText(cloudId);
				actionRadios.add(radio);
				actionGroup.addView(radio);
			}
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

	// Inflates the layout of the page
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_trigger_add_timer, parent, false);
		return rootView;
	}
	
	// Reads the scenario and the bind id from the arguments
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// getArguments() must carry "scenario". "bind_id" may be absent, and then bindId is null.
		scenario = (ScenarioInfo) getArguments().getSerializable("scenario");
		bindId = getArguments().getString("bind_id");
	}

	@Override
	public void addActionItems(List<Item> items) {}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public View createHeaderView(Activity activity) {
		TextView headerButton = new TextView(activity);
		
		headerButton.setText(R.string.title_login);
		headerButton.setTextColor(Color.WHITE);
		headerButton.setGravity(Gravity.CENTER);
		headerButton.setBackgroundColor(Color.TRANSPARENT);
		float density = AppDelegate.getInstance().density;
		// Turns 20 density-independent units into pixels, for example 40 px when density is 2.0.
		headerButton.setPadding((int)(20 * density), 0, (int)(20 * density), 0);
		
		headerButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		return headerButton;
	}
	
	// Sets up the views once the activity exists
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		Activity activity=getActivity();
		// Without an activity nothing below runs, so the pickers, groups and tab buttons stay
		// unset.
		if (activity == null) {
			return;
		}

		panels.add(rootView.findViewById(R.id.timerPanelWeek));
		panels.add(rootView.findViewById(R.id.timerPanelLoop));
		panels.add(rootView.findViewById(R.id.timerPanelFixed));
		
		actionGroup = (RadioGroup) rootView.findViewById(R.id.radioGroupAction);
		bindGroup = (RadioGroup) rootView.findViewById(R.id.radioGroupBind);
		
		if (bindId != null) {
			rootView.findViewById(R.id.linearLayoutBind).setVisibility(View.GONE);
		}
		
		// 设置pickers
		datePicker = (DatePicker) rootView.findViewById(R.id.datePicker3);
		weekTimePicker = (TimePicker) rootView.findViewById(R.id.timePicker1);
		loopTimePicker = (TimePicker) rootView.findViewById(R.id.timePicker2);
		fixedTimePicker = (TimePicker) rootView.findViewById(R.id.timePicker3);

		// The loop picker starts at 0:01:00, so an untouched loop tab gives a 60 second period
		// instead of the rejected 0.
		weekTimePicker.setCurrentSecond(0);
		fixedTimePicker.setCurrentSecond(0);
		loopTimePicker.setCurrentHour(0);
		loopTimePicker.setCurrentMinute(1);
		loopTimePicker.setCurrentSecond(0);
		
		tabButtons = new ArrayList<ToggleButton>();

		ToggleButton btn;
		btn = (ToggleButton)rootView.findViewById(R.id.tabBtn1);
		btn.setTag(0);
		btn.setOnCheckedChangeListener(this);
		tabButtons.add(btn);
		btn = (ToggleButton)rootView.findViewById(R.id.tabBtn2);
		btn.setTag(1);
		btn.setOnCheckedChangeListener(this);
		tabButtons.add(btn);
		btn = (ToggleButton)rootView.findViewById(R.id.tabBtn3);
		btn.setTag(2);
		btn.setOnCheckedChangeListener(this);
		tabButtons.add(btn);

		// This fires onCheckedChanged, which shows panel 0 and sets currentTab to 0, so it must
		// come after the panels are added and the tags and listener are set.
		tabButtons.get(0).setChecked(true);

		// 选择动作
		if (bindId != null) {
			resetActions();
		} else {
			for (int i = 0; i < scenario.bindings.size(); ++i) {
				RadioButton radio = new RadioButton(activity);
				radio.setText(scenario.bindings.get(i).name);
				bindRadios.add(radio);
				bindGroup.addView(radio);				
			}
			// Each bind radio change rebuilds the action radios, so an action chosen under the
			// previous binding is dropped.
			bindGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					resetActions();
				}
			});
		}

		// 设置日一样
		int[] dayIds = new int[] {
				R.id.tb_day1, R.id.tb_day2, R.id.tb_day3, R.id.tb_day4,
				R.id.tb_day5, R.id.tb_day6, R.id.tb_day7 };

		for (int i = 0; i < dayIds.length; ++i) {
			dayButtons[i] = (ToggleButton)rootView.findViewById(dayIds[i]);
		}
		
		// START 按钮
        Button startBtn = (Button)rootView.findViewById(R.id.btn_start);

        startBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TimerTrigger timer = new TimerTrigger();

				switch(currentTab) {
				case 0: // 按周
					long weekVal = 0;
					for (int i = 0; i < dayButtons.length; ++i) {
						if (dayButtons[i].isChecked()) {
					        // Each checked day sets its bit; tb_day1 and tb_day3 checked give 1 |
					        // 4 = 5.
					        weekVal |= 1 << i;
						}
					}
					if (weekVal == 0) {
						DialogHelper.showMessage(getActivity(), "请选择定时周期！", 1.0f);
						return;
					}

					// Hours and minutes become minutes, then seconds; 7:30:15 gives (7 * 60 + 30)
					// * 60 + 15 = 27015.
					long secondsOfDay = weekTimePicker.getCurrentHour().intValue() * 60
							+ weekTimePicker.getCurrentMinute().intValue();
					secondsOfDay *= 60;
					secondsOfDay += weekTimePicker.getCurrentSecond().intValue();

					timer.mode = "week";
					timer.daysOfWeek = (int)weekVal;
					timer.secondsOfDay = (int)(secondsOfDay);
					break;

				case 1: // 循环
					long periodSeconds = 0;

					// This uses the same arithmetic as the week case: 0:01:00 gives 60.
					periodSeconds = loopTimePicker.getCurrentHour().intValue() * 60
							+ loopTimePicker.getCurrentMinute().intValue();
					periodSeconds *= 60;
					periodSeconds += loopTimePicker.getCurrentSecond().intValue();

					if (periodSeconds == 0) {
						DialogHelper.showMessage(getActivity(), "请选择一个大于0的周期", 1.0f);
						return;
					}

					timer.mode = "loop";
					timer.loopStart = 0;
					timer.period = (int)periodSeconds;
					break;

				case 2: // 固定时间
					// The deprecated Date constructor wants the year minus 1900 and a month from
					// 0, and reads the fields in the default time zone; seconds are not passed
					// here and are added after the division below.
					Date date = new Date(
							datePicker.getYear() - 1900,
							datePicker.getMonth(),
							datePicker.getDayOfMonth(),
							fixedTimePicker.getCurrentHour(),
							fixedTimePicker.getCurrentMinute());
					// getRawOffset is in milliseconds and leaves out daylight saving; a zone at
					// UTC+8 gives 28800 seconds.
					int offset = TimeZone.getDefault().getRawOffset() / 1000;
					long theTime = date.getTime();
					theTime /= 1000;
					theTime += fixedTimePicker.getCurrentSecond().intValue();
					// Adding the offset makes fixedTime the epoch seconds of the picked wall-clock
					// time read as UTC; at UTC+8, picking 08:00:00 gives the value of 08:00:00 UTC
					// on that day.
					theTime += offset;

					timer.mode = "fixed";
					timer.fixedTime = theTime;
					break;
				}
				
				// The binding is found again here the same way as in resetActions, because the
				// radios may have changed since the actions were built.
				BindInfo bind = null;
				if (bindId == null) {
					for (int i = 0; i < bindRadios.size(); ++i)
						if (bindRadios.get(i).isChecked()) {
							bind = scenario.bindings.get(i);
							break;
						}
				} else {
					bind = scenario.findBind(bindId);
				}
				
				if (bind != null) {
					// Stays -1 when no action radio is checked, which stops the send with a
					// message.
					int action = -1;
					for (int i = 0; i < actionRadios.size(); ++i)
						if (actionRadios.get(i).isChecked()) {
							action = i;
							break;
						}
					if (action < 0) {
						DialogHelper.showMessage(getActivity(), "请选择动作！", 1.0f);
						return;
					}
					timer.scenarioId = scenario.id;
					timer.bindId = bind.bindId;
					timer.triggerType = "timer";
					// The radio text was set to the cloudDatas key in resetActions, so the lookup
					// below finds the matching action.
					timer.cloudId = actionRadios.get(action).getText().toString();
					timer.action = bind.cloudDatas.get(timer.cloudId);
					
					TriggerAddRequest request = new TriggerAddRequest();					
					request.addTrigger(
							UserSession.getInstance().userId,
							UserSession.getInstance().token,
							timer,
							new ApiCallback() {
						@Override
						public void onResult(ApiRequest request,
								ErrorCode error) {
							// The result can arrive later, so getActivity() is null-checked before any
							// dialog or finish call.
							if(getActivity() != null){
								DialogHelper.hideProgress(getActivity());
								// On success a message is shown and then the hosting activity is
								// closed.
								if (error == ErrorCode.kNoError) {
									DialogHelper.showMessage(getActivity(), "成功", 1.0f);
									getActivity().finish();
								} else {
									((AppDelegate)AppDelegate.getInstance()).showError(error);
								}
							}							
						}
					});
				} else {
					// Shown when no bind radio is checked; no request is sent.
					DialogHelper.showMessage(getActivity(), "请选择执行者！", 1.0f);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
    public void onPause() {
        super.onPause();
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Works like a radio group: checking one tab unchecks the others. Each of those
		// setChecked(false) calls re-enters this method with isChecked false, while the new tab is
		// already checked.
		if (isChecked) {
			for (ToggleButton btn : tabButtons) {
				if (btn == buttonView) {
					btn.setShadowLayer(1.0f, 1, 1, Color.BLACK);
				} else {
					btn.setShadowLayer(0, 0, 0, 0);
					btn.setChecked(false);
				}
			}
			
			// The tags 0 to 2 set in onActivityCreated index panels, so the tab order must match the order in
			// which onActivityCreated adds the panels.
			int tab = (Integer)buttonView.getTag();
			for (View v : panels)
				v.setVisibility(View.INVISIBLE);
			panels.get(tab).setVisibility(View.VISIBLE);
			currentTab = tab;
			
		} else {
			// Tapping the tab that is already checked would leave no tab selected, so it is
			// checked again and one panel stays visible.
			boolean anyChecked = false;
			for (ToggleButton btn : tabButtons) {
				anyChecked |= btn.isChecked();
			}
			if (!anyChecked) {
				buttonView.setChecked(true);
			}
		}
	}
}
