/*
 * Reads the attributes of an Atom link element into the current FeedEntry. Field 0 stores the type
 * and field 1 the rel. Field 2 carries the href and decides from those stored values where the URL
 * goes, so the href must be delivered after the other two.
 */
package com.mivorio.dev451650.app418034;

import com.sax.parser.handler.AttributeHandler;
import com.sax.parser.handler.ElementHandler;

final class AtomLinkHandler extends AttributeHandler
{
    final FeedParser parent;
    private String linkType = "";
    private String linkRel = "";
    private String linkHref = "";

    AtomLinkHandler(FeedParser parent, ElementHandler parentHandler, String namespace, String... tagNames)
    {
        super(parentHandler, namespace, tagNames);
        this.parent = parent;
    }

    @Override
    public final void handleParsedAttribute(int fieldId, String chars, Object feedEntry)
    {
        FeedEntry entry = (FeedEntry)feedEntry;
        switch (fieldId) {
        	case 0: linkType = chars; break;
        	case 1: linkRel = chars; break;
        	case 2:
        		linkHref = chars;
        		// The type is matched as a substring, so image/jpeg or image/png both pass. With
        		// rel enclosure the URL becomes both media_link and thumb.
        		if (linkType != null && linkType.indexOf("image") != -1){
		        	if (linkRel != null && linkRel.equals("enclosure"))
		        	{	
		            	entry.setValue("media_link", linkHref);
		            	entry.setValue("thumb", linkHref);
		        	}
        		}
	        	// Only a null or text/html type with a null, self or alternate rel sets the page
	        	// link. Here chars is the same value as linkHref.
	        	if (linkType == null || linkType.equals("text/html"))
				{
	        		if (linkRel == null || linkRel.equals("self") || linkRel.equals("alternate")){
	    				entry.setValue("link", chars);
	        		}
				}	
				break;
        }
	}
}
