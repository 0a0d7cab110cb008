package evz.android.dkdoti.utilities;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import evz.android.dkdoti.R;
import evz.android.dkdoti.objects.FavoriteItem;
import evz.android.dkdoti.objects.RSSFeed;
import evz.android.dkdoti.objects.RSSItem;
import evz.android.dkdoti.objects.UIDataViewTemplate;
import evz.android.dkdoti.objects.UIViewTemplate;

import java.util.List;

/**
 * Builds rows into the template's container for one of two row layouts, chosen by the template id.
 * Any other id only clears the container.
 */
public class UIUtils {
	public static void generateUIData(UIDataViewTemplate uiDataViewTemplate) {
		if (uiDataViewTemplate != null) {
			//set main variables
			int templateId = uiDataViewTemplate.getTemplateId();
			Context context = uiDataViewTemplate.getContext();
			LinearLayout llContainer = uiDataViewTemplate.getLlContainer();
			Activity activity = uiDataViewTemplate.getActivity();

			//remove previous inflated views
			try {
				// Clearing first makes repeated calls replace the rows instead of appending to
				// them. Any exception from the clear is ignored.
				llContainer.removeAllViews();
			} catch (Exception ex) {
			}

			// Rows are read by position: child 0 must be the title TextView and child 1 the
			// description, or the casts below fail.
			if (templateId == R.layout.view_data_line) {
				//get rssfeed from template
				RSSFeed rssFeed = uiDataViewTemplate.getRssFeed();
				
				//check if rssFeed is valid and it has any items
				if (rssFeed != null && rssFeed.items.size() > 0) {
					//set feed main title
					uiDataViewTemplate.getTvMainTitle().setText(
							uiDataViewTemplate.getTitle());
					//feed additional info like date and number of items
					uiDataViewTemplate.getTvFeedInfo().setText(
									context.getString(R.string.pubDate)
											+ " : "
											+ rssFeed.pubDate.toLocaleString()
											+ "\r\n"
											+ context.getString(R.string.sum)
											+ " : " + rssFeed.items.size());

					LayoutInflater inflater = LayoutInflater.from(context);

					for (RSSItem rssItem : rssFeed.items) {
						//foreach rss item inflate the inflation layout
						LinearLayout theInflatedView = (LinearLayout) inflater
								.inflate(templateId, llContainer, false);

						//get the first item of the inflated view and set title
						TextView tvTitle = (TextView) theInflatedView
								.getChildAt(0);
						tvTitle.setText(rssItem.title);

						//register for context menu
						activity.registerForContextMenu(theInflatedView);

						//get the second TextView and set formated
						//html description
						TextView tvDesc = (TextView) theInflatedView
								.getChildAt(1);

						tvDesc.setText(Html.fromHtml(rssItem.description));
						tvDesc.setTextSize(calculateUserPreferredFontSize(context));
						// RSS rows tag the description with the feed id as a Long, while favorite
						// rows use an Integer id. Code that reads the tag must expect the type for
						// that layout.
						tvDesc.setTag(Long.valueOf(rssItem.feedId));

						//add the inflated view into main container
						llContainer.addView(theInflatedView);
					}
				} else {
					// A missing or empty feed leaves the container cleared and broadcasts an
					// unexpected exception instead of showing the header.
					Utilities.broadcastUnexpectedException(context);
				}
			} else if (templateId == R.layout.view_data_line_favorite) {
				List<FavoriteItem> favoriteItems = uiDataViewTemplate.getFavoriteItems();

				// An empty or null favorites list just leaves the container empty; nothing is
				// broadcast.
				if (favoriteItems != null && favoriteItems.size() > 0) {
					LayoutInflater inflater = LayoutInflater.from(context);

					for (FavoriteItem favItem : favoriteItems) {
						LinearLayout theInflatedView = (LinearLayout) inflater.inflate(R.layout.view_data_line_favorite, llContainer, false);

						activity.registerForContextMenu(theInflatedView);

						TextView tvDesc = (TextView)theInflatedView.findViewById(R.id.tvDescriptionFav);
						tvDesc.setText(Html.fromHtml(favItem.getDesc()));
						tvDesc.setTextSize(calculateUserPreferredFontSize(context));
						tvDesc.setTag(Integer.valueOf(favItem.getId()));

						llContainer.addView(theInflatedView);
					}
				}
			}
		}
	}

	/**
	 * Gives the header, body and footer the tone of the chosen UI template, and their text (rows
	 * added later included) a colour that reads on it. Buttons keep their own look.
	 */
	public static void generateUITemplate(Context context,
			UIViewTemplate uiViewTemplate) {
		boolean black = UserPreferences.getUITemplate(context).equals(
				context.getString(R.string.ui_template_black));
		int tone = context.getResources().getColor(
				black ? R.color.black_template_tone : R.color.white_template_tone);
		int textColor = context.getResources().getColor(
				black ? R.color.color_white : R.color.color_black);
		for (View view : new View[] { uiViewTemplate.getLlHeader(),
				uiViewTemplate.getLlBody(), uiViewTemplate.getLlFooter() }) {
			view.setBackgroundColor(tone);
			setTextColor(view, textColor);
		}
	}

	private static void setTextColor(View view, final int textColor) {
		if (view instanceof TextView && !(view instanceof Button)) {
			((TextView) view).setTextColor(textColor);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setTextColor(group.getChildAt(i), textColor);
			}
			group.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
				@Override
				public void onChildViewAdded(View parent, View child) {
					setTextColor(child, textColor);
				}

				@Override
				public void onChildViewRemoved(View parent, View child) {
				}
			});
		}
	}

	/**
	 * Maps the preference string to a text size: small gives 15, middle gives 18, and any other
	 * value gives 21. The one-argument setTextSize treats these as sp. Because the stored default
	 * is small, an unset preference gives 15.
	 */
	private static int calculateUserPreferredFontSize(Context c) {
		String fontSizePref = UserPreferences.getFontSize(c);
		return fontSizePref
				.equals(c.getString(R.string.font_size_small)) ? 15
				: (fontSizePref.equals(c.getString(R.string.font_size_middle)) ? 18
						: 21);
	}
}
