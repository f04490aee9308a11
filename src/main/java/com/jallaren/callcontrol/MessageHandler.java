/*
 * Dispatches MyManager's messages by code: most codes open or remove numbered dialogs, show
 * reminder dialogs or toasts, and the rest are forwarded to one or more of the manager's pages. It
 * works on state shared with the manager, including its pages, dialogs and preferences and static
 * fields such as currentPage, isActive and updateInfo.
 */
package com.jallaren.callcontrol;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.widget.Toast;

import com.jallaren.ApnHelper;
import com.jallaren.AppConfig;
import com.jallaren.LogUtil;
import com.jallaren.StyleEntry;
import com.jallaren.cc.dial.DialingPage;

import java.util.Vector;

class MessageHandler extends Handler {
	final MyManager manager;

	MessageHandler(MyManager manager) {
		super();
		this.manager = manager;
	}

	public void handleMessage(Message msg) {
		// Scans pages from the last down, and pageLoading turns true at the first page whose view
		// is not attached yet. The message is handled only when pages is null or empty or every
		// page has its view attached; otherwise it is dropped.
		boolean pageLoading = false;
		if (manager.pages != null) {
			int n = manager.pages.size();
			while (n > 0) {
				n--;
				ActivityModule page = manager.getPage(n);
				if (!page.viewAttached) {
					pageLoading = true;
				} else {
					pageLoading = false;
				}
				if (pageLoading) {
					break;
				}
			}
		}
		if (!pageLoading) {
			// currentPage is refreshed from the flow's selected page before the switch, so every
			// branch that compares or indexes by currentPage sees this value.
			MyManager.currentPage = manager.viewFlow.getSelectedItemPosition();
			LogUtil.warnWithTrace(new Exception(),
					"msg.what" + msg.what + " msg.arg1 " + msg.arg1
							+ " msg.arg2 " + msg.arg2);
			switch (msg.what) {
			// 299 switches to page 2 and shows the dialing page's pending number there;
			// RefreshTask sends it once every page is attached.
			case 299:
				manager.showPage(2);
				DialingPage dialingpage = (DialingPage) manager.getPage(2);
				dialingpage.showNumberFromStart(DialingPage.pendingNumber);
				break;
			case 303:
				// Dialog 1 is shown only while the manager is active.
				if (MyManager.isActive) {
					manager.showDialog(1);
				}
				break;
			// 400 carries the update type in arg1 and a sub-code in arg2 that picks the inner
			// branch.
			case 400:
				MyManager.updateType = msg.arg1;
				switch (msg.arg2) {
				case 0:
					manager.removeDialog(1);
					manager.removeDialog(2);

					Vector message = (Vector) msg.obj;

					// A message list whose first line equals SEND_RECEIVE_ERROR is not shown when
					// pendingFlag or AppConfig.isRoaming is set, and only clears the roaming flag;
					// any other list is parsed from HTML and shown as reminders starting at index
					// 0.
					boolean jumpPage = manager.pendingFlag
							&& manager.getString(R.string.SEND_RECEIVE_ERROR)
									.equals(message.get(0));
					jumpPage = jumpPage
							|| (AppConfig.isRoaming && manager
									.getString(R.string.SEND_RECEIVE_ERROR)
									.equals(message.get(0)));
					if (jumpPage) {
						AppConfig.isRoaming = false;
					} else {
						Vector<Spanned> messageShow = new Vector<Spanned>();
						for (int i = 0; i < message.size(); i += 1) {
							String s = (String) message.get(i);
							Spanned span = Html.fromHtml(s);
							messageShow.add(span);
						}
						manager.removeDialog(4);
						if (MyManager.isActive) {
							manager.showRemindDialog(messageShow, 0);
						}
					}
					break;
				case 4: {
					message = (Vector) msg.obj;
					if (message != null) {
						// Each string is stored as a reminder, last element first.
						for (int i = message.size() - 1; i >= 0; i--) {
							String url = (String) message.elementAt(i);
							manager.smsDb.createRemindMsg(url);
						}
					}
					break;
				}
				case 2:
					// The update's download: 0 opens the progress dialog, 100 closes it and hands
					// the file to the installer.
					if ((Integer) msg.obj == 0) {
						manager.removeDialog(1);
						manager.showDialog(4);
					} else if ((Integer) msg.obj == 100) {
						manager.removeDialog(4);
						ApnHelper.installApk(manager, manager.getFileStreamPath(manager.preferences.getUpdateAppFileName()).getPath());
					}
					break;
				case 403:
					manager.removeDialog(10);
					break;
				case 404:
					// 404 goes to page 4 when it is showing. Otherwise, unless the client-remind
					// preference hands it to requestManager.next(), the update info in msg.obj
					// decides: no info, or neither values nor name, cancels the check; info
					// without a tag shows the policy reminders; info with a tag shows dialog 11.
					if (MyManager.currentPage == 4) {
						ActivityModule messagePage = manager.getPage(4);
						messagePage.handleMessage(msg);
					} else {
						if (manager.preferences.getIsClientRemindAppUpdate()) {
							manager.requestManager.next();
						} else {
							manager.removeDialog(1);
							MyManager.updateInfo = (StyleEntry) msg.obj;
							if (MyManager.updateInfo == null
									|| MyManager.updateInfo.tag == null) {
								if (MyManager.updateInfo == null
										|| (MyManager.updateInfo.values == null && MyManager.updateInfo.name == null)) {
									manager.requestManager.cancel(manager.checkId);

								} else {
									manager.showRemindDialog(manager.collectPolicyMessages(), 0, true);
								}
							} else {
								manager.showDialog(11);
							}

						}
					}
					break;
				// 6001 also goes to page 4 when it is showing, and otherwise rebuilds the view
				// flow.
				case 6001:
					if (MyManager.currentPage == 4) {
						ActivityModule messagePage = manager.getPage(4);
						messagePage.handleMessage(msg);
					} else {
						manager.initViewFlow();
					}
					break;
				case 406:
					manager.showDialog(17);
					break;
				// 845 under 400 only stores the list; the top-level 845 shows it later.
				case 845:
					manager.pendingList = (Vector) msg.obj;
					break;
				}
				break;
			case 999: {
				// 999 reloads the pending transfer and shows its Message values as HTML reminders.
				manager.pendingReader = manager.loadPendingTransfer();
				Vector message = manager.pendingReader.getValues("Message");

				Vector messageShow = new Vector();
				for (int i = 0; i < message.size(); i += 1) {
					String s = (String) message.get(i);
					Spanned span = Html.fromHtml(s);
					messageShow.add(span);
				}
				manager.removeDialog(2);
				manager.removeDialog(1);
				manager.showRemindDialog(messageShow, 0);
				break;
			}
			case 10001:
				manager.removeDialog(29);
				manager.showDialog(30);
				break;
			case 405:
				manager.removeDialog(10);

				manager.showDialog(12);
				break;
			// The top-level 406 acts the same as 406 under 400: both show dialog 17.
			case 406:
				manager.showDialog(17);
				break;
			case 844:
				manager.removeDialog(1);
				manager.showDialog(21);
				break;
			// Unlike the other reminder paths, this one passes plain strings made from the parsed
			// HTML rather than Spanned objects; with no stored list it only removes dialog 1.
			case 845: {
				Vector messageShow = new Vector();
				if (manager.pendingList != null) {
					for (int i = 0; i < manager.pendingList.size(); i += 1) {
						String s = (String) manager.pendingList.get(i);
						Spanned span = Html.fromHtml(s);
						messageShow.add(span.toString());
					}
					manager.removeDialog(1);
					manager.showRemindDialog(messageShow, 0);
				} else {
					manager.removeDialog(1);
				}
				break;
			}
			case 846:
				manager.removeDialog(2);
				manager.showDialog(512);
				manager.removeDialog(1);
				break;
			case 1005:
			case 1008:
				// 1005 and 1008 go to page 0; 6011 below goes to pages 0, 1 and 3.
				ActivityModule targetPage = manager.getPage(0);
				targetPage.handleMessage(msg);
				break;
			case 6011:
				ActivityModule firstPage = manager.getPage(0);
				firstPage.handleMessage(msg);
				ActivityModule secondPage = manager.getPage(1);
				secondPage.handleMessage(msg);
				ActivityModule fourthPage = manager.getPage(3);
				fourthPage.handleMessage(msg);
				break;
			case 1:
				manager.removeDialog(10);
				// A positive count in msg.obj toasts success and zero or less toasts no-contact;
				// both then switch to page 4.
				int registerResult = (Integer) msg.obj;
				if (registerResult > 0) {
					Toast.makeText(manager, R.string.recommend_success,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(manager, R.string.recommend_no_contact,
							Toast.LENGTH_SHORT).show();
				}
				manager.showPage(4);
				break;
			case 5:
				Toast.makeText(manager, AppConfig.pendingAddress,
						Toast.LENGTH_LONG).show();
				break;
			case 6:
				// Dialog 31 appears only when ResourceUpdateActivity is not resumed and an address
				// is pending.
				if (!ResourceUpdateActivity.isResumed) {
					if (AppConfig.pendingAddress != null) {
						manager.showDialog(31);
					}
				}
				break;

			default:
				// Other codes are skipped while page 5 is current and the private space is hidden;
				// otherwise 100 goes to every page, 6107 to page 4 and anything else to the
				// current page.
				if (MyManager.currentPage != 5
						|| !manager.preferences.getIsHidePrivateSpace()) {
					if (manager.pages != null) {
						if (msg.what == 100) {
							for (int i = 0; i < manager.pages.size(); i += 1) {
								ActivityModule page = manager.getPage(i);
								page.handleMessage(msg);
							}
						} else if (msg.what == 6107) {
							ActivityModule page = manager.getPage(4);
							page.handleMessage(msg);
						} else {
							ActivityModule page = manager
									.getPage(MyManager.currentPage);
							page.handleMessage(msg);
						}
					}
				}
				break;
			}

		}
	}
}
