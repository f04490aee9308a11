/*
 * Orders NameCount items by name alone using String.compareTo, so the order is case-sensitive and
 * count is ignored; a non-NameCount argument throws ClassCastException.
 */
package com.jallaren.cc.contacts;

import java.util.Comparator;

final class NameComparator implements Comparator {

  /**
   * Just compare the names
   */
  public int compareNames(NameCount r1, NameCount r2) {
    return r1.name.compareTo(r2.name);
  }

  @Override
  public int compare(Object o1, Object o2) {
    return compareNames((NameCount) o1, (NameCount) o2);
  }
}
