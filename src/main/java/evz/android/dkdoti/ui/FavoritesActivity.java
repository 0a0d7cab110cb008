/*
 * Shows saved favorites in the same layout as PreferredActivity, loaded by a DkdotsLoader task
 * into the container, title and info views. The list loads in onCreate. It reloads in onResume, or
 * after a context menu closes, only when the app-wide refresh flag is set, and the flag is then
 * cleared. A long press records the item's id and text so the chosen menu action can be passed to
 * MenuHandler.
 */
package evz.android.dkdoti.ui;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import evz.android.dkdoti.DKdotiApp;
import evz.android.dkdoti.R;
import evz.android.dkdoti.listeners.MenuHandler;
import evz.android.dkdoti.loaders.DkdotsLoader;

public class FavoritesActivity extends DActivity implements View.OnClickListener {

    DKdotiApp dkdoti;

    LinearLayout llContainer;
    TextView tvTitle;

    TextView tvFeedInfo;

    private MenuHandler menuHandler;

    int favId;

    String desc;


    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag after starting the reload keeps later resumes from reloading again.
        if (dkdoti.isUiRefreshIsNeeded()) {
            new DkdotsLoader(this, this, llContainer, tvTitle, tvFeedInfo).execute();
            dkdoti.setUiRefreshIsNeeded(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferred);
        menuHandler = new MenuHandler(this, true);

        dkdoti = getdKdotiApp();

        llContainer = (LinearLayout) findViewById(R.id.llViewContainer);

        tvTitle = (TextView) findViewById(R.id.tvHeaderTitle);

        tvFeedInfo = (TextView) findViewById(R.id.tvViewFeedInfo);
        // Hidden here, while PreferredActivity leaves this view visible.
        tvFeedInfo.setVisibility(View.GONE);

        ImageView imgHome = (ImageView) findViewById(R.id.imgHome);
        imgHome.setOnClickListener(this);


        new DkdotsLoader(this, this, llContainer, tvTitle, tvFeedInfo).execute();

    }

    @Override
    public void onClick(View v) {
        showDashboard();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.d_line_menu_fav, menu);

        TextView tvDesc = (TextView) v.findViewById(R.id.tvDescriptionFav);

        // The description TextView must carry an integer tag, otherwise parseInt throws. favId and
        // desc are kept for onContextItemSelected, which runs after this.
        favId = Integer.parseInt(tvDesc.getTag().toString());
        desc = tvDesc.getText().toString();

    }

    @Override
    public void onContextMenuClosed(Menu menu) {
        super.onContextMenuClosed(menu);
        // If the refresh flag is set by the time the menu closes, the list is reloaded at once.
        if (dkdoti.isUiRefreshIsNeeded()) {
            new DkdotsLoader(this, this, llContainer, tvTitle, tvFeedInfo).execute();
            dkdoti.setUiRefreshIsNeeded(false);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return menuHandler.onOptionsItemSelected(item, favId, desc);
    }

    @Override
    public void generateUITemplate() {
    }
}
