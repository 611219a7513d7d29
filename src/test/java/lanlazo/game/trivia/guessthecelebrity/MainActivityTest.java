/*
 * Checks that Start on the launcher screen starts GamePlay at level 1. It also checks that each
 * tap on the sound switch flips the stored "sounds" value and its icon.
 */
package lanlazo.game.trivia.guessthecelebrity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startOpensTheGameAndTheSoundSwitchIsStored() throws Exception {
		MainActivity main = Screens.launch();
		main.findViewById(R.id.start_btn).performClick();
		Intent started = Screens.next(main);
		assertEquals(GamePlay.class.getName(), started.getComponent().getClassName());
		GamePlayTest.assertLevelLoaded(Screens.<GamePlay>open(started).get(), 1);

		ImageView sounds = main.findViewById(R.id.sounds);
		sounds.performClick();
		// Reading with default -1 makes a missing key fail: the first tap must write 1 and the
		// second 0.
		assertEquals(1, Screens.prefs().getInt("sounds", -1));
		assertEquals(R.drawable.sound_on, shadowOf(sounds.getDrawable()).getCreatedFromResId());
		sounds.performClick();
		assertEquals(0, Screens.prefs().getInt("sounds", -1));
		assertEquals(R.drawable.sound_off, shadowOf(sounds.getDrawable()).getCreatedFromResId());
	}
}
