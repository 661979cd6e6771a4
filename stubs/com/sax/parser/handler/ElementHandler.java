// Stand-in for the SAX dispatch library com.sax.parser.handler (no registry serves it): a tree of
// handlers driven by a namespace-aware SAX parser.
package com.sax.parser.handler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

/**
 * Matches the child elements of its parent's element by namespace and local name. A handler
 * without a parent stands for the document; parse() runs a document through it.
 */
public class ElementHandler
{
	private final String namespace;
	private final String[] tagNames;
	final ArrayList<ElementHandler> children = new ArrayList<ElementHandler>();

	public ElementHandler(ElementHandler parent, String namespace, String... tagNames)
	{
		this.namespace = namespace;
		this.tagNames = tagNames;
		if (parent != null)
		{
			parent.children.add(this);
		}
	}

	/**
	 * Called when a matching element starts; the attributes are valid during the call only.
	 */
	protected void handleStart(Attributes attributes, Object target)
	{
	}

	/**
	 * Called when a matching element ends, with its trimmed text (text of unmatched descendants
	 * included).
	 */
	protected void handleEnd(String text, Object target)
	{
	}

	final boolean matches(String uri, String localName)
	{
		if (!namespace.equals(uri))
		{
			return false;
		}
		for (String tagName : tagNames)
		{
			if (tagName.equals(localName))
			{
				return true;
			}
		}
		return false;
	}

	public final void parse(InputStream in, Object target) throws IOException, SAXException
	{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		try
		{
			factory.newSAXParser().parse(in, new Dispatcher(this, target));
		}
		catch (ParserConfigurationException e)
		{
			throw new SAXException(e);
		}
	}

	/** One open element: the handlers it matched (none: skipped) and its text. */
	private static final class Frame
	{
		final ArrayList<ElementHandler> handlers = new ArrayList<ElementHandler>();
		final StringBuilder text = new StringBuilder();
	}

	private static final class Dispatcher extends DefaultHandler
	{
		private final ArrayList<Frame> stack = new ArrayList<Frame>();
		private final Object target;

		Dispatcher(ElementHandler document, Object target)
		{
			this.target = target;
			Frame root = new Frame();
			root.handlers.add(document);
			stack.add(root);
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes)
		{
			Frame frame = new Frame();
			for (ElementHandler handler : stack.get(stack.size() - 1).handlers)
			{
				for (ElementHandler child : handler.children)
				{
					if (child.matches(uri, localName))
					{
						frame.handlers.add(child);
					}
				}
			}
			stack.add(frame);
			for (ElementHandler handler : frame.handlers)
			{
				handler.handleStart(attributes, target);
			}
		}

		@Override
		public void characters(char[] ch, int start, int length)
		{
			// The text goes to the innermost matched element.
			for (int i = stack.size() - 1; i > 0; i--)
			{
				Frame frame = stack.get(i);
				if (!frame.handlers.isEmpty())
				{
					frame.text.append(ch, start, length);
					return;
				}
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName)
		{
			Frame frame = stack.remove(stack.size() - 1);
			String text = frame.text.toString().trim();
			for (ElementHandler handler : frame.handlers)
			{
				handler.handleEnd(text, target);
			}
		}
	}
}
