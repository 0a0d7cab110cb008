/*
 * Builds an RSSFeed from SAX events in a single pass. startDocument creates the feed, and each
 * item start tag creates an RSSItem and appends it to the feed's items. Flags record which
 * elements are open. characters appends text to one of eight buffers chosen by those flags, and
 * every start tag empties all the buffers. endElement then copies the first non-empty buffer into
 * the feed or into the current item, and getParsedData returns the result once parsing ends.
 */
package evz.android.dkdoti.parsers;

import evz.android.dkdoti.objects.RSSFeed;
import evz.android.dkdoti.objects.RSSItem;
import evz.android.dkdoti.utilities.Utilities;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RSSFeedParserHandler extends DefaultHandler {

    /**
     * Created fresh in startDocument, so each parse yields a new feed; it is null before any
     * parse.
     */
    private RSSFeed rssFeed;

    private StringBuffer sbFeedTitle;

    private StringBuffer sbFeedItemTitle;

    /**
     * Each in_ flag is set by its start tag and cleared by the end tag with the same qName; only
     * characters reads them, to route text.
     */
    private boolean in_title_tag = false;

    private StringBuffer sbFeedPubDate;

    private StringBuffer sbFeedItemPubDate;

    private boolean in_pub_date_tag = false;

    /**
     * Used only to keep a channel image's title out of the feed title; a title inside an image and
     * outside an item is dropped.
     */
    private boolean in_image_tag = false;

    private StringBuffer sbFeedLastBuildDate;

    private boolean in_last_build_date_tag = false;

    /**
     * The item most recently started; endElement writes item fields into it.
     */
    private RSSItem rssItem;

    private boolean in_item_tag = false;

    private StringBuffer sbFeedItemLink;

    private boolean in_link_tag = false;

    private StringBuffer sbFeedItemGuid;

    private boolean in_guid_tag = false;

    private StringBuffer sbFeedItemDesc;

    private boolean in_description_tag = false;


    public RSSFeed getParsedData() {
        return this.rssFeed;
    }

    @Override
    public void startDocument() throws SAXException {
        this.rssFeed = new RSSFeed();
    }

    @Override
    public void endDocument() throws SAXException {
        // Nothing to do
    }

    /**
     * Called when a new element start tag is found. Attributes are not
     * needed and are ignored; the element name is taken from qName.
     */
    @Override
    public void startElement(String namespaceURI, String localName,
                             String qName, Attributes atts) throws SAXException {

        /**
         * Reset the variables to contain a clean StringBuffer
         */
        this.sbFeedTitle = new StringBuffer();
        // Because every start tag empties the buffers, only the text since the latest start tag is
        // kept, so markup nested inside an element cuts off the text before it.
        this.sbFeedItemTitle = new StringBuffer();
        this.sbFeedPubDate = new StringBuffer();
        this.sbFeedItemPubDate = new StringBuffer();
        this.sbFeedLastBuildDate = new StringBuffer();
        this.sbFeedItemLink = new StringBuffer();
        this.sbFeedItemGuid = new StringBuffer();
        this.sbFeedItemDesc = new StringBuffer();

        /**
         * Mark which tag we are currently in
         */
        if (qName.equals("title")) {
            this.in_title_tag = true;
        } else if (qName.equals("pubDate")) {
            this.in_pub_date_tag = true;
        } else if (qName.equals("lastBuildDate")) {
            this.in_last_build_date_tag = true;
        } else if (qName.equals("item")) {
            // The item is added at its start tag, so items keep document order and one with no
            // recognised children still appears in the list.
            this.rssItem = new RSSItem();
            rssFeed.items.add(this.rssItem);
            this.in_item_tag = true;
        } else if (qName.equals("link")) {
            this.in_link_tag = true;
        } else if (qName.equals("description")) {
            this.in_description_tag = true;
        } else if (qName.equals("guid")) {
            this.in_guid_tag = true;
        } else if (qName.equals("image")) {
            this.in_image_tag = true;

        }

    }

    /**
     * Called when the current element has ended.
     */
    @Override
    public void endElement(String namespaceURI, String localName, String qName)
            throws SAXException {

        // Only the flag is cleared here; the buffers keep their text until the next start tag.
        if (qName.equals("title")) {
            this.in_title_tag = false;
        } else if (qName.equals("pubDate")) {
            this.in_pub_date_tag = false;
        } else if (qName.equals("lastBuildDate")) {
            this.in_last_build_date_tag = false;
        } else if (qName.equals("link")) {
            this.in_link_tag = false;
        } else if (qName.equals("description")) {
            this.in_description_tag = false;
        } else if (qName.equals("guid")) {
            this.in_guid_tag = false;
        } else if (qName.equals("item")) {
            this.in_item_tag = false;
        } else if (qName.equals("image")) {
            this.in_image_tag = false;
        }

        /** Store the collected text of the ended element */
        if (sbFeedTitle.length() > 0) {
            // At most one value is stored per end tag, checked in this order. Example: for
            // <item><title>A</title>, the title start tag empties the buffers, characters puts A
            // in sbFeedItemTitle because both the title and item flags are set, and this end tag
            // finds the first three buffers empty and sets rssItem.title to A. An enclosing end
            // tag that follows with no start tag between stores the same text again.
            rssFeed.title = sbFeedTitle.toString();
        } else if (sbFeedPubDate.length() > 0) {

            // Dates are parsed through Utilities.convertStringToDate, while the feed's last build
            // date stays a string.
            rssFeed.pubDate = Utilities.convertStringToDate(sbFeedPubDate.toString());

        } else if (sbFeedLastBuildDate.length() > 0) {
            rssFeed.lastBuildDate = sbFeedLastBuildDate.toString();
        } else if (sbFeedItemTitle.length() > 0) {
            rssItem.title = sbFeedItemTitle.toString();
        } else if (sbFeedItemPubDate.length() > 0) {

            rssItem.pubDate = Utilities.convertStringToDate(sbFeedItemPubDate.toString());

        } else if (sbFeedItemLink.length() > 0) {
            rssItem.link = sbFeedItemLink.toString();
        } else if (sbFeedItemGuid.length() > 0) {
            rssItem.guid = sbFeedItemGuid.toString();
        } else if (sbFeedItemDesc.length() > 0) {

            rssItem.description = sbFeedItemDesc.toString();
        }

    }

    /**
     * Called with the character data between tags: ch holds the data,
     * start is the start index in ch and length is the length of the data
     * from start.
     */
    @Override
    public void characters(char ch[], int start, int length) throws SAXException {

        // One element's text may arrive over several calls, hence appending. Title and pubDate go
        // to the item or feed buffer according to the item flag. lastBuildDate and guid are taken
        // whatever the item flag is. Link and description are kept only inside an item, so the
        // channel's own ones are dropped.
        if (this.in_title_tag && this.in_item_tag) {
            this.sbFeedItemTitle.append(ch, start, length);
        } else if (this.in_title_tag && !this.in_item_tag && !this.in_image_tag) {
            this.sbFeedTitle.append(ch, start, length);
        } else if (this.in_pub_date_tag && this.in_item_tag) {
            this.sbFeedItemPubDate.append(ch, start, length);
        } else if (this.in_pub_date_tag && !this.in_item_tag) {
            this.sbFeedPubDate.append(ch, start, length);
        } else if (this.in_last_build_date_tag) {
            this.sbFeedLastBuildDate.append(ch, start, length);
        } else if (this.in_link_tag && this.in_item_tag) {
            this.sbFeedItemLink.append(ch, start, length);
        } else if (this.in_description_tag && this.in_item_tag) {
            this.sbFeedItemDesc.append(ch, start, length);
        } else if (this.in_guid_tag) {
            this.sbFeedItemGuid.append(ch, start, length);
        }

    }


}
