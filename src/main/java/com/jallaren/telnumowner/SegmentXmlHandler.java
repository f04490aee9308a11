/*
 * Collects number segments from a SAX parse into two lists, split by OwnerInfo's number type, and
 * tracks the highest Module version seen. startElement keeps context from the Module and NumSeg
 * attributes in fields. characters fills in the number of the open segment, and endElement files
 * that segment and clears the context as each element closes. Each NumSegs therefore picks up
 * whatever Module and NumSeg context is open around it.
 */
package com.jallaren.telnumowner;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.ext.DefaultHandler2;

/**
 * SAX handler that turns each NumSegs element into one OwnerInfo. Prefix, city and operator come
 * from the enclosing NumSeg, and the note from the enclosing Module version.
 */
public class SegmentXmlHandler extends DefaultHandler2 
{
	private List secondarySegments;
	private List primarySegments;
	private String maxVersion = "0";
	
	private OwnerInfo currentSegment = null;
	private String currentPrefix = null;
	private String currentCity = null;
	private String currentOperator = null;
	private String currentModule = null;
	
	/**
	 * Index 0 holds the segments whose number type is 1, and index 1 holds all others; both are
	 * the handler's own lists.
	 */
	public List getSegments()
	{
		List segments = new ArrayList();
		segments.add(primarySegments);
		segments.add(secondarySegments);
		
		return segments;
	}
	
	public String getVersion()
	{
		return maxVersion;
	}
	
	@Override
	public void characters(char[] ch, int start, int length) 
	{
		// Text outside a NumSegs element, such as whitespace between tags, is ignored.
		if (currentSegment == null)
		{
			return;
		}
		String segment = new String(ch, start, length);
		currentSegment.setNumber(segment);
	}

	@Override
	public void endElement(String uri, String localName, String name) 
	{
		if (localName.equals("NumSeg"))
		{
			currentPrefix = null;
			currentCity = null;
			currentOperator = null;
		}
		else if (localName.equals("NumSegs"))
		{
			int type = currentSegment.getNumberType();
			
			if (type == 1)
			{
				primarySegments.add(currentSegment);
			}
			else
			{
				secondarySegments.add(currentSegment);
			}
			
			currentSegment = null;
		}
		else if (localName.equals("Module"))
		{
			currentModule = null;
		}
	}

	@Override
	public void startDocument() 
	{
		// The lists are created only when null, so reusing one handler for several documents adds
		// their segments to the same lists.
		if (secondarySegments == null)
		{
			secondarySegments = new ArrayList();
		}
		
		if (primarySegments == null)
		{
			primarySegments = new ArrayList();
		}
	}

	@Override
	public void startElement(String uri, String localName, String name,	Attributes attributes) 
	{
		
		if (localName.equals("Module"))
		{			
			currentModule = attributes.getValue("version");
			
			// Versions compare as text, character by character: "3" beats "2", and the first
			// differing character decides.
			if (currentModule.compareTo(maxVersion) > 0)
			{
				maxVersion = currentModule;
			}
		}
		else if (localName.equals("NumSeg"))
		{
			currentPrefix = attributes.getValue("p");
			currentCity = attributes.getValue("c");
			currentOperator = attributes.getValue("o");
		}
		else if (localName.equals("NumSegs"))
		{
			currentSegment = new OwnerInfo();
			currentSegment.setOwner(currentPrefix);
			currentSegment.setRegion(currentCity);
			currentSegment.setOperator(currentOperator);
			currentSegment.setNote(currentModule);
		}
	}	
}
