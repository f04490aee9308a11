/*
 * Finds URLs, emails, phone numbers, street addresses and card-name text in a Spannable and marks
 * each with an NQLineClickable span. addLinks chooses the sources from mask bits, and each gather
 * method appends Item records to one shared list. removeOverlaps then prunes that list before the
 * spans are applied.
 */
package com.jallaren.cc.common;

import android.text.Spannable;
import android.util.Patterns;
import android.webkit.WebView;

import com.jallaren.callcontrol.CardRecognition;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Linkify {
	public static final MatchFilter DIGIT_FILTER = new DigitCountFilter();
	public static final MatchFilter AT_SIGN_FILTER = new AtSignFilter();
	public static final MatchFormatter DEFAULT_TRANSFORM = new DefaultTransform();

	private static final String addPrefixIfMissing(String url, String[] prefixes,
			Matcher match, MatchFormatter transform) {
		if (transform != null) {
			url = transform.transformUrl(match, url);
		}
		boolean prefixFound = false;
		for (int i = 0; i < prefixes.length; i++) {
			if (url.regionMatches(true, 0, prefixes[i], 0, prefixes[i].length())) {
				prefixFound = true;
				// Replace the start of the matched URL with the
				// (standard) prefix.
				if (!url.regionMatches(false, 0, prefixes[i], 0, prefixes[i].length())) {
					url = prefixes[i] + url.substring(prefixes[i].length());
				}
				break; // Found the match; we're done.
			}
		}
		if (!prefixFound) {
			// Prefix everything with the first prefix.
			url = prefixes[0] + url;
		}
		return url;
	}

	private static final void applyLinkSpan(String url, int start,
			int end, Spannable text) {
		NQLineClickable svs = new NQLineClickable(url);
		text.setSpan(svs, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * After sorting, the loop checks neighbouring pairs. If a overlaps b, b is dropped when it is
	 * contained in a or shorter, and a is dropped when it is shorter. i then stays put so the new
	 * neighbour is checked, while equal-length overlaps both stay. Example: [0,10) and [5,12) have
	 * lengths 10 and 7, so [5,12) goes.
	 */
	private static final void removeOverlaps(ArrayList links) {
		Collections.sort(links, new SpanComparator());

		int len = links.size();
		int i = 0;
		while (i < len - 1) {
			Item a = (Item) links.get(i);
			Item b = (Item) links.get(i + 1);
			int remove = -1;

			if ((a.start <= b.start) && (a.end > b.start)) {
				if (b.end <= a.end) {
					remove = i + 1;
				} else if ((a.end - a.start) > (b.end - b.start)) {
					remove = i + 1;
				} else if ((a.end - a.start) < (b.end - b.start)) {
					remove = i;
				}

				if (remove != -1) {
					links.remove(remove);
					len--;
					continue;
				}
			}
			i++;
		}
	}

	/**
	 * Each findAddress call searches only the text after the previous hit, and base is that
	 * remainder's offset in the full text. A hit at 3..8 with base 20 becomes 23..28, and base
	 * becomes 28.
	 */
	private static final void gatherAddresses(ArrayList links, Spannable s) {
		String string = s.toString();
		String address;
		int base = 0;
		while ((address = WebView.findAddress(string)) != null) {
			int start = string.indexOf(address);

			if (start < 0) {
				break;
			}

			Item item = new Item();
			int end = start + address.length();

			item.start = start + base;
			item.end = end + base;
			string = string.substring(end);
			base += end;

			String encodedAddress = null;

			try {
				encodedAddress = URLEncoder.encode(address, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				continue;
			}

			item.text = "geo:0,0?q=" + encodedAddress;
			links.add(item);
		}
	}

	private static final void gatherMatches(ArrayList links, Spannable s,
			Pattern pattern, String[] schemes, MatchFilter matchFilter,
			MatchFormatter transform) {
		Matcher matcher = pattern.matcher(s);
		while (matcher.find()) {
			int start = matcher.start();
			int end = matcher.end();

				// Phone matches shorter than five characters are skipped; the phone pattern is
				// recognized by comparing its text with Patterns.PHONE.
				if (Patterns.PHONE.toString().equals(pattern.toString()) 
				&& matcher.group(0).length() < 5) {
					continue;
				}

			if (matchFilter != null) {
				if (!matchFilter.acceptMatch(s, start, end)) {
					continue;
				}
			}

			Item item = new Item();
			final String url = addPrefixIfMissing(matcher.group(0), schemes, matcher,
					transform);

			item.text = url;
			item.start = start;
			item.end = end;
			links.add(item);
		}
	}

	/**
	 * Old NQLineClickable spans are removed even when nothing new is found. Bits 1, 2, 4, 8 and
	 * 0x10 select URLs, emails, phones, addresses and card names, and the method returns false for
	 * mask 0 or when no links are found.
	 */
	public static final boolean addLinks(Spannable text, int mask) {
		if (mask == 0) {
			return false;
		}

		NQLineClickable[] old = text.getSpans(0, text.length(),
				NQLineClickable.class);

		for (int i = old.length - 1; i >= 0; i--) {
			text.removeSpan(old[i]);
		}
		ArrayList links = new ArrayList();
		if ((mask & 1) != 0) {
			gatherMatches(links, text, Patterns.WEB_URL, new String[] {
					"http://", "https://", "rtsp://" }, AT_SIGN_FILTER,
					null);
		}

		if ((mask & 2) != 0) {
			gatherMatches(links, text, Patterns.EMAIL_ADDRESS,
					new String[] { "mailto:" }, null, null);
		}

		if ((mask & 4) != 0) {
			gatherMatches(links, text, Patterns.PHONE,
					new String[] { "tel:" }, DIGIT_FILTER,
					DEFAULT_TRANSFORM);
		}

		if ((mask & 8) != 0) {
			gatherAddresses(links, text);
		}

		if ((mask & 0x10) != 0) {

			gatherCardNumbers(links, text, null, new String[] { "" }, null, null);
		}

		removeOverlaps(links);

		if (links.size() == 0) {
			return false;
		}

		for (Item link : (ArrayList<Item>) links) {
			applyLinkSpan(link.text, link.start, link.end, text);
		}

		return true;
	}

    private static final void gatherCardNumbers(ArrayList links, Spannable s,
            Pattern pattern, String[] schemes, MatchFilter matchFilter,
            MatchFormatter transform) {
		  // Finds each literal occurrence of the card name, resuming the search at the end of the
		  // previous one. Each link's text is the name itself.
		  String smsCardNumberPattern = CardRecognition
				  .getCardName();
          int from = 0;
          while (s.toString().indexOf(smsCardNumberPattern, from)!=-1){
          		  int start = s.toString().indexOf(smsCardNumberPattern, from);
        		  int end = start+smsCardNumberPattern.length();
                  Item item = new Item();
                  item.text = smsCardNumberPattern;
                  item.start = start;
                  item.end = end;
                  links.add(item);
                  // an empty name would match at the same position forever
                  if (end == start) {
                      break;
                  }
                  from = end;
          }
        
    } 

}
