/*
 * Handles the reply to command 4100. It applies the server response, then stores update and
 * reminder flags in Preferences. When the reply has a File element, it either notifies the UI and
 * waits for the user, or only stores the reminder. handleResponse is the entry point and reads the
 * parsed reply through the inherited netConnection. On a go-ahead it calls downloadUpdate, which
 * fetches the file into the app's private files with a second HttpHandler. That path blocks the
 * calling thread in waitForNext until another thread calls resume or cancel.
 */
package com.jallaren.cc.net.transaction;

import com.jallaren.cc.common.CommonHelper;
import static com.jallaren.LogUtil.debug;
import static com.jallaren.LogUtil.errorWithTrace;

import android.content.Context;
import android.os.Handler;

import com.jallaren.StyleEntry;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

public class AppUpdateTransaction extends Transaction {
    /**
     * Preferences instance used by the parsing and response methods; downloadUpdate makes its own
     * instance to store the file name and success flags.
     */
    private Preferences preferences;
    
    /**
     * Used only for the GET of the update file, so the parsed reply in netConnection stays
     * readable during the download; onCancelled cancels this connection.
     */
    private com.jallaren.cc.net.HttpHandler netConnection2;

    public AppUpdateTransaction(Context context,
    		com.jallaren.cc.net.account.LoggedXmlReader connection,Handler handler) {
        setContext(context);
        setNetConnection(connection);
        setHandler(handler);
        preferences = new Preferences();
        
        netConnection2 = new com.jallaren.cc.net.HttpHandler(context);
    }

    @Override
    int getCommand() {
        // Matches the 4100 case in TransactionFactory and is sent as arg1 of every message this
        // transaction posts to the handler.
        return 4100;
    }
    
    /**
     * Walks every Message element by index. Type 1 text is saved as the reminder message; type 2
     * and 3 texts only fill a local entry that is then dropped; other types are ignored. A type
     * value that is not a decimal integer makes Integer.valueOf throw NumberFormatException.
     */
    private void parseUpdateMessages(){
        StyleEntry entry = new StyleEntry();
        int count = netConnection.getCount("Message");
        for (int i = 0; i < count; i++) {
            String message = netConnection.getValueAt(
                    "Message", i);
            int type = Integer.valueOf(netConnection.getAttributeAt(
                    "Message", i, "type"));
            switch (type) {
                case 1:
                    entry.tag = message;
                    preferences.setAppUpdateRemindMessage(entry.tag);
                    break;
                case 2:
                    entry.name = message;
                    break;
                case 3:
                    if (entry.values == null)
                        entry.values = new Vector<String>();
                    entry.values.add(message);
                    break;
            }
        }
    }

    /**
     * Downloads the file named by the first File element and returns 10 on success. It returns 8
     * when there is no src attribute, the name is not plain, connect gives anything other than 9,
     * or no file exists afterwards. Progress goes to the handler as type 2 messages: 0 before the
     * request and 100 after a successful save.
     */
    private int downloadUpdate(Handler handler) {
        int res = 0;
        if (netConnection.hasAttribute("File",
                "src")) {
            if (!isPlainFileName(netConnection.getAttributeAt("File", 0,
                    "name"))) {
                return 8;
            }
            sendMessageWithData(handler,
                    2, Integer.valueOf(0));
            // These HttpHandler settings are static, so they hold for every HttpHandler instance;
            // they are set before connect, and progress is switched off again after the wait.
            com.jallaren.cc.net.HttpHandler.setSaveToFile(true, netConnection
                    .getAttributeAt("File", 0,
                            "name"));
            netConnection2.setRequestMethod("GET");
            com.jallaren.cc.net.HttpHandler.msgHandler = handler;
            com.jallaren.cc.net.HttpHandler.setDownloadProgress(true);
            res = netConnection2.connect(netConnection.getAttributeAt(
                    "File", 0,
                    "src"));
            if (res == 9) {
                netConnection2.waitForResponse();
                com.jallaren.cc.net.HttpHandler.setDownloadProgress(false);
                // Success is judged only by a file with the server-given name now existing in the
                // app's private files directory.
                if (!context.getFileStreamPath(
                        netConnection.getAttributeAt(
                                "File", 0,
                                "name")).exists()) {
                    debug(" response null");
                    sendStringMessage(handler,
                            context.getString(R.string.SEND_RECEIVE_ERROR));
                    return 8;
                } else {
                    Preferences preferences = new Preferences();
                    preferences.setUpdateAppFileName(netConnection
                            .getAttributeAt("File", 0,
                                    "name"));
                    // Marks the reply with AppUpdateSuccess set to 1 and clears the soft-update
                    // reminder before reporting 100.
                    netConnection.values.put("AppUpdateSuccess", "1");
                    preferences.setNeedRemindSoftUpdate(false);
                    sendMessageWithData(handler,
                            2,
                            Integer.valueOf(100));
                    // A half-second pause after the 100 progress message; an interrupt ends it
                    // early and the method still returns 10.
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return 10;
                }
            }
        }
        return 8;
    }

