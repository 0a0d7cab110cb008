package evz.android.dkdoti;

import java.io.Serializable;

/**
 * One feed to show: its title, its feed URL and the id its stored copy is kept under. Passed
 * between screens as the "gTag" extra.
 */
public class GenericTag implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String url;
	private int urlId;

	public GenericTag(String title, String url, int urlId) {
		this.title = title;
		this.url = url;
		this.urlId = urlId;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public int getUrlId() {
		return urlId;
	}
}
