/*
 * A confirm dialog that adds a horizontal progress bar under its message and cannot be dismissed
 * by touching outside it. updateProgress may be called before the dialog is created; onCreate then
 * applies the stored progress to the new bar.
 */
package org.calbeto.home.UI;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.gc.libview.ConfirmDialog;

import org.calbeto.home.R;

public class ProgressAlertDialog extends ConfirmDialog {
    ProgressBar progressBar;
    int progress, max;

    public ProgressAlertDialog(Context context, int max, String title, String message, String yesString, DialogInterface.OnClickListener yesListener, String noString, DialogInterface.OnClickListener noListener) {
        super(context, title, message, yesString, yesListener, noString, noListener);
        this.max = max;
    }

    /**
     * The message counts from one while the bar counts from zero: progress 0 with max 5 shows
     * "1/5" and an empty bar. Before onCreate only the fields change.
     */
    public void updateProgress(int progress) {
        message = (progress + 1) + "/" + max;
        this.progress = progress;
        if (progressBar != null && messageView != null) {
            progressBar.setProgress(progress);
            messageView.setText(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        container.addView(progressBar);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // These margins are raw pixels, not dp.
        params.leftMargin = 10;
        params.rightMargin = 10;
        Drawable drawable = context.getResources().getDrawable(R.drawable.progress_bar_style);
        progressBar.setProgressDrawable(drawable);
        progressBar.setMax(max);
        progressBar.setProgress(progress);
    }
}
