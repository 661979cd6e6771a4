/*
 * Forwards every attribute value it receives to the current FeedEntry as the thumbnail. fieldId is
 * ignored, and each call replaces any thumbnail set before it.
 */
package com.mivorio.dev451650.app418034;

import com.sax.parser.handler.AttributeHandler;
import com.sax.parser.handler.ElementHandler;

final class ThumbHandler extends AttributeHandler
{
    final FeedParser parent;

    ThumbHandler(FeedParser parent, ElementHandler parentHandler, String namespace, String... tagNames)
    {
        super(parentHandler, namespace, tagNames);
        this.parent = parent;
    }

    @Override
    public final void handleParsedAttribute(int fieldId, String chars, Object feedEntry)
    {
    	((FeedEntry)feedEntry).setValue("thumb", chars);
    }
}
