/*
 * Background import that reads a backup file, parses it as XML into group and contact lists, and
 * writes allowed-list and blocked-list contacts into the local database. run reads and parses the
 * file, countItems sets the expected total, and importAll walks each parsed group. For each group
 * it resolves an id with resolveGroupId, then imports the members through importGroup and
 * importContact. Progress, completion and cancellation all go to the UI handler as what 19
 * messages. cancel sets a volatile flag that the loops poll between groups and between contacts. A
 * run that finishes, whether or not parsing succeeded, ends by starting the call-log backup; a
 * cancelled run only sends the cancel message.
 */
package com.jallaren.cloud.contact;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.jallaren.cc.db.ContactDb;
import com.jallaren.cc.db.GroupManager;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 备份数据导入类
 *
 */
public class ContactImportThread extends Thread
{

    /** 上下文对象 */
    private Context context;

    /** UI页面 Handler */
    private Handler handler;

    /** 备份文件 */
    private File file;

    /** 备份文件内容 */
    private String xmlContent;

    /** 黑名单列表 */
    private List blockedList;

    /** 白名单列表 */
    private List allowedList;

    /** 从Xml文件解析出来的分组名字列表 */
    private List groupNames; // 分组名字

    /** 从Xml文件解析出来的分组类型列表 */
    private List groupTypes; // 分组类型

    /** 黑名单过滤规则 */
    private List groupRules; // 过滤模式

    /** 分组数据操作辅助类 */
    private GroupManager groupDao;

    /** 数据库操作辅助类 */
    private ContactDb database;

    /** 黑名单联系人总数 */
    private int blackListCount;

    /** 白名单数据总数 */
    private int whiteListCount;

    /** 私密联系人总数 */
    private int secretContactCount;

    /** 备份文件联系人总数 */
    private int totalCount;

    /** 标识是否被手动停止 */
    private volatile boolean cancelled;

    /** 正在操作的联系人位置 */
    private int progress;

    /** 备份启动广播 */
    private ContactBackupLauncher statusNotifier;

    /**
     * 功能简述: 联系人导入构造函数 <br>
     * 
     * @param context
     * @param handler
     * @param file
     */
    public ContactImportThread(Context context, Handler handler, File file) {
        this.context = context;
        this.handler = handler;
        this.file = file;

        // The group and database helpers are created once here and reused for every group and
        // contact in the run.
        groupDao = new GroupManager();// 分组SQL操作辅助类
        database = ContactDb.getInstance();// 数据库SQL操作辅助类
        // The notifier is used only at the end of a run, to start the call-log backup after the
        // completion message.
        statusNotifier = new ContactBackupLauncher(context);
    }

    /**
     * 查找或创建分组ID <br>
     * 
     * @param groupIndex
     *            分组索引
     * @return 分组ID
     */
    private long resolveGroupId(int groupIndex) {
        // groupNames and groupTypes are parallel lists read by the same index, as importAll walks
        // them.
        String groupName = (String) groupNames.get(groupIndex);
        // 以分组名字去查数据库，查看该分组是否已经存在
        long groupId = groupDao.getGroupIdByName(groupName);
        // For private groups the looked-up id is replaced. The blocked list maps to the fixed id
        // 11 and the allowed list to 32. Private Contacts keeps the id from getGroupIdByName. Any
        // other private group becomes -1, so importAll skips it.
        if (((String) groupTypes.get(groupIndex)).equals("private")) {
            // 将分组映射为默认分组，私密联系人分组沿用查到的ID
            if (groupName.equals("Blocked List")) {
                groupId = 11L;
            } else if (groupName.equals("Allowed List")) {
                groupId = 32;
            } else if (!groupName.equals("Private Contacts")) {
                groupId = -1L;
            }
        } else {
            // A non-private group that is not in the database (id -1) is created, and its id is
            // read back through getGroupId using the insert result. An existing group keeps its
            // id. importAll only imports contacts for ids 11 and 32.
            if (-1L == groupId) {
                // 创建分组并获取第一个分组的ID
                long id = createGroup(groupName);
                // 在获取分组ID
                groupId = groupDao.getGroupId(id);
            }
        }
        return groupId;
    }

    /**
     * 开始导入组内联系人 <br>
     * 
     * @param groupId
     *            分组ID
     */
    private void importGroup(long groupId) {
        // The group id alone selects the list: 32 takes the allowed list, 11 takes the blocked
        // list, and any other id imports nothing.
        List itemList = null;
        if (groupId == 32) {
            itemList = allowedList;
        } else if (groupId == 11) {
            itemList = blockedList;
        }

        if (itemList != null) {
            // 添加联系人数据到该分组
            for (int j = 0; j < itemList.size(); j++) {
                // Checking before each contact lets cancel stop the import between contacts. The
                // caller then sees the flag and reports the cancel.
                if (cancelled) {
                    return;
                }
                // progress counts contacts across both lists, so it runs from 1 up to totalCount.
                // Each step goes out as what 19, arg1 6009, with the running count in arg2.
                progress++;
                handler.sendMessage(handler.obtainMessage(19, 6009, progress, "true"));
                // j is passed as the index into groupRules, so a contact's rule is taken by its
                // position within its own list.
                importContact(groupId, (Map) itemList.get(j), j);
            }
        }
    }

