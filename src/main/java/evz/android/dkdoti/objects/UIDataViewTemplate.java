/*
 * Bundles what a renderer needs to draw a list of lines. That means a layout resource id, the
 * context and activity, a target container, and either a feed or a list of favorites. Each of the
 * two filling constructors sets one mode's fields through the setters and leaves the other mode's
 * fields null. Which of rssFeed and favoriteItems is non-null therefore shows which mode the
 * template was built for.
 */
package evz.android.dkdoti.objects;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class UIDataViewTemplate {
		
	private Context context;
	private Activity activity;	
	private String title;
	/**
	 * Layout resource used for each line, such as R.layout.view_data_line or
	 * R.layout.view_data_line_favorite.
	 */
	private int templateId;
	private RSSFeed rssFeed;
	private LinearLayout llContainer;
	private TextView tvMainTitle;
	private TextView tvFeedInfo;
	
	private List<FavoriteItem> favoriteItems;
	
	/**
	 * Leaves every reference null and templateId at 0 until the setters are called.
	 */
	public UIDataViewTemplate(){}			
	
	/**
	 * Feed mode; favoriteItems stays null.
	 */
	public UIDataViewTemplate(int templateId, Context context, Activity activity,
			 				String title,
			 				RSSFeed rssFeed,
			 				LinearLayout llContainer,
			 				TextView tvMainTitle,
			 				TextView tvFeedInfo) {
		
		this.setTemplateId(templateId);		
		this.setContext(context);
		this.setActivity(activity);
		this.setTitle(title);
		this.setRssFeed(rssFeed);
		this.setLlContainer(llContainer);
		this.setTvMainTitle(tvMainTitle);
		this.setTvFeedInfo(tvFeedInfo);
	}
	
	/**
	 * Favorites mode; title, rssFeed, tvMainTitle and tvFeedInfo stay null, so nothing should read
	 * them for a template built this way.
	 */
	public UIDataViewTemplate(int templateId, Context context, Activity activity,
			 				  List<FavoriteItem> favoriteItems,
			 				  LinearLayout llContainer) {
		
		this.setTemplateId(templateId);		
		this.setContext(context);
		this.setActivity(activity);		
		this.setFavoriteItems(favoriteItems);
		this.setLlContainer(llContainer);
	}
	
	public int getTemplateId() {
		return templateId;
	}
	
	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}
	
	public Context getContext() {
		return context;
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	public Activity getActivity() {
		return activity;
	}
	
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public RSSFeed getRssFeed() {
		return rssFeed;
	}
	
	public void setRssFeed(RSSFeed rssFeed) {
		this.rssFeed = rssFeed;
	}

	public LinearLayout getLlContainer() {
		return llContainer;
	}

	public void setLlContainer(LinearLayout llContainer) {
		this.llContainer = llContainer;
	}

	public TextView getTvMainTitle() {
		return tvMainTitle;
	}

	public void setTvMainTitle(TextView tvMainTitle) {
		this.tvMainTitle = tvMainTitle;
	}

	public TextView getTvFeedInfo() {
		return tvFeedInfo;
	}

	public void setTvFeedInfo(TextView tvFeedInfo) {
		this.tvFeedInfo = tvFeedInfo;
	}

	public List<FavoriteItem> getFavoriteItems() {
		return favoriteItems;
	}

	public void setFavoriteItems(List<FavoriteItem> favoriteItems) {
		this.favoriteItems = favoriteItems;
	}	
}
