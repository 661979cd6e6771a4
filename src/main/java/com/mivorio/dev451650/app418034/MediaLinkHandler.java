/*
 * Reads two attributes of a media link element: field 0 stores a URL, and field 1 decides whether
 * that URL becomes the entry's media link. The URL must be delivered first, because field 1 reads
 * it from the field set earlier.
 */
package com.mivorio.dev451650.app418034;

import com.sax.parser.handler.AttributeHandler;
import com.sax.parser.handler.ElementHandler;

final class MediaLinkHandler extends AttributeHandler
{
    final FeedParser parent;
    
    private String mediaLink = "";
    private String attrValue = "";

    MediaLinkHandler(FeedParser parent, ElementHandler parentHandler, String namespace, String... tagNames)
    {
        super(parentHandler, namespace, tagNames);
        this.parent = parent;
    }

    @Override
    public final void handleParsedAttribute(int fieldId, String chars, Object feedEntry)
    {
        FeedEntry entry = (FeedEntry)feedEntry;
        switch (fieldId)
        {
            case 0:
            	mediaLink = chars;
            	break;
            case 1:
            	attrValue = chars;
            	// Only the exact string 5 triggers the copy. Any other value, including null,
            	// leaves media_link as it was.
            	if (attrValue != null && attrValue.equals("5"))
            	{
            		entry.setValue("media_link", mediaLink);
            	}
            	break;
        }
    }
}