    /**
     * 开始导入联系人数据 <br>
     * 
     * @param groupId
     *            分组ID <br>
     * @param contactIndex
     *            联系人索引
     */
    private void importContact(long groupId, Map itemMap, int contactIndex) {
        // Only the first map entry is used: its key is the contact name and its value is the phone
        // number.
        Map.Entry itemMapEntry = (Map.Entry) itemMap.entrySet().iterator().next();
        // An entry whose key string is null is dropped before any database query.
        if (itemMapEntry.getKey().toString() == null) {// 联系人数据不合法
            return;
        }

        // 根据分组ID查询该联系人
        Cursor phonesCursor = ContactDb.getInstance().queryInGroup((int) groupId, itemMapEntry.getValue().toString());
        // newRule holds the stored rule of a blocked-list contact that already exists, otherwise
        // 0. It is added to the imported rule below.
        int newRule;
        // 已有该联系人且在黑名单分组中
        if (phonesCursor.getCount() > 0 && groupId == 11) {
            phonesCursor.moveToFirst();
            // The existing row's rule column is read so the merge below can combine it with the
            // imported rule.
            newRule = phonesCursor.getInt(phonesCursor.getColumnIndex("rule"));
        } else {
            // 其他分组中已有该联系人
            if (phonesCursor.getCount() > 0) {
                // A contact already present in the allowed list is skipped entirely, so an import
                // does not overwrite it.
                phonesCursor.close();
                return;
            }
            // A new contact starts from rule 0, so the merged sum below is just the imported rule.
            newRule = 0;
        }

            // 不存在该联系人，或合并后的过滤规则为3
            if (phonesCursor.getCount() == 0
                    || Integer.parseInt((String) groupRules.get(contactIndex)) + newRule == 3) {
                // A row is written for a new contact, or for an existing blocked contact whose
                // stored and imported rules sum to 3. For example, stored 1 plus imported 2 gives
                // 3, so the row is updated. Stored 1 plus imported 1 gives 2, so nothing changes.
                ContentValues values = new ContentValues();
                values.put("phonenumber", itemMapEntry.getValue().toString());
                values.put("name", itemMapEntry.getKey().toString());
                values.put("groupid", groupId);

                // Only blocked-list rows get a rule; allowed-list rows are written without one.
                if (groupId == 11) {
                    // 合并后的过滤规则为3或过滤规则为3时将过滤模式设置为0
                    if (Integer.parseInt((String) groupRules.get(contactIndex)) + newRule != 3
                            && !((String) groupRules.get(contactIndex)).equals("3")) {
                        // If the sum is not 3 and the imported rule is not 3, the imported rule is
                        // stored as is. For example, a new contact with imported rule 2 (0+2)
                        // keeps 2.
                        values.put("rule", (String) groupRules.get(contactIndex));
                    } else {
                        // A sum of 3, or an imported rule of 3, is stored as 0. For example,
                        // stored 1 plus imported 2 becomes rule 0.
                        values.put("rule", "0");
                    }
                }

                // The same cursor count decides whether to update an existing row or insert a new
                // one.
                if (phonesCursor.getCount() > 0)// 已经存在，已更新方式插入该联系人
                {
                    database.update(values);
                } else { // 不存在，已添加方式插入该联系人
                    database.insert(values);
                }
            }

        phonesCursor.close();
    }

    /**
     * 创建联系人分组 <br>
     * 
     * @param groupName
     *            分组名字 <br>
     * @return 创建成功的分组ID
     */
    private long createGroup(String groupName) // 创建分组
    {
        // New groups are stored with type 1. The value that insertGroup returns is what
        // resolveGroupId passes to getGroupId.
        ContentValues values = new ContentValues();
        values.put("name", groupName);
        values.put("type", Integer.valueOf(1));
        return groupDao.insertGroup(values);
    }

    /**
     * 设置联系人总数 <br>
     */
    private void countItems() {
        // totalCount is the allowed size plus the blocked size; for example, 3 allowed and 5
        // blocked give 8. secretContactCount is not assigned in this class, so it is reported as
        // 0.
        totalCount = 0;
        totalCount += (whiteListCount = allowedList.size());
        totalCount += (blackListCount = blockedList.size());
    }

