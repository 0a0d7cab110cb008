/*
 * Shows one feed chosen on the dashboard, using the stored copy when it is fresh and downloading
 * otherwise. onCreate binds the views and calls generateContent. That method reads the GenericTag
 * extra and asks the DataLayer for the latest stored feed with that URL id. It then renders the
 * feed through UIUtils, starts a DkdotsDownloader, or reports that there is no connection.
 * onResume registers a receiver for the unexpected-error broadcast, which onPause unregisters, and
 * repeats generateContent when the app-wide refresh flag is set. Long-pressed lines record their
 * id and text for MenuHandler.
 */
package evz.android.dkdoti.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import evz.android.dkdoti.DKdotiApp;
import evz.android.dkdoti.DSettings;
import evz.android.dkdoti.GenericTag;
import evz.android.dkdoti.R;
import evz.android.dkdoti.dao.DataLayer;
import evz.android.dkdoti.listeners.MenuHandler;
import evz.android.dkdoti.loaders.DkdotsDownloader;
import evz.android.dkdoti.objects.RSSFeed;
import evz.android.dkdoti.objects.UIDataViewTemplate;
import evz.android.dkdoti.objects.UIViewTemplate;
import evz.android.dkdoti.utilities.UIUtils;
import evz.android.dkdoti.utilities.Utilities;

public class PreferredActivity extends DActivity implements View.OnClickListener {

    private static final String TAG = "PrefferedActivity";

    /**
     * Kept so onDestroy can cancel a download still in progress; null until a download is started.
     */
    private DkdotsDownloader dkdotsDownloader;

    LinearLayout llContainer;
    TextView tvTitle;

    TextView tvFeedInfo;

    DKdotiApp dkdoti;

    private MenuHandler menuHandler;

    int feedId;

    String desc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferred);

        menuHandler = new MenuHandler(this, false);
        dkdoti = getdKdotiApp();

        llContainer = (LinearLayout) findViewById(R.id.llViewContainer);

        tvTitle = (TextView) findViewById(R.id.tvHeaderTitle);

        tvFeedInfo = (TextView) findViewById(R.id.tvViewFeedInfo);

        ImageView imgHome = (ImageView) findViewById(R.id.imgHome);

        imgHome.setOnClickListener(this);

        generateContent();
    }


    private void generateContent() {

        Intent intent = getIntent();

        Bundle bundle = intent.getExtras();

        if (!bundle.isEmpty()) {

            GenericTag genericTag = (GenericTag) bundle.getSerializable("gTag");

            RSSFeed rssFeed = getRssFeedFromDB(genericTag);

            // There are four outcomes. A missing or stale feed with a network connection starts a
            // download. A stale feed with no network shows the old data. Nothing stored and no
            // network shows a dialog. A fresh feed is shown directly. Staleness is judged by
            // Utilities.isDownloadNeeded on the feed's pubDate.
            if (rssFeed == null || Utilities.isDownloadNeeded(rssFeed.pubDate)) {
                if (Utilities.isNetworkConnectionAvailable(this)) {
                    if (rssFeed == null) {
                        Log.d(TAG, "DB not contains data for specific feed at all!");
                        // The last argument is true only when nothing is stored for this feed, and
                        // false when stored data is being replaced.
                        dkdotsDownloader = new DkdotsDownloader(this, this, llContainer, tvTitle, tvFeedInfo, true);
                    } else {
                        Log.d(TAG, "DB contains old data and need to be updated!");
                        dkdotsDownloader = new DkdotsDownloader(this, this, llContainer, tvTitle, tvFeedInfo, false);
                    }

                    dkdotsDownloader.execute(genericTag);

                } else if (rssFeed != null) {
                    Log.d(TAG, "No internet connection is available,showing old data!");
                    UIUtils.generateUIData(new UIDataViewTemplate(R.layout.view_data_line, this, this, genericTag.getTitle(), rssFeed, llContainer, tvTitle, tvFeedInfo));

                } else {
                    Log.d(TAG, "No internet connection is available.");
                    // With nothing to show, the dialog's only button closes the screen.
                    showConnectivityNotification();
                }

            } else {
                Log.d(TAG, "No need to update existing data.");
                UIUtils.generateUIData(new UIDataViewTemplate(R.layout.view_data_line, this, this, genericTag.getTitle(), rssFeed, llContainer, tvTitle, tvFeedInfo));
            }

        }

    }

    private RSSFeed getRssFeedFromDB(GenericTag genericTag) {
        DataLayer dataLayer = dkdoti.getDataLayer();
        return dataLayer.getLatestFeedByUrlId(genericTag.getUrlId());
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Must stay paired with registerReceiver in onResume, since unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        unregisterReceiver(unexpectedErrorReceiver);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dkdotsDownloader != null && !dkdotsDownloader.isCancelled()) {
            // Stops a running download when the screen is destroyed, interrupting it if it is
            // running. A paused screen lets it finish, as nothing would start it again.
            dkdotsDownloader.cancel(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter(DSettings.INTENT_UNEXPECTED_ERROR_ACTION);
        registerReceiver(unexpectedErrorReceiver, filter);

        // Content is rebuilt only when the refresh flag is set, and the flag is cleared so the
        // next resume does not rebuild again.
        if (dkdoti.isUiRefreshIsNeeded()) {
            generateContent();
            dkdoti.setUiRefreshIsNeeded(false);
        }

        generateUITemplate();
    }


    @Override
    public void onClick(View v) {
        showDashboard();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);


        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.d_line_menu, menu);
        // Assumes the long-pressed view is a LinearLayout whose second child is the description
        // TextView with an integer tag; other layouts fail on the cast or in parseInt.
        TextView tvDesc = (TextView) ((LinearLayout) v).getChildAt(1);
        feedId = Integer.parseInt(tvDesc.getTag().toString());
        desc = tvDesc.getText().toString();

    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Uses the feedId and desc saved when the menu was created.
        return menuHandler.onOptionsItemSelected(item, feedId, desc);
    }


    private void showConnectivityNotification() {
        // Not cancelable, so the screen can only be left through the OK button, which finishes the
        // activity.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.msg_title_info))
                .setMessage(getString(R.string.msg_no_wifi))
                .setCancelable(false)
                .setNeutralButton(getString(R.string.msg_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                        PreferredActivity.this.finish();

                    }
                })
                .show();
    }

    @Override
    public void generateUITemplate() {
        // Uses the llHeader, llBody and llFooter ids of activity_preferred, which differ from the
        // dashboard's header and footer ids.
        UIUtils.generateUITemplate(this, new UIViewTemplate((LinearLayout) findViewById(R.id.llHeader),
                findViewById(R.id.llBody), (LinearLayout) findViewById(R.id.llFooter)));
    }


}
