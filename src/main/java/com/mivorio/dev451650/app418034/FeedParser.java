/*
 * Builds a tree of element handlers for RSS 2.0 and Atom, with Media RSS and iTunes children, and
 * parses a feed stream through it into one channel's entries. Every handler shares a single
 * FeedEntry. An item or entry start resets it, the text and attribute handlers fill it by key, and
 * the item's end stores it through the ContentResolver. Storing updates the row with the same guid
 * or link, or inserts a new one. The whole tree is built in the constructor, so parse can be
 * called right after construction.
 */
package com.mivorio.dev451650.app418034;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;

import com.sax.parser.handler.AttributeHandler;
import com.sax.parser.handler.ElementHandler;

import org.jsoup.Jsoup;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Runs an RSS 2.0, Atom or Media RSS feed through the com.sax.parser.handler dispatch. One FeedEntry
 * is reset for each item or entry and stored for the channel when the item ends.
 */
final class FeedParser
{
    /**
     * Namespace URIs the handlers match; plain RSS elements are registered with the empty
     * namespace instead.
     */
    private static final String ATOM = "http://www.w3.org/2005/Atom";
    private static final String MEDIA = "http://search.yahoo.com/mrss/";
    private static final String CONTENT = "http://purl.org/rss/1.0/modules/content/";
    private static final String DC = "http://purl.org/dc/elements/1.1/";
    private static final String ITUNES = "http://www.itunes.com/dtds/podcast-1.0.dtd";

    private final ContentResolver resolver;
    private final long channelId;
    private final String refreshDate;
    /**
     * The one FeedEntry reused for every item; it is also the target handed to document.parse.
     */
    private final FeedEntry entry;
    /**
     * Root of the handler tree, with no parent and no tag; both the rss and the Atom feed branches
     * hang from it, so one parser reads either format.
     */
    private final ElementHandler document = new ElementHandler(null, null);

    /**
     * refreshDate (DateFormatter.currentDate() taken before the fetch) becomes each stored entry's
     * last_update.
     */
    FeedParser(ContentResolver resolver, long channelId, String refreshDate)
    {
        this.resolver = resolver;
        this.channelId = channelId;
        this.refreshDate = refreshDate;
        entry = new FeedEntry(resolver, channelId, true, false);

        ElementHandler rss = new FeedBaseHandler(document, "", "rss");
        ElementHandler channel = new FeedBaseHandler(rss, "", "channel");
        new TextHandler(new ElementHandler(channel, "", "image"), "", "channel_image", "url");
        ElementHandler item = new ItemHandler(channel, "", "item");
        new TextHandler(item, "", "title", "title");
        new TextHandler(item, "", "link", "link");
        new TextHandler(item, "", "guid", "guid");
        new TextHandler(item, "", "description", "description");
        // The key comes before the tag names: RSS pubDate text is stored under the key pubdate,
        // and dc:date two lines below fills that same key.
        new TextHandler(item, "", "pubdate", "pubDate");
        new TextHandler(item, CONTENT, "encoded", "encoded");
        new TextHandler(item, DC, "pubdate", "date");
        new EnclosureHandler(this, item, "", "enclosure").setFields("type", "url");
        new ThumbTextHandler(this, item, "", "thumbnail", "thumb").setFields(AttributeHandler.TEXT);
        addMediaHandlers(item);

        // Atom id, summary and published map onto the keys the RSS item uses (guid, description,
        // pubdate), so storeEntry needs no format check.
        ElementHandler feed = new FeedBaseHandler(document, ATOM, "feed");
        new TextHandler(feed, ATOM, "channel_image", "logo");
        ElementHandler atomEntry = new ItemHandler(feed, ATOM, "entry");
        new TextHandler(atomEntry, ATOM, "title", "title");
        new TextHandler(atomEntry, ATOM, "guid", "id");
        new TextHandler(atomEntry, ATOM, "description", "summary");
        new TextHandler(atomEntry, ATOM, "content", "content");
        new TextHandler(atomEntry, ATOM, "pubdate", "published");
        new TextHandler(atomEntry, ATOM, "updated", "updated");
        new AtomLinkHandler(this, atomEntry, ATOM, "link").setFields("type", "rel", "href");
        addMediaHandlers(atomEntry);
    }

    /** Media RSS and iTunes elements, in an item and in its media:group. */
    private void addMediaHandlers(ElementHandler item)
    {
        ElementHandler group = new ElementHandler(item, MEDIA, "group");
        // The same content handlers go on the item and on its media:group, so media:content is
        // read whether it sits directly in the item or inside a group.
        for (ElementHandler parent : new ElementHandler[] { item, group })
        {
            new MediaContentHandler(this, parent, MEDIA, "content").setFields("url", "type");
            new MediaLinkHandler(this, parent, MEDIA, "content").setFields("url", "yt:format");
        }
        // A media:thumbnail that is a direct child of the item and one inside its group get
        // different handler classes.
        new ThumbHandler(this, item, MEDIA, "thumbnail").setFields("url");
        new ThumbFallbackHandler(this, group, MEDIA, "thumbnail").setFields("url");
        new ThumbAttrHandler(this, item, ITUNES, "image").setFields("href");
    }