    /**
     * Accepts only a bare file name, so the download lands directly in the app's files directory.
     * For example "app.apk" passes, while "", ".", "..", "../app.apk" and "dir\\app.apk" all fail.
     * This also keeps getFileStreamPath from throwing on a name that contains a separator.
     */
    private static boolean isPlainFileName(String name) {
        return name != null && name.length() > 0
                && !".".equals(name) && !"..".equals(name)
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && name.indexOf(File.separatorChar) < 0;
    }


    
    /**
     * Parses Message elements as parseUpdateMessages does, including saving type 1 as the
     * reminder. It then sends the filled entry to the handler as type 404: tag from type 1, name
     * from type 2, and type 3 values in order. The entry is sent even when there are no Message
     * elements.
     */
    private void parseAndNotify(Handler handler){
        StyleEntry entry = new StyleEntry();
        int count = netConnection.getCount("Message");
        for (int i = 0; i < count; i++) {
            String message = netConnection.getValueAt(
                    "Message", i);
            int type = Integer.valueOf(netConnection.getAttributeAt(
                    "Message", i, "type"));
            switch (type) {
                case 1:
                    entry.tag = message;
                    preferences.setAppUpdateRemindMessage(entry.tag);
                    break;
                case 2:
                    entry.name = message;
                    break;
                case 3:
                    if (entry.values == null)
                        entry.values = new Vector<String>();
                    entry.values.add(message);
                    break;
            }
        }
        sendMessageWithData(handler, 404, entry);    	
    }
    
    @Override
    int handleResponse(Handler handler, byte[] response,ArrayList attachs) {
        CommonHelper.applyServerResponse(context, netConnection, getCommand(), false);
        if (netConnection.containsTag("File")) {
            // The force flag comes from UpdateInfo's necessary attribute: 11 gives true, 12 gives
            // false, and any other or missing value gives true.
            preferences.sethaveAppUpdate(true);
            // need to force update
            if (netConnection.hasAttributeValue("UpdateInfo", "necessary", "11"))
                preferences.setForceSoftUpdate(true);
            else if (netConnection.hasAttributeValue("UpdateInfo",
                    "necessary", "12"))
                preferences.setForceSoftUpdate(false);
            else preferences.setForceSoftUpdate(true);
            // Only display values 1 and 2 are stored; any other value keeps the reminder type
            // stored earlier.
            if (netConnection.hasAttributeValue("SystemMessages", "display", "1"))
                preferences.setAppUpdateRemindType(1);
            if (netConnection.hasAttributeValue("SystemMessages", "display", "2"))
                preferences.setAppUpdateRemindType(2);
            
            // With auto-update type 1 and typed messages, the type is switched to 2, the messages
            // go to the UI, and the thread blocks. A resume leads to downloadUpdate and returns
            // its 10 or 8; a cancel or interrupt returns 16. With type 2, the reminder is stored
            // and 10 is returned, after also sending the 404 message when the remind type is 2.
            if (netConnection.hasAttribute("Message",
                    "type")
                    && preferences.getAutoUpdateSoftwareType() == 1) {
                preferences.setAutoUpdateSoftwareType(2);
                parseAndNotify(handler);
                
                if(waitForNext()==1){
                    return downloadUpdate(handler);
                }else {
                    return 16;
                }
            }else if(netConnection.hasAttribute("Message",
                    "type")
                    && preferences.getAutoUpdateSoftwareType() == 2){
                preferences.setNeedRemindSoftUpdate(true);
                preferences.setHasAppUpdate(true);
                parseUpdateMessages();
                errorWithTrace(new Exception(),"sdfsdfskkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkk");
                if(preferences.getAppUpdateRemindType()==2){
                    errorWithTrace(new Exception(),"sdfsdfskkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkk");
                    parseAndNotify(handler);
                    return 10;
                }else {
                    return 10;
                }
            }else{
                return 10;
            }
        }else{
            // No update: the server's answer ("... is the latest") goes to the screen.
            sendMessage2(handler, 0);
            return 10;
        }
    }
    
    @Override
    public void onCancelled() {
        // Stops the download connection too; Transaction.cancel calls this after waking any thread
        // blocked in waitForNext.
        netConnection2.setCancelled(true);
    }
}
