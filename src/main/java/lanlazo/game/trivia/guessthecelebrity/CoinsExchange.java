/*
 * Lets the player trade coins for hearts or diamonds, or earn coins by watching a rewarded video.
 * onCreate loads the three balances from SharedPreferences, shows them, wires the buttons and
 * builds three dialogs. A buy button stores the item kind and amount in exType and exNum, then
 * opens the confirmation dialog. Its Yes handler reads those two fields, deducts the price, writes
 * the balances back and refreshes the text. When coins fall short, a dialog offers
 * showVideoReward, and didCompleteRewardedVideo adds the reward to the stored coin balance.
 */
package lanlazo.game.trivia.guessthecelebrity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostActivity;

public class CoinsExchange extends ChartboostActivity implements View.OnClickListener{

	private int totalCoins;
	private int totalLives;
	private int totalDiamonds;
	private TextView coins;
	private TextView diamonds;
	private TextView lives;
	private Button btnBuy1Heart,btnBuy2Heart,btnBuy5Heart;
	private Button btnBuy1Diamond,btnBuy2Diamond,btnBuy3Diamond;
	private Button btnVideoReward;
	private ImageView imageHome;
	private SharedPreferences prefs;
	/**
	 * exType holds "heart" or "diamond" and exNum the amount; onClick sets both before
	 * confirmDialogExchange is shown, and the dialog's Yes handler reads them.
	 */
	private String exType;
	private int exNum;
	/**
	 * The builders are created once in onCreate; each show() call opens a new dialog from the same
	 * settings.
	 */
	AlertDialog.Builder confirmDialogExchange;
	AlertDialog.Builder alertCoinsNotEnough;
	AlertDialog.Builder alertVideoReward;
	
	/**
	 * These are loaded from resources in onCreate; the default values apply only when a preference
	 * key has never been written.
	 */
	private int cfg_reward_coins;
	private int cfg_default_heart;
	private int cfg_default_diamond;
	private int cfg_default_coin;
	private String cfg_bundle_id;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The video is requested into the cache as soon as the screen opens, so it may be ready by
		// the time a button is pressed.
		Chartboost.setImpressionsUseActivities(true);
	    Chartboost.onCreate( this );
	    Chartboost.cacheRewardedVideo("Achievements");
		setContentView(R.layout.coins_exchange);
		
		cfg_bundle_id		= getResources().getString(R.string.buddle_id);
		cfg_reward_coins	= getResources().getInteger(R.integer.reward_coins);
		cfg_default_heart	= getResources().getInteger(R.integer.default_heart);
		cfg_default_coin	= getResources().getInteger(R.integer.default_coin);
		cfg_default_diamond	= getResources().getInteger(R.integer.default_diamond);
		// The preferences file is named by a resource string. The keys "coins", "hearts" and
		// "diamonds" are shared with any other code that uses this file.
		prefs 				= getSharedPreferences(cfg_bundle_id, MODE_PRIVATE);
		coins	 			= ((TextView)findViewById(R.id.coinsTxt));
		lives	 			= ((TextView)findViewById(R.id.livesTxt));
		diamonds 			= ((TextView)findViewById(R.id.diamondTxt));
        totalCoins 			= prefs.getInt("coins",cfg_default_coin);
        coins.setText(""+totalCoins);
        totalLives 			= prefs.getInt("hearts",cfg_default_heart);
        lives.setText(""+totalLives);
        totalDiamonds 		= prefs.getInt("diamonds",cfg_default_diamond);
        diamonds.setText(""+totalDiamonds);
        
        btnBuy1Heart		= (Button) findViewById(R.id.btn_buy_1_heart);
		btnBuy1Heart.setOnClickListener(this);		
		btnBuy2Heart		= (Button) findViewById(R.id.btn_buy_2_heart);
		btnBuy2Heart.setOnClickListener(this);	
		btnBuy5Heart		= (Button) findViewById(R.id.btn_buy_5_heart);
		btnBuy5Heart.setOnClickListener(this);		
		btnBuy1Diamond		= (Button) findViewById(R.id.btn_buy_1_diamond);
		btnBuy1Diamond.setOnClickListener(this);		
		btnBuy2Diamond		= (Button) findViewById(R.id.btn_buy_2_diamond);
		btnBuy2Diamond.setOnClickListener(this);			
		btnBuy3Diamond		= (Button) findViewById(R.id.btn_buy_3_diamond);
		btnBuy3Diamond.setOnClickListener(this);	
		btnVideoReward		= (Button) findViewById(R.id.btn_watch_video);
		btnVideoReward.setOnClickListener(this);	
		
		imageHome			= (ImageView) this.findViewById(R.id.imageHome);
		imageHome.setOnClickListener(this);
		
