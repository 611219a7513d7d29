/*
 * Robolectric tests for the game screen, each started as a player would through MainActivity's
 * Start button via Screens.game(), after seeding coins, hearts, level or the remaining-level pool
 * in preferences. Ads are counted through Chartboost.impressions and InterstitialAd.impressions,
 * which clearAds resets before every test. The helpers read the six-column grid of cover blocks
 * over the picture, the answer buttons beside it and the right name from the level asset. That
 * lets tests open blocks and answer right or wrong at any level.
 */
package lanlazo.game.trivia.guessthecelebrity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.chartboost.sdk.Chartboost;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {

	@Before
	public void clearAds() {
		// Both counters are static, so without this reset impressions from earlier tests would
		// leak into the checks.
		Chartboost.impressions.clear();
		InterstitialAd.impressions = 0;
	}

	@Test
	public void blockTapsLowerTheTargetUpToTheClickLimit() throws Exception {
		Screens.prefs().edit().putInt("coins", 1).commit();
		GamePlay early = Screens.game().get();
		showing(early).get(0).performClick();
		showing(early).get(0).performClick();
		// At level 1 each tap lowers the target by 3: 30 - 3 - 3 = 24.
		assertEquals("24", Screens.text(early, R.id.cronoTxt));

		Screens.prefs().edit().putInt("level", 6).commit();
		GamePlay game = Screens.game().get();
		List<ImageView> closed = showing(game);
		closed.get(0).performClick();
		assertEquals(View.INVISIBLE, closed.get(0).getVisibility());
		// From level 6 the cost grows with each tap: 30 - 3 = 27, then 27 - 6 = 21, then 21 - 9 =
		// 12.
		assertEquals("27", Screens.text(game, R.id.cronoTxt));
		closed.get(1).performClick();
		assertEquals("21", Screens.text(game, R.id.cronoTxt));
		closed.get(2).performClick();
		assertEquals("12", Screens.text(game, R.id.cronoTxt));

		// The fourth tap is refused: a "Click limit!" dialog appears, the block stays covered and
		// the target stays at 12.
		closed.get(3).performClick();
		assertEquals("Click limit!", Screens.title());
		assertEquals(View.VISIBLE, closed.get(3).getVisibility());
		assertEquals("12", Screens.text(game, R.id.cronoTxt));
		// Accepting the first limit dialog shows one AdMob interstitial; accepting the second
		// shows the Chartboost "Game Screen" one.
		Screens.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, InterstitialAd.impressions);
		closed.get(3).performClick();
		Screens.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("Game Screen"), Chartboost.impressions);
	}

	@Test
	public void specialBlocksFollowTheCoins() throws Exception {
		GamePlay game = Screens.game().get();
		List<ImageView> blocks = blocks(game);
		// The level 1 board must hold a bomb, a heart block and a faded block, or these lookups
		// fail.
		ImageView bomb = drawn(blocks, R.drawable.bomb).get(0);
		ImageView heart = drawn(blocks, R.drawable.liveplus).get(0);
		ImageView faded = null;
		for (ImageView block : blocks) {
			if (block.getAlpha() < 1f) {
				faded = block;
			}
		}

		bomb.performClick();
		int at = blocks.indexOf(bomb);
		// Blocks are row-major, so the four neighbours are left, right, above and below; on an
		// edge the bomb's own index stands in. For example, a bomb at 5 checks 4, 5, 5 and 11.
		for (int next : new int[] {at % 6 > 0 ? at - 1 : at, at % 6 < 5 ? at + 1 : at, at >= 6 ? at - 6 : at, at < 30 ? at + 6 : at}) {
			assertEquals(View.INVISIBLE, blocks.get(next).getVisibility());
		}

		faded.performClick();
		// Idling 0 ms runs only what is already due: block 35 is at 0.9 alpha at once, and a
		// second later block 0 is back at full alpha.
		Screens.idleFor(0);
		assertEquals(0.9f, blocks.get(35).getAlpha(), 0.001f);
		Screens.idleFor(1000);
		assertEquals(1f, blocks.get(0).getAlpha(), 0.001f);

		heart.performClick();
		// The heart block adds one life to the default 3, on screen and in preferences.
		assertEquals("4", Screens.text(game, R.id.lives));
		assertEquals(4, Screens.prefs().getInt("hearts", 0));

		// At level 11 the board has exactly one bomb, no heart block and no faded block.
		Screens.prefs().edit().putInt("level", 11).putInt("hearts", 3).commit();
		List<ImageView> advanced = blocks(Screens.game().get());
		assertEquals(1, drawn(advanced, R.drawable.bomb).size());
		assertTrue(drawn(advanced, R.drawable.liveplus).isEmpty());
		for (ImageView block : advanced) {
			assertEquals(1f, block.getAlpha(), 0.001f);
		}
	}

	@Test
	public void rightAnswerEarnsTheTargetAndLevelsUp() throws Exception {
		// Starting at level 5 with no taps, a right answer pays the full target: 1 + 30 = 31 after
		// Continue, and level 6 is loaded.
		Screens.prefs().edit().putInt("coins", 1).putInt("level", 5).commit();
		GamePlay game = Screens.game().get();
		int solved = game.randomLevel;
		answer(game, true).performClick();
		Screens.idleFor(1000);
		assertEquals(View.VISIBLE, game.findViewById(R.id.resultLayout).getVisibility());
		assertEquals("E X C E L L E N T !", Screens.text(game, R.id.resultTxt));
		assertEquals(" +30", Screens.text(game, R.id.resultCoins));
		assertEquals("CONTINUE", Screens.text(game, R.id.loadLevelBtn));

		game.findViewById(R.id.loadLevelBtn).performClick();
		Screens.idleFor(1000);
		assertEquals(View.INVISIBLE, game.findViewById(R.id.resultLayout).getVisibility());
		assertEquals("31", Screens.text(game, R.id.coinsTxt));
		assertEquals(31, Screens.prefs().getInt("coins", 0));
		assertLevelLoaded(game, 6);
		// remainLevel is a JSON array of picture numbers stored as strings, hence the quotes
		// around solved.
		JSONArray left = new JSONArray(Screens.prefs().getString("remainLevel", "[]"));
		assertEquals(4, left.length());
		assertFalse(left.toString().contains("\"" + solved + "\""));
		assertEquals("Now, you are intermediate player. Will harder!", shadowOf(Screens.dialog()).getMessage());

		Screens.prefs().edit().putInt("level", 10).commit();
		game = Screens.game().get();
		// After three taps the right answer rates only GOOD and pays 43 - 31 = 12, with coins
		// carried over from the first round.
		for (int i = 0; i < 3; i++) {
			showing(game).get(0).performClick();
		}
		answer(game, true).performClick();
		assertEquals("G O O D !", Screens.text(game, R.id.resultTxt));
		game.findViewById(R.id.loadLevelBtn).performClick();
		assertEquals("43", Screens.text(game, R.id.coinsTxt));
		assertEquals("Now, you are advanced player. Will harder!", shadowOf(Screens.dialog()).getMessage());
	}

	@Test
	public void wrongAnswersCostHeartsAndTheSecondEndsTheLevel() throws Exception {
		Screens.prefs().edit().putInt("coins", 1).commit();
		GamePlay game = Screens.game().get();
		// One tap first, so a retry can be told from a restart: 33 - 1 = 32 blocks stay covered
		// after the first wrong answer.
		showing(game).get(0).performClick();
		answer(game, false).performClick();
		Screens.idleFor(1000);
		assertEquals("2", Screens.text(game, R.id.lives));
		assertEquals(2, Screens.prefs().getInt("hearts", 0));
		assertEquals("W R O N G !", Screens.text(game, R.id.resultTxt));
		assertEquals("TRY AGAIN", Screens.text(game, R.id.loadLevelBtn));
		// While the result panel is up the answer buttons have no click listeners; Try Again
		// restores all of them.
		assertFalse(answers(game).get(0).hasOnClickListeners());

		game.findViewById(R.id.loadLevelBtn).performClick();
		Screens.idleFor(1000);
		assertEquals(View.INVISIBLE, game.findViewById(R.id.resultLayout).getVisibility());
		for (Button answer : answers(game)) {
			assertTrue(answer.hasOnClickListeners());
		}
		// The first retry shows one AdMob interstitial; the second wrong answer shows the
		// Chartboost "Turn Complete" one.
		assertEquals(1, InterstitialAd.impressions);
		assertEquals(32, showing(game).size());

		answer(game, false).performClick();
		game.findViewById(R.id.loadLevelBtn).performClick();
		assertEquals(Arrays.asList("Turn Complete"), Chartboost.impressions);
		assertEquals("1", Screens.text(game, R.id.lives));
		// The second wrong answer restarts the level: 33 blocks covered, target back at 30, hearts
		// 3 → 2 → 1.
		assertEquals(33, showing(game).size());
		assertEquals("30", Screens.text(game, R.id.cronoTxt));
	}

	@Test
	public void gameOverOffersTheVideoOrGoesHome() throws Exception {
		Chartboost.reward = 40;
		Screens.prefs().edit().putInt("coins", 1).putInt("hearts", 1).commit();
		GamePlay game = Screens.game().get();
		answer(game, false).performClick();
		game.findViewById(R.id.loadLevelBtn).performClick();
		assertEquals("Game Over!", Screens.title());
		// Yes plays the rewarded video (1 + 40 = 41 coins) and then starts the home screen.
		Screens.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(41, Screens.prefs().getInt("coins", 0));
		assertEquals("41", Screens.text(game, R.id.coinsTxt));
		assertEquals(MainActivity.class.getName(), Screens.next(game).getComponent().getClassName());

		Screens.prefs().edit().putInt("hearts", 1).commit();
		game = Screens.game().get();
		answer(game, false).performClick();
		game.findViewById(R.id.loadLevelBtn).performClick();
		Screens.press(AlertDialog.BUTTON_NEGATIVE);
		Screens.open(Screens.next(game));
		// MainActivity shows "Home Screen" only when its intent has SHOW_INTER_ADS "1", so the
		// game's home intent must carry it. Across both rounds exactly these two impressions are
		// recorded, in this order.
		assertEquals(Arrays.asList("Game Over", "Home Screen"), Chartboost.impressions);
	}

	@Test
	public void progressIsKeptAndThePoolRefills() throws Exception {
		// A stored pool holding only picture 3 forces randomLevel 3; once it is used the pool
		// comes back with 5 entries.
		Screens.prefs().edit().putInt("level", 4).putInt("coins", 10).putString("remainLevel", "[\"3\"]").commit();
		GamePlay game = Screens.game().get();
		assertEquals(3, game.randomLevel);
		assertEquals("Level: 4", Screens.text(game, R.id.levelTxt));
		answer(game, true).performClick();
		game.findViewById(R.id.loadLevelBtn).performClick();
		assertEquals(5, new JSONArray(Screens.prefs().getString("remainLevel", "[]")).length());

		GamePlay again = Screens.game().get();
		assertEquals("Level: 5", Screens.text(again, R.id.levelTxt));
		// A fresh game reads the saved progress: level 5, 10 + 30 = 40 coins, hearts still at the
		// default 3.
		assertEquals("40", Screens.text(again, R.id.coinsTxt));
		assertEquals("3", Screens.text(again, R.id.lives));
	}

	@Test
	public void noHeartsOpensTheShopAndTheGameShowsWhatWasBought() throws Exception {
		Screens.prefs().edit().putInt("hearts", 0).putInt("coins", 100).commit();
		ActivityController<GamePlay> game = Screens.game();
		assertEquals("Not enough heart!", Screens.title());
		Screens.press(AlertDialog.BUTTON_POSITIVE);
		CoinsExchange shop = Screens.<CoinsExchange>open(Screens.next(game.get())).get();
		shop.findViewById(R.id.btn_buy_1_heart).performClick();
		Screens.press(AlertDialog.BUTTON_POSITIVE);

		// Resuming must refresh the game from preferences: one heart bought for 50 leaves 1 heart
		// and 100 - 50 = 50 coins.
		game.pause().resume();
		assertEquals("1", Screens.text(game.get(), R.id.lives));
		assertEquals("50", Screens.text(game.get(), R.id.coinsTxt));
		game.get().findViewById(R.id.topbar).performClick();
		assertEquals(CoinsExchange.class.getName(), Screens.next(game.get()).getComponent().getClassName());
	}

	@Test
	public void soundsPlayOnlyWhenSwitchedOn() throws Exception {
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Every MediaPlayer created is recorded, so the last one is the sound just played.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		for (int sound : new int[] {R.raw.bad, R.raw.block_sound, R.raw.bomb_sound, R.raw.button_sound, R.raw.good}) {
			// ShadowMediaPlayer needs media info for each data source it plays; each raw sound is
			// registered as 10 ms long with no preparation delay.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + sound), new ShadowMediaPlayer.MediaInfo(10, 0));
		}
		Screens.prefs().edit().putInt("coins", 1).commit();
		MainActivity main = Screens.launch();
		// The switch starts at 0, so one click turns sounds on before the game opens.
		main.findViewById(R.id.sounds).performClick();
		main.findViewById(R.id.start_btn).performClick();
		GamePlay game = Screens.<GamePlay>open(Screens.next(main)).get();

		showing(game).get(0).performClick();
		ShadowMediaPlayer played = players.get(players.size() - 1);
		assertEquals(R.raw.block_sound, played.getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, played.getState());

		// Switching off on the still-living main screen takes effect at the game's next tap, which
		// creates no player at all.
		main.findViewById(R.id.sounds).performClick();
		players.clear();
		showing(game).get(0).performClick();
		assertTrue(players.isEmpty());
	}

	@Test
	public void bannerAsksForAnAdOnlyWhenOnline() throws Exception {
		ViewGroup banner = Screens.game().get().findViewById(R.id.admob_banner);
		assertNotNull(((AdView) banner.getChildAt(0)).request);

		// Without an active network the banner's loadAd is never called, so its request stays
		// null.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		banner = Screens.game().get().findViewById(R.id.admob_banner);
		assertNull(((AdView) banner.getChildAt(0)).request);
	}

	/** A level is on screen: its number, the target, its picture, three blocks open, and its name among four different answers. */
	static void assertLevelLoaded(GamePlay game, int level) throws Exception {
		assertEquals("Level: " + level, Screens.text(game, R.id.levelTxt));
		assertEquals("30", Screens.text(game, R.id.cronoTxt));
		// Six rows of six give 36 blocks; 33 still visible means exactly three are open.
		assertEquals(33, showing(game).size());
		// The picture is the drawable named "l" plus randomLevel, for example l7 for picture 7,
		// set as the grid's background.
		int picture = game.getResources().getIdentifier("l" + game.randomLevel, "drawable", game.getPackageName());
		assertEquals(picture, shadowOf(game.findViewById(R.id.myPic).getBackground()).getCreatedFromResId());
		HashSet<String> names = new HashSet<String>();
		for (Button answer : answers(game)) {
			names.add(answer.getText().toString());
		}
		assertEquals(4, names.size());
		assertTrue(names.contains(name(game)));
	}

	static List<ImageView> blocks(GamePlay game) {
		List<ImageView> blocks = new ArrayList<ImageView>();
		ViewGroup picture = game.findViewById(R.id.myPic);
		// Rows are the grid's children with six blocks each, so block (row, column) lands at index
		// row*6 + column.
		for (int row = 0; row < picture.getChildCount(); row++) {
			for (int column = 0; column < 6; column++) {
				blocks.add((ImageView) ((ViewGroup) picture.getChildAt(row)).getChildAt(column));
			}
		}
		return blocks;
	}

	static List<ImageView> showing(GamePlay game) {
		List<ImageView> showing = new ArrayList<ImageView>();
		for (ImageView block : blocks(game)) {
			if (block.getVisibility() == View.VISIBLE) {
				showing.add(block);
			}
		}
		return showing;
	}

	static List<ImageView> drawn(List<ImageView> blocks, int drawable) {
		List<ImageView> drawn = new ArrayList<ImageView>();
		for (ImageView block : blocks) {
			// Matches on the resource id Robolectric records for a drawable's creation.
			if (shadowOf(block.getDrawable()).getCreatedFromResId() == drawable) {
				drawn.add(block);
			}
		}
		return drawn;
	}

	/** The four answer buttons: the Buttons that stand beside the picture. */
	static List<Button> answers(GamePlay game) {
		List<Button> answers = new ArrayList<Button>();
		ViewGroup screen = (ViewGroup) game.findViewById(R.id.myPic).getParent();
		for (int i = 0; i < screen.getChildCount(); i++) {
			if (screen.getChildAt(i) instanceof Button) {
				answers.add((Button) screen.getChildAt(i));
			}
		}
		return answers;
	}

	static Button answer(GamePlay game, boolean right) throws Exception {
		String name = name(game);
		for (Button answer : answers(game)) {
			// With right false this returns the first button whose text differs from the name, so
			// any wrong answer will do.
			if (answer.getText().toString().equals(name) == right) {
				return answer;
			}
		}
		throw new AssertionError("no " + (right ? "right" : "wrong") + " answer");
	}

	/** The celebrity of the level on screen, from the level file. */
	static String name(GamePlay game) throws Exception {
		BufferedReader levels = new BufferedReader(new InputStreamReader(game.getAssets().open("levelsnew.lvl")));
		// One level per line and randomLevel is 1-based: for picture 3, two lines are skipped and
		// the third is read.
		for (int line = 1; line < game.randomLevel; line++) {
			levels.readLine();
		}
		// The name is the text before the first comma or pipe.
		return levels.readLine().split("[,|]")[0];
	}
}
