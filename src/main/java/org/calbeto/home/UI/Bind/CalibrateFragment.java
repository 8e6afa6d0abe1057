/*
 * Drives a per-device calibration screen. Each button fetches the latest minute data of one cloud
 * channel through a ChartTimeline. The "gotCloudData" notification brings the rows back into
 * onCloudDataReceived, which stores them according to the pending action code. Two samples taken
 * at typed concentrations feed a two-point fit, while the other actions start a batch at once.
 * runCalibrationStep walks the device list one request at a time: requestCallback advances
 * progress on success, and on failure the progress dialog's retry and cancel buttons take over.
 * The fields action, progress, total, idle and waiting are shared by the click handlers, the
 * notification handler and the callback.
 */
package org.calbeto.home.UI.Bind;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import com.gc.libview.ActionSheet;
import com.gc.utility.NotificationCenter;

import org.calbeto.DialogHelper;
import org.calbeto.home.AppDelegate;
import org.calbeto.home.R;
import org.calbeto.home.UI.ProgressAlertDialog;
import org.calbeto.home.UI.TabbedFragment;
import org.calbeto.home.session.UserSession;
import org.calbeto.home.model.Locales;
import org.calbeto.home.model.BindInfo;
import org.calbeto.home.model.ScenarioInfo;
import org.calbeto.home.timeline.ChartTimeline;
import org.calbeto.home.request.AddCloudDataRequest;
import org.calbeto.home.request.ApiRequest;
import org.calbeto.home.request.ClearCloudDataRequest;
import org.calbeto.home.request.SetBindScenarioRequest;
import org.calbeto.home.request.SetCloudDataRequest;

public class CalibrateFragment extends TabbedFragment.TabPage {
    /**
     * Kinds of batch that runCalibrationStep can run; the chosen one picks the progress text and
     * the request sent for each device.
     */
    enum CalibrationType {
        TYPE_CAL_TWO_POINT,
        TYPE_CLEAR,
        TYPE_SET_ZERO,
        TYPE_RESEND,
        TYPE_MOVE
    }
    protected ScenarioInfo scenario;
    private String scenarioId;
    private String bindId;
    protected int tabIndex;

    /**
     * Pending action code, set by a button before a fetch and read when the data arrives: 0 and 1
     * store samples A and B, 2 sets zero, 3 clears, 4 resends and 5 moves. It is -1 until the
     * first press, which matches no case.
     */
    protected int action = -1;

    /**
     * Its dataRows and bindIds are read when a "gotCloudData" notification names this model.
     */
    public ChartTimeline dataModel;

    /**
     * Concentrations typed in for samples A and B; they are the targets of the two-point fit.
     */
    protected float pointA;
    protected float pointB;
    /**
     * Value typed in for set zero; each device's new offset is this value minus its current
     * reading.
     */
    protected float zeroOffset;
    /**
     * Readings per device, each list in the order of its id list: valuesA goes with bindIdsA, and
     * valuesB and zeroValues go with bindIds.
     */
    protected List<Float> valuesA;
    protected List<Float> valuesB;
    protected List<Float> zeroValues;
    protected List<String> bindIds;
    protected List<String> bindIdsA;
    /**
     * First entry of the tab's cloud_ids and the channel every batch request writes to; it is null
     * if the tab lists none.
     */
    private String cloudId;
    protected ProgressAlertDialog progressDialog;
    protected int progress;
    protected int total;
    protected CalibrationType calibrationType;
    private View rootView;
    private Button btnSaveA;
    private Button btnSaveB;
    private Button btnCalibrate;
    private Button btnReset;
    private Button btnSaveZero;
    private Button btnResend;
    private Button btnMove;
    private Button btnMoveTemp;
    /**
     * Scenario id that the move batch sends devices to, set by whichever move button was pressed.
     */
    private String moveTargetId;
    private EditText editCalA;
    private EditText editCalB;
    private EditText editSetZero;
    /**
     * Kept so that onStop removes the same observer that onResume added.
     */
    private Observer cloudObserver = null;

