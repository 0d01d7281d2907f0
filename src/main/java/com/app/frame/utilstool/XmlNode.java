/*
 * A mutable in-memory XML element tree in which each node holds a tag, optional text, an ordered
 * list of attribute pairs and an ordered list of children, with both lists created only on the
 * first add. Children are found by index, by tag (first or n-th match), by tag plus attribute
 * value, or by a dot-separated path whose first segment must equal this node's own tag.
 * createXmlNode and setText(path, value) add missing path segments as they go. The createXML
 * variants write an XML declaration and then serialize the tree recursively, passing text and
 * attribute values through escapeXml. createSoapNameValue builds a SOAP envelope from name/value
 * pairs without using the tree.
 */
package com.app.frame.utilstool;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

@SuppressWarnings("unused") 	
public class XmlNode    
{   
	/**
	 * An object the caller attaches to this node; it is never serialized, deinit clears it, and
	 * clone does not copy it.
	 */
	private Object oAttach; 
	private String sTag;   
	private String sText;    
	/**
	 * Stays null until the first attribute is added; the count and index getters treat null as
	 * empty.
	 */
	private ArrayList<AttrNode> attrNodes;   
	/**
	 * Stays null until the first child is added, so getChildNodeSet() can return null.
	 */
	private ArrayList<XmlNode> childNodes; 
	
	public XmlNode()
	{
		oAttach = null;
		sTag = null;
		sText = null;
		attrNodes = null;
		childNodes = null;
	}
	/**
	 * Only the tag and text are set; both lists stay null until something is added.
	 */
	public XmlNode(String tag, String text)	
	{	 
		oAttach = null;
		sTag = null;
		sText = null;
		attrNodes = null;
		childNodes = null;
		sText = text;  
		sTag = tag; 
	}    
	
	/**
	 * Recursively deinits every child before clearing the lists. Tag and text are kept, and the
	 * lists remain non-null but empty.
	 */
	public void deinit()    
	{
		oAttach = null;
		if(childNodes != null)
		{
			for(XmlNode childNode:childNodes)
			{				
				childNode.deinit();
			}
			childNodes.clear();
		}
		if(attrNodes != null)
		{
			attrNodes.clear();
		}
	}    
	    
	public void setObject(Object obj)	
	{		 
		oAttach = obj;	
	}    
		
	public Object getObject()	
	{		
		return oAttach;	
	}  
	
	public void setText(String text)
	{
		sText = text;
	}    
	    
	public String getText()	
	{		
		return sText;	
	}    
	    
	public String getTag()	
	{		
		return sTag;	
	}    
	
	public void setTag(String tag)	
	{	
		sTag = tag;	
	}   
	
	public int getChildCount()	
	{		
		return childNodes != null ? childNodes.size() : 0;	
	}    
	
	/**
	 * An out-of-range index returns null rather than throwing.
	 */
	public XmlNode getChildNode(int idx)	
	{		
		if(childNodes == null || idx < 0 || idx >= childNodes.size())	
		{		
			return null;	
		}  
		
		return childNodes.get(idx);	
	}    
	
	/**
	 * Returns the first child whose tag matches; tag must not be null because compareTo is called
	 * on it.
	 */
	public XmlNode getChildNode(String tag)	
	{			
		if(childNodes != null)		
		{   			
			for(XmlNode childNode:childNodes)			
			{		
				if(tag.compareTo(childNode.getTag()) == 0)				
				{					
					return childNode;				
				}		
			}   		
		}  		
	
		return null;	
	}    
	
	public String getChildNodeText(String tag)	
	{			
		XmlNode child = getChildNode(tag);		
		
		if(child != null)   			
			return child.getText();		
		
		return null;	
	}    
	
	/**
	 * Returns the live list, so changes made by the caller change this node.
	 */
	public ArrayList<XmlNode> getChildNodeSet()	
	{		
		return childNodes;	
	}    
	/**
	 * A null tag returns null; otherwise it returns a new list of matching children in order,
	 * which is empty when nothing matches.
	 */
	public ArrayList<XmlNode> getChildNodeSet(String tag)	
	{	
		ArrayList<XmlNode> nodes = null;   	
		if(tag != null)	
		{   
			nodes = new ArrayList<XmlNode>();		
			if(tag != null && childNodes != null)		
			{   			
				for(XmlNode childNode:childNodes)			
				{				
					if(tag.compareTo(childNode.getTag()) == 0)				
					{					
						nodes.add(childNode);				
					}		
				}   		
			}   
		}  
		
		return nodes;	
	}   
	
