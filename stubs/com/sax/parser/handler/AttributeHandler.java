// Stand-in for the SAX dispatch library com.sax.parser.handler (no registry serves it): hands a
// matching element's attributes to handleParsedAttribute.
package com.sax.parser.handler;

import org.xml.sax.Attributes;

/**
 * When a matching element ends, each field set by setFields arrives in list order as
 * handleParsedAttribute(index, value, target): an attribute by its qualified name (null when
 * missing), or TEXT for the element's text.
 */
public abstract class AttributeHandler extends ElementHandler
{
	/** Field name that stands for the element's text. */
	public static final String TEXT = "#text";

	private String[] fieldNames = new String[0];
	private String[] values = new String[0];

	public AttributeHandler(ElementHandler parent, String namespace, String... tagNames)
	{
		super(parent, namespace, tagNames);
	}

	public final AttributeHandler setFields(String... fieldNames)
	{
		this.fieldNames = fieldNames;
		return this;
	}

	@Override
	protected final void handleStart(Attributes attributes, Object target)
	{
		values = new String[fieldNames.length];
		for (int i = 0; i < fieldNames.length; i++)
		{
			if (!TEXT.equals(fieldNames[i]))
			{
				values[i] = attributes.getValue(fieldNames[i]);
			}
		}
	}

	@Override
	protected final void handleEnd(String text, Object target)
	{
		for (int i = 0; i < fieldNames.length; i++)
		{
			handleParsedAttribute(i, TEXT.equals(fieldNames[i]) ? text : values[i], target);
		}
	}

	public abstract void handleParsedAttribute(int fieldId, String value, Object target);
}
