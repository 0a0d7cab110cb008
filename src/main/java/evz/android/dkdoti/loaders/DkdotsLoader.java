/*
 * Loads the stored favorites off the UI thread and draws them with the favorite-line layout. The
 * title is set and a progress dialog shown before the query runs. The dialog is dismissed
 * afterwards whether or not anything was found. A null or empty list opens an info dialog instead,
 * and its only button finishes the activity.
 */
package evz.android.dkdoti.loaders;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.TextView;

import evz.android.dkdoti.DKdotiApp;
import evz.android.dkdoti.R;
import evz.android.dkdoti.dao.DataLayer;
import evz.android.dkdoti.objects.FavoriteItem;
import evz.android.dkdoti.objects.UIDataViewTemplate;
import evz.android.dkdoti.utilities.UIUtils;

import java.util.List;

	public class DkdotsLoader extends AsyncTask<Void, Integer, List<FavoriteItem>> {	    
			    	
	    private Context context;
	    private Activity activity;
	    private TextView tvMainTitle;
		private LinearLayout llContainer;
		
	    private ProgressDialog pd;
	    
	    public DkdotsLoader(Context context, Activity activity,
	    					LinearLayout llContainer,
	    					TextView tvMainTitle, TextView tvFeedInfo) {
	    	
	    	this.context = context;
	    	this.activity = activity;
	    	this.llContainer = llContainer;
	    	this.tvMainTitle = tvMainTitle;
	    }
	    
	    @Override	    
	    protected void onPreExecute() {
	    	
	    	// This runs on the UI thread before the query, so the favorites title is already
	    	// visible while loading.
	    	tvMainTitle.setText(context.getString(R.string.btn_title_favorites));			    	
	    	 
	    	pd = new ProgressDialog(context);
			pd.setTitle(context.getString(R.string.app_name));
			pd.setMessage(context.getString(R.string.loading));
		 	pd.show();		 	
	    }
	            
	    @Override
	    protected List<FavoriteItem> doInBackground(Void... params) {
	    	
	    	DKdotiApp dkdots = (DKdotiApp) context.getApplicationContext();
	    	
	    	DataLayer dl = dkdots.getDataLayer();
	    	// This query runs on the background thread, which keeps database work off the UI
	    	// thread.
	    	return dl.getFavorites();
	    }

	    @Override	    
	    protected void onPostExecute(List<FavoriteItem> favoriteItems) {	    	
	    	
	    	if(favoriteItems!=null && favoriteItems.size()>0) {
	    		
    			// The favorites constructor leaves the template's feed, title and header fields
    			// unset.
    			UIDataViewTemplate template = new UIDataViewTemplate(R.layout.view_data_line_favorite, 
    																        context, 
    																        activity,
    																        favoriteItems, 
    																        llContainer);
    			UIUtils.generateUIData(template);			
	    	}
	    	else {
	    		AlertDialog.Builder d = new AlertDialog.Builder(context)
	    			.setTitle(context.getString(R.string.msg_title_info))
	        		.setMessage(context.getString(R.string.msg_no_favorites))
	        		.setCancelable(false)        		                
	        		.setNeutralButton(context.getString(R.string.msg_ok), 
	        			             new DialogInterface.OnClickListener() {				
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								
								// Finishing the activity closes a screen that has no favorites to
								// show.
								activity.finish();								
							}
						});			
	    		d.show();	    		
	    	}
	    	pd.dismiss();  
	    }	
	}