	/**
	 * idx counts only children with a matching tag: with children a, b, a, the call ("a", 1)
	 * returns the third child.
	 */
	public XmlNode getChildNode(String tag,int idx)	
	{		
		if(childNodes != null)	
		{		
			int count = 0;  		
			for(XmlNode childNode:childNodes)			
			{				
				if(tag.equals(childNode.getTag()))				
				{  					
					if(idx == count)	
					{						
						return childNode;					
					}  					
					count++;				
				}		
			}    		
		}  	
		
		return null;	
	}    
	  
	/**
	 * If attrKey or attrValue is null, this falls back to the first child with the tag. Otherwise
	 * it returns the first child whose tag matches and whose attribute equals attrValue.
	 */
	public XmlNode getChildNode(String tag,String attrKey,String attrValue)	
	{   		
		if(childNodes != null)	
		{     						
			if(attrKey != null && attrValue != null)		
			{		
				for(XmlNode childNode:childNodes)			
				{	
					if(tag.compareTo(childNode.getTag()) == 0)				
					{				
						String childValue = childNode.getAttrValue(attrKey);
						if(childValue != null && attrValue.compareTo(childValue) == 0)					
						{	
							return childNode;			
						}		
					}	
				}
			}
			else
			{					
				return getChildNode(tag);			
			}		   		
		}  
		
		return null;	
	}    

	/**
	 * Returns the new child so callers can keep building beneath it.
	 */
	public XmlNode addChildNode(String tag,String text)	
	{		
		if(childNodes == null)		
		{			
			childNodes = new ArrayList<XmlNode>();		
		}		

		XmlNode node = new XmlNode(tag,text);		
		childNodes.add(node);	
		
		return node;	
	}    
	
	public void addChildNode(XmlNode node)	
	{	
		if(childNodes == null)		
		{			
			childNodes = new ArrayList<XmlNode>();		
		}		
		
		childNodes.add(node);
	}    
	
	/**
	 * Also deinits the removed node. Use detachChildNode instead to keep its subtree intact, for
	 * example to move it under another parent.
	 */
	public void delChildNode(XmlNode node)	
	{		if(childNodes != null)		
	{			
		childNodes.remove(node);			
		node.deinit();		
	}	}    
	
	public void detachChildNode(XmlNode node)	{	
		if(childNodes != null)		
		{			
			childNodes.remove(node);		
		}	}    
	
	public int getAttrCount()	
	{	
		return attrNodes != null ? attrNodes.size() : 0;	
	}    
	
	public String getAttrKey(int idx)	
	{		
		if(attrNodes == null || idx < 0 || idx >= attrNodes.size())	
		{			
			return null;		
		}				
		
		return attrNodes.get(idx).getKey();	
	}    
	
	public String getAttrValue(int idx)	
	{		
		if(attrNodes == null ||	
			idx < 0 || idx >= attrNodes.size())	
		{			
			return null;		
		}  		
		return attrNodes.get(idx).getValue();	
		}    
	
	public String getAttrValue(String key)	
	{  		
		if(attrNodes != null)	
		{   			
			for(AttrNode attrNode:attrNodes)			
			{	
				if(key.compareTo(attrNode.getKey()) == 0)				
				{		
					return attrNode.getValue();				
				}	
			}  		
		}  		
	
		return null;
	}    
	/**
	 * Only updates an existing key and returns false when the key is absent; addAttrNode is the
	 * only way to create one.
	 */
	public boolean setAttrValue(String key,String value)	
	{   		
		if(attrNodes != null)	
		{   			
			for(AttrNode attrNode:attrNodes)			
			{			
				if(key.compareTo(attrNode.getKey()) == 0)				
				{	
					attrNode.setValue(value);				
					return true;				
				}	
			}  		
		}  		
		
		return false;	
	}    
	public ArrayList<AttrNode> getAttrNodeSet()	
	{		
		return attrNodes;	
	}    
	/**
	 * Resolves the path with getXmlNode and returns that node's live attribute list, or null when
	 * the path does not resolve.
	 */
	public ArrayList<AttrNode> getAttrNodeSet(String path)	{		
		XmlNode child = getXmlNode(path);		
		if(child != null)		
		{			
			return child.attrNodes;		
		}  		
		
		return null;	}    
	/**
	 * Duplicate keys are not checked; getAttrValue(key) and setAttrValue(key, value) act only on
	 * the first one.
	 */
	public AttrNode addAttrNode(String key,String value)	{		
		if(attrNodes == null)		
		{			
			attrNodes = new ArrayList<AttrNode>();		
		}   		
		AttrNode node = new AttrNode(key,value);		
		attrNodes.add(node);   		
		
		return node;	
	}    
	
