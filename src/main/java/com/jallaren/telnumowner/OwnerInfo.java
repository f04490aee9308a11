package com.jallaren.telnumowner;

/**
 * One NumSegs element of the segment XML: the prefix, city and operator of its NumSeg, the version
 * of its Module, and its text, the number segments under that prefix.
 */
public class OwnerInfo 
{
	private String owner;
	private String region;
	private String note;
	private String operator;
	private StringBuffer number = new StringBuffer();
	
	/**
	 * The number prefix, such as "139".
	 */
	public void setOwner(String owner)
	{
		this.owner = owner;
	}
	
	public String getOwner()
	{
		return owner;
	}
	
	/**
	 * The city code the segments belong to, as in the citycode column of cities.
	 */
	public void setRegion(String region)
	{
		this.region = region;
	}
	
	public String getRegion()
	{
		return region;
	}
	
	/**
	 * The version of the enclosing Module.
	 */
	public void setNote(String note)
	{
		this.note = note;
	}
	
	/**
	 * The operator of the segments' numbers, such as "中国移动".
	 */
	public void setOperator(String operator)
	{
		this.operator = operator;
	}
	
	public String getOperator()
	{
		return operator;
	}
	
	/**
	 * SAX may hand the text over in pieces, so each piece is appended.
	 */
	public void setNumber(String number)
	{
		this.number.append(number);
	}
	
	public String getNumber()
	{
		return number.toString();
	}
	
	/**
	 * 1 for mobile segments (a prefix starting with "1"), 2 for any other.
	 */
	public int getNumberType()
	{
		return owner != null && owner.startsWith("1") ? 1 : 2;
	}
}
