/*
 * Sets up the home screen. It registers with Chartboost, caches a "Home Screen" interstitial and
 * shows a sound switch whose state is an int stored under "sounds" in the preferences file named
 * by R.string.buddle_id. The Start button starts GamePlay. Only when the starting intent carries
 * SHOW_INTER_ADS equal to "1" is a cached interstitial shown and another cached.
 */
package lanlazo.game.trivia.guessthecelebrity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostActivity;

public class MainActivity extends ChartboostActivity {
	private SharedPreferences prefs;
	private ImageView sounds;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Chartboost.setImpressionsUseActivities(true);
		Chartboost.onCreate(this);
		Chartboost.cacheInterstitial("Home Screen");

		setContentView(R.layout.main);

		prefs = getSharedPreferences(getResources().getString(R.string.buddle_id), MODE_PRIVATE);
		sounds = (ImageView)findViewById(R.id.sounds);
		showSounds();

		sounds.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the flag: a value above 0 becomes 0, and 0 or an absent key becomes 1.
				// commit writes it before showSounds reads it back.
				prefs.edit().putInt("sounds", prefs.getInt("sounds", 0) > 0 ? 0 : 1).commit();
				showSounds();
			}
		});

		findViewById(R.id.start_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, GamePlay.class));
			}
		});

		if ("1".equals(getIntent().getStringExtra("SHOW_INTER_ADS"))) {
			if (Chartboost.hasInterstitial("Home Screen")) {
				Chartboost.showInterstitial("Home Screen");
			}
			Chartboost.cacheInterstitial("Home Screen");
		}
	}

	private void showSounds() {
		sounds.setImageResource(prefs.getInt("sounds", 0) > 0 ? R.drawable.sound_on : R.drawable.sound_off);
	}
}