	public AttrNode addAttrNode(AttrNode node)
	{	
		if(attrNodes == null)		
		{				
				attrNodes = new ArrayList<AttrNode>();		
		} 
		attrNodes.add(node);  		
		
		return node;	 
	}  
	
	/**
	 * Defaults to version "1.0" and ConstGlobal.sHttpCharset. The encoding is only named in the
	 * declaration; the returned String is not encoded.
	 */
	public String createXML()
	{
		return createXML("1.0",ConstGlobal.sHttpCharset);
	}
	
	public String createXML(String sEncoding)
	{
		return createXML("1.0",sEncoding);
	}
	
	public String createXML(String version,String encoding)	  
	{
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("<?xml version=\"");
		sBuffer.append(version);
		sBuffer.append("\" encoding=\"");
		sBuffer.append(encoding);
		sBuffer.append("\"?>");     
		createXML(sBuffer); 	
		return sBuffer.toString();
	}   
	
	/**
	 * charString is prefixed verbatim to every tag in the tree, and namespace is written only into
	 * the root start tag. For example, prefix "m:" with namespace xmlns:m="u" on root a with child
	 * b gives <m:a xmlns:m="u"><m:b></m:b></m:a>.
	 */
	public String createXMLNs(String charString,String namespace)
	{
		return createXMLNs("1.0",ConstGlobal.sHttpCharset,charString,namespace);
	}  
	
	private String createXMLNs(String version,String encoding,String charString,String namespace)	   
	{
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("<?xml version=\"");
		sBuffer.append(version);
		sBuffer.append("\" encoding=\"");
		sBuffer.append(encoding);
		sBuffer.append("\"?>");     
		createXML(sBuffer,charString,namespace); 	
		return sBuffer.toString();
	}  
	
	/**
	 * Produces the same output as createXML().
	 */
	public String createSoapValueXML() 
	{
	    StringBuffer sBuffer = new StringBuffer("");
	    sBuffer.append("<?xml version=\"");
		sBuffer.append("1.0");
		sBuffer.append("\" encoding=\"");
		sBuffer.append(ConstGlobal.sHttpCharset);
		sBuffer.append("\"?>");  
	    createXML(sBuffer);  
	    return sBuffer.toString();	
	} 
	
	/**
	 * The tree is not used here. The method name and parameter names are written raw, while the
	 * URI and the values are escaped. listNameValue must not be null because it is iterated
	 * directly.
	 */
	public String createSoapNameValue(String methordName,String methordURI,ArrayList<NameValuePair> listNameValue)
	{
		return createSoapNameValue("1.0",ConstGlobal.sHttpCharset,methordName,methordURI, listNameValue);
	}
	
