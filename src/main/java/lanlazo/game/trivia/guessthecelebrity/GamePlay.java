/*
 * Runs one round of a picture-guessing game: a picture sits under a 6x6 grid of 36 blocks, and the
 * player taps up to three blocks to uncover parts of it, with each tap lowering a 30-coin prize,
 * then picks one of four name buttons. Level records and decoy names are read from asset files
 * split on "|". Levels not yet answered are kept in remainLevels, drawn from at random, and saved
 * as a JSON array in SharedPreferences together with coins, hearts and level. btnsClick drives the
 * answer, result and continue cycle through showResult, hideResult and loadLevelNew, and saves
 * after every click. Wrong answers cost a heart; at zero hearts a dialog offers a rewarded video
 * whose completion adds coins, and interstitials alternate between two ad networks through
 * adsNetworkId.
 */
package lanlazo.game.trivia.guessthecelebrity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostActivity;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GamePlay extends ChartboostActivity implements AdListener { 
	private LinearLayout topbar;
	private TextView coins;
	private TextView diamondTxt;
	private SharedPreferences prefs;
	private TextView lvlTxt;
	private LinearLayout result;
	/**
	 * Set by btnsClick when the chosen button's id matches correctAnswer, and read on the next
	 * loadLevelBtn click to choose between continuing and retrying; hideResult clears it.
	 */
	public boolean correct = false; 
	private Button loadLevel;
	private int totalLevel;
	private int hearts;
	private TextView resultTxt;
	private TextView resultCoins;
	private ImageView resultImg;
	private TextView targetCoins;  
	private TextView lives;
	/**
	 * Displayed level counter, saved as "level"; the picture and answer come from randomLevel
	 * instead, so this is not an index into levels.
	 */
	public int clvl = 1;
	private int totalCoins;
	private int totalDiamonds;
	private int totalChoice;
	/**
	 * Row-major 6-wide grid: explode's neighbour arithmetic (plus or minus 1 for columns, plus or
	 * minus 6 for rows) depends on this order, and loadLevelNew resets each view's id to its
	 * index.
	 */
	private ImageView[] blocks;  
	/**
	 * loadLevelNew gives these the ids 1 to 4, which btnsClick uses to tell them apart from
	 * loadLevelBtn, whose generated resource id is far above 4.
	 */
	private Button[] answers;
	/**
	 * Shuffled permutation of 0..35: entries 0-2 are blocks opened at load, and entries 3, 4 and 5
	 * are the bomb, see-through and extra-heart blocks.
	 */
	private Integer[] randInt;
	/**
	 * 1-based position of the right name, equal to that button's id.
	 */
	private int correctAnswer;
	private InterstitialAd intAd;
	/**
	 * One "|"-separated record per level; the first comma field of each record is the correct
	 * name.
	 */
	private String[] levels;
	private String[] choices;
	/**
	 * Answer clicks since the last level load; the second wrong answer makes the retry path load a
	 * fresh level.
	 */
	private int countClickAnsBtn = 0;
	/**
	 * Decoys built by randomChoice, each followed by "|"; cleared before every build.
	 */
	private String stringChoice = ""; 
	private String correctAnswerText;
	/**
	 * Flipped only when an ad is actually shown, so the two networks take turns.
	 */
	private int adsNetworkId = 0; //0:AdMob, 1:Chartboost
	/**
	 * Levels up to this value charge a flat 3 coins per tap, and reaching one past it shows the
	 * intermediate dialog.
	 */
	private int levelStep2 = 5;
	/**
	 * Levels up to this value can get the see-through and extra-heart blocks, and reaching one
	 * past it shows the advanced dialog.
	 */
	private int levelStep3 = 10;
	/**
	 * Taps on blocks in the current level; loadLevelNew resets it, and the fourth tap hits the
	 * limit dialog.
	 */
	private int blockClickPerLevel = 0;
	private boolean isGameOver = false;
	AlertDialog.Builder alertDialogGameOver;
	AlertDialog.Builder alertVideoReward;
	AlertDialog.Builder alertDialogClickLimit;
	AlertDialog.Builder alertHeart0;
	AlertDialog.Builder alertDialogCoinsCost_10;
	AlertDialog.Builder alertDialogCoinsCost_5;
	AlertDialog.Builder alertDialogCoinsCost_15;
	private LinearLayout myPic;

	AdRequest adRequest = new AdRequest()
	.addKeyword("game");
	
	private String AD_ID_BANNER = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	private String ADS_ID_INTER = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	private AdView adView;
	/**
	 * 1-based level number drawn from remainLevels; index holds its position so that a correct
	 * answer can remove it.
	 */
	public int randomLevel;
	/**
	 * Level numbers, stored as strings, that have not been answered correctly yet.
	 */
	private List<String> remainLevels = new ArrayList<String>();
	private int index;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		Chartboost.setImpressionsUseActivities(true);
		Chartboost.onCreate(this);
		Chartboost.cacheInterstitial("Game Screen");
		Chartboost.cacheInterstitial("Turn Complete");
		Chartboost.cacheRewardedVideo("Game Over");

		setContentView(R.layout.game); 
		
		// Every counter and the level pool are read from and written to this one preferences file.
		prefs = getSharedPreferences(getResources().getString(R.string.buddle_id),MODE_PRIVATE);
		
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		// Square side for the picture, 85 pixels narrower than the screen; for example a
		// 1080-pixel-wide screen gives 995.
		int picSize = width-85;
		
		myPic = (LinearLayout)this.findViewById(R.id.myPic); 
		ViewGroup.LayoutParams params = myPic.getLayoutParams(); 
		params.height = picSize;
		params.width = picSize;
		
		// Position y in this array must be grid cell y, since explode and randInt index it
		// directly.
		blocks = new ImageView[]{
				(ImageView)findViewById(R.id.i0),(ImageView)findViewById(R.id.i1),(ImageView)findViewById(R.id.i2),(ImageView)findViewById(R.id.i3),(ImageView)findViewById(R.id.i4),(ImageView)findViewById(R.id.i5),
				(ImageView)findViewById(R.id.i6),(ImageView)findViewById(R.id.i7),(ImageView)findViewById(R.id.i8),(ImageView)findViewById(R.id.i9),(ImageView)findViewById(R.id.i10),(ImageView)findViewById(R.id.i11),
				(ImageView)findViewById(R.id.i12),(ImageView)findViewById(R.id.i13),(ImageView)findViewById(R.id.i14),(ImageView)findViewById(R.id.i15),(ImageView)findViewById(R.id.i16),(ImageView)findViewById(R.id.i17),
				(ImageView)findViewById(R.id.i18),(ImageView)findViewById(R.id.i19),(ImageView)findViewById(R.id.i20),(ImageView)findViewById(R.id.i21),(ImageView)findViewById(R.id.i22),(ImageView)findViewById(R.id.i23),
				(ImageView)findViewById(R.id.i24),(ImageView)findViewById(R.id.i25),(ImageView)findViewById(R.id.i26),(ImageView)findViewById(R.id.i27),(ImageView)findViewById(R.id.i28),(ImageView)findViewById(R.id.i29),
				(ImageView)findViewById(R.id.i30),(ImageView)findViewById(R.id.i31),(ImageView)findViewById(R.id.i32),(ImageView)findViewById(R.id.i33),(ImageView)findViewById(R.id.i34),(ImageView)findViewById(R.id.i35)
				};
		

		answers = new Button[]{
				(Button)findViewById(R.id.answer1),(Button)findViewById(R.id.answer2),(Button)findViewById(R.id.answer3),(Button)findViewById(R.id.answer4)
				};
		lvlTxt = (TextView)findViewById(R.id.levelTxt);
		loadLevel = (Button)findViewById(R.id.loadLevelBtn);
		result = (LinearLayout)findViewById(R.id.resultLayout);
		resultTxt = (TextView)findViewById(R.id.resultTxt);
		resultCoins = (TextView)findViewById(R.id.resultCoins);
		resultImg = (ImageView)findViewById(R.id.resultImg); 
		loadLevel.setOnClickListener(btnsClick);
		targetCoins = (TextView)findViewById(R.id.cronoTxt);
		coins = (TextView)findViewById(R.id.coinsTxt);
		lives = (TextView)findViewById(R.id.lives);
		topbar = (LinearLayout)findViewById(R.id.topbar);
		diamondTxt = (TextView)findViewById(R.id.diamondTxt);
		totalDiamonds = prefs.getInt("diamonds", 0);
		totalCoins = prefs.getInt("coins", 0);
		clvl = prefs.getInt("level", 1);
		hearts = prefs.getInt("hearts", 3);
		// getData and getDataChoice set totalLevel and totalChoice as a side effect, so both must
		// run before the pool is built and before the first level loads.
		levels = getData("levelsnew.lvl").split("\\|");
		choices = getDataChoice("choices.lvl").split("\\|");
		blockClickPerLevel = 0;
		
		// Must come before loadLevelNew, which draws from remainLevels.
		checkRemainLevelDataAtFirst();

		final Intent intentMain = new Intent(this,MainActivity.class);
		// Used by both game-over dialogs to return to the main screen when the player declines.
		intentMain.putExtra("SHOW_INTER_ADS", "1"); 			


		loadLevelNew(clvl);
		
		// Start: Ads
		adView = new AdView(this, AdSize.SMART_BANNER, AD_ID_BANNER);
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.admob_banner);
		adLayout.addView(adView);
		
		// The banner request is made only when an active network exists.
		if (isNetworkConnected()) {
			adView.loadAd(new AdRequest().addKeyword("game"));
		}
		
		alertDialogGameOver = new AlertDialog.Builder(this);
		alertDialogGameOver.setTitle("Game Over!");
		alertDialogGameOver.setMessage("Get FREE "+ getResources().getInteger(R.integer.reward_coins) +" coins by complete watching video?");
		alertDialogGameOver.setPositiveButton("Yes",	new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				showVideoReward();
			}
		});

		alertDialogGameOver.setNegativeButton("No",	new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				startActivity(intentMain);
			}
		});
		
		alertVideoReward = new AlertDialog.Builder(this);
		alertVideoReward.setTitle("Oops! Reward not ready.");
		alertVideoReward.setMessage("Please try again.");
		alertVideoReward.setPositiveButton("Yes",	new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				showVideoReward();
			}
		});

		alertVideoReward.setNegativeButton("No",	new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				startActivity(intentMain);
			}
		});
		
		// Shown from onResume whenever hearts are zero; OK opens the exchange screen.
		alertHeart0 = new AlertDialog.Builder(this);
		alertHeart0.setTitle("Not enough heart!");
		alertHeart0.setMessage("You need some heart to play.");
		alertHeart0.setPositiveButton("OK",	new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				Intent intentCoinsExchange = new Intent(GamePlay.this, CoinsExchange.class);
				startActivity(intentCoinsExchange);
			}
		});

		// Begin Loading the Interstitial Ad
		intAd = new InterstitialAd(this, ADS_ID_INTER);
		// Loaded once here and reloaded after each show, so the next isReady check can succeed.
		intAd.loadAd(adRequest);
		intAd.setAdListener(new AdListener() {
			
			@Override
			public void onReceiveAd(Ad ad) {
			}
			
			@Override
			public void onPresentScreen(Ad ad) {
			}
			
			@Override
			public void onLeaveApplication(Ad ad) {
			}
			
			@Override
			public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
			}
			
			@Override
			public void onDismissScreen(Ad ad) {
			}
		});
			
		
		// Shown on a fourth block tap in a level; its OK button shows an interstitial from
		// whichever network adsNetworkId selects.
		alertDialogClickLimit = new AlertDialog.Builder(GamePlay.this); 
		alertDialogClickLimit.setTitle("Click limit!");
		alertDialogClickLimit.setMessage("Click over 3 time not allow.");
		
		alertDialogClickLimit.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				//Interstitial Ad Display
				if(adsNetworkId == 0) {
					if (intAd.isReady()) {
						intAd.show();
						intAd.loadAd(adRequest);
						adsNetworkId = 1;
					}
				} else {
					if (Chartboost.hasInterstitial("Game Screen")) {
						Chartboost.showInterstitial("Game Screen");
						adsNetworkId = 0;
					}
					// The Chartboost location is re-cached whether or not an ad was shown.
					Chartboost.cacheInterstitial("Game Screen");
				}
				
			}
		});
		
		// Tapping the coin and diamond bar opens the exchange screen.
		topbar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intentCoinsExchange = new Intent(GamePlay.this, CoinsExchange.class);
				startActivity(intentCoinsExchange);
				
			}
		});
	
	}
	
	@Override
	protected void onStart() {
	    super.onStart();
	    Chartboost.onStart(this);
	}
	
	@Override
	protected void onResume() {
	    super.onRestart();
	    Chartboost.onResume(this);
	    // Re-reads hearts, coins and diamonds from preferences, so values saved while another
	    // screen was in front are shown.
	    showData();
	    
	    if(hearts == 0) {
		   alertHeart0.show();
	    }
	    
	}
	
	View.OnClickListener btnsClick = new View.OnClickListener() {
		public void onClick(View btn) {
			
			playSound(R.raw.button_sound);
			
			// When the shown prize is exactly 0 the level counter advances here, before and in
			// addition to the answer check below.
			if(Integer.parseInt((String) targetCoins.getText()) == 0){
				clvl++;
			}
		
			// Only the answer buttons have ids 1 to 4.
			if(btn.getId() <= 4){
				countClickAnsBtn++;
				if(btn.getId() ==  correctAnswer){
					correct = true;
					// A correctly answered level leaves the pool and is not drawn again until the
					// pool is refilled.
					remainLevels.remove(index);
					clvl++;
					showResult(0);
				} else {
					correct = false; 
					// Hearts stop at zero instead of going negative.
					if(hearts > 0) {
						hearts--;
						lives.setText(""+ hearts);
					}
					
					showResult(0);
					coins.setText(""+totalCoins);
				}
			}
			
			if((btn.getId() == R.id.loadLevelBtn) && (correct) && (hearts > 0)){

				// The prize is read after showResult, which leaves the text unchanged, so the
				// player earns what was left after their block taps.
				totalCoins += Integer.parseInt((String)targetCoins.getText());
				hideResult();

				loadLevelNew(clvl);
				
				correct = false;
				countClickAnsBtn = 0;
				
				// Each dialog checks clvl itself and shows only when it has just reached 6 or 11.
				showIntermediateDialog();
				showAdvancedDialog();
				
				
			} else if((btn.getId() == R.id.loadLevelBtn) && (correct == false) && (hearts > 0)) {

				// showResult removed these listeners; the same level stays, with the blocks
				// already opened, so the player can try again.
				for(int b = 0; b < 4; b++){
					answers[b].setOnClickListener(btnsClick);
				}
				 
				hideResult();
		
				//Interstitial Ad Display
				if(adsNetworkId == 0) {
					if (intAd.isReady()) {
						intAd.show();
						intAd.loadAd(adRequest);
						adsNetworkId = 1;
					}
				} else {

					if (Chartboost.hasInterstitial("Turn Complete")) {
						Chartboost.showInterstitial("Turn Complete");
						adsNetworkId = 0;
					}
					Chartboost.cacheInterstitial("Turn Complete");
				}
				
				// After a second answer without success the level is replaced and the counter
				// reset.
				if(countClickAnsBtn == 2){
					loadLevelNew(clvl);
					correct = false;
					countClickAnsBtn = 0;
				}
			}
			
			// At zero hearts the continue button ends the game and records this in preferences.
			if(btn.getId() == R.id.loadLevelBtn && hearts == 0){ 
				hideResult();
				isGameOver = true;
				prefs.edit().putBoolean("is_gameover", isGameOver).commit();
				
				alertDialogGameOver.show();
			}
			
			// Runs after every click, including the answer click, so hearts and the pool are saved
			// before the result panel is dismissed.
			saveData();
			
		}
	};
	
