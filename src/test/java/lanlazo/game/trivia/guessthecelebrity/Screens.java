package lanlazo.game.trivia.guessthecelebrity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Opens the app's screens under Robolectric the way the app opens them, and reads what they show. */
final class Screens {

	static SharedPreferences prefs() {
		Context app = RuntimeEnvironment.getApplication();
		// Mode 0 is MODE_PRIVATE, the same file the app opens by the same name.
		return app.getSharedPreferences(app.getString(R.string.buddle_id), 0);
	}

	/** Creates, starts and resumes the activity that an intent names. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> open(Intent intent) throws ClassNotFoundException {
		// setup() creates, starts, resumes and makes the activity visible.
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
	}

	/** The manifest's launcher activity, as the home screen starts it. */
	static <T extends Activity> T launch() throws ClassNotFoundException {
		Context app = RuntimeEnvironment.getApplication();
		return Screens.<T>open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
	}

	static Intent next(Activity from) {
		// Consumes the intent, so a second call gives the next one or null.
		return shadowOf(from).getNextStartedActivity();
	}

	/** GamePlay as the main screen's Start opens it. */
	static ActivityController<GamePlay> game() throws ClassNotFoundException {
		MainActivity main = launch();
		main.findViewById(R.id.start_btn).performClick();
		return open(next(main));
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static AlertDialog dialog() {
		// The latest dialog shown anywhere in the test, not only in one activity.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	static String title() {
		return shadowOf(dialog()).getTitle().toString();
	}

	static void press(int button) {
		dialog().getButton(button).performClick();
		// Runs the work posted by the click before the caller checks.
		idleFor(0);
	}

	static void idleFor(int millis) {
		// 0 runs only tasks already due. Larger values advance the main looper's clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
