package com.jallaren.vcard;

/**
 * Receives what a VCardParser reads: each entry (BEGIN:VCARD ... END:VCARD) as a start, its
 * properties in file order, and an end.
 */
public interface VCardHandler {
	void onEntryStarted();

	void onProperty(VCardParser.Property property);

	void onEntryEnded();
}