public void showIntermediateDialog(){
		
		// Fires only for clvl equal to 6, the level right after the last one in the first tier.
		if(clvl == levelStep2+1){
			AlertDialog.Builder alertDialogIntermediate = new AlertDialog.Builder(this); 
			alertDialogIntermediate.setTitle("Congraturation!");
			alertDialogIntermediate.setMessage("Now, you are intermediate player. Will harder!");
			alertDialogIntermediate.setPositiveButton("CLOSE",	new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			
			alertDialogIntermediate.show();
		}
	}
	
	public void showAdvancedDialog(){
		// Fires only for clvl equal to 11, the level right after the second tier ends.
		if(clvl == levelStep3+1){
			AlertDialog.Builder alertDialogAdvanced = new AlertDialog.Builder(this); 
			alertDialogAdvanced.setTitle("Congraturation!");
			alertDialogAdvanced.setMessage("Now, you are advanced player. Will harder!");
			alertDialogAdvanced.setPositiveButton("CLOSE",	new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			
			alertDialogAdvanced.show();
		}
		
	}
	
	View.OnClickListener blockClick = new View.OnClickListener() {
		public void onClick(View block) { 
			
			playSound(R.raw.block_sound); 
		
			blockClickPerLevel++;
			// From the fourth tap on, nothing is revealed and no coins are taken.
			if(blockClickPerLevel > 3){ 
				alertDialogClickLimit.show();
			}
			else {

				// Uses the same parity test that loadLevelNew used to draw the bomb icon, so the
				// explosion matches the icon while totalCoins has not changed since the load.
				if(block.getId() == randInt[3] && totalCoins%2 == 0){ 
					
					explode(block.getId());
				}  
				
				// Same divisible-by-3 test that gave this block its lower alpha.
				if(block.getId() == randInt[4] && totalCoins%3 == 0){ 
					
					transparent();
				}
				
				// Same divisible-by-5 test used for the heart icon; the new heart is saved at
				// once.
				if(block.getId() == randInt[5] && totalCoins%5 == 0){ 
					hearts++;
					lives.setText(""+hearts);
					saveData();
				}
				
				
				// Levels 1 to 5 cost 3 per tap (30, 27, 24, 21); later levels cost 3, 6 and 9 for
				// the first three taps (30, 27, 21, 12).
				if(clvl <= levelStep2){
					targetCoins.setText(""+(Integer.parseInt((String) targetCoins.getText())-3));
				} else {
					if(blockClickPerLevel == 1) {
						targetCoins.setText(""+(Integer.parseInt((String) targetCoins.getText())-3));
					} else if(blockClickPerLevel == 2){
						targetCoins.setText(""+(Integer.parseInt((String) targetCoins.getText())-6));
					} else if(blockClickPerLevel == 3){
						targetCoins.setText(""+(Integer.parseInt((String)targetCoins.getText())-9));
					}
				}
				
				block.setVisibility(View.INVISIBLE); 
			} 
		}
	};
	
	private void showData() {
		hearts = prefs.getInt("hearts", 3);
		totalCoins = prefs.getInt("coins", 0);
		totalDiamonds = prefs.getInt("diamonds", 0);
		lives.setText(""+ hearts);
		coins.setText(""+ totalCoins);
		diamondTxt.setText(""+ totalDiamonds);
	}
	
	public void showVideoReward()
	{
		// When ready, the video plays and a new one is cached for next time; otherwise the retry
		// dialog is shown, and its Yes button calls this method again.
		if (Chartboost.hasRewardedVideo("Game Over")) {
			Chartboost.showRewardedVideo("Game Over");
			Chartboost.cacheRewardedVideo("Game Over");
		} else {
			Chartboost.cacheRewardedVideo("Game Over");
			alertVideoReward.show();
		} 
	}
	
	@Override
	public void didCompleteRewardedVideo(String location, int reward) {
		// Re-reads the saved balance before adding the reward and commits at once, so the reward
		// builds on the stored value.
		totalCoins = prefs.getInt("coins", 0);
		totalCoins += reward;
		prefs.edit().putInt("coins", totalCoins).commit();
		coins.setText(""+ totalCoins);
		
		// Only the game-over location sends the player back to the main screen.
		if("Game Over".equals(location)) {
			Intent intentMain = new Intent(this,MainActivity.class);
			startActivity(intentMain);
		}	
	}
	
	/**
	 * Draws random entries from choices, retrying recursively whenever an entry is the correct
	 * name or already appears in stringChoice, which is a substring test. Each accepted decoy
	 * raises round until four are collected, for example "A|", then "A|B|", and on to "A|B|C|D|".
	 * This needs at least four distinct decoys other than the answer.
	 */
	public String randomChoice(int round, String correctAnswerText){
	
		int randomChoice = (int) (Math.random() * totalChoice);
		String choiceText = choices[randomChoice];
		if(this.stringChoice.contains(choiceText)){
			randomChoice(round, correctAnswerText);
		} else {
			if(choiceText.equals(correctAnswerText)){
				randomChoice(round, correctAnswerText);
			} else {
				this.stringChoice += choiceText+"|";
				if(round < 4){
					randomChoice(round+1, correctAnswerText);
				}
			}
		}
		
		return this.stringChoice;
		
	}
	
	private void printAllRemainLevel(){
		// Debug helper that logs the pool as comma-separated level numbers.
		String printRemainLevel = "";
		for (int i = 0; i < this.remainLevels.size(); i++) {
			printRemainLevel += this.remainLevels.get(i).toString()+",";
		} 
		
		if(remainLevels.size() == 0){
			Log.d("printAllRemainLevel", "remainLevel is empty");
		} else {
			Log.d("printAllRemainLevel", printRemainLevel);
		}
		
		Log.d("printAllRemainLevel", "==============================");
	}
	
	public void checkRemainLevelDataAtFirst(){
		
		try {
			
			// A missing key defaults to an empty array, which builds a full pool of 1..totalLevel;
			// malformed JSON only logs a stack trace and leaves the pool empty, which loadLevelNew
			// then refills.
			JSONArray mJSONArray = new JSONArray(prefs.getString("remainLevel", "[]"));
			if(mJSONArray.length() > 0){
				
				for (int i = 0; i < mJSONArray.length(); i++) {
					remainLevels.add(mJSONArray.getString(i));
				}
				
			} else {
				for (int j = 1; j <= totalLevel; j++) {
					remainLevels.add(Integer.toString(j));
				} 
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		
	}
	
	public void randomLevel(){
		// Truncating random*size+1 gives 1..size, and the decrement makes that 0..size-1; for
		// example size 3 and random 0.9 give 3.7, then 3, then index 2.
		index = (int) (Math.random() * remainLevels.size() + 1);  
		index--;
		randomLevel = Integer.parseInt(remainLevels.get(index));
	}
	
	public void loadLevelNew(int clvl){
		
		// refill the pool once every level has been played
		if(remainLevels.size() == 0){
			for (int j = 1; j <= totalLevel; j++) {
				remainLevels.add(Integer.toString(j));
			} 
		}
		
		randomLevel();
		
		// levels is 0-based while level numbers start at 1.
		correctAnswerText = levels[randomLevel-1].split(",")[0];
		lives.setText(""+prefs.getInt("hearts", 3)); 
		
		resultCoins.setVisibility(LinearLayout.VISIBLE);
 
		blockClickPerLevel = 0;
		stringChoice = "";
		// This local array hides the choices field; all four buttons get decoys first, and then
		// the correct slot is overwritten, so one decoy is dropped.
		String[] choices = randomChoice(1,correctAnswerText).split("\\|");
 
		for(int b = 0; b < 4; b++){
			answers[b].setOnClickListener(btnsClick);
			answers[b].setId(b+1);
			answers[b].setText(choices[b]);
		}
		
		// Uniform in 1..4, matching the answer button ids.
		correctAnswer = (int) Math.floor(Math.random() * 4 + 1); 
		answers[correctAnswer-1].setText(correctAnswerText); 
		coins.setText(""+totalCoins);
		diamondTxt.setText(""+totalDiamonds);
		lvlTxt.setText("Level: "+clvl);
		
		randInt = new Integer[36];  
 
		for (int i = 0; i < randInt.length; i++) {
			randInt[i] = i;
		} 
		
		// The list from Arrays.asList is backed by randInt, so shuffling it permutes the array in
		// place.
		Collections.shuffle(Arrays.asList(randInt));
		// Every level starts with a prize of 30 coins.
		targetCoins.setText("30"); 
		
		for(int y = 0; y < 36; y++){
			blocks[y].setOnClickListener(blockClick);
			// Gives each block's id its grid index, which blockClick compares with randInt and
			// passes to explode.
			blocks[y].setId(y);
			blocks[y].setVisibility(View.VISIBLE);
			blocks[y].setImageResource(R.drawable.block);
			blocks[y].setAlpha(1f);
		}
 
		// The picture for level n is the drawable named l followed by n.
		myPic.setBackgroundResource(getResources().getIdentifier("drawable/l" + randomLevel, null, getPackageName()));
		
		// Three random blocks start open.
		blocks[randInt[0]].setVisibility(TextView.INVISIBLE);
		blocks[randInt[1]].setVisibility(TextView.INVISIBLE); 
		blocks[randInt[2]].setVisibility(TextView.INVISIBLE);  

		//Bomb ici
		if(totalCoins % 2 == 0){
			// The bomb icon appears only when the coin total is even.
			blocks[randInt[3]].setImageResource(R.drawable.bomb);
		}
		
		if(clvl <= levelStep3){
			
			// Transparent ici
			if(totalCoins % 3 == 0){
				blocks[randInt[4]].setAlpha(.80f);
			}  
			
			// The extra-heart block is drawn only while the player has at most 3 hearts.
			if(totalCoins % 5 == 0 && hearts <= 3){
				blocks[randInt[5]].setImageResource(R.drawable.liveplus);
			}
		}
		
	}
	
	private void showResult(int minusCoins) {
		
		for(int b = 0; b < 4; b++){
			// Answer buttons stay inactive until the retry path or loadLevelNew sets the listeners
			// again.
			answers[b].setOnClickListener(null);
		}
		
		int resultT = Integer.parseInt((String) targetCoins.getText());
		resultCoins.setText(" +"+resultT);
		
		if(correct) { 			
			playSound(R.raw.good);
			
			for(int i = 0; i < 36; i++){
				blocks[i].setVisibility(View.INVISIBLE);
			}
			
			resultImg.setImageResource(R.drawable.coin_earn);
			// Rates the prize left: above 20 is excellent, 11 to 19 is good, 1 to 9 is OK; for
			// example 21 gives excellent.
			if(resultT > 20){
				resultTxt.setText("E X C E L L E N T !");
			}
			if(resultT > 10 && resultT < 20){
				resultTxt.setText("G O O D !");
			}
			if(resultT < 10 && resultT > 0){
				resultTxt.setText("It's OK !");
			}

			loadLevel.setText("CONTINUE");

		} else {
			playSound(R.raw.bad);
			resultImg.setImageResource(R.drawable.smile);
			resultCoins.setText(" ");
			loadLevel.setText("TRY AGAIN");
			resultTxt.setText("W R O N G !"); 
		}
		
		// A zero prize reveals the right name and offers CONTINUE whichever answer was picked.
		if(resultT == 0) {
			loadLevel.setText("CONTINUE");
			resultTxt.setText("Answer is: "+ answers[correctAnswer-1].getText());
		}
		
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
	    animation.setAnimationListener(new Animation.AnimationListener() {	
	        @Override
	        public void onAnimationStart(Animation animation) {
	           
	        }
	        @Override
	        public void onAnimationRepeat(Animation animation) {

	        }
	        @Override
	        public void onAnimationEnd(Animation animation) {
	        	// The panel becomes visible only once the slide-up finishes.
	        	result.setVisibility(LinearLayout.VISIBLE);
	        }
	    });
	     
	    
		result.startAnimation(animation);
		
		
	}
	
	private void hideResult() {
		// Clears the answer flag before the next level or retry.
		correct = false;
		
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
	    animation.setAnimationListener(new Animation.AnimationListener() {	
	        @Override
	        public void onAnimationStart(Animation animation) {
	           
	        }
	        @Override
	        public void onAnimationRepeat(Animation animation) {

	        }
	        @Override
	        public void onAnimationEnd(Animation animation) {
	        	result.setVisibility(LinearLayout.INVISIBLE);
	        }
	    });
	     
	    
		result.startAnimation(animation);
		
	}

	private void saveData(){
		// Each value is committed separately, and the pool is stored as a JSON array of strings in
		// the format checkRemainLevelDataAtFirst reads back.
		prefs.edit().putInt("coins",totalCoins).commit();
		prefs.edit().putInt("level",clvl).commit();
		prefs.edit().putLong("lastTime", new Date().getTime()).commit();
		prefs.edit().putInt("hearts", hearts).commit();
		JSONArray jsonArrayR = new JSONArray();
		
		for(int r = 0; r < this.remainLevels.size(); r++){
			jsonArrayR.put(this.remainLevels.get(r));
		}
		prefs.edit().putString("remainLevel", jsonArrayR.toString()).commit();

		
	}
	
	private String getData(String file){
        // Lines are joined without separators, so records must be delimited by "|"; the line count
        // becomes totalLevel, which assumes one level per line.
        StringBuffer sb = new StringBuffer();
        BufferedReader br = null;
        int lines = 0;
        
        try {
            br = new BufferedReader(new InputStreamReader(getAssets().open(file)));
            String temp;
            while ((temp = br.readLine()) != null) {
                sb.append(temp);
                lines++;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try { 
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        this.totalLevel = lines;
        
        return sb.toString();
    }
	
	private String getDataChoice(String file){
        // Same reading as getData, but the line count becomes totalChoice, the range randomChoice
        // draws from.
        StringBuffer sb = new StringBuffer();
        BufferedReader br = null;
        int lines = 0;
        
        try {
            br = new BufferedReader(new InputStreamReader(getAssets().open(file)));
            String temp;
            while ((temp = br.readLine()) != null) {
                sb.append(temp);
                lines++;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        this.totalChoice = lines;
        
        return sb.toString();
    }
	
	private void explode(int x){
		 
		playSound(R.raw.bomb_sound); 
		// Interior cells, and the left and right columns without corners; together with the
		// corner, top-row and bottom-row cases below they cover all 36 cells and hide only
		// neighbours inside the grid. For example x=14 hides 13, 15, 8 and 20.
		Integer[] cArray = 	{7,8,9,10,13,14,15,16,19,20,21,22,25,26,27,28};  
		Integer[] lArray = 	{6,12,18,24}; 
		Integer[] rArray =	{11,17,23,29}; 
		
		if(x == 0){
			blocks[x+1].setVisibility(View.INVISIBLE); 
			blocks[x+6].setVisibility(View.INVISIBLE);
		}
		if(x == 5){
			blocks[x-1].setVisibility(View.INVISIBLE); 
			blocks[x+6].setVisibility(View.INVISIBLE); 
		}

		if(x == 30){
			blocks[x+1].setVisibility(View.INVISIBLE); 
			blocks[x-6].setVisibility(View.INVISIBLE); 
		}
		
		if(x == 35){ 
			blocks[x-1].setVisibility(View.INVISIBLE); 
			blocks[x-6].setVisibility(View.INVISIBLE); 
		}
		
		if(x < 5 && x > 0){ 
			blocks[x-1].setVisibility(View.INVISIBLE);
			blocks[x+1].setVisibility(View.INVISIBLE); 
			blocks[x+6].setVisibility(View.INVISIBLE);
		}
		
		if(x < 35 && x > 30){ 
			blocks[x-1].setVisibility(View.INVISIBLE);
			blocks[x+1].setVisibility(View.INVISIBLE); 
			blocks[x-6].setVisibility(View.INVISIBLE);
		} 
		
		if(Arrays.asList(cArray).contains(x)){
			blocks[x-1].setVisibility(View.INVISIBLE);
			blocks[x+1].setVisibility(View.INVISIBLE); 
			blocks[x-6].setVisibility(View.INVISIBLE);
			blocks[x+6].setVisibility(View.INVISIBLE);
		}
		
		if(Arrays.asList(lArray).contains(x)){
			blocks[x+1].setVisibility(View.INVISIBLE); 
			blocks[x-6].setVisibility(View.INVISIBLE);
			blocks[x+6].setVisibility(View.INVISIBLE);
		}
		
		if(Arrays.asList(rArray).contains(x)){
			blocks[x-1].setVisibility(View.INVISIBLE);
			blocks[x-6].setVisibility(View.INVISIBLE);
			blocks[x+6].setVisibility(View.INVISIBLE);
		} 
		
	}

	private void playSound(int resId){
		// Plays only when the saved "sounds" setting is above zero; each player releases itself
		// when it finishes.
		if(prefs.getInt("sounds", 0) > 0){ 
			MediaPlayer mp = MediaPlayer.create(GamePlay.this,resId); 
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() { 
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release(); 
				} 
			}); 
			mp.start(); 
		}
		
	}
	
	private void transparent(){ 
		// For one second, with ticks every 500 ms, every block is dimmed to 0.9 alpha and then
		// reset to 1, which also removes the 0.8 hint on the see-through block.
		new CountDownTimer(1000, 500) { 
		     public void onTick(long millisUntilFinished) { 
		    	 for(int z = 0; z < 36; z++){
		    		 blocks[z].setAlpha(.90f);
		    	 } 		    	
		     }
		     
		     public void onFinish() { 
		    	for(int z = 0; z < 36; z++){
		    		 blocks[z].setAlpha(1f);
		    	 } 
		     }
		  }.start();
	}
	
	private boolean isNetworkConnected() {
        // Reports true whenever any active network is present, without checking that it actually
        // connects.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
         // There are no active networks.
           return false;
      } else
            return true;
  }

	/**
	 * The AdListener callbacks this activity implements take no action.
	 */
	@Override
	public void onDismissScreen(Ad arg0) {
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
	}

	@Override
	public void onPresentScreen(Ad arg0) {
	}

	@Override
	public void onReceiveAd(Ad arg0) {
	}
}
