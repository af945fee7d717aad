/*
 * Screen where the user types the available letters and a word length and gets the matching words
 * as a list. buttonPressed checks the input: it must be non-empty, contain only A–Z and Ñ after
 * Spanish upper-casing, and give a numeric length no greater than the letter count. It then runs
 * WordFinderTask, which calls WordFinder.getWords in the background with the charsToFind and
 * lengthToFind fields and fills the list on the UI thread. onBackPressed drives a rate-the-app
 * prompt kept in SharedPreferences and shows AdsHandler's interstitial; the handler is started in
 * onCreate and stopped in onDestroy.
 */
package com.valrorex.cuatrofotosunapalabraayuda;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Locale;

public class MainActivity extends Activity {
    private WordFinder wordFinder;
    private EditText lengthEditText;
    private EditText charsEditText;
    private Button searchButton;
    private ListView listView;
    private LinearLayout progressBar;
    private WordFinderTask wordFinderTask;
    private Locale spanishLocale;
    private String charsToFind;
    private int lengthToFind;
    private AdsHandler adsHandler;
    private int orientation;
    SharedPreferences preferences;
    /**
     * When the stored version is missing or differs, onCreate clears every preference, which also
     * resets the rating-prompt state.
     */
    private final String versionCode = "11";
	SharedPreferences.Editor preferencesEditor;
	/**
	 * Number of back presses, counting the one triggered by "Luego" itself, before the rating
	 * prompt returns.
	 */
	private final int showRatingCountDown = 15;
	/**
	 * Set once the store has been opened, so the closing back press skips the interstitial.
	 */
	private boolean marketLaunched = false;
	//DIALOG
	private final int WRONG_LENGTH = 1;
	private final int WRONG_DIMENSIONS = 2;
	private final int SPECIAL_CHARACTERS_NOT_ALLOWED = 3;
	private final int NO_CHARACTERS = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);        
        preferencesEditor = preferences.edit();
        if (!preferences.getString("versionCode", "").equals(versionCode)) {
        	preferencesEditor.clear();
        	preferencesEditor.putString("versionCode", versionCode);
        	preferencesEditor.commit();
        }
		spanishLocale = new Locale("es", "ES");
		listView = (ListView) findViewById(R.id.listview);
		charsEditText = (EditText) findViewById(R.id.chars_edit_text);
		lengthEditText = (EditText) findViewById(R.id.length_edit_text);
		searchButton = (Button) findViewById(R.id.search_button);
		progressBar = (LinearLayout) findViewById(R.id.progressbar);
		wordFinder = new WordFinder(this);
		// Saved so onConfigurationChanged can tell a rotation from other configuration changes.
		orientation = this.getResources().getConfiguration().orientation;
		adsHandler = new AdsHandler(this);
		adsHandler.startAds();
	}
	
	@Override  
	public void onConfigurationChanged(Configuration newConfig) {  
	    super.onConfigurationChanged(newConfig);  
	    if (orientation != newConfig.orientation){
	        orientation = newConfig.orientation;
	        adsHandler.screenWasRotated();	
	    }
	}
	
	@Override 
	public void onBackPressed() {
		if (preferences.getBoolean("showRateAdvice", true)) {
			if (preferences.getBoolean("askLater", false)) {
				// Example: "Luego" stores 15 and calls this, so 15 becomes 14; after 14 more
				// presses the value read is 1, drops to 0, and askLater turns false, so the
				// following press shows the dialog again.
				int countDown = preferences.getInt("askLaterCountDown", showRatingCountDown);
				--countDown;
				if (countDown == 0) {
					preferencesEditor.putBoolean("askLater", false);
				} else {
					preferencesEditor.putInt("askLaterCountDown", countDown);
				}	
				preferencesEditor.commit();
				adsHandler.showInterstitial();
				super.onBackPressed();
			} else {
				showRateAdviceDialog();
			}
		} else {
			// The store-opening button clears showRateAdvice and sets marketLaunched before
			// calling back here, so that exit shows no interstitial.
			if (!marketLaunched) {
				adsHandler.showInterstitial();
			}
			super.onBackPressed();
		}
	}
	@Override
	protected void onDestroy() {
		adsHandler.stopAds();
		super.onDestroy();
	}

	public void buttonPressed(View v) {
		// The button stays disabled so a second task cannot start; every path turns it back on,
		// either through showErrorDialog or in onPostExecute.
		searchButton.setClickable(false);
		InputMethodManager inputManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(charsEditText.getWindowToken(), 0);
		inputManager.hideSoftInputFromWindow(lengthEditText.getWindowToken(), 0);
		listView.setAdapter(null);
		charsToFind = charsEditText.getText().toString();
		// Upper-casing with the Spanish locale turns ñ into Ñ so the pattern accepts it; for
		// example "camión" becomes "CAMIÓN" and is rejected because of Ó.
		charsToFind = charsToFind.toUpperCase(spanishLocale);
		if (charsToFind.equals("")) {
			showErrorDialog(NO_CHARACTERS);
		} else if (!charsToFind.matches("[A-ZÑ]*")) {
			showErrorDialog(SPECIAL_CHARACTERS_NOT_ALLOWED);
		} else {
			try {
				lengthToFind = Integer.parseInt(lengthEditText.getText()
						.toString());
			} catch (java.lang.NumberFormatException e) {
				showErrorDialog(WRONG_LENGTH);
				return;
			}
			// Example: letters "ABC" with length 4 fails here, because a word cannot use more
			// letters than were given.
			if (charsToFind.length() < lengthToFind) {
				showErrorDialog(WRONG_DIMENSIONS);
			} else {
				progressBar.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				wordFinderTask = new WordFinderTask();
				wordFinderTask.execute();
			}
		}
	}

	private class WordFinderTask extends
			AsyncTask<Void, Void, ArrayList<String>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<String> doInBackground(Void... params) {
			// Reads the fields buttonPressed set before execute; they stay fixed during the search
			// because the button is disabled.
			return wordFinder.getWords(charsToFind, lengthToFind);
		}

		@Override
		protected void onPostExecute(ArrayList<String> results) {
			super.onPostExecute(results);
			// An empty result is replaced by a single message entry, so the list shows text
			// instead of staying blank.
			if (results.size() == 0) {
				results.add("No se encontraron palabras");
			}
			WordListAdapter wordListAdapter = new WordListAdapter(
					getBaseContext(), results);
			listView.setAdapter(wordListAdapter);
			progressBar.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			searchButton.setClickable(true);
		}
	}

	private void showErrorDialog(int error) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		switch (error) {
		case WRONG_LENGTH:
			dialog.setMessage("El largo de la palabra buscada no es válido.");
			break;
		case WRONG_DIMENSIONS:
			dialog.setMessage("Dimensiones incorrectas. La cantidad de letras disponibles debe ser mayor o igual al largo de la palabra buscada.");
			break;
		case SPECIAL_CHARACTERS_NOT_ALLOWED:
			dialog.setMessage("No se admiten caracteres especiales. Ingrese los caracteres sin acentos ni dieresis.");
			break;
		case NO_CHARACTERS:
			dialog.setMessage("Debe ingresar al menos una letra.");
			break;
		default:
			break;
		}
		dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogo1, int id) {
			}
		});
		// Re-enabled here because an error ends the search without starting a task.
		searchButton.setClickable(true);
		dialog.show();
	}

	private void showRateAdviceDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("Si te gustó la aplicación, ¡dejanos tu comentario!");
		dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogo1, int id) {
				String appPackageName = getPackageName();
				try {
					// The market: URI is tried first; if no activity handles it, the web store
					// page is opened instead.
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id="
									+ appPackageName)));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ appPackageName)));
				}
				// With showRateAdvice false and marketLaunched true, the onBackPressed call goes
				// to the branch that finishes without the interstitial.
				preferencesEditor.putBoolean("showRateAdvice", false);
				preferencesEditor.commit();
				marketLaunched = true;
				onBackPressed();
			}
		});
		dialog.setNeutralButton("Luego", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogo1, int id) {
				// Restarts the countdown; the onBackPressed that follows already uses the first
				// decrement and then exits.
				preferencesEditor.putBoolean("askLater", true);
				preferencesEditor.putInt("askLaterCountDown", showRatingCountDown);
				preferencesEditor.commit();
				onBackPressed();
			}
		});
		dialog.setNegativeButton("Nunca", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogo1, int id) {
				// Turns the prompt off for good; since marketLaunched stays false, the following
				// back press shows the interstitial before exiting.
				preferencesEditor.putBoolean("showRateAdvice", false);
				preferencesEditor.commit();
				onBackPressed();
			}
		});
		dialog.show();
	}
}
