package com.jallaren.cc.dial;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jallaren.Start;
import com.jallaren.TestHost;
import com.jallaren.callcontrol.MyManager;
import com.jallaren.callcontrol.R;
import com.jallaren.stubs.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dial page (MyManager's page 2). */
@RunWith(RobolectricTestRunner.class)
public class DialingPageTest {
	private LocalServer server;

	@Before
	public void accepted() throws Exception {
		server = TestHost.install();
		TestHost.acceptAgreement();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void keysOfThePinyinInitialsFindAChineseName() throws Exception {
		TestHost.contact("欧阳娜", "13800138000");
		TestHost.contact("牛丽", "13911112222");
		MyManager main = (MyManager) Start.launch(MyManager.class, new Intent(Intent.ACTION_MAIN));
		View page = ((ViewGroup) main.findViewById(R.id.viewflow)).getChildAt(2);
		ListView list = (ListView) page.findViewById(R.id.dialing_list);
		page.findViewById(R.id.btn_6).performClick();
		page.findViewById(R.id.btn_9).performClick();
		TestHost.waitFor(() -> list.getCount() == 1 && "欧阳娜".equals(name(list)));
		page.findViewById(R.id.delete_number).performClick();
		page.findViewById(R.id.btn_5).performClick();
		TestHost.waitFor(() -> list.getCount() == 1 && "牛丽".equals(name(list)));
	}

	private static String name(ListView list) {
		return ((ContactInfo) list.getAdapter().getItem(0)).contact.name;
	}
}
