/*
 * Fetches one RSS feed off the UI thread and draws it into the given container. A progress dialog
 * is shown first. The first tag's URL is then downloaded and parsed, and the feed is inserted or
 * updated through the data layer depending on isNewData. genericTag is written in the background
 * step and read in onPostExecute for the title, so it relies on AsyncTask running those steps in
 * that order. A missing feed, or one with no items, broadcasts an unexpected-exception notice
 * instead of being drawn.
 */
package evz.android.dkdoti.loaders;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import evz.android.dkdoti.DKdotiApp;
import evz.android.dkdoti.GenericTag;
import evz.android.dkdoti.R;
import evz.android.dkdoti.dao.DataLayer;
import evz.android.dkdoti.objects.RSSFeed;
import evz.android.dkdoti.objects.UIDataViewTemplate;
import evz.android.dkdoti.parsers.RSSFeedParser;
import evz.android.dkdoti.utilities.UIUtils;
import evz.android.dkdoti.utilities.Utilities;

 public class DkdotsDownloader extends AsyncTask<GenericTag, Integer, RSSFeed> {
	    
		private static final String TAG = "DkdotsDownloader";
		
		private Context context;
		private Activity activity;
		private RSSFeed rssFeed;
		private LinearLayout llContainer;
		private TextView tvMainTitle;
		private TextView tvFeedInfo;		
		private GenericTag genericTag;
		private DataLayer dl;
		private boolean isNewData;
		private ProgressDialog pd;
	    
	    public DkdotsDownloader(Context context, Activity activity,
	    					  	LinearLayout llContainer,
	    					  	TextView tvMainTitle, TextView tvFeedInfo,
	    					  	boolean isNewData) {	    	
	    	
	    	this.context = context;
	    	this.activity = activity;
	    	this.llContainer = llContainer;
	    	this.tvMainTitle = tvMainTitle;
	    	this.tvFeedInfo = tvFeedInfo;
	    	DKdotiApp dkdoti = (DKdotiApp) context
					.getApplicationContext();
	    	this.dl = dkdoti.getDataLayer();
	    	this.isNewData = isNewData;		    	
	    }
	    
	    @Override	    
	    protected void onPreExecute() {
	    	
	    	pd = new ProgressDialog(context);
			pd.setTitle(context.getString(R.string.app_name));
			pd.setMessage(context.getString(R.string.loading));
		 	pd.show();
	    }
	            
	    @Override
	    protected RSSFeed doInBackground(GenericTag... arguments) {	    	
	    		    		
	    	// Only the first argument is used, and any further tags are ignored.
	    	genericTag = arguments[0];
	    	
	    	String rawRssData = Utilities.getDataFromURL(genericTag.getUrl());
	    		    			    		
    		rssFeed = new RSSFeedParser().parse(rawRssData);
    		
    		if(rssFeed!=null) {
    			
  			  // The feed returned by the data layer replaces the parsed one, so whatever that call
  			  // returns is what gets drawn.
  			  if(isNewData)
  				  rssFeed = dl.insertRSSFeed(rssFeed, genericTag.getUrlId());	    				    			  
  			  else
  				  rssFeed = dl.updateRSSFeed(rssFeed, genericTag.getUrlId());
  		  }
  		  else {
  			  Log.d(TAG, "Parsing error!");
  			  // A parse failure also reaches onPostExecute with a null feed, which takes the
  			  // broadcast branch there too.
  			  Utilities.broadcastUnexpectedException(context);
  		  }
	    		    			     			    			    		
	        return rssFeed;
	    }

	    @Override
	    protected void onPostExecute(RSSFeed rssFeed) {	    
	    	    		    			    	      
	    	if(rssFeed!=null) {
	    		// An empty item list is handled like a failure instead of drawing an empty view.
	    		if(rssFeed.items.size()>0) {
	    			UIDataViewTemplate template = new UIDataViewTemplate(R.layout.view_data_line, 
	    																  context, 
	    																  activity,
	    																  genericTag.getTitle(),
	    																  rssFeed, 
	    																  llContainer,
	    																  tvMainTitle,
	    																  tvFeedInfo);
	    			UIUtils.generateUIData(template);        		
	    		}
	    		else
	    			Utilities.broadcastUnexpectedException(context);	    			    		
	    	}
	    	else
	    		Utilities.broadcastUnexpectedException(context);
	    	
	    	// The dialog is dismissed on every path, and it exists because onPreExecute always
	    	// runs before this method.
	    	pd.dismiss();  		    	
	    }
	    
	}
