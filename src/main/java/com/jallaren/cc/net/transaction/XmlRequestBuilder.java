/*
 * Builds the XML text of a request for a numeric request id and turns it into the bytes to send.
 * In buildXml the id picks the layout: 0x1004 gets its own fixed layout. Ids strictly between
 * 0x1000 and 0x2000, strictly between 0x2000 and 0x3000, and above 0x3000 each get their own
 * header and info blocks. A switch on the exact id then adds command sections before the closing
 * Request tag. getMessageBytes sends plain text for 0x1004 and ids above 0x3000, and passes the
 * XML through XorCipher.decrypt otherwise. When HasExtraInfo is 1 it appends ExtraInfoContent, and
 * for 0x2009 it writes, zips and reads back an SMS data file. Every helper appends to one
 * xmlBuffer that is never cleared, so calling buildXml twice on one instance yields the request
 * twice.
 */
package com.jallaren.cc.net.transaction;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jallaren.ApnHelper;
import com.jallaren.AppConfig;
import com.jallaren.LogUtil;
import com.jallaren.UrlConfig;
import com.jallaren.VersionInfo;
import com.jallaren.XorCipher;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cloud.contact.ContactBackup;
import com.jallaren.cloud.contact.ContactFileUtils;
import com.jallaren.cc.net.account.LoggedXmlReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import junit.framework.TestCase;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

public class XmlRequestBuilder extends TestCase {
    /**
     * Static, so the two-argument constructor sets it for every instance, including those made
     * with the id constructor.
     */
    private static Context context;
    private static Handler handler;
    /**
     * Value written into every Command element, derived from the request id by
     * UrlConfig.codeToUrlType.
     */
    private int command;
    private int requestId;
    /**
     * Same map object as the reader's values, so the keys removed here (HasExtraInfo, Background,
     * OptionSelected) also vanish from the caller's reader.
     */
    private ContentValues params;
    private LoggedXmlReader requestData;
    private StringBuffer xmlBuffer = new StringBuffer();
    private FileOutputStream outputStream;
    /**
     * Set by appendSmsDataFile when the SMS data file is missing or unreadable; getMessageBytes
     * then returns its default buffer for 0x2009.
     */
    private boolean smsDataFailed;

    /**
     * Assigns the static context and handler shared by all instances, and leaves command, request
     * id and params unset.
     */
    public XmlRequestBuilder(Context context,Handler h){
    	this.context = context;
    	this.handler = h;
    	LogUtil.debug("context is ="+context);
    	
    }
    public XmlRequestBuilder(int id, LoggedXmlReader data) {
        requestData = data;
        command = UrlConfig.codeToUrlType(id);
        requestId = id;
        params = data.values;
    }

    /**
     * Layout used only for 0x1004: no XML declaration, Protocol 2.2.1, ClientInfo with a model
     * type attribute, the shared UserInfo block, ServiceInfo and a VersionInfo with fixed module
     * versions. A missing IMEI or IMSI becomes an empty element, while UpdateType is written as
     * stored.
     */
    private void buildPlainRequest() {
        openTag("Request");
        appendElement("Protocol", "2.2.1");
        appendElement("Command", String.valueOf(command));

        openTag("ClientInfo");
        appendElementWithAttribute("Model", AppConfig.getShortModel(), "type", "5");
        appendElement("Language", ApnHelper.getLanguageCode());
        appendElement("Country", "86");

        if (params.containsKey("IMEI")) {
            appendElement("IMEI", params.getAsString("IMEI"));
        } else {
            appendElement("IMEI", "");
        }

        if (params.containsKey("IMSI")) {
            appendElement("IMSI", params.getAsString("IMSI"));
        } else {
            appendElement("IMSI", "");
        }

        appendElement("UpdateType", params.getAsString("UpdateType"));
        closeTag("ClientInfo");

        appendUserInfo();

        // ServiceInfo tag
        openTag("ServiceInfo");
        appendElement("Service", "4");
        appendElement("Partner", AppConfig.channelId);
        appendRaw("<WapMurl status=\"1\"/>");
        closeTag("ServiceInfo");

        // versioninfo tag
        appendRaw("<VersionInfo os=\"351\" version=\"" + VersionInfo.getChannelCode() + "\">");
        appendRaw("<Module id=\"4\" version=\"31\"/>");
        appendRaw("<Module id=\"2\" version=\"" + 200216 + "\"/>");
        closeTag("VersionInfo");

        closeTag("Request");
    }

