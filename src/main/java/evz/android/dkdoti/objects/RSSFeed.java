/*
 * Holds one parsed feed's title, dates and entries; items starts as an empty list rather than
 * null.
 */
package evz.android.dkdoti.objects;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RSSFeed {
	
	public String title;
	public Date pubDate;
	public String lastBuildDate;
	public List<RSSItem> items;
	
	public RSSFeed() {
		
		items = new ArrayList<RSSItem>();
	}

}
