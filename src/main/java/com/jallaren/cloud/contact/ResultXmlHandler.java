/*
 * SAX handler that collects one ContactBackupInfo per Result element in a server reply.
 * startDocument creates the list, and startElement opens a new record at each Result. characters
 * buffers text only while inside a Result. endElement copies the trimmed buffer into the matching
 * field and clears the buffer.
 */
package com.jallaren.cloud.contact;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 服务器返回Result结果的Xml解析类
 *
 */
public class ResultXmlHandler extends DefaultHandler {

    // 找出所有的参数设置
    private List results;

    private ContactBackupInfo currentResult;

    private StringBuffer textBuffer = new StringBuffer();

    private boolean inResult = false;

    /**
     * This is null until parsing starts, because the list is created in startDocument.
     */
    public List getResults() {
        return results;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // Text outside a Result element is dropped.
        if (inResult)// 正在记录配置信息的时候
        {
            textBuffer.append(ch, start, length);
        }

        super.characters(ch, start, length);
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Elements before the first Result are ignored, because no record exists yet.
        if (this.currentResult != null) {
            // A record is added to the list only when its Result closes. Its fields are set
            // earlier, as each child element closes.
            if (localName.equals("Result")) {
                inResult = false;
                results.add(currentResult);
            } else if (localName.equals("Code")) {
                currentResult.setResultCode(textBuffer.toString().trim());
                textBuffer.setLength(0);
            } else if (localName.equals("isfollow")) {
                currentResult.setIsFollow(textBuffer.toString().trim());
                textBuffer.setLength(0);
            } else if (localName.equals("UID")) {
                currentResult.setUid(textBuffer.toString().trim());
                textBuffer.setLength(0);
            } else if (localName.equals("jallaren_or_sina_id")) {
                currentResult.setUserName(textBuffer.toString().trim());
                textBuffer.setLength(0);
            } else if (localName.equals("jallaren_or_sina_pwd")) {
                currentResult.setPassword(textBuffer.toString().trim());
                textBuffer.setLength(0);
            } else if (localName.equals("aliasname")) {
                currentResult.setAliasName(textBuffer.toString().trim());
                textBuffer.setLength(0);
            } else if (localName.equals("status")) {
                currentResult.setStatus(textBuffer.toString().trim());
                textBuffer.setLength(0);
            }
        }
        super.endElement(uri, localName, qName);
    }

    @Override
    public void startDocument() {
        // A fresh list is made per document, so reusing one handler for a second parse returns
        // only the second document's results.
        results = new ArrayList();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        if (localName.equals("Result")) {
            inResult = true;
            // Each Result start replaces currentResult. The previous record is kept only because
            // its end tag already added it to the list.
            currentResult = new ContactBackupInfo();
        }
        super.startElement(uri, localName, qName, attributes);
    }
}