	private String createSoapNameValue(String version,String encoding,String methordName,String methordURI,ArrayList<NameValuePair> listNameValue) 
	{
		StringBuffer sBuffer = new StringBuffer("");
		sBuffer.append("<?xml version=\"");
		sBuffer.append(version);
		sBuffer.append("\" encoding=\"");
		sBuffer.append(encoding);
		sBuffer.append("\"?>");
	    sBuffer.append("<soap:Envelope xmlns:soap=\""+ "http://schemas.xmlsoap.org/soap/envelope/" + "\"");
	    sBuffer.append(" soap:encodingStyle=\""+ "http://www.w3.org/2001/12/soap-encoding" + "\">");    
	    sBuffer.append("<soap:Body>");	  
	    sBuffer.append ("<n0:" + methordName + " xmlns:n0=\"" + escapeXml(methordURI) + "\">");    
	    for (NameValuePair pair : listNameValue)
	    {      
	    	sBuffer.append("<");      
	    	sBuffer.append(pair.getName());     
	    	sBuffer.append(">");  		    
	    	sBuffer.append(escapeXml(pair.getValue()));      
	    	sBuffer.append("</");      
	    	sBuffer.append(pair.getName());      
	    	sBuffer.append(">");    
    	} 		    
    	sBuffer.append ("</n0:" + methordName + ">");    
    	sBuffer.append("</soap:Body></soap:Envelope>");   
     	return sBuffer.toString();	  
     }  	
	
	private void createXML(StringBuffer sBuffer,String nodePrefix,String xmlns)
	{ 
		// With a null prefix the element is written like createXML(StringBuffer), apart from the
		// optional namespace.
		sBuffer.append('<');   
		if(nodePrefix != null)
		sBuffer.append(nodePrefix);   
		sBuffer.append(sTag);     
		
		if(xmlns != null)
		{
			sBuffer.append(" ");
			sBuffer.append(xmlns);
		}
		
		if(attrNodes != null)   
		{		
			for(int i = 0;i < attrNodes.size();i++)		
			{			
				AttrNode attrNode = attrNodes.get(i);			
				if(attrNode.getKey() != null && attrNode.getValue() != null)
				{
					sBuffer.append(' ');
					sBuffer.append(attrNode.getKey());
					sBuffer.append("=\"");
					sBuffer.append(escapeXml(attrNode.getValue()));
					sBuffer.append("\"");
				}   		
			}  
		}     
		// Text is written before the children, and every element gets an explicit close tag, so an
		// empty node becomes <a></a> rather than <a/>.
		sBuffer.append('>');   
		if(sText != null)    
		{		
			sBuffer.append(escapeXml(sText)); 
		}  
		
		if(childNodes != null)   
		{		
			for(int i = 0;i < childNodes.size();i++)		
			{		
				XmlNode node = childNodes.get(i);			
				// Children get the same prefix but a null namespace, so the declaration appears
				// only once, on the root.
				node.createXML(sBuffer,nodePrefix,null);		
			}   		
		}     
		
		sBuffer.append("</");    
		if(nodePrefix != null)
			sBuffer.append(nodePrefix);   
		sBuffer.append(sTag);     
		sBuffer.append('>');    
	}    
	
	/**
	 * Attributes whose key or value is null are skipped rather than written.
	 */
	private void createXML(StringBuffer sBuffer)
	{ 
		sBuffer.append('<');     
		sBuffer.append(sTag);     
		if(attrNodes != null)   
		{		
			for(int i = 0;i < attrNodes.size();i++)		
			{			
				AttrNode attrNode = attrNodes.get(i);			
				if(attrNode.getKey() != null && attrNode.getValue() != null)
				{
					sBuffer.append(' ');
					sBuffer.append(attrNode.getKey());
					sBuffer.append("=\"");
					sBuffer.append(escapeXml(attrNode.getValue()));
					sBuffer.append("\"");
				}   		
			}  
		}     
		sBuffer.append('>');   
		if(sText != null)    
		{		
			sBuffer.append(escapeXml(sText)); 
		}  
		
		if(childNodes != null)   
		{		
			for(int i = 0;i < childNodes.size();i++)		
			{		
				XmlNode node = childNodes.get(i);			
				node.createXML(sBuffer);		
			}   		
		}     
		
		sBuffer.append("</");     
		sBuffer.append(sTag);     
		sBuffer.append('>');    
	}     
	
	/**
	 * Null stays null. a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
	 */
	private static String escapeXml(String s)
	{
		if(s == null)
			return null;
		StringBuilder out = new StringBuilder(s.length());
		for(int i = 0;i < s.length();i++)
		{
			char c = s.charAt(i);
			switch(c)
			{
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&apos;"); break;
				default: out.append(c); break;
			}
		}
		return out.toString();
	}
	