    final void parse(InputStream in) throws IOException, SAXException
    {
        document.parse(in, entry);
    }

    /**
     * Adds the entry to its channel, or updates the stored one with the same guid (else link). An
     * entry without its own date keeps its stored pubdate.
     */
    private void storeEntry()
    {
        // The thumbnail is searched for in the joined HTML of description, content and encoded, so
        // any of the three can supply it.
        entry.findThumbnail(entry.description + entry.content + entry.encoded);
        // An empty content takes the content:encoded text instead.
        String content = entry.content.equals("") ? entry.encoded : entry.content;
        String pubDate = entry.pubDate;
        // When the pubdate still equals fetchedDate and an updated value was read, updated is used
        // as the publication date.
        if (pubDate.equals(entry.fetchedDate) && !entry.updated.equals(""))
        {
            pubDate = entry.updated;
        }
        ContentValues values = new ContentValues();
        values.put("channel_id", channelId);
        values.put("title", entry.title);
        values.put("link", entry.link);
        values.put("guid", entry.guid);
        values.put("description", entry.description);
        // summary is the tag-free text Jsoup extracts from the description, or from the content
        // when the description is empty; e.g. <p>Hi <b>there</b></p> gives Hi there.
        values.put("summary", Jsoup.parse(entry.description.equals("") ? content : entry.description).text());
        values.put("content", content);
        values.put("updated", entry.updated);
        values.put("thumb", entry.thumb);
        values.put("media_link", entry.mediaLink);
        values.put("last_update", refreshDate);
        if (entry.hasDate)
        {
            values.put("pubdate", pubDate);
        }

        // Rows are matched by guid when one was read, else by link; e.g. with an empty guid,
        // channel 7 and link L, the query is channel_id=? AND link=? with arguments 7 and L.
        String where = entry.guid.equals("") ? "channel_id=? AND link=?" : "channel_id=? AND guid=?";
        String[] whereArgs = { String.valueOf(channelId), entry.guid.equals("") ? entry.link : entry.guid };
        Cursor cursor = resolver.query(EntriesContract.CONTENT_URI, new String[] { "_id" }, where, whereArgs, null);
        // -1 marks that no stored row matched; only the first match's _id is used.
        long id = -1;
        if (cursor.moveToFirst())
        {
            id = cursor.getLong(0);
        }
        cursor.close();
        if (id != -1)
        {
            resolver.update(ContentUris.withAppendedId(EntriesContract.CONTENT_URI, id), values, null, null);
        }
        else
        {
            // A new row always gets a pubdate and starts unread, whatever hasDate says.
            values.put("pubdate", pubDate);
            values.put("has_been_read", false);
            resolver.insert(EntriesContract.CONTENT_URI, values);
        }
    }

    /** An item or entry: resets the FeedEntry at its start, stores it at its end. */
    private final class ItemHandler extends ElementHandler
    {
        ItemHandler(ElementHandler parent, String namespace, String... tagNames)
        {
            super(parent, namespace, tagNames);
        }

        @Override
        protected void handleStart(Attributes attributes, Object target)
        {
            // Reset first so values left by the previous item do not carry into this one.
            entry.reset();
            String base = attributes.getValue("xml:base");
            if (base != null)
            {
                // The item's own xml:base is kept under xmlbase, apart from the feed-level
                // feed_xmlbase.
                entry.setValue("xmlbase", base);
            }
        }

        @Override
        protected void handleEnd(String text, Object target)
        {
            // An element ends only after all of its children have ended, so by now every child
            // handler has written its value into the entry.
            storeEntry();
        }
    }

    /** The feed's own element: its xml:base applies to every item. */
    private final class FeedBaseHandler extends ElementHandler
    {
        FeedBaseHandler(ElementHandler parent, String namespace, String... tagNames)
        {
            super(parent, namespace, tagNames);
        }

        @Override
        protected void handleStart(Attributes attributes, Object target)
        {
            String base = attributes.getValue("xml:base");
            if (base != null)
            {
                entry.setValue("feed_xmlbase", base);
            }
        }
    }

    /** Hands an element's text to FeedEntry.setValue under its key (a literal: setValue compares with ==). */
    private final class TextHandler extends ElementHandler
    {
        private final String key;

        TextHandler(ElementHandler parent, String namespace, String key, String... tagNames)
        {
            super(parent, namespace, tagNames);
            this.key = key;
        }

        @Override
        protected void handleEnd(String text, Object target)
        {
            entry.setValue(key, text);
        }
    }
}
