/*
 * Reads an enclosure element's type and URL attributes, and uses the URL as the entry's thumbnail
 * when the type mentions an image. Field 0 stores the type and field 1 the URL, so the type must
 * arrive first for the check to see it.
 */
package com.mivorio.dev451650.app418034;

import com.sax.parser.handler.AttributeHandler;
import com.sax.parser.handler.ElementHandler;

final class EnclosureHandler extends AttributeHandler
{
    final FeedParser parent;
    
    private String linkType = "";
    private String imageUrl = "";
    

    EnclosureHandler(FeedParser parent, ElementHandler parentHandler, String namespace, String... tagNames)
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
            	linkType = chars;
            	break;
            case 1:
            	imageUrl = chars;
            	// Substring match: image/png passes, while audio/mpeg leaves thumb unchanged.
            	if (linkType != null && linkType.indexOf("image") != -1 )
       			{           				
            		entry.setValue("thumb", imageUrl);

            	}
            	break;
            default:
            	break;
        }
    }
}