    /**
     * 开始导入所有Xml分组数据 <br>
     */
    private void importAll() {
        // Before importing, a what 19 message with arg1 8 and the total in arg2 tells the UI how
        // many contacts to expect.
        Message message = new Message();
        message.what = 19;
        message.arg1 = 8;
        message.arg2 = totalCount;
        message.obj = "true";
        handler.sendMessage(message);

        // 遍历所有分组并插入联系人数据
        for (int i = 0; i < groupNames.size(); i++) {
            // Cancel is checked before each group, which also catches a cancel raised inside
            // importGroup for the previous group.
            if (cancelled) {
                notifyCancelled();
                return;
            }
            // 查找或创建分组
            long groupId = resolveGroupId(i);
            // -1 comes from resolveGroupId for private groups it does not map, and those groups
            // are skipped.
            if (-1L == groupId) {
                continue;
            }
            //仅导入白名单分组和黑名单分组数据
            if (groupId == 32 || groupId == 11) {
                importGroup(groupId);
            }
        }
        // A cancel during the last group is reported here instead of as completion.
        if (cancelled) {
            notifyCancelled();
            return;
        }

        // Completion is what 19 with arg1 14, the total in arg2, and the per-list counts in a
        // Bundle. The call-log backup starts only after this message is sent.
        Message currentMessage = new Message();
        currentMessage.what = 19;
        currentMessage.arg2 = totalCount;
        Bundle backupData = new Bundle();
        backupData.putInt("blackListCount", blackListCount);
        backupData.putInt("whiteListCount", whiteListCount);
        backupData.putInt("secretContactCount", secretContactCount);
        currentMessage.setData(backupData);
        currentMessage.arg1 = 14;
        currentMessage.obj = "true";
        handler.sendMessage(currentMessage);
        statusNotifier.startCallLogBackup();
    }

    /**
     * 已标记了为取消操作 <br>
     */
    private void notifyCancelled() {
        // Cancellation is reported as what 19 with arg1 35 and no counts attached.
        Message message = new Message();
        message.what = 19;
        message.arg1 = 35;
        message.obj = "true";
        handler.sendMessage(message);
    }

    /**
     * 解析联系人Xml文件 <br>
     * 
     * @param xml
     *            联系人Xml内容 <br>
     * @return 解析后的Xml处理器对象，解析失败时为null
     */
    public ContactXmlHandler parseXml(String xml) {
        // The content is wrapped in an XML declaration and a private root element before SAX
        // parsing, so several top-level elements still parse as one document. The local handler
        // shadows the UI handler field.
        ContactXmlHandler handler = new ContactXmlHandler();
        try {
            if (xml != null) {
                Xml.parse("<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<private>" + xml + "</private>", handler);
            } else {
                handler = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // A parse failure, like a null input, returns null, and run then treats the backup as
            // empty.
            handler = null;
        }
        return handler;
    }

    /**
     * 终止继续导入数据 <br>
     */
    public void cancel() {
        // This only sets the volatile flag. The import stops at the next check between contacts or
        // groups, not at once.
        cancelled = true;
    }

    /**
     * 将备份文件从本地读出，并导入到联系人中 <br>
     */
    @Override
    public void run() {
        //从本地文件中读出Xml数据
        xmlContent = ContactFileUtils.readFileToString(context, file);
        //解析Xml数据
        ContactXmlHandler xmlContentHandler = parseXml(xmlContent);
        //判断联系人数据是否读取成功
        if (xmlContentHandler == null) {
            //发送导入完成消息
            Message doneMessage = new Message();
            // When nothing was parsed, totalCount is still 0. The UI therefore gets a completion
            // message with a zero total, and the call-log backup still starts.
            doneMessage.what = 19;
            doneMessage.arg2 = totalCount;
            doneMessage.arg1 = 14;
            doneMessage.obj = "true";
            handler.sendMessage(doneMessage);
            statusNotifier.startCallLogBackup();
        } else {
            //初始化相关数据
            allowedList = xmlContentHandler.getAllowedContacts();// 所有白名单列表
            blockedList = xmlContentHandler.getBlockedContacts();// 所有黑名单列表
            groupNames = xmlContentHandler.getGroupNames();// 所有黑白名单都唯一对应的分组列表
            groupTypes = xmlContentHandler.getGroupTypes();// 所有分组的类型,黑白名单的为private
            // groupRules is read by a contact's position in its list, while groupNames and
            // groupTypes are read by group index. All of them come from the parser in that order.
            groupRules = xmlContentHandler.getBlockedTypes();// 黑白名单的拦截类型列表
            //获取联系人总数
            countItems();
            //开始导入全部Xml中的分组数据
            importAll();
        }
    }

}
