/*
 * Home screen with six buttons that open the app's other screens. onCreate binds every button to
 * this activity as its click listener and shows a one-time disclaimer. onResume rebuilds the
 * header, body and footer through UIUtils each time the screen returns. The four feed buttons pass
 * a GenericTag of title, feed URL and feed id to PreferredActivity under the extra key gTag.
 */
package evz.android.dkdoti.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import evz.android.dkdoti.DSettings;
import evz.android.dkdoti.GenericTag;
import evz.android.dkdoti.R;
import evz.android.dkdoti.objects.UIViewTemplate;
import evz.android.dkdoti.utilities.UIUtils;
import evz.android.dkdoti.utilities.UserPreferences;

public class DashboardActivity extends DActivity implements View.OnClickListener {


    Button btnDashJokes;
    Button btnDashStories;
    Button btnDashAphorisms;
    Button btnDashPoems;
    Button btnDashThemes;
    Button btnDashFavorites;

    /**
     * Runs on every return to the foreground, not only after onCreate, so the template is
     * reapplied each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        generateUITemplate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        btnDashJokes = (Button) findViewById(R.id.btnDashJokes);
        btnDashJokes.setOnClickListener(this);

        btnDashStories = (Button) findViewById(R.id.btnDashStories);
        btnDashStories.setOnClickListener(this);

        btnDashAphorisms = (Button) findViewById(R.id.btnDashAphorisms);
        btnDashAphorisms.setOnClickListener(this);

        btnDashPoems = (Button) findViewById(R.id.btnDashPoems);
        btnDashPoems.setOnClickListener(this);

        btnDashThemes = (Button) findViewById(R.id.btnDashThemes);
        btnDashThemes.setOnClickListener(this);

        btnDashFavorites = (Button) findViewById(R.id.btnDashFavorites);
        btnDashFavorites.setOnClickListener(this);


        showWelcomeMessage();


    }

    @Override
    public void onClick(View v) {
        // Stays null for any view id not listed below, so nothing is started.
        Intent intent = null;

        switch (v.getId()) {

            case R.id.btnDashJokes:

                // PreferredActivity reads this extra back with getSerializable, so the key gTag
                // must match on both sides and GenericTag must be serializable.
                GenericTag genericTagJ = new GenericTag(getString(R.string.title_daily_top_10_jokes), DSettings.URL_DAILY_KDOTS, DSettings.ID_DAILY_KDOTS);

                intent = new Intent(this, PreferredActivity.class);
                intent.putExtra("gTag", genericTagJ);

                break;

            case R.id.btnDashStories:

                GenericTag genericTagS = new GenericTag(getString(R.string.title_daily_top_10_stories), DSettings.URL_DAILY_STORIES, DSettings.ID_DAILY_STORIES);

                intent = new Intent(this, PreferredActivity.class);
                intent.putExtra("gTag", genericTagS);

                break;

            case R.id.btnDashAphorisms:

                GenericTag genericTagA = new GenericTag(getString(R.string.title_daily_top_10_aphorisms), DSettings.URL_DAILY_APHORISMS, DSettings.ID_DAILY_APHORISMS);

                intent = new Intent(this, PreferredActivity.class);
                intent.putExtra("gTag", genericTagA);

                break;

            case R.id.btnDashPoems:

                GenericTag genericTagP = new GenericTag(getString(R.string.title_daily_top_10_poems), DSettings.URL_DAILY_POEMS, DSettings.ID_DAILY_POEMS);

                intent = new Intent(this, PreferredActivity.class);
                intent.putExtra("gTag", genericTagP);

                break;

            // Themes and favorites need no feed, so their intents carry no extra.
            case R.id.btnDashThemes:
                intent = new Intent(this, SearchActivity.class);
                break;

            case R.id.btnDashFavorites:
                intent = new Intent(this, FavoritesActivity.class);
                break;
            default:
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }

    }


    /**
     * Shows the disclaimer only while the stored first-load flag is true.
     */
    private void showWelcomeMessage() {
        if (UserPreferences.getIsFirstLoadFlag(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.msg_title_info));
            builder.setMessage(getString(R.string.msg_disclaimer));
            builder.setNegativeButton(R.string.msg_ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }

            );

            AlertDialog alert = builder.create();
            alert.show();

            // The flag is cleared right after show returns, not when OK is pressed, so later calls
            // skip the dialog even if this one is dismissed some other way or the app closes while
            // it is open.
            UserPreferences.setIsFirstLoadFlag(this, false);

        }
    }

    @Override
    public void generateUITemplate() {
        // Header and footer must be LinearLayouts for these casts, while the body is passed as a
        // plain View.
        UIUtils.generateUITemplate(this, new UIViewTemplate((LinearLayout) findViewById(R.id.Header),
                findViewById(R.id.llBody), (LinearLayout) findViewById(R.id.Footer)));
    }


}
