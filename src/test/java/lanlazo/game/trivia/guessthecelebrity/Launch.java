/*
 * Prints the launcher screen's title and class name, then its view tree, one view per line
 * indented two spaces per level. It asserts nothing and only produces a readable dump.
 */
package lanlazo.game.trivia.guessthecelebrity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app's launcher activity the way Android does (Robolectric is the host) and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Activity screen = Screens.launch();
		System.out.println(screen.getTitle() + " - " + screen.getLocalClassName());
		print(screen.findViewById(android.R.id.content), "");
	}

	private static void print(View view, String indent) {
		String line = indent + view.getClass().getSimpleName();
		// Views without an id have View.NO_ID (-1), so only assigned ids get their resource entry
		// name.
		if (view.getId() > 0) {
			line += " " + view.getResources().getResourceEntryName(view.getId());
		}
		if (view instanceof TextView) {
			line += " \"" + ((TextView) view).getText() + "\"";
		}
		if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			// The drawable is named by the resource Robolectric recorded it was created from.
			line += " [" + view.getResources().getResourceEntryName(shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId()) + "]";
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