    /**
     * Handles every "gotCloudData" notification. The map's "timeline" entry says which model
     * loaded, so only this fragment's own model is handled.
     */
    private void onCloudDataReceived(Map args) {
        if (args.get("timeline") != dataModel)
            return;

        DialogHelper.hideProgress(getActivity());
        List newValues = new ArrayList();
        // The last entry of each data row is taken as that device's current reading. Rows keep the
        // order of bindIds, so both lists are matched by index.
        for (List row : dataModel.dataRows) {
            Object newValue = row.get(row.size() - 1);
            newValues.add(newValue);
        }
        List<String> newBindIds = new ArrayList<String>(dataModel.bindIds);

        // Every id must pair with one reading and none may be null, because later requests index
        // both lists in step. Either failure shows an error and returns before any stored sample
        // or id list changes.
        if (newBindIds.size() == newValues.size()) {
            for (int i = 0; i < newBindIds.size(); i++) {
                if (newBindIds.get(i) == null) {
                    DialogHelper.showMessage(getActivity(), "拉取云数据错误2！请联系我们", 1);
                    return;
                }
            }
        } else {
            DialogHelper.showMessage(getActivity(), "拉取云数据错误1！请联系我们", 1);
            return;
        }

        switch (action) {
            case 0:
                // Sample A replaces any earlier one, together with its id list, which the fit
                // later sends to.
                valuesA = newValues;
                bindIdsA = newBindIds;
                break;
                
            // Sample B is kept only if sample A is held with the same device count and the same
            // ids, in the same order. Otherwise the fit would pair readings from different devices.
            case 1:
                valuesB = newValues;
                if (valuesA == null || valuesB.size() != valuesA.size()) {
                    valuesB = null;
                    DialogHelper.showMessage(getActivity(), "两次采样，设备数目不同！请退出后重新开始", 1);
                    break;
                }
                // Both lists already have the same length here, so indexing bindIdsA by i stays in
                // range. Any mismatching pair clears sample B.
                for (int i = 0; i < newBindIds.size(); i++) {
                    if (newBindIds.get(i).compareTo(bindIdsA.get(i)) != 0) {
                        valuesB = null;
                        DialogHelper.showMessage(getActivity(), "两次采样，设备发生变化！请退出后重新开始", 1);
                    }
                }
                break;
                
            // Actions 2 to 5 all keep the fresh readings. Only set zero uses the values
            // themselves; the others use zeroValues.size() as the device count.
            case 2:
            case 3:
            case 4:
            case 5:
                zeroValues = newValues;
                break;
                
        }
        // Bind ids come from the latest fetch and are what every later batch but the two-point
        // fit uses; the fit sends to the devices of sample A.
        bindIds = newBindIds;

        // The fit button is enabled only once both samples are held.
        if (action == 1)
            if (valuesA != null && valuesB != null)
                btnCalibrate.setEnabled(true);

        // For a batch action, the device count comes from this fetch and the batch starts at index
        // 0 straight away.
        if (action == 2) {
            progress = 0;
            total = zeroValues.size();
            runCalibrationStep(CalibrationType.TYPE_SET_ZERO);
            return;
        }
        if (action == 3) {
            progress = 0;
            total = zeroValues.size();
            runCalibrationStep(CalibrationType.TYPE_CLEAR);
            return;
        }
        if (action == 4) {
            progress = 0;
            total = zeroValues.size();
            runCalibrationStep(CalibrationType.TYPE_RESEND);
            return;
        }
        if (action == 5) {
            progress = 0;
            total = zeroValues.size();
            runCalibrationStep(CalibrationType.TYPE_MOVE);
        }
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
        // Kept so that onActivityCreated can look up the buttons and text fields in it.
        rootView = inflater.inflate(R.layout.fragment_factory_calibrate, container, false);
        return rootView;
    }

