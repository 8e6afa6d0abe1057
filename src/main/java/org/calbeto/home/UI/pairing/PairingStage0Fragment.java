/*
 * Shows the first pairing step: a tips text, a button that copies a fixed account name to the
 * clipboard and offers to open the chat app, and a start button that moves on to the next step.
 * The scenario id read from the fragment arguments in onAttach is the only state carried forward,
 * passed as an extra when PairingStage1Fragment is opened inside GeneralActivity. Listeners are
 * attached in onActivityCreated, which relies on rootView having been inflated by onCreateView.
 * The other TabPage hooks return neutral values: no title resource, no action items, no header,
 * and key events left unhandled.
 */
package org.calbeto.home.UI.pairing;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gc.app.AppDelegateBase;
import com.gc.libview.ActionSheet;
import com.gc.libview.ConfirmDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.calbeto.DialogHelper;
import org.calbeto.home.AppDelegate;
import org.calbeto.home.R;
import org.calbeto.home.UI.GeneralActivity;
import org.calbeto.home.UI.TabbedFragment;
import org.calbeto.home.session.UserSession;
import org.calbeto.home.model.Locales;

public class PairingStage0Fragment extends TabbedFragment.TabPage {

    private View rootView;
    private Context context;
    private TextView tipsView;
    private Button startButton;

    //context
    private String scenarioId;

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public int getTitleResource() {
        // No title resource is supplied; 0 is not a valid resource id.
        return 0;
    }

    @Override
    public void addActionItems(List<ActionSheet.Item> items) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pairing_stage0, container, false);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        // getArguments() must be non-null here or this call throws; a missing key only leaves
        // scenarioId null, and that null is forwarded unchanged to the next step.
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
        // Views and listeners are wired only when getActivity() is non-null; otherwise both buttons stay
        // inert.
        if (activity != null) {
            context = activity;
            tipsView = (TextView) rootView.findViewById(R.id.tips);
            Button buyButton = (Button) rootView.findViewById(R.id.btn_buy);
            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name is copied first so the user can paste it into the search box, as
                    // the dialog message asks.
                    ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setText("示例家居");
                    DialogInterface.OnClickListener posListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Records the user's choice as an analytics event; the negative
                            // listener sends the same event name and key with "NO", so the two
                            // answers can be counted against each other.
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("爱可知智能", "YES");
                            com.umeng.analytics.MobclickAgent.onEvent(AppDelegateBase.getInstance(), "recommend_weixin", map);

                            try {
                                // Opens the package's launcher activity; if the package is absent
                                // the intent is null, starting fails, and the catch absorbs it, so
                                // the dialog simply closes.
                                PackageManager packageManager = getActivity().getPackageManager();
                                Intent launchIntent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
                                startActivity(launchIntent);
                            }
                            catch (Exception e) {

                            }
                        }
                    };
                    DialogInterface.OnClickListener negListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Map<String, String> map=new HashMap<String, String>();
                            map.put("爱可知智能","NO");
                            com.umeng.analytics.MobclickAgent.onEvent(AppDelegateBase.getInstance(),"recommend_weixin",map);
                        }
                    };

                    // Arguments are title, message, positive label and listener, then negative
                    // label and listener; String.format with no format arguments returns the title
                    // text as is, and the message embeds the same name that was copied.
                    ConfirmDialog dialog = new ConfirmDialog(getActivity(),
                            String.format("查看智能商店"),
                            String.format("服务号(%s)已经复制，请在微信搜索框中粘贴哦！", "示例家居"),
                            "前往",
                            posListener,
                            "取消",
                            negListener);
                    dialog.show();
                }
            });
            startButton = (Button) rootView.findViewById(R.id.btn_start);
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guests get a message and stay on this page; only signed-in users reach the
                    // Wi-Fi step.
                    if (UserSession.getInstance().guest) {
                        DialogHelper.showMessage(AppDelegate.getInstance(), Locales.ErrorCode.kUserPermissionGuestError.toString(), 1.0f);
                    } else {
                        Intent intent = new Intent(getActivity(), GeneralActivity.class);
                        intent.putExtra("fragment", PairingStage1Fragment.class.getName());
                        intent.putExtra("scenario_id", scenarioId);
                        // CLEAR_TOP reuses an existing GeneralActivity in the task by clearing the
                        // activities above it; NO_ANIMATION together with
                        // overridePendingTransition(0, 0) suppresses the transition animation.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(0, 0);
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
