/*
 * Builds and handles the options menu for screens that show one line of text. The constructor flag
 * picks a favorites-specific menu layout. Share, copy and add-to-favorites act on the text passed
 * to onOptionsItemSelected. Remove and clear change the stored favorites and then raise the
 * application's UI-refresh flag.
 */
package evz.android.dkdoti.listeners;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import evz.android.dkdoti.DKdotiApp;
import evz.android.dkdoti.R;
import evz.android.dkdoti.utilities.Utilities;

public class MenuHandler {
	
	private Activity mActivity;
	private DKdotiApp dkdoti;
	private boolean isFavoritesActivity;
	
	public MenuHandler(Activity activity, boolean isFavoritesActivity) {
		
		mActivity =  activity;
		this.isFavoritesActivity = isFavoritesActivity;
		dkdoti = (DKdotiApp) mActivity.getApplicationContext();
		
	}
	
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		MenuInflater inflater = mActivity.getMenuInflater();
		// The menu is inflated again on every prepare call, so clearing it first keeps items from
		// stacking up as duplicates.
		menu.clear();
		if(!isFavoritesActivity)
			inflater.inflate(R.menu.d_line_menu, menu);
		else			
			inflater.inflate(R.menu.d_line_menu_fav, menu); 
		 
		return true;		
	}

	public boolean onOptionsItemSelected(MenuItem item, int itemId, String desc) {
		
		boolean itemHandled = false;
		
		switch (item.getItemId()) {
					
			case R.id.share:
				
				Utilities.share(mActivity, mActivity.getString(R.string.app_name), desc);
				itemHandled = true;
				
				break;
				
			case R.id.copy:
				
				Utilities.setClipboard(mActivity, desc);
				itemHandled = true;
				
				break;			
				
			case R.id.addToFavorites:
				
				// A result of zero or more counts as success, and any negative value shows the
				// error toast.
				if(dkdoti.getDataLayer().addToFavorites(desc)>=0){
					Toast.makeText(mActivity, 
								   mActivity.getString(R.string.msg_added_to_favorites), 
								   Toast.LENGTH_LONG).show();
				}
				else{
					Toast.makeText(mActivity, 
							   mActivity.getString(R.string.msg_error_adding_to_favorites), 
							   Toast.LENGTH_LONG).show();
				}
				itemHandled = true;				
				break;
			
			case R.id.removeFromFavorites:
				
				// Removal uses the itemId argument, not the id of the selected menu item.
				dkdoti.getDataLayer().removeFromFavorites(itemId);
				dkdoti.setUiRefreshIsNeeded(true);
				itemHandled = true;				
				break;
				
			case R.id.clearAllFavorites:
				
				dkdoti.getDataLayer().cleanFavorites();
				dkdoti.setUiRefreshIsNeeded(true);
				itemHandled = true;				
				break;
				
			// Returning false tells the caller the item was not handled here, so it can pass it
			// on.
			default: itemHandled = false;
		}
		
		return itemHandled;		
	}
	
}
