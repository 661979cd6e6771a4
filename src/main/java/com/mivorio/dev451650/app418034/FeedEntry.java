/*
 * Holds the fields of one feed item as the parser fills them through setValue, resolving relative
 * links against an xml:base chain. reset clears the per-item fields between items, while
 * feedBaseUrl and channelImage survive, so one object can be reused across a feed. findThumbnail
 * falls back to the first img in an item's HTML when no thumbnail was set.
 */
package com.mivorio.dev451650.app418034;

import android.content.ContentResolver;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public final class FeedEntry
{
	boolean active;
	String channelImage;
	String content;
	String description;
	String encoded;
	ContentResolver resolver;
	boolean fullFetch;
	String guid;
	String link;
	String mediaLink;
	String pubDate;
	String thumb;
	String title;
	String updated;
	boolean stored;
	boolean hasDate;
	String fetchedDate;
	long sourceId;
	
	private String baseUrl;
	private String feedBaseUrl;

	FeedEntry(ContentResolver resolver, long sourceId, boolean stored, boolean fullFetch)
	{
		this.stored = stored;
		this.resolver = resolver;
		this.sourceId = sourceId;
		this.fullFetch = fullFetch;
		fetchedDate = DateFormatter.currentDate();
		reset();
		feedBaseUrl = "";
		channelImage = "";
	}

	/**
	 * pubDate falls back to the fetch time, so an item without a date still sorts. feedBaseUrl and
	 * channelImage are left alone here.
	 */
	public final void reset(){
		
		title = "";
		guid = "";
		link = "";
		mediaLink = "";
		thumb = "";
		description = "";
		content = "";
		pubDate = fetchedDate;
		updated = "";
		encoded = "";
		baseUrl = "";
		active = true;
		hasDate = false;
	}
	
	/**
	 * Keys are compared by reference, so only interned strings such as the literals used by the
	 * handlers match. An unmatched key is ignored.
	 */
	public final void setValue(String key, String value) {
		if (key == "title")
		{
			title = value;
		}
		else if (key == "guid")
		{
			guid = value;
		}
		else if (key == "link")
		{
			if (value.startsWith("/")) value = value.substring(1);
			if (value != null)
			{
				if (!baseUrl.equals("") && value.indexOf("://") == -1)
				{
					link = baseUrl+"/"+value;
				} else
				{
					link = value;
				}
			}
			link = link.replaceAll("\0", "");
			link = link.trim();
		}
		else if (key == "media_link")
		{
			if (value.startsWith("/")) value = value.substring(1);
			if (value != null)
			{
				if (!baseUrl.equals("") && value.indexOf("://") == -1)
				{
					mediaLink = baseUrl+"/"+value;
				} else
				{
					mediaLink = value;
				}
			}
			mediaLink = mediaLink.replaceAll("\0", "");

		}
		else if (key == "description")
		{
			// Repeated description text is joined with a single space rather than replaced.
			if (!description.equals("")) description += " ";
			description += value;
		}
		
		else if (key == "content")
		{
			if (!content.equals("")) content += " ";
			content += value;
		}
		else if (key == "pubdate")
		{
			// hasDate records that the feed supplied a date, as opposed to the fetch-time default.
			hasDate = true;
			pubDate = DateFormatter.formatDate(value);
		}
		else if (key == "updated")
		{
			hasDate = true;
			updated = DateFormatter.formatDate(value);
		}
		else if (key == "thumb")
		{
			thumb = value;
		}
		else if (key == "encoded")
		{
			encoded = value;
		}
		else if (key == "xmlbase")
		{
			if (value.startsWith("/")) value = value.substring(1);
			if (value.endsWith("/")) value = value.substring(0,value.length()-1);
			if (baseUrl.equals(""))
			{
				if (!feedBaseUrl.equals(""))
				{
					baseUrl = feedBaseUrl+"/"+value;
				} else
				{
					baseUrl = value;
				}
			} else
			{
					baseUrl = baseUrl+"/"+value;
			}
		}
		else if (key == "feed_xmlbase")
		{
			// drop a trailing file name from the feed's base URL
			int end = value.lastIndexOf("/");
			if (end != -1 && value.indexOf(".",end) != -1)
			{
				value = value.substring(0, end);
			}
			if (value.endsWith("/")) value = value.substring(0,value.length()-1);
			feedBaseUrl = value;
		}
		else if (key == "channel_image")
		{
			channelImage = value;
		}
	}
	
	/**
	 * This runs only when no thumbnail is set yet. It returns true only if it found a non-empty
	 * src, and false when thumb was already present.
	 */
	final boolean findThumbnail(String html)
    {
        if (thumb == null || thumb.equals(""))
        {
            Document doc = Jsoup.parse(html);
            if (doc == null)
            {
                doc = Jsoup.parseBodyFragment(html);
            }
            if (doc != null)
            {
            	Element element = doc.select("img").first();
            	if (element != null)
            	{
            		thumb = element.attr("src");
            	}
            }
            return thumb != null && !thumb.equals("");
        } else
        {
            return false;
        }
    }
}
