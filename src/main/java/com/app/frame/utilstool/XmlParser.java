/*
 * Turns pull-parser events into an XmlNode tree. Each start tag creates a node with its attributes
 * and attaches it under the node on top of a stack (the first one becomes the root), each end tag
 * pops the stack, and text is set on the current top. The String and byte[] overloads create an
 * Android pull parser on the input and delegate to the XmlPullParser overload. An exception during
 * parsing throws away the partial tree and returns null, and input setup failures also return
 * null.
 */
package com.app.frame.utilstool;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;

@SuppressWarnings("unused")
public class XmlParser    
{  
	public static XmlNode parse(XmlPullParser xmlPullParser)	  
	{		
		XmlNode rootNode = null; 		
		// Holds the elements that are still open; the top one is the parent for the next start
		// tag.
		Stack<XmlNode> stack = new Stack<XmlNode>();  		
		try		
		{  			
			XmlNode node = null;  			
			int event = xmlPullParser.getEventType();  			
			while(event != XmlPullParser.END_DOCUMENT)			
			{ 			
				switch(event)				
				{  				
					case XmlPullParser.START_TAG:				
					{					
						node = new XmlNode();					
						node.setTag(xmlPullParser.getName());   		
										
						int nCount = xmlPullParser.getAttributeCount();					
						if(nCount > 0)	
						{	
							for(int i = 0;i < nCount;i++)						
							{				
								node.addAttrNode(xmlPullParser.getAttributeName(i),	
	 			xmlPullParser.getAttributeValue(i));   					
	 						}					
						}	
						
						if(stack.size() > 0)					
						{	
							stack.peek().addChildNode(node);					
						} 					
						else	
						{						
							rootNode = node;					
						}  					
						
						stack.push(node);					
						
						break;				
					}			
					
					case XmlPullParser.END_TAG:				
					{  						
						if(stack.size() > 0)					
						{						
							stack.pop();					
						}					
						
						break;				
					}			
					
					case XmlPullParser.TEXT:				
					{					
						if(stack.size() > 0)					
						{		
							// setText overwrites, so for <a>x<b/>y</a> node a ends up with text
							// "y" only.
							stack.peek().setText(xmlPullParser.getText());					
						}					
						break;				
					}	
				}  				
				
				event = xmlPullParser.next();			
			}  
		}		
		catch(Exception e)		
		{			
			// Releases the partly built tree so a failed parse returns null instead of a fragment.
			if(rootNode != null)  			
			{	
				rootNode.deinit();				
				rootNode = null;			
			}  		
		}  		

		stack.clear(); 		
		return rootNode;	
	}    
	    
	public static XmlNode parse(String xmlString,String encoding)	

{ 		
	if(xmlString == null || encoding == null)		
		return null;  		
		
	XmlPullParser parser = Xml.newPullParser(); 		
		
	try		
	{		
		// The same encoding name is used both to turn the String into bytes and to tell the parser
		// how to read them.
		parser.setInput(new ByteArrayInputStream(xmlString.getBytes(encoding)),encoding);		
	} 		
	catch(Exception e)		
	{			
		return null; 		
	}   		
	
	return parse(parser); 	
	}  
	
	public static XmlNode parse(byte[] xmlData,String encoding)	  
	{ 		
		if(xmlData == null)			
		return null;  	
		XmlPullParser parser = Xml.newPullParser(); 			
		
		ByteArrayInputStream sstream = new ByteArrayInputStream(xmlData); 
    try		
    {		
    	// A null encoding lets the pull parser detect the encoding itself.
    	parser.setInput(sstream,encoding);		
    } 		
    catch(Exception e)		
    {			
    	return null; 		
    }   		
    
    return parse(parser); 	
    }
}
