package evz.android.dkdoti.parsers;

import android.util.Log;

import evz.android.dkdoti.objects.RSSFeed;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

public class RSSFeedParser {

    private static final String TAG = "RSSFeedParser";

    /**
     * Parses a whole RSS document held in memory and returns the feed the handler built. Returns
     * null on any failure; callers must check for null.
     */
    public RSSFeed parse(String inputSource) {
        RSSFeed parsedData = null;

        try {
            // Create a new SAXParserFactory
            SAXParserFactory spf = SAXParserFactory.newInstance();

            // Do not resolve external entities from the downloaded feed
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            // Next, we need to create a SAXParser object using the factory
            // above
            SAXParser sp = spf.newSAXParser();

            // Create a RSSFeedParserHandler object so we can provide it to
            // the SAXParser
            // as our "Handler" for "handling" the SAX parsing events
            RSSFeedParserHandler handler = new RSSFeedParserHandler();

            // Finally, start the SAXParser. The "parse" method will block
            // until the parsing has finished and control is returned.


            // The text is already decoded, so it is read as characters and the encoding named in
            // its XML declaration does not apply.
            sp.parse(new InputSource(new StringReader(inputSource)), handler);

            // Get the parsed RSS data from the Handler.
            parsedData = handler.getParsedData();
        } catch (Exception e) { // SAX checked Exceptions

            // Runtime errors thrown from the handler are caught here too, so no exception ever
            // leaves this method.
            Log.e(TAG,e.toString());
        }

        return parsedData;
    }
}
