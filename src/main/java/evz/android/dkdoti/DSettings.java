/*
 * Shared constants: numeric ids and RSS feed addresses for daily jokes, stories, aphorisms and
 * poems, an intent action name for unexpected errors, a network timeout, the store page address
 * and a date pattern.
 */
package evz.android.dkdoti;

public class DSettings {

    public static final int ID_DAILY_KDOTS = 950;
    public static final int ID_DAILY_STORIES = 951;
    public static final int ID_DAILY_APHORISMS = 952;
    public static final int ID_DAILY_POEMS = 953;
    
	public static final String URL_DAILY_KDOTS = "http://www.anekdot.ru/rss/export_j.xml";
	public static final String URL_DAILY_STORIES = "http://www.anekdot.ru/rss/export_o.xml";
	public static final String URL_DAILY_APHORISMS = "http://www.anekdot.ru/rss/export_a.xml";
	public static final String URL_DAILY_POEMS = "http://www.anekdot.ru/rss/export_c.xml";
	
	public static final String INTENT_UNEXPECTED_ERROR_ACTION = "evz.android.dkdoti.UNEXPECTED_ERROR_OCCURED";

	/**
	 * Milliseconds, so 30 * 1000 = 30000.
	 */
	public static final int CONNECTION_TIME_OUT = 30 * 1000; //30 seconds

    public static final String URL_GOOGLE_PLAY = "http://play.google.com/store/apps/details?id=evz.android.dkdoti";



	/**
	 * Pattern of weekday, day, month, year, time and zone, the layout RSS pubDate values use.
	 */
	public static final String DATE_FORMAT = "EEE, dd MMM yyyy HH:mm:ss z";
	
	
}
