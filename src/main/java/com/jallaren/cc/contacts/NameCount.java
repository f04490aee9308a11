/*
 * Pairs a name with an int count; NameComparator sorts these by name.
 */
package com.jallaren.cc.contacts;

final class NameCount {
  String name;
  int count;

  public NameCount(String n, int c) {
    this.name = n;
    this.count = c;
  }
}