		confirmDialogExchange = new AlertDialog.Builder(this);
		confirmDialogExchange.setTitle("Confirm exchange");
		confirmDialogExchange.setMessage("Are you sure?");
		confirmDialogExchange.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		    		
			    	// buy hearts
		    		if (exType.equalsIgnoreCase("heart")) {
				    	if (exNum == 1) {
				    		if (totalCoins-50>=0) {
				    			totalCoins=totalCoins-50;
				    			totalLives=totalLives+1;
				    		} else {
				    			alertCoinsNotEnough.show();
				    		}
				    		
				    	} else if (exNum == 2) {
				    		if (totalCoins-90>=0) {
				    			totalCoins=totalCoins-90;
				    			totalLives=totalLives+2;
				    		} else {
				    			alertCoinsNotEnough.show();
				    		}
				    	} else if (exNum == 5) {
				    		if (totalCoins-200>=0) {
				    			totalCoins=totalCoins-200;
				    			totalLives=totalLives+5;
				    		} else {
				    			alertCoinsNotEnough.show();
				    		}
				    	}
				    	// Both keys are written after any outcome; when the purchase was refused,
				    	// the values written are unchanged.
				    	prefs.edit().putInt("coins", totalCoins).commit();
				    	prefs.edit().putInt("hearts", totalLives).commit();
				        coins.setText(""+totalCoins);
				        lives.setText(""+totalLives);
		    			
		    		// buy diamonds
		    		} else if (exType.equalsIgnoreCase("diamond")) {
				    	if (exNum == 1) {
				    		if (totalCoins-120>=0) {
				    			totalCoins=totalCoins-120;
				    			totalDiamonds=totalDiamonds+1;
				    		} else {
				    			alertCoinsNotEnough.show();
				    		}
				    	} else if (exNum == 2) {
				    		if (totalCoins-210>=0) {
				    			totalCoins=totalCoins-210;
				    			totalDiamonds=totalDiamonds+2;
				    		} else {
				    			alertCoinsNotEnough.show();
				    		}
				    	} else if (exNum == 3) {
				    		if (totalCoins-300>=0) {
				    			totalCoins=totalCoins-300;
				    			totalDiamonds=totalDiamonds+3;
				    		} else {
				    			alertCoinsNotEnough.show();
				    		}
				    	}			    	
					    prefs.edit().putInt("coins",totalCoins).commit();
					    prefs.edit().putInt("diamonds",totalDiamonds).commit();
					    coins.setText(""+totalCoins);
					    diamonds.setText(""+totalDiamonds);
		    		}
		            dialog.cancel();
		    }
		});
		confirmDialogExchange.setNegativeButton("No", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		        dialog.cancel();
		    }
		});
		alertCoinsNotEnough = new AlertDialog.Builder(this);
		alertCoinsNotEnough.setTitle("Not enough coins!");
		// The message shows the configured reward amount, but the coins actually credited come
		// from the reward value passed to didCompleteRewardedVideo.
		alertCoinsNotEnough.setMessage("Get free "+cfg_reward_coins+" coins by watch video?");
		alertCoinsNotEnough.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		    	Log.d("alertCoinsNotEnough onClick","Show reward video ads.");
		    	dialog.cancel();
				showVideoReward();
		    }
		});
		alertCoinsNotEnough.setNegativeButton("No", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		        dialog.cancel();
		    }
		});		
		alertVideoReward = new AlertDialog.Builder(this);
		alertVideoReward.setTitle("Oops! Reward not ready.");
		alertVideoReward.setMessage("Please try again.");
		// Choosing Yes retries showVideoReward, which may open this same dialog again if the video
		// still isn't cached.
		alertVideoReward.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		    	Log.d("alertVideoReward onClick","Show reward video ads.");
		    	dialog.cancel();
				showVideoReward();
		    }
		});
		alertVideoReward.setNegativeButton("No", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		        dialog.cancel();
		    }
		});
	}
	/**
	 * If a video is cached, it plays and another is requested for next time. Otherwise a load is
	 * requested and the retry dialog opens, so the player can try again once loading has had time
	 * to finish.
	 */
	public void showVideoReward() {
    	if(Chartboost.hasRewardedVideo("Achievements")) {
            Chartboost.showRewardedVideo("Achievements");
            Chartboost.cacheRewardedVideo("Achievements");
    	} else {
    		Chartboost.cacheRewardedVideo("Achievements");
    		alertVideoReward.show();
    	}
    }
	@Override
	public void didCompleteRewardedVideo(String location, int reward) {
		totalCoins = prefs.getInt("coins",cfg_default_coin);
		totalCoins+=reward;
		prefs.edit().putInt("coins",totalCoins).commit();
		coins.setText(""+totalCoins);		
        // Only a completion reported for the location "Game Over" starts MainActivity; other
        // locations leave the player on this screen.
        if ("Game Over".equals(location)) {
        	Intent intentMain = new Intent(CoinsExchange.this, MainActivity.class);
        	CoinsExchange.this.startActivity(intentMain);
        }
	}
	@Override
	public void onClick(View v) {
		// Each buy case sets exType and exNum before showing the confirmation, so the Yes handler
		// never runs with the fields unset.
		switch (v.getId()) {
			case R.id.btn_watch_video:
				showVideoReward();
				break;
			case R.id.btn_buy_1_heart:
				exType = "heart";
				exNum = 1;
				confirmDialogExchange.show();	
				break;
			case R.id.btn_buy_2_heart:
				exType = "heart";
				exNum = 2;
				confirmDialogExchange.show();	
				break;
			case R.id.btn_buy_5_heart:
				exType = "heart";
				exNum = 5;
				confirmDialogExchange.show();	
				break;
			case R.id.btn_buy_1_diamond:
				exType = "diamond";
				exNum = 1;
				confirmDialogExchange.show();	
				break;
			case R.id.btn_buy_2_diamond:
				exType = "diamond";
				exNum = 2;
				confirmDialogExchange.show();	
				break;
			case R.id.btn_buy_3_diamond:
				exType = "diamond";
				exNum = 3;
				confirmDialogExchange.show();	
				break;	
			// Starts MainActivity; this activity does not call finish here.
			case R.id.imageHome:			
		        Intent intent = new Intent(CoinsExchange.this, MainActivity.class);
		        CoinsExchange.this.startActivity(intent);
				break;	
		}
	}
}
