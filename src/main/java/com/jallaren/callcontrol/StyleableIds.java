/*
 * Holds five public constant int arrays of fixed literal ids and nothing else; the class is final
 * and declares no other members.
 */
package com.jallaren.callcontrol;

public final class StyleableIds {
	public static final int[] attrsA = { 2130771974, 2130771975, 2130771976, 2130771977 };
    public static final int[] attrsB = { 16842901, 16842904, 16843029, 16843087 };
    public static final int[] attrsC = { 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983,
    		2130771984, 2130771985, 2130771986, 2130771987, 2130771988 };
    public static final int[] attrsD = { 2130771973 };
    public static final int[] attrsE = { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972 };
}
