package com.jallaren.cc.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jallaren.ApnHelper;
import com.jallaren.SMSFilter;
import com.jallaren.TestHost;
import com.jallaren.callcontrol.CardRecognition;
import com.jallaren.callcontrol.NqCrypto;
import com.jallaren.callcontrol.SmsBackupEncoder;
import com.jallaren.stubs.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/**
 * The native libraries as the app's Java classes use them, after ControlService has copied the
 * rule files from res/raw. All native use stays in this class: a library binds to one class
 * loader.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeLibrariesTest {
	private LocalServer server;
	private ControlService service;

	@Before
	public void install() throws Exception {
		server = TestHost.install();
		service = Robolectric.buildService(ControlService.class).get();
		// The service's databases are open before it copies, so their folder exists for regins.db.
		service.getDatabasePath("regins.db").getParentFile().mkdirs();
		service.copyDataFiles();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** As InterceptionRules asks: the message in UTF-16, the sender in ASCII. */
	private static int type(String message, String sender) {
		return SMSFilter.getSMSType(ApnHelper.toUnicodeBytes(message), ApnHelper.toAsciiZeroTerminated(sender));
	}

	@Test
	public void messagesAreClassifiedAsSpamFraudOrNormal() {
		assertTrue(service.initSmsFilter(service));
		int spam = type("Big promotion: 50% discount, reply TD to unsubscribe", "13800138000");
		assertTrue(spam != 0);
		assertFalse(SMSFilter.smsTypes.contains(spam));
		assertTrue(SMSFilter.smsTypes.contains(type("Congratulations, you won a prize!", "13800138000")));
		assertEquals(0, type("See you at eight", "13800138000"));
	}

	@Test
	public void senderRulesExceptionsAndTheThresholdDecide() {
		assertTrue(service.initSmsFilter(service));
		assertEquals(2, type("See you at eight", "10659001234"));
		assertEquals(0, type("Congratulations, you won a prize!", "95123"));
		assertEquals(0, type("Your verification code 1234: discount promotion, unsubscribe", "13800138000"));
		assertEquals(3, type("fake invoice, free discount", "13800138000"));
		assertEquals(0, type("It is free", "13800138000"));
		assertEquals(2, type("D.I.S-C_O U N T p r o m o t i o n", "13800138000"));
	}

	@Test
	public void aBusinessCardGivesItsNameAndNumbers() throws Exception {
		CardRecognition.initCardData();
		assertTrue(CardRecognition.isCardSms("Name: Zhang San, Tel: 138 0013 8000 Mobile: +86 139-1111-2222", "10086"));
		assertEquals("Zhang San", CardRecognition.getCardName());
		assertEquals(2, CardRecognition.getCardPhoneNumCount());
		assertEquals("13800138000", CardRecognition.getCardFirstPhoneNum());
		assertEquals("+8613911112222", CardRecognition.getCardNextPhoneNum());
		assertNull(CardRecognition.getCardNextPhoneNum());
		CardRecognition.releaseAfterGetCardInfo();
		assertNull(CardRecognition.getCardName());
	}

	@Test
	public void textWithoutANameOrANumberIsNoCard() throws Exception {
		CardRecognition.initCardData();
		assertTrue(CardRecognition.isCardSms("姓名：张三；手机：13800138000", null));
		assertEquals("张三", CardRecognition.getCardName());
		assertFalse(CardRecognition.isCardSms("Tel: 13800138000", null));
		assertFalse(CardRecognition.isCardSms("Name: Zhang San, Tel: 1234", null));
		assertFalse(CardRecognition.isCardSms("", null));
		CardRecognition.releaseAfterGetCardInfo();
	}

	@Test
	public void sealedDataOpensToWhatWasSealed() {
		NqCrypto.loadNativeLibrary(service);
		byte[] plain = "<Backup><Sms>hello world</Sms></Backup>".getBytes(StandardCharsets.UTF_8);
		byte[] sealed = NqCrypto.NqEncrypt(SmsBackupEncoder.deflate(plain));
		assertFalse(new String(sealed, StandardCharsets.ISO_8859_1).contains("hello"));
		assertArrayEquals(plain, NqCrypto.NqDecryptAndUncompress(sealed));
		assertNull(NqCrypto.NqDecryptAndUncompress(plain));
	}
}
