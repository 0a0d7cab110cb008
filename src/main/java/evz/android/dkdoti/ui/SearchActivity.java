/*
 * Lets the user pick a tag, either by typing its name or by tapping one of the listed rows, and
 * then opens PreferredActivity with the matching GenericTag. onCreate wires the views and calls
 * populateData. populateData loads a name-to-value map off the UI thread while a progress dialog
 * is shown. When the load finishes, the map's keys feed the auto-complete dropdown, and each entry
 * becomes a row whose button carries the value as its view tag. onClick resolves the typed text
 * with getGenericTagByName, or a row's tag with getGenericTagByUrl. The loader and the dialog are
 * kept in fields so that onDestroy can cancel and dismiss them.
 */
package evz.android.dkdoti.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import evz.android.dkdoti.DKdotiApp;
import evz.android.dkdoti.GenericTag;
import evz.android.dkdoti.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SearchActivity extends DActivity implements
		TextView.OnEditorActionListener, AdapterView.OnItemSelectedListener,
		View.OnClickListener {
	private static final String TAG = "SearchActivity";
	DKdotiApp dkdoti;
	long feedId;
	String textToCopy;

	AutoCompleteTextView etSearch;
	Button btnSearchAccept;

	LinearLayout llSearchAllAvailableTags;

	private ProgressDialog pd;
	private AsyncTask<Void, Void, Map<String, String>> tagLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		dkdoti = (DKdotiApp) getApplication();

		etSearch = (AutoCompleteTextView) findViewById(R.id.etSearch);
		etSearch.setOnEditorActionListener(this);

		llSearchAllAvailableTags = (LinearLayout) findViewById(R.id.llSearchAllAvailableTags);

		btnSearchAccept = (Button) findViewById(R.id.btnSearchAccept);
		btnSearchAccept.setOnClickListener(this);

		ImageView imgHome = (ImageView) findViewById(R.id.imgHome);
		imgHome.setOnClickListener(this);

		populateData();
	}

	/**
	 * Copies the keys in the map's own iteration order, so the dropdown follows that order; an
	 * empty map gives an empty list and no suggestions.
	 */
	private List<String> getAutoCompleteObjects(Map<String, String> db) {
		List<String> result = new ArrayList<String>();

		for (String key : db.keySet()) {
			result.add(key);
		}

		return result;
	}

	/**
	 * Returning false leaves the keyboard action to default handling and the action id is only
	 * logged, so a search starts only from btnSearchAccept.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		Log.i(TAG, String.valueOf(actionId));
		return false;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		Log.i(TAG, "selected");
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * Loads all searchable tags in the background, fills the auto-complete
	 * adapter and adds one line with a show button per tag.
	 */
	private void populateData() {
		// Created before the task so that onPreExecute, onPostExecute and onDestroy all work on
		// this one dialog.
		pd = new ProgressDialog(this);
		// Inside the anonymous AsyncTask, this is the task, so the activity is captured here as
		// the Context for the adapter and the inflater.
		final Context act = this;

		tagLoader = new AsyncTask<Void, Void, Map<String, String>>() {
			@Override
			protected final void onPreExecute() {
				pd.setTitle(getString(R.string.app_name));
				pd.setMessage(getString(R.string.loading));
				pd.show();
			}

			@Override
			protected final Map<String, String> doInBackground(Void... params) {
				// Runs off the UI thread. Keys are the tag names shown to the user; values are
				// stored on the row buttons and later passed to getGenericTagByUrl.
				return dkdoti.getDataLayer().getGenericTagListForSearch();
			}

			@Override
			protected final void onPostExecute(Map<String, String> result) {
				// On a null map no suggestions or rows are added, but the dialog is still
				// dismissed below.
				if (result != null) {
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							act, android.R.layout.simple_dropdown_item_1line,
							getAutoCompleteObjects(result));

					etSearch.setAdapter(adapter);

					LayoutInflater inflater = LayoutInflater.from(act);
					Iterator<Map.Entry<String, String>> iter = result.entrySet()
							.iterator();

					while (iter.hasNext()) {
						Map.Entry<String, String> pair = iter.next();

						// Passing the container with attachToRoot false gives the row the
						// container's layout params; with true, inflate would return the container
						// instead of the row.
						LinearLayout theInflatedView = (LinearLayout) inflater
								.inflate(R.layout.view_search_data_line,
										llSearchAllAvailableTags, false);
						TextView tvTag = (TextView) theInflatedView
								.findViewById(R.id.tvSearchDataLineTitle);
						tvTag.setText(pair.getKey());

						Button btnShow = (Button) theInflatedView
								.findViewById(R.id.btnSearchDataLine);
						// Every row's button shares one id, so onClick tells the rows apart only
						// by this tag.
						btnShow.setTag(pair.getValue());
						btnShow.setOnClickListener(SearchActivity.this);

						llSearchAllAvailableTags.addView(theInflatedView);

					}
				} else {
					Log.d(TAG, "result is null!");
				}

				pd.dismiss();
			}
		}.execute();
	}

	@Override
	protected void onDestroy() {
		// A closed screen takes no rows, and its dialog goes with its window.
		tagLoader.cancel(true);
		pd.dismiss();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSearchAccept:
			// For example, empty text shows the missing-theme alert, while a name with no match
			// only logs. The text is not trimmed, so a single space still counts as a name and is
			// looked up.
			String name = etSearch.getText().toString();

			if (name != null && name.length() > 0) {
				// This lookup runs on the UI thread, unlike the list load in populateData.
				GenericTag gt = dkdoti.getDataLayer().getGenericTagByName(name);

				if (gt != null) {
					Intent intent = new Intent(this, PreferredActivity.class);
					intent.putExtra("gTag", gt);
					startActivity(intent);
				} else {
					Log.d(TAG, "gt is null.");
				}

			} else {
				new AlertDialog.Builder(this)
						.setMessage(getString(R.string.msg_missing_theme))
						.setTitle(getString(R.string.app_name)).setCancelable(
								true).show();
			}
			break;
		case R.id.imgHome:
			showDashboard();
			break;
		// Reached only from row buttons built in onPostExecute, whose tag is always set from a map
		// value.
		case R.id.btnSearchDataLine:
			// the button tag holds the url of the tag to show
			String tagUrl = v.getTag().toString();

			GenericTag gt = dkdoti.getDataLayer().getGenericTagByUrl(tagUrl);

			if (gt != null) {
				Intent intent = new Intent(this, PreferredActivity.class);
				intent.putExtra("gTag", gt);
				startActivity(intent);
			} else {
				Log.d(TAG, "gt is null.");
			}
		default:
			break;
		}
	}

	/**
	 * Left empty, so this screen applies no UI template.
	 */
	@Override
	public void generateUITemplate() {
	}
}
