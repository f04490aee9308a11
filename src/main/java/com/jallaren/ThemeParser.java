package com.jallaren;

import java.util.ArrayList;

/**
 * Reads entries shaped ">[key]&value|...#label$". Text between '|' and '#' is skipped, and spaces
 * inside each field are dropped. Results live in static fields, so concurrent parse calls
 * overwrite each other.
 */
public class ThemeParser {
  private static String source = ">[PubWhite]&1066*|@A8 68 50 5B#-1$>[PubBlack]&1062*|@A8 68 50 5B#-1$>[PubWhite]&10658319*|@A8 68 50 5B#-0$";
  private static ArrayList entries = null;

  /**
   * Each marker must follow the one before it. A missing one runs past the end and throws
   * StringIndexOutOfBoundsException. Returns the index of '$'.
   */
  private static int parseEntry(int start) {
    StringBuffer tmp = new StringBuffer();
    Record entry = new Record();
    while (source.charAt(start) != '[') {
      start++;
    }
    if (source.charAt(start) == '[') {
      start++;
      while (source.charAt(start) != ']') {
        if (source.charAt(start) == ' ') {
          start++;
          continue;
        }
        tmp.append(source.charAt(start));
        start++;
      }
      entry.setKey(tmp.toString());
      tmp.setLength(0);
    }
    while (source.charAt(start) != '&') {
      start++;
    }
    if (source.charAt(start) == '&') {
      start++;
      while (source.charAt(start) != '|') {
        if (source.charAt(start) == ' ') {
          start++;
          continue;
        }
        tmp.append(source.charAt(start));
        start++;
      }
      entry.setValue(tmp.toString());
      tmp.setLength(0);
    }
    while (source.charAt(start) != '#') {
      start++;
    }
    if (source.charAt(start) == '#') {
      start++;
      while (source.charAt(start) != '$') {
        if (source.charAt(start) == ' ') {
          start++;
          continue;
        }
        tmp.append(source.charAt(start));
        start++;
      }
      entry.setLabel(tmp.toString());
      tmp.setLength(0);
    }
    entries.add(entry);
    return start;
  }

  public static ArrayList parse(String source) {
    // A new list on every call, so lists returned earlier keep their entries.
    entries = new ArrayList();
    parseSource(source);
    return entries;
  }

  private static void parseSource(String source) {
    ThemeParser.source = source;
    for (int i = 0; i < ThemeParser.source.length(); i++) {
      if (ThemeParser.source.charAt(i) == '>') {
        i = parseEntry(i);
      }
    }
  }
}