    /**
     * Puts the value inside a tag with algorithm='SHA1'; the value is appended as given and not
     * hashed here.
     */
    private void appendSignedElement(String key, String value) {
        openSignedTag(key);
        xmlBuffer.append(value);
        closeTag(key);
    }

    /**
     * Chooses the output form by request id and flags. In every branch but the first, the static
     * handler is read and may be cleared.
     */
    public byte[] getMessageBytes() {
        byte[] mysql = null;
        // 0x1004 and ids above 0x3000 are sent as the XML's bytes in the platform default charset,
        // without XorCipher.
        if(requestId == 0x1004 || requestId > 0x3000){
            mysql = buildXml().getBytes();
        }else if (params.containsKey("HasExtraInfo")
                && params.getAsInteger("HasExtraInfo").intValue() == 1) {
            // HasExtraInfo 1: the XML goes through XorCipher.decrypt and ExtraInfoContent is
            // appended raw after it, e.g. 300 XML bytes plus 50 extra bytes give 350 bytes.
            byte[] xmlValues = buildXml().getBytes();

            xmlValues = XorCipher.decrypt(xmlValues);
            byte[] extraInfoValues = params.getAsByteArray("ExtraInfoContent");
            // buildXml already ran, so this request still reports HasExtraInfo 1. A later build
            // from the same reader takes another path and MiscInfo sends 0.
            params.remove("HasExtraInfo");
            LogUtil.debug("getMessageData Base64: " + new String(Base64.encodeBase64(extraInfoValues)));

            int length = xmlValues.length + extraInfoValues.length;
            // Capacity equals the summed length, so the backing array returned below holds exactly
            // the two parts.
            ByteArrayBuffer buffer = new ByteArrayBuffer(length);
            buffer.append(xmlValues, 0, xmlValues.length);
            buffer.append(extraInfoValues, 0, extraInfoValues.length);
            mysql = buffer.buffer();
        } else {
            // Default result: a zero-filled 10 KB array, returned unchanged whenever the 0x2009
            // path stops early.
            mysql = new byte[10 * 1024];

            if (requestId == 0x2009) {// 对备份短信而写

                String Xml = buildXml();
                // smsDataFailed is only set inside buildXml, so it must be checked after the build
                // above.
                if (smsDataFailed) {
                    return mysql;
                }

                // Deletes any earlier cached file so the new XML is its only content.
                if (ContactBackup.cachedFile.exists()) {
                    ContactBackup.cachedFile.delete();
                }
                try {
                    ContactBackup.cachedFile.createNewFile();
                    outputStream = new FileOutputStream(ContactBackup.cachedFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                boolean written = false;
                try {
                    if (outputStream != null) {
                        LogUtil.debug("SmsDataS="+ Xml);
                        outputStream.write(Xml.getBytes());
                        written = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                outputStream = null;
                // If the file could not be opened or written, the default buffer is returned.
                if (!written) {
                    return mysql;
                }
                String zipFileName = ContactFileUtils.getSmsCallBindPath(context);

                String final_zipFileName = zipFileName + ".final";

                // A non-empty string from zipFile stops the send: it goes to the handler in a
                // message with arg1 37, and the default buffer is returned. Only an empty result
                // leads to reading the .final file.
                String final_zipFile = CommonHelper.zipFile(zipFileName, final_zipFileName);
                if (!TextUtils.isEmpty(final_zipFile)) {
                    Message msg = new Message();
                    msg.arg1 = 37;
                    msg.obj = final_zipFile;
                    handler.sendMessage(msg);
                    return mysql;
                }

                FileInputStream is = null;
                try {
                    File fileLen = new File(final_zipFileName);
                    is = new FileInputStream(fileLen);
                    try {
                        // available() sizes the buffer, which then replaces the default result
                        // with the zipped file's bytes.
                        int length = is.available();
                        LogUtil.debug("length="+ length);
                        byte[] buffer = new byte[length];
                        is.read(buffer);
                        mysql = buffer;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Progress message with what 0, arg1 31 and arg2 the payload length, carrying a
                // localized status string.
                if (handler != null) {
                    Message msgMessage = handler.obtainMessage(0,
                            31, mysql.length,
                            context.getString(R.string.backuping_out_smscalllog_to_jallaren));
                    handler.sendMessage(msgMessage);
                    LogUtil.debug("final_content="+ new String(mysql));
                }
            } else {
                // All other ids: the XML bytes pass through XorCipher.decrypt.
                byte[] xmlValues = buildXml().getBytes();
                mysql = XorCipher.decrypt(xmlValues);
            }

            LogUtil.debug("cometohere="+ mysql.length);
            // Clears the static handler, so later instances have none until the two-argument
            // constructor runs again.
            if (handler != null) {
                handler = null;
            }
        }

        return mysql;
    }

    /**
     * Fills xmlBuffer and returns its whole content, including anything appended by earlier calls.
     */
    public String buildXml() {
        String returnXml = null;
        
        if(requestId == 0x1004){
                buildPlainRequest();                
                returnXml = xmlBuffer.toString();
                
        }else{
        
            // Bounds are exclusive, so ids such as 0x1000, 0x2000 and 0x3000 get no header or info
            // blocks, only matching command sections and the closing tag.
            if (requestId > 0x1000 && requestId < 0x2000) {
                writeHeader();
                appendClientInfo();
                appendUserInfo();
                appendAppInfo();
            } else if (requestId > 0x2000 && requestId < 0x3000) {
                writeHeaderV2();
                appendMobileInfo();
                appendPlatformInfo();
                appendServiceInfo();
                appendAccountInfo();
            } else if (requestId > 0x3000) {
                writeHeaderPlain();
                appendMobileInfo();
                appendPlatformInfo();
                appendServiceInfo();
                appendPropertiesInfo();
            }
            // Sections are chosen by exact id; 4110 and 4112 share the card recharge block, and
            // ids not listed add nothing.
            switch (requestId) {
            case 4099:
                appendVersionInfo();
                appendMiscInfo();
                break;
            case 4103:
                appendSeqId();
                appendPaymentResult();
                break;
            case 4108:
                appendSubscribeScene();
                appendSubscribeInfo();
                break;
            case 4109:
                appendSimChangeInfo();
                break;
            case 4110:
                appendCardRechargeInfo();
                break;
            case 4112:
                appendCardRechargeInfo();
                break;
            case 4113:
                appendTryExpired();
                break;
            case 4114:
                appendItpVersion();
                appendMiscSceneInfo();
                break;
            case 4119:
                appendFileInfo();
                break;
            case 4115:
                appendFileModuleInfo();
                break;
            // 0x2009 inlines the stored SMS and call data file as the request body.
            case 0x2009:
                LogUtil.debug("write xml now");
                appendSmsDataFile();
                break;
            }
    
            // Closes the Request opened by whichever header writer ran.
            appendRaw("</Request>");
            returnXml = xmlBuffer.toString();
        }
        return returnXml;
    }

    /**
     * Writes a Property element named by the lowercased key, e.g. Username gives name="username".
     * NewPassword is written as newPassword, and an absent key adds nothing.
     */
    public void appendProperty(String propertyName) {
        if (params.containsKey(propertyName)) {
            if (propertyName.equals("NewPassword")) {
                appendElementWithAttribute("Property", params.getAsString(propertyName), "name",
                        "newPassword");
            } else {
                if (params.getAsString(propertyName) != null) {
                    appendElementWithAttribute("Property", params.getAsString(propertyName), "name",
                            propertyName.toLowerCase());
                }
            }
        }
    }

    /**
     * Values are not escaped, and StringBuffer.append writes a null value as the text null.
     */
    public void appendElement(String key, String value) {
        openTag(key);
        xmlBuffer.append(value);
        closeTag(key);
    }

    /**
     * Leaves the tag open; the caller must close it, as appendFileModuleInfo does.
     */
    public void appendAttributeTag(String key, String attribute, String attributeValue) {
        String buffer = '<' + key + ' ' + attribute + "=" + '\"' + attributeValue + '\"'
                + '>';

        xmlBuffer.append(buffer);
    }

    public void appendElementWithAttribute(String key, String value, String attribute,
            String attributeValue) {
        String buffer = '<' + key + ' ' + attribute + "=" + '\"' + attributeValue + '\"'
                + '>';

        xmlBuffer.append(buffer);
        xmlBuffer.append(value);
        closeTag(key);
    }

    /**
     * Header for ids between 0x1000 and 0x2000: declaration, opening Request, protocol from
     * AppConfig.appVersion, command and Mandatory 0. Request stays open until buildXml closes it.
     */
    public void writeHeader() {

        appendRaw("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        appendRaw("<Request>\n");
        appendElement("Protocol", AppConfig.appVersion);
        appendElement("Command", String.valueOf(command));
        appendElement("Mandatory", "0");
    }

    public void openTag(String key) {
        String buffer = '<' + key + '>';
        xmlBuffer.append(buffer);
    }

    /**
     * ClientInfo for the 0x1000 range. IMEI, IMSI and SC become empty elements when absent, while
     * CI and APN are fixed values.
     */
    public void appendClientInfo() {
        openTag("ClientInfo");
        appendElement("Model", AppConfig.encodedModel);
        appendElement("Language", ApnHelper.getLanguageCode());
        appendElement("Country", "86");
        appendElement("SoftLanguage", ApnHelper.getLanguageCode());
        appendElement("Business", "105");

        if (params.containsKey("IMEI")) {
            appendElement("IMEI", params.getAsString("IMEI"));
        } else {
            appendElement("IMEI", "");
        }

        if (params.containsKey("IMSI")) {
            appendElement("IMSI", params.getAsString("IMSI"));
        } else {
            appendElement("IMSI", "");
        }

        if (params.containsKey("SC")) {
            appendElement("SC", params.getAsString("SC"));
        } else {
            appendElement("SC", "");
        }

        appendElement("CI", "2476");
        appendElement("APN", "cmwap");

        closeTag("ClientInfo");
    }

    public void closeTag(String key) {
        String buffer = "</" + key + '>';
        xmlBuffer.append(buffer);
    }

    /**
     * Sends UID 0 when the key is missing or holds the text "null".
     */
    public void appendUserInfo() {
        openTag("UserInfo");
        if (params.containsKey("UID") && !params.getAsString("UID").equals("null")) {
            appendElement("UID", params.getAsString("UID"));
        } else {
            appendElement("UID", "0");
        }
        closeTag("UserInfo");
    }

    /**
     * Uses single quotes and a space before the closing bracket, unlike the other tag helpers.
     */
    public void openSignedTag(String key) {
        String buffer = '<' + key + " algorithm=" + '\'' + "SHA1" + '\'' + " >";

        xmlBuffer.append(buffer);
    }

    public void appendAppInfo() {
        openTag("AppInfo");
        appendElement("OS", "351");
        appendElement("ID", "4");
        appendElement("Version", VersionInfo.getChannelCode());
        appendElement("Partner", AppConfig.channelId);
        closeTag("AppInfo");
    }

    public void appendRaw(String raw) {
        xmlBuffer.append(raw);
    }

    /**
     * An absent SerialNumber leaves an empty CardRechargeServiceInfo element.
     */
    public void appendCardRechargeInfo() {
        openTag("CardRechargeServiceInfo");
        if (params.containsKey("SerialNumber")) {
            appendElement("SerialNumber", params.getAsString("SerialNumber"));
        }
        closeTag("CardRechargeServiceInfo");
    }

    /**
     * Walks a list of files across repeated 4119 requests from the same reader. It writes the
     * first remaining File path, removes that File element and advances DownLoadFileIndex, which
     * selects the matching Module. Example: index 0 with Module id 2 sets DownLoadFileName to
     * BlackWhiteListDB and leaves the index at 1.
     */
    public void appendFileInfo() {
        openTag("FileInfo");
        if (requestData.hasAttribute("File", "path")) {
            // DownLoadFileIndex must be stored whenever a File path exists, because it is unboxed
            // directly.
            int elementIndex = requestData.values.getAsInteger("DownLoadFileIndex");
            String path = "<File path=\""
                    + requestData.getAttributeAt("File", 0, "path")
                    + "\"/>";
            appendRaw(path);

            String toCheckId = requestData.getAttributeAt("Module", elementIndex, "id");
            if (toCheckId.equals("1")) {
                requestData.values.put("DownLoadFileName", "TrashSMSDB");
            } else if (toCheckId.equals("2")) {//黑白名单
                requestData.values.put("DownLoadFileName", "BlackWhiteListDB");
            }

            // Removing File 0 lets the next request read the following path at index 0, while
            // Module entries still need the growing index.
            requestData.removeElementAt("File", 0);

            elementIndex++;
            requestData.values.remove("DownLoadFileIndex");
            requestData.values.put("DownLoadFileIndex", elementIndex);
        }
        closeTag("FileInfo");
    }

    /**
     * Modules 1 and 2 use the stored database versions when present, else a fixed default; modules
     * 3 to 6 are always fixed.
     */
    public void appendVersionInfo() {
        openTag("VersionInfo");
        if (params.containsKey("TrashSMSDBVersion")) {
            appendRaw("<Module id=\"1\"" + " version=\""+ params.getAsString("TrashSMSDBVersion")+"\"/>");
        } else {
            appendRaw("<Module id=\"1\" version=\"2009122101\"/>");
        }
        if (params.containsKey("BlackWhiteListDBVersion")) {
            appendRaw("<Module id=\"2\"" + " version=\""+ params.getAsString("BlackWhiteListDBVersion")+
                    "\"/>");
        } else {
            appendRaw("<Module id=\"2\" version=\"2009122101\"/>\n\t\t");
        }
        appendRaw("<Module id=\"3\" version=\"2009122101\"/>");
        appendRaw("<Module id=\"4\" version=\"2009122101\"/>");
        appendRaw("<Module id=\"5\" version=\"2009122101\"/>");
        appendRaw("<Module id=\"6\" version=\"200101\"/>");
        closeTag("VersionInfo");
    }

    /**
     * Background 1 is consumed: it is sent once and removed from the shared values, so the next
     * build sends 0. HasExtraInfo is copied as stored, defaulting to 0.
     */
    public void appendMiscInfo() {
        openTag("MiscInfo");
        if (params.containsKey("Background")
                && params.getAsString("Background").equals("1")) {
            appendElement("Background", params.getAsString("Background"));
            params.remove("Background");
        } else {
            appendElement("Background", "0");
        }
        appendRaw("<AdtnInfo/>");
        if (params.containsKey("HasExtraInfo")) {
            appendElement("HasExtraInfo", params.getAsString("HasExtraInfo"));
        } else {
            appendElement("HasExtraInfo", "0");
        }
        closeTag("MiscInfo");
    }

    public void appendSimChangeInfo() {
        openTag("SimChangeInfo");
        if (params.containsKey("OldIMSI")) {
            appendElement("OldIMSI", params.getAsString("OldIMSI"));
        } else {
            appendElement("OldIMSI", "");
        }
        if (params.containsKey("NewIMSI")) {
            appendElement("NewIMSI", params.getAsString("NewIMSI"));
        } else {
            appendElement("NewIMSI", "");
        }
        closeTag("SimChangeInfo");
    }

    /**
     * Writes no element at all, not even an empty one, when TryExpired is absent.
     */
    public void appendTryExpired() {
        if (params.containsKey("TryExpired")) {
            appendElement("TryExpired", params.getAsString("TryExpired"));
        }
    }

    /**
     * A SeqId in the values takes precedence over the global AppConfig.paymentSeqId.
     */
    public void appendSeqId() {
        if (params.getAsString("SeqId") != null) {
            appendElement("SeqId", params.getAsString("SeqId"));
        } else {
            appendElement("SeqId", AppConfig.paymentSeqId);
        }
    }

    /**
     * A stored PaymentResult takes precedence over AppConfig.paymentResult.
     */
    public void appendPaymentResult() {
        if (params.getAsString("PaymentResult") != null) {
            appendElement("PaymentResult", params.getAsString("PaymentResult"));
        } else {
            appendElement("PaymentResult", "" + AppConfig.paymentResult);
        }
    }

    /**
     * Reuses the VersionInfo element name; without the itp key the element is empty.
     */
    public void appendItpVersion() {
        openTag("VersionInfo");
        if (params.containsKey(AppConfig.itpVersionKey)) {
            appendRaw("<Module name=\"itp\"" + " version=\""
                    + params.getAsString(AppConfig.itpVersionKey) + "\"/>");
        }
        closeTag("VersionInfo");
    }

    /**
     * requestData.values is the same map as params, so Background 1 is consumed here as in
     * appendMiscInfo. Scene always mirrors Background.
     */
    public void appendMiscSceneInfo() {
        openTag("MiscInfo");
        if (requestData.values.containsKey("Background")
                && requestData.values.getAsString("Background").equals("1")) {
            params.remove("Background");
            appendElement("Background", "1");
            appendElement("Scene", "1");
        } else {
            appendElement("Background", "0");
            appendElement("Scene", "0");
        }
        closeTag("MiscInfo");
    }

    /**
     * module_index must be stored, because it is unboxed directly. It picks the Module whose
     * filePath goes into a File element, and with no Module tag FileInfo stays empty.
     */
    public void appendFileModuleInfo() {
        openTag("FileInfo");
        int index = requestData.values.getAsInteger("module_index");
        if (requestData.containsTag("Module")) {
            appendAttributeTag("File", "path", requestData.getAttributeAt("Module", index,
                    "filePath"));
            closeTag("File");
        }
        closeTag("FileInfo");
    }

    /**
     * Used for ids above 0x3000. Same as writeHeaderV2, and unlike writeHeader it adds no
     * Mandatory element.
     */
    public void writeHeaderPlain() {

        appendRaw("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        appendRaw("<Request>\n");
        appendElement("Protocol", "1.0.0");
        appendElement("Command", String.valueOf(command));
    }

    /**
     * Tests getAsString for null rather than containsKey, so a key stored with a null value also
     * gives an empty element. SMSCenter is always written, with SC inside only when present.
     */
    public void appendMobileInfo() {
        openTag("MobileInfo");
        appendElement("Model", AppConfig.getShortModel());
        appendElement("Language", ApnHelper.getLanguageCode());
        appendElement("Country", "86");

        if (params.getAsString("IMEI") != null) {
            appendElement("IMEI", params.getAsString("IMEI"));
        } else {
            appendElement("IMEI", "");
        }

        if (params.getAsString("IMSI") != null) {
            appendElement("IMSI", params.getAsString("IMSI"));
        } else {
            appendElement("IMSI", "");
        }

        openTag("SMSCenter");
        if (params.getAsString("SC") != null) {
            appendElement("SC", params.getAsString("SC"));
        }
        closeTag("SMSCenter");

        if (params.getAsString("CellID") != null) {
            appendElement("CellID", params.getAsString("CellID"));
        } else {
            appendElement("CellID", "");
        }

        if (params.getAsString("LAC") != null) {
            appendElement("LAC", params.getAsString("LAC"));
        } else {
            appendElement("LAC", "");
        }

        if (params.getAsString("APN") != null) {
            appendElement("APN", params.getAsString("APN"));
        } else {
            appendElement("APN", "");
        }
        closeTag("MobileInfo");
    }

    public void appendPlatformInfo() {
        openTag("ClientInfo");
        appendElement("PlatformID", "351");
        appendElement("EditionID", VersionInfo.getChannelCode());
        appendElement("SubCoopID", AppConfig.channelId);
        appendElement("SoftLanguage", ApnHelper.getLanguageCode());
        appendElement("CorporationId", "");
        closeTag("ClientInfo");
    }

    /**
     * A missing UID is sent empty here, unlike appendUserInfo's 0.
     */
    public void appendServiceInfo() {
        openTag("ServiceInfo");

        if (params.getAsString("UID") != null) {
            appendElement("UID", params.getAsString("UID"));
        } else {
            appendElement("UID", "");
        }

        appendElement("Business", "105");

        if (params.containsKey("ContentType")) {
            appendElement("ContentType", params.getAsString("ContentType"));
        } else {
            appendElement("ContentType", "");
        }
        closeTag("ServiceInfo");
    }

    /**
     * Used only for ids above 0x3000: only these four keys become properties, each skipped when
     * absent.
     */
    public void appendPropertiesInfo() {
        openTag("Properties");
        appendProperty("Username");
        appendProperty("Password");
        appendProperty("NewPassword");
        appendProperty("Email");
        closeTag("Properties");
    }

    /**
     * The password goes in a SHA1-tagged element when the contact/sina preference is true. With a
     * Password but no static context, no Password element is written at all.
     */
    public void appendAccountInfo() {
        openTag("JallarenAccount");
        if (params.containsKey("Username")) {
            appendElement("Username", params.getAsString("Username"));
        } else {
            appendElement("Username", "");
        }

        if (params.containsKey("Password")) {
            if (context != null) {
                if (CommonHelper.getPreferenceBoolean(context, "contact", "sina")) {
                    appendSignedElement("Password", params.getAsString("Password"));
                } else {
                    appendElement("Password", params.getAsString("Password"));
                }
            }
        } else {
            appendElement("Password", "");
        }
        closeTag("JallarenAccount");
    }

    public void writeHeaderV2() {

        appendRaw("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        appendRaw("<Request>\n");
        appendElement("Protocol", "1.0.0");
        appendElement("Command", String.valueOf(command));
    }

    /**
     * Inlines the app-private file smsandcall_data, decoded as UTF-8, directly into the request. A
     * missing or unreadable file sets smsDataFailed instead of throwing, and getMessageBytes then
     * returns early.
     */
    public void appendSmsDataFile() {
        try {
            LogUtil.debug("mContext="+ context);
            File fileLen = context.getFileStreamPath("smsandcall_data");
            LogUtil.debug("File="+ fileLen.length());
            final FileInputStream is = new FileInputStream(fileLen);
            try {
                int length = is.available();
                LogUtil.debug("length="+ length);
                byte[] buffer = new byte[length];
                is.read(buffer);

                String buff = EncodingUtils.getString(buffer, "UTF-8");
                LogUtil.debug("buff="+buff);
                xmlBuffer.append(buff);
            } catch (IOException e) {
                e.printStackTrace();
                smsDataFailed = true;
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            smsDataFailed = true;
        }
    }

    /**
     * Defaults SubscribeScene to 1 when none is stored.
     */
    public void appendSubscribeScene() {
        if (params.containsKey("SubscribeScene")) {
            appendElement("SubscribeScene", params.getAsString("SubscribeScene"));
        } else {
            appendElement("SubscribeScene", "1");
        }
    }

    /**
     * OptionSelected is consumed: sent as Option once, then removed from the shared values.
     */
    public void appendSubscribeInfo() {
        openTag("SubscribeInfo");
        if (params.containsKey("OptionSelected")) {
            appendElement("Option", params.getAsString("OptionSelected"));
            params.remove("OptionSelected");
        }
        closeTag("SubscribeInfo");
    }
}
