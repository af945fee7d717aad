package com.valrorex.cuatrofotosunapalabraayuda;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app under Robolectric, its host here: opens the activity of the manifest's launcher
 * entry, types the letters and the length given as -Dletters and -Dlength, presses the search
 * button and prints the rows the list shows, or the message of the dialog that opened. Not named
 * like a test, so the suite skips it; run it with
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dletters=ROMA -Dlength=4
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/** Builds, starts and resumes the activity that the launcher entry names, as the launcher does. */
	static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		ResolveInfo entry = context.getPackageManager().resolveActivity(intent, 0);
		intent.setClassName(context, entry.activityInfo.name);
		return Robolectric.buildActivity(
				Class.forName(entry.activityInfo.name).asSubclass(Activity.class), intent).setup();
	}

	/**
	 * Types into the two fields and presses search, then waits for the search to end: returns the
	 * message of the dialog that opened, after pressing its OK, or else the rows the list shows.
	 */
	static List<String> search(Activity activity, String letters, String length) {
		((EditText) activity.findViewById(R.id.chars_edit_text)).setText(letters);
		((EditText) activity.findViewById(R.id.length_edit_text)).setText(length);
		activity.findViewById(R.id.search_button).performClick();
		ListView list = activity.findViewById(R.id.listview);
		List<String> shown = new ArrayList<>();
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog.isShowing()) {
				shown.add(shadowOf(dialog).getMessage().toString());
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				return shown;
			}
			ListAdapter rows = list.getAdapter();
			if (rows != null) {
				for (int i = 0; i < rows.getCount(); i++) {
					shown.add(((TextView) rows.getView(i, null, list)).getText().toString());
				}
				return shown;
			}
			Thread.yield();
		}
		throw new AssertionError("the search did not end");
	}

	@Test
	public void start() throws Exception {
		Activity activity = launch().get();
		for (String row : search(activity, System.getProperty("letters", ""), System.getProperty("length", ""))) {
			System.out.println(row);
		}
	}
}
