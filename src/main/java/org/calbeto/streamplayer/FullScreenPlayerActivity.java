package org.calbeto.streamplayer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;

public class FullScreenPlayerActivity extends FragmentActivity {
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_full_screen_player);
		// Only this extra is forwarded, as the player's url, and it is null when the intent lacks
		// it.
		String url = getIntent().getStringExtra("params");
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		Fragment player = new GruntCatPlayer();
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		player.setArguments(bundle);
		fragmentTransaction.add(R.id.fragment_content, player);
		fragmentTransaction.show(player);
		fragmentTransaction.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_full_screen_player, menu);
		return true;
	}

	/**
	 * Unlike CameraPlayerActivity, pausing does not finish this activity, so the player fragment
	 * outlives the pause.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
