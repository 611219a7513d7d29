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
		assertTotals(shop, "0", "3", "0");

		Screens.prefs().edit().putInt("coins", 7).putInt("hearts", 2).putInt("diamonds", 4).commit();
		assertTotals(shop(), "7", "2", "4");
	}

	@Test
	public void heartsAreBoughtOnlyWhenConfirmed() throws Exception {
		Screens.prefs().edit().putInt("coins", 400).commit();
		CoinsExchange shop = shop();
		buy(shop, R.id.btn_buy_1_heart, AlertDialog.BUTTON_NEGATIVE);
		assertTotals(shop, "400", "3", "0");
		buy(shop, R.id.btn_buy_1_heart, AlertDialog.BUTTON_POSITIVE);
		assertTotals(shop, "350", "4", "0");
		buy(shop, R.id.btn_buy_2_heart, AlertDialog.BUTTON_POSITIVE);
		assertTotals(shop, "260", "6", "0");
		buy(shop, R.id.btn_buy_5_heart, AlertDialog.BUTTON_POSITIVE);
		assertTotals(shop, "60", "11", "0");
		assertEquals(60, Screens.prefs().getInt("coins", 0));
		assertEquals(11, Screens.prefs().getInt("hearts", 0));
	}

	@Test
	public void diamondsAreBoughtOnlyWhenConfirmed() throws Exception {
		Screens.prefs().edit().putInt("coins", 700).commit();
		CoinsExchange shop = shop();
		buy(shop, R.id.btn_buy_3_diamond, AlertDialog.BUTTON_NEGATIVE);
		assertTotals(shop, "700", "3", "0");
		buy(shop, R.id.btn_buy_1_diamond, AlertDialog.BUTTON_POSITIVE);
		assertTotals(shop, "580", "3", "1");
		buy(shop, R.id.btn_buy_2_diamond, AlertDialog.BUTTON_POSITIVE);
		assertTotals(shop, "370", "3", "3");
		buy(shop, R.id.btn_buy_3_diamond, AlertDialog.BUTTON_POSITIVE);
		assertTotals(shop, "70", "3", "6");
		assertEquals(70, Screens.prefs().getInt("coins", 0));
		assertEquals(6, Screens.prefs().getInt("diamonds", 0));
	}

	@Test
	public void notEnoughCoinsChangesNothingAndOffersTheVideo() throws Exception {
		Chartboost.reward = 25;
		Screens.prefs().edit().putInt("coins", 100).commit();
		CoinsExchange shop = shop();
		buy(shop, R.id.btn_buy_1_diamond, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Not enough coins!", Screens.title());
		assertTotals(shop, "100", "3", "0");
		Screens.press(AlertDialog.BUTTON_NEGATIVE);
		buy(shop, R.id.btn_buy_5_heart, AlertDialog.BUTTON_POSITIVE);
		assertTotals(shop, "100", "3", "0");
		Screens.press(AlertDialog.BUTTON_POSITIVE);
		assertTotals(shop, "125", "3", "0");
		assertEquals(125, Screens.prefs().getInt("coins", 0));
	}

	@Test
	public void watchingTheVideoAddsItsReward() throws Exception {
		Chartboost.reward = 25;
		CoinsExchange shop = shop();
		shop.findViewById(R.id.btn_watch_video).performClick();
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
