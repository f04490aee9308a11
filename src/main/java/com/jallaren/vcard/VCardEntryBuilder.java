package com.jallaren.vcard;

import android.accounts.Account;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a VCardEntry from each parsed entry and gives it to the committers. After each entry it
 * posts arg1 6009 with the running count in arg2 and "false" in obj (contacts, not the
 * black/white lists) to the handler.
 */
public class VCardEntryBuilder implements VCardHandler {
	/**
	 * Entries built since the counter was last reset; static, so shared by every builder.
	 */
	public static int entryCount;

	private final Account account;
	private final Handler handler;
	private final List<ContactCommitter> committers = new ArrayList<ContactCommitter>();
	private VCardEntry current;

	/**
	 * The charsets, line-breaking flag and VCardTypes flavour describe the file being read; the
	 * parser decodes the values itself, so the builder needs none of them. A null account
	 * inserts the contacts into the phone's own store.
	 */
	public VCardEntryBuilder(String inputCharset, String outputCharset, boolean strictLineBreaking,
			int vcardType, Account account, Handler handler) {
		this.account = account;
		this.handler = handler;
	}

	public void addCommitter(ContactCommitter committer) {
		committers.add(committer);
	}

	@Override
	public void onEntryStarted() {
		current = new VCardEntry();
	}

	@Override
	public void onProperty(VCardParser.Property property) {
		if (current != null) {
			current.add(property);
		}
	}

	@Override
	public void onEntryEnded() {
		if (current == null) {
			return;
		}
		VCardEntry entry = current;
		current = null;
		for (ContactCommitter committer : committers) {
			committer.commit(entry, account);
		}
		entryCount++;
		if (handler != null) {
			Message msg = new Message();
			msg.arg1 = 6009;
			msg.arg2 = entryCount;
			msg.obj = "false";
			handler.sendMessage(msg);
		}
	}
}
