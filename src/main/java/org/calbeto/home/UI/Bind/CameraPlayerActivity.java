/*
 * Shows a stream player on screen. onCreate reads the url and path extras, using a fixed rtmp
 * address when url is absent, and hands them to a GruntCatPlayer fragment as arguments. It then
 * starts a repeating timer task, and onPause stops the timer and finishes the activity.
 */
package org.calbeto.home.UI.Bind;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import java.util.Timer;

import org.calbeto.home.R;
import org.calbeto.streamplayer.GruntCatPlayer;

public class CameraPlayerActivity extends FragmentActivity {

	String mediaId, trackId;
	String url, path;
	
	Timer timer;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("Camera", "onCreate");
		setContentView(R.layout.activity_camera_player);
		url = getIntent().getStringExtra("url");
		if (url == null)
			url = "rtmp://stream.example/flvplayback/";
        path = getIntent().getStringExtra("path");
		
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		Fragment player = new GruntCatPlayer();
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("path", path);
		bundle.putString("miid", mediaId);
		bundle.putString("tiid", trackId);
		player.setArguments(bundle);
		// The fragment goes into the R.id.fragment container, and its onAttach reads url and path
		// from this bundle, so the arguments must be set before commit.
		fragmentTransaction.add(R.id.fragment, player);
		fragmentTransaction.show(player);
		fragmentTransaction.commit();
		
		timer = new Timer();
		// java.util.Timer runs the KeepAliveTask on its own background thread, first 5000 ms after
		// onCreate and then every 5000 ms until onPause cancels it.
		timer.schedule(new KeepAliveTask(this), 5000, 5000);
	}

	@Override
	protected void onPause() {
		super.onPause();
        Log.d("Camera", "onPause");
		if (timer != null) {
			// cancel stops future runs and purge drops the cancelled task; nulling the field makes
			// a later onPause skip this block.
			timer.cancel();
			timer.purge();
			timer = null;
		}
		// Finishing here means the activity does not survive being covered or sent to the
		// background. Coming back needs a new launch, which runs onCreate and starts a new timer.
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        Log.d("Camera", "onResume");
	}
	
}
