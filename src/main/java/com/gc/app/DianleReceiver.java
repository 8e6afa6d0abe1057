/*
 * Receiver for this package's add-score success broadcast. It shows a long toast and prints a
 * message with the activated app name, score amount and score unit taken from the intent extras.
 */
package com.gc.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class DianleReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is prefixed with the package name, so only broadcasts aimed at this app
        // match.
        if (intent.getAction().equals(context.getPackageName() + ".action.add_score.success")) {
            String name = intent.getStringExtra("name");//积分单位。如：麦豆
            String count = intent.getStringExtra("number");// 积分值，如：10
            String appName = intent.getStringExtra("app_name");// app名，如：点乐
            Toast.makeText(context, appName + "成功激活,赠送" + count + name, Toast.LENGTH_LONG).show();
            System.out.println(appName + "成功激活,赠送" + count + name);
        }
    }
}