    /**
     * On an unparsable number this shows a message and changes nothing, so neither action nor the
     * stored point moves. Otherwise it records the step as the pending action, starts the fetch
     * and stores the value as point A or B; the matching reading arrives later through
     * onCloudDataReceived.
     */
    protected void saveStepValue(int step, String text, Button saveButton) {
        float value = 0;
        try {
            value = Float.parseFloat(text);
        } catch (Exception ex) {
            ex.printStackTrace();
            DialogHelper.showMessage(getActivity(), "请输入有效的实际浓度", 1);
            return;
        }
        action = step;
        DialogHelper.showProgress(getActivity(), getActivity().getString(R.string.app_working), true);
        dataModel.requestData("minute");
        if (action == 0)
            pointA = value;
        else if (action == 1)
            pointB = value;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle args = getArguments();
        // The fragment needs the scenario, scenario id, bind id and tab index in its arguments
        // before it attaches.
        scenario = (ScenarioInfo) args.getSerializable("scenario");
        scenarioId = args.getString("scenario_id");
        bindId = args.getString("bind_id");
        tabIndex = args.getInt("tab_index");

        cloudId = null;
        List<String> cloudIds = new ArrayList<String>();
        // The bind's tab at tabIndex may hold a cloud_ids list. Anything else there, or a missing
        // bind, leaves the list empty.
        BindInfo bindInfo = scenario.findBind(bindId);
        if (bindInfo != null) {
            @SuppressWarnings("unchecked")
            Map<String, Object> tabInfo = (Map<String, Object>) bindInfo.tabs.get(tabIndex);
            if (tabInfo.get("cloud_ids") != null &&
                List.class.isInstance(tabInfo.get("cloud_ids"))) {
                @SuppressWarnings("unchecked")
                List<String> tempCloudIds = (List<String>) tabInfo.get("cloud_ids");
                cloudIds = tempCloudIds;
            }
            if (cloudIds.size() > 0)
                cloudId = cloudIds.get(0);
        }

        if (cloudId == null)
            DialogHelper.showMessage(getActivity(), "AppUI描述设置错误！", 1);

        // The data model is still built when no cloud id was found, with whatever list was
        // collected.
        dataModel = new ChartTimeline(scenarioId, null, cloudIds,
                "chart", null);
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    /**
     * Runs one step of a batch over bindIds (the two-point fit over bindIdsA), one device at a
     * time. progress is the next index and total the device count. A null progressDialog means no
     * batch is open, and idle blocks a second batch from starting while one runs.
     */
    protected void runCalibrationStep(final CalibrationType step) {
        calibrationType = step;
        // Only the first call of a batch builds the dialog. Later calls reuse it and just send the
        // next request.
        if (progressDialog == null) {
            if (!idle)
                return;

            // All batch buttons stay disabled for the run and are re-enabled when progress reaches
            // total.
            btnCalibrate.setEnabled(false);
            btnReset.setEnabled(false);
            btnSaveZero.setEnabled(false);
            btnResend.setEnabled(false);
            btnMove.setEnabled(false);
            btnMoveTemp.setEnabled(false);
            idle = false;

            String description = "";
            switch (calibrationType) {
                case TYPE_CAL_TWO_POINT:
                    description = "正在保存校准结果";
                    break;
                case TYPE_CLEAR:
                    description = "正在处理重新校准";
                    break;
                case TYPE_SET_ZERO:
                    description = "正在置零";
                    break;
                case TYPE_RESEND:
                    description = "正在下发";
                    break;
                case TYPE_MOVE:
                    description = "正在转移";
                    break;
            }
            progressDialog = new ProgressAlertDialog(getActivity(), total, description, "", "重试",
                  new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                          // Retry resends the request for the current index, since progress only
                          // advances on success.
                          progressDialog.setYesEnabled(false);
                          runCalibrationStep(step);
                      }
                  },
                  "取消",
                  new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                          // While a request is in flight, cancel only marks the batch idle, and
                          // requestCallback closes it on the next result. Otherwise cancel jumps
                          // progress to total and closes the batch at once.
                          progressDialog.setNoEnabled(false);
                          if (waiting)
                              idle = true;
                          else {
                          	  progress = total;
                              runCalibrationStep(step);
                          }
                      }
                  });
            // Retry starts disabled and is enabled only after a failed request.
            progressDialog.setYesEnabled(false);
            progressDialog.show();
        }

        // Reaching total ends the batch and releases the dialog, so the next call builds a new
        // one. With a total of 0 this happens on the first call.
        if (progress == total) {
            progressDialog.dismiss();
            progressDialog = null;

            if (valuesA != null && valuesB != null)
                btnCalibrate.setEnabled(true);
            btnReset.setEnabled(true);
            btnSaveZero.setEnabled(true);
            btnResend.setEnabled(true);
            btnMove.setEnabled(true);
            btnMoveTemp.setEnabled(true);
            idle = true;
        } else {
            progressDialog.updateProgress(progress);
            // waiting marks a request in flight, which the cancel button checks.
            waiting = true;
        } 
        
        if (progress == total) 
            return;
            
        switch (calibrationType) {
        case TYPE_CAL_TWO_POINT: {
            // linear fit through the two sampled readings and their entered concentrations
            float targetA = pointA;
            float targetB = pointB;
            float valueA = valuesA.get(progress) * 0.25f;
            float valueB = valuesB.get(progress) * 0.25f;
            // Example: raw readings 40 and 120 at typed values 0 and 100 give valueA 10 and valueB
            // 30. Then scale = 0.25 / (20 / 100) = 1.25 and offset = 0 - 5 * 10 = -50, so offset +
            // scale * raw maps 40 to 0 and 120 to 100.
            float scale = 0.25f / ((valueB - valueA) / (targetB - targetA));
            float offset = targetA - scale / 0.25f * valueA;
            // The fit writes to the device of sample A at this index, taken from bindIdsA rather
            // than bindIds.
            new SetCloudDataRequest().setData(
                    UserSession.getInstance().userId, UserSession.getInstance().token,
                    scenarioId, bindIdsA.get(progress), cloudId,
                    offset + "", scale + "", null, requestCallback);
            break;
        }
        case TYPE_CLEAR:
            new ClearCloudDataRequest().clearData(
                    UserSession.getInstance().userId, UserSession.getInstance().token,
                    scenarioId, bindIds.get(progress), cloudId, requestCallback);
            break;
        case TYPE_SET_ZERO:
            // Example: a current reading of 3.2 with 0 typed in sends -3.2 through the add
            // request.
            float offset = -zeroValues.get(progress) + zeroOffset;
            new AddCloudDataRequest().addData(
                    UserSession.getInstance().userId, UserSession.getInstance().token,
                    scenarioId, bindIds.get(progress), cloudId,
                    offset + "", null, null, requestCallback);
            break;
        case TYPE_RESEND:
            // Sends an added value of 0 through the same request that set zero uses.
            new AddCloudDataRequest().addData(
                    UserSession.getInstance().userId, UserSession.getInstance().token,
                    scenarioId, bindIds.get(progress), cloudId,
                    "0", null, null, requestCallback);
            break;
        case TYPE_MOVE:
            // Moves the device from this screen's scenario to moveTargetId.
            new SetBindScenarioRequest().setScenario(
                    UserSession.getInstance().userId, UserSession.getInstance().token,
                    scenarioId, bindIds.get(progress), moveTargetId, requestCallback);
            break;
        }
    }

    /**
     * idle is true while no batch runs; waiting is true while a batch request has no result yet.
     */
    protected boolean idle = true;
    protected boolean waiting = false;
    protected ApiRequest.ApiCallback requestCallback =
            new ApiRequest.ApiCallback() {
                @Override
                public void onResult(ApiRequest request, Locales.ErrorCode error) {
                    // A result that arrives after cancel ends the batch instead of advancing it.
                    waiting = false;
                    if (idle) {
                        progress = total;
                        runCalibrationStep(calibrationType);
                        return;
                    }

                    // Success moves on to the next device. Failure keeps progress where it is,
                    // enables retry and shows the error.
                    if (error == Locales.ErrorCode.kNoError) {
                        progress++;
                        runCalibrationStep(calibrationType);
                    } else {
                        progressDialog.setYesEnabled(true);
                        ((AppDelegate) AppDelegate.getInstance()).showResult(error);
                    }
                }
            };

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
        if (getActivity() == null)
            return;

        // Each button only sets an action code and starts a fetch; the batch itself starts in
        // onCloudDataReceived once the data arrives.
        btnSaveA = (Button) rootView.findViewById(R.id.btn_save_a);
        btnSaveA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveStepValue(0, editCalA.getText().toString(), btnSaveA);
            }
        });
        btnSaveB = (Button) rootView.findViewById(R.id.btn_save_b);
        btnSaveB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveStepValue(1, editCalB.getText().toString(), btnSaveB);
            }
        });
        btnCalibrate = (Button) rootView.findViewById(R.id.btn_calibrate);
        btnCalibrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fit runs over as many devices as sample B holds, which equals sample A's
                // count once B was accepted.
                progress = 0;
                total = valuesB.size();
                runCalibrationStep(CalibrationType.TYPE_CAL_TWO_POINT);
            }
        });
        btnReset = (Button) rootView.findViewById(R.id.btn_reset);
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled until runCalibrationStep re-enables all batch buttons
                // at the end of a batch.
                btnReset.setEnabled(false);
                action = 3;
                DialogHelper.showProgress(getActivity(), getActivity().getString(R.string.app_working), true);
                dataModel.requestData("minute");
            }
        });
        btnSaveZero = (Button) rootView.findViewById(R.id.btn_save_zero);
        btnSaveZero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    zeroOffset = Float.parseFloat(editSetZero.getText().toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    DialogHelper.showMessage(getActivity(), "请输入有效的实际浓度", 1);
                    return;
                }
                btnSaveZero.setEnabled(false);
                action = 2;
                DialogHelper.showProgress(getActivity(), getActivity().getString(R.string.app_working), true);
                dataModel.requestData("minute");
            }
        });
        btnResend = (Button) rootView.findViewById(R.id.btn_resend);
        btnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnResend.setEnabled(false);
                action = 4;
                DialogHelper.showProgress(getActivity(), getActivity().getString(R.string.app_working), true);
                dataModel.requestData("minute");
            }
        });
        btnMove = (Button) rootView.findViewById(R.id.btn_move);
        btnMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both move buttons share action 5 and differ only in the target scenario id they
                // set here.
                moveTargetId = "7";
                btnMove.setEnabled(false);
                action = 5;
                DialogHelper.showProgress(getActivity(), getActivity().getString(R.string.app_working), true);
                dataModel.requestData("minute");
            }
        });
        btnMoveTemp = (Button) rootView.findViewById(R.id.btn_move_temp);
        btnMoveTemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveTargetId = "5";
                btnMoveTemp.setEnabled(false);
                action = 5;
                DialogHelper.showProgress(getActivity(), getActivity().getString(R.string.app_working), true);
                dataModel.requestData("minute");
            }
        });

        // These are looked up after the listeners are set; the listeners read them only when
        // clicked.
        editCalA = (EditText) rootView.findViewById(R.id.text_cal_a);
        editCalB = (EditText) rootView.findViewById(R.id.text_cal_b);
        editSetZero = (EditText) rootView.findViewById(R.id.text_set_zero);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new observer is registered on each resume, and the field keeps it so that onStop can
        // remove that one.
        NotificationCenter.getInstance().addObserver(
                "gotCloudData",
                cloudObserver = new Observer() {
                    @Override
                    public void update(Observable observable, Object data) {
                        onCloudDataReceived((Map) data);
                    }
                });
    }

    @Override
    public void onStop() {
        super.onStop();
        NotificationCenter.getInstance().removeObserver(
                "gotCloudData", cloudObserver);

    }
}
