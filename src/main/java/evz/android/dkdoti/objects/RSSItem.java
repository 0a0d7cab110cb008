/*
 * Public-field holder for one feed entry's text, link, guid, date and feedId.
 */
package evz.android.dkdoti.objects;

import java.util.Date;

public class RSSItem {
	
	public String title;
	public String description;
	public String link;
	public String guid;
	public Date pubDate;
	public long feedId;

}
