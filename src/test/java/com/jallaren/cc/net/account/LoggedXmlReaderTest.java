package com.jallaren.cc.net.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/** The server's answers as the handlers read them: values, attributes and the status tags. */
@RunWith(RobolectricTestRunner.class)
public class LoggedXmlReaderTest {
	private static final String POLICY = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Response>"
			+ "<Command>4113</Command><Module id=\"1\" version=\"20120302\"/><Module id=\"2\" version=\"7\"/>"
			+ "<Message type=\"1\"> Spam rules updated. </Message><Message type=\"2\">notes</Message>"
			+ "<Message>Public list updated.</Message></Response>";

	@Test
	public void readsTheValuesAttributesAndStatusOfAnAnswer() {
		LoggedXmlReader reader = new LoggedXmlReader(new ContentValues());
		assertTrue(reader.parseXml(POLICY));
		assertEquals("4113", reader.getText("Command"));
		assertFalse(reader.containsTag("Code"));
		assertNull(reader.getText("Code"));
		assertEquals(2, reader.getCount("Module"));
		assertEquals("2", reader.getAttributeAt("Module", 1, "id"));
		assertEquals("7", reader.getAttributeAt("Module", 1, "version"));
		assertNull(reader.getAttributeAt("Module", 2, "id"));
		assertNull(reader.getAttributeAt("Message", 2, "type"));
		assertEquals(Arrays.asList("Spam rules updated.", "notes", "Public list updated."),
				reader.getValues("Message"));
		assertEquals(Arrays.asList("Spam rules updated."), reader.getValuesByAttribute("Message", "type", "1"));
		assertTrue(reader.hasAttributeValue("Message", "type", "2"));
		assertFalse(reader.hasAttributeValue("Message", "type", "3"));
		assertTrue(reader.getValues("PromptMsg").isEmpty());
	}

	@Test
	public void aBadAnswerKeepsTheDocumentReadBefore() throws Exception {
		LoggedXmlReader reader = new LoggedXmlReader(new ContentValues());
		assertFalse(reader.containsTag("Command"));
		assertTrue(reader.parseXml("<Response><Command>903</Command><PacketStatus>0</PacketStatus></Response>"));
		assertFalse(reader.parseXml("<Response><Command>909</Command>"));
		assertFalse(reader.parseXml("PK\u0003\u0004 a downloaded file"));
		assertFalse(reader.parseXml(null));
		assertEquals("903", reader.getText("Command"));

		File saved = File.createTempFile("pendingTransfer", ".xml");
		assertFalse(reader.loadFile(new File(saved.getParentFile(), "none-" + saved.getName()).getPath()));
		Files.write(saved.toPath(), "not xml".getBytes(StandardCharsets.UTF_8));
		assertFalse(reader.loadFile(saved.getPath()));
		assertEquals("0", reader.getText("PacketStatus"));
		Files.write(saved.toPath(), "<Response><OperationType>2</OperationType></Response>".getBytes(StandardCharsets.UTF_8));
		assertTrue(reader.loadFile(saved.getPath()));
		assertEquals("2", reader.getText("OperationType"));
		assertFalse(reader.containsTag("Command"));
		saved.delete();
	}
}
