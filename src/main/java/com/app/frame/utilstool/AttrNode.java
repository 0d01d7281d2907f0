/*
 * Key and value pair for one XML attribute. After construction only the value can change, and
 * clone builds a new node holding the same two strings.
 */
package com.app.frame.utilstool;

/**
 * One attribute (key and value) of an XmlNode.
 */
public class AttrNode implements Cloneable
{
	private String sKey;
	private String sValue;

	public AttrNode(String key, String value)
	{
		sKey = key;
		sValue = value;
	}

	public String getKey()
	{
		return sKey;
	}

	public String getValue()
	{
		return sValue;
	}

	public void setValue(String value)
	{
		sValue = value;
	}

	@Override
	public AttrNode clone()
	{
		return new AttrNode(sKey, sValue);
	}
}
