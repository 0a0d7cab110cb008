package evz.android.dkdoti.objects;

/**
 * One stored favourite: its Favorites row id, text and rating.
 */
public class FavoriteItem {

	private int id;
	private String desc;
	private int rating;

	public FavoriteItem(int id, String desc, int rating) {
		this.id = id;
		this.desc = desc;
		this.rating = rating;
	}

	public int getId() {
		return id;
	}

	public String getDesc() {
		return desc;
	}
}
