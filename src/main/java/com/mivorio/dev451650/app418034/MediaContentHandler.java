/*
 * Reads a media content element's URL and type attributes. When the type mentions an image, the
 * URL is stored as the entry's media link and, if no thumbnail exists yet, as its thumbnail. Field
 * 0 holds the URL and must arrive before field 1, the type.
 */
package com.mivorio.dev451650.app418034;

import com.sax.parser.handler.AttributeHandler;
import com.sax.parser.handler.ElementHandler;

final class MediaContentHandler extends AttributeHandler
{
    final FeedParser parent;
    private String contentUrl = "";
    private String contentType = "";
    
    MediaContentHandler(FeedParser parent, ElementHandler parentHandler, String namespace, String... tagNames)
    {
        super(parentHandler, namespace, tagNames);
        this.parent = parent;
    }

    @Override
    public final void handleParsedAttribute(int fieldId, String attrValue, Object feedEntry)
    {
        FeedEntry entry = (FeedEntry)feedEntry;
        switch (fieldId)
        {
            case 0:
            	contentUrl = attrValue;
            	break;
            case 1:
            	contentType = attrValue;
            	if (contentType != null && contentType.indexOf("image") != -1)
            	{
    				// An earlier thumbnail wins. If another element already set thumb, only
    				// media_link is updated here.
    				if ("".equals(entry.thumb))
    				{
    					entry.setValue("thumb", contentUrl);
    				}
                	entry.setValue("media_link", contentUrl);
            	}
            	break;
        }
    }
}