	/*
	 * Looks up a node by a dot separated tag path starting with this node's tag
	 */
	public XmlNode getXmlNode(String path)	
	{		
		if(path == null) 
			return this; 
		
		XmlNode child = null;		
		// The dot is escaped because split takes a regular expression.
		String[] src = path.split("\\.");		
		
		if(src.length > 0 && src[0].compareTo(sTag) == 0)		
		{			
			child = this;  			
			boolean haveChild = true;  			
			for(int i = 1;i < src.length;i++)			
			{			
				if(haveChild == false) 
					break;				
				if(child.childNodes == null)
				{
					haveChild = false;
					break;
				}
				// Reset before each level is scanned, so a segment with no matching child ends the
				// walk with null. Only the first child with a matching tag is followed, so later
				// siblings with the same tag are never searched.
				haveChild = false;	
				for(XmlNode childNode:child.childNodes)					
				{						
					if(src[i].compareTo(childNode.sTag) == 0)						
					{			
						child = childNode;						
						haveChild = true;						
						break;					
					}			
				}		
			}   		
			
			if(haveChild == false)	
				child = null; 		
		} 		
		
		return child;	
	}    
	
	/*
	 * Walks a dot separated tag path, creating the missing nodes on the way
	 */
	public XmlNode createXmlNode(String path)	
	{		
		if(path == null)
			return this; 
		
		XmlNode child = null;		
		String[] src = path.split("\\.");		
		
		if(src.length > 0 && src[0].compareTo(sTag) == 0)		
		{			
			boolean haveChild = false;  			
			child = this;  			
			for(int i = 1;i < src.length;i++)			
			{			
				haveChild = false;  			
				if(child.childNodes != null)				
				{	
					for(XmlNode childNode:child.childNodes)					
					{						
						if(src[i].compareTo(childNode.sTag) == 0)						
						{							
							child = childNode;							
							haveChild = true;							
							break;						
						}				
					}			
				}  			
			
				if(haveChild == false)			
				{				
					// Missing nodes are created with null text and become the parent for the next
					// segment.
					child = child.addChildNode(src[i], null);			
				}		
			}   		
		} 	
		
		return child;
	}    
	
	public String getText(String path)	
	{		
		XmlNode child = getXmlNode(path);		
		if(child != null)		
		{				
			return child.sText;		
		}		
		
		return null;	
	}    
	
	/**
	 * Falls back to createXmlNode when the lookup fails, so this returns false only when the
	 * path's first segment differs from this node's tag.
	 */
	public boolean setText(String path, String value)	
	{		
		XmlNode child = getXmlNode(path);		
		if(child == null) 
			child = createXmlNode(path);	
		if(child != null)		
		{   			
			child.sText = value;	  			
			return true;		
		}   		
	
		return false;	
	}    
			
	/**
	 * Neither nodes nor attributes are created; a missing path or key returns false.
	 */
	public boolean setAttrValue(String path,String key,String value)	
	{		
		XmlNode child = getXmlNode(path);		
		if(child != null)		
		{		
			return child.setAttrValue(key,value);		
		}   		
		
		return false;  
	}    
	
	public String getAttrValue(String path,String key)	
	{		
		XmlNode child = getXmlNode(path);		
		
		if(child != null)		
		{			
			return child.getAttrValue(key);		
		}  		
		
		return null;	
	}    
	
	/**
	 * Makes a deep copy with AttrNode.clone for attributes and recursion for children. This does
	 * not go through super.clone.
	 */
	@Override
	public XmlNode clone()    
	{        
		XmlNode node = new XmlNode(sTag,sText); 		
		node.oAttach = null;    
	
		if(attrNodes != null)
		{
			node.attrNodes = new ArrayList<AttrNode>();
			for(int i = 0;i < attrNodes.size();i++)	
			{			
				AttrNode attrNode = attrNodes.get(i);			
				node.attrNodes.add(attrNode.clone());		
			}               
		}		
		
		if(childNodes != null)
		{
			node.childNodes = new ArrayList<XmlNode>();	
			for(int i = 0;i < childNodes.size();i++)		
			{		
				XmlNode childNode = childNodes.get(i);		
	    		node.childNodes.add(childNode.clone());		
	    	}  
		}			
		
		return node; 	
	}
}
