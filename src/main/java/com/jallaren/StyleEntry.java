package com.jallaren;

import java.util.Vector;

/**
 * Plain data holder; all fields are public and start null.
 */
public class StyleEntry {
  public String name;
  public String tag;
  public Vector values;
}
