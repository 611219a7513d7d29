/*
 * Robolectric tests for the coin shop, always opened through GamePlay's top bar: shop() builds a
 * game with Screens, clicks the bar and opens the intent it started. Each check clicks an offer,
 * answers the dialog with Screens.press and compares the three on-screen totals with the stored
 * preferences. Rewarded videos pay Chartboost.reward.
 */
package lanlazo.game.trivia.guessthecelebrity;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import com.chartboost.sdk.Chartboost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoinsExchangeTest {

	@Test
	public void totalsComeFromThePrefsOrTheDefaults() throws Exception {
		CoinsExchange shop = shop();
		// With nothing stored, the shop shows 0 coins, 3 hearts and 0 diamonds.
		assertTotals(shop, "0", "3", "0");

		Screens.prefs().edit().putInt("coins", 7).putInt("hearts", 2).putInt("diamonds", 4).commit();
		assertTotals(shop(), "7", "2", "4");
	}

	@Test
	public void heartsAreBoughtOnlyWhenConfirmed() throws Exception {
		// Each row is {button, price, hearts, diamonds}. From 1000 coins the heart offers cost 340
		// in all, ending at 660 coins and 3 + 8 = 11 hearts.
		assertPurchases(new int[][] {{R.id.btn_buy_1_heart, 50, 1, 0}, {R.id.btn_buy_2_heart, 90, 2, 0}, {R.id.btn_buy_5_heart, 200, 5, 0}});
	}

	@Test
	public void diamondsAreBoughtOnlyWhenConfirmed() throws Exception {
		// Ends at 1000 - 630 = 370 coins and 6 diamonds, with hearts left at 3.
		assertPurchases(new int[][] {{R.id.btn_buy_1_diamond, 120, 0, 1}, {R.id.btn_buy_2_diamond, 210, 0, 2}, {R.id.btn_buy_3_diamond, 300, 0, 3}});
	}

	@Test
	public void notEnoughCoinsChangesNothingAndOffersTheVideo() throws Exception {
		Chartboost.reward = 25;
		Screens.prefs().edit().putInt("coins", 100).commit();
		CoinsExchange shop = shop();
		// 100 coins cannot pay the 120 of one diamond, so after Yes the latest dialog is the
		// shortage one and no total changes.
		buy(shop, R.id.btn_buy_1_diamond, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Not enough coins!", Screens.title());
		assertTotals(shop, "100", "3", "0");
		Screens.press(AlertDialog.BUTTON_NEGATIVE);
		buy(shop, R.id.btn_buy_5_heart, AlertDialog.BUTTON_POSITIVE);
		assertTotals(shop, "100", "3", "0");
		// Yes on the shortage dialog (reached by trying 5 hearts at 200) watches a video worth 25:
		// 100 + 25 = 125, on screen and stored.
		Screens.press(AlertDialog.BUTTON_POSITIVE);
		assertTotals(shop, "125", "3", "0");
		assertEquals(125, Screens.prefs().getInt("coins", 0));
	}

	@Test
	public void watchingTheVideoAddsItsReward() throws Exception {
		Chartboost.reward = 25;
		CoinsExchange shop = shop();
		shop.findViewById(R.id.btn_watch_video).performClick();
		// Both clicks must find a video ready, since each pays 25: 0 + 25 + 25 = 50.
		shop.findViewById(R.id.btn_watch_video).performClick();
		assertEquals("50", Screens.text(shop, R.id.coinsTxt));
		assertEquals(50, Screens.prefs().getInt("coins", 0));
	}

	@Test
	public void homeOpensTheMainScreen() throws Exception {
		CoinsExchange shop = shop();
		shop.findViewById(R.id.imageHome).performClick();
		assertEquals(MainActivity.class.getName(), Screens.next(shop).getComponent().getClassName());
	}

	/** The shop as the game's top bar opens it. */
	private static CoinsExchange shop() throws Exception {
		GamePlay game = Screens.game().get();
		game.findViewById(R.id.topbar).performClick();
		return Screens.<CoinsExchange>open(Screens.next(game)).get();
	}

	/** Each offer {button, price, hearts, diamonds}: No changes nothing, Yes trades, shows and saves. */
	private static void assertPurchases(int[][] offers) throws Exception {
		// Hearts start at 3 because that is what the shop shows when nothing is stored; only coins
		// are written.
		int coins = 1000, hearts = 3, diamonds = 0;
		Screens.prefs().edit().putInt("coins", coins).commit();
		CoinsExchange shop = shop();
		for (int[] offer : offers) {
			buy(shop, offer[0], AlertDialog.BUTTON_NEGATIVE);
			assertTotals(shop, "" + coins, "" + hearts, "" + diamonds);
			buy(shop, offer[0], AlertDialog.BUTTON_POSITIVE);
			coins -= offer[1];
			hearts += offer[2];
			diamonds += offer[3];
			assertTotals(shop, "" + coins, "" + hearts, "" + diamonds);
		}
		assertEquals(coins, Screens.prefs().getInt("coins", 0));
		assertEquals(hearts, Screens.prefs().getInt("hearts", 3));
		assertEquals(diamonds, Screens.prefs().getInt("diamonds", 0));
	}

	private static void buy(CoinsExchange shop, int button, int answer) {
		shop.findViewById(button).performClick();
		Screens.press(answer);
	}

	private static void assertTotals(CoinsExchange shop, String coins, String hearts, String diamonds) {
		assertEquals(coins, Screens.text(shop, R.id.coinsTxt));
		assertEquals(hearts, Screens.text(shop, R.id.livesTxt));
		assertEquals(diamonds, Screens.text(shop, R.id.diamondTxt));
	}
}
