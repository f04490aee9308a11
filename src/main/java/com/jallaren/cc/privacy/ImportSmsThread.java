/*
 * Background import that walks the importer's privateList and pulls in messages and call logs for
 * each entry, accumulating counts in fields shared with the importer.
 */
package com.jallaren.cc.privacy;

import android.os.Message;

class ImportSmsThread extends Thread {
    final PrivateSpaceImporter importTask;

    ImportSmsThread(PrivateSpaceImporter privateSpaceImporter) {
        this.importTask = privateSpaceImporter;
    }

    @Override
    public void run() {
        super.run();
        // For each list entry, the message import count is added to importedCount and the
        // importCallLogs result to failedCount.
        for (int i = 0; i < importTask.privateList.size(); i++) {
            importTask.importedCount += importTask.smsDb.importPrivateSms((String) importTask.privateList.get(i));
            importTask.failedCount += importTask.contactDb.importCallLogs((String) importTask.privateList.get(i), importTask.handler, 0);
        }
        // Only a run with allPrivate set reports message 1302 carrying both counts, and then
        // clears the flag.
        if (importTask.allPrivate) {
            Message m = new Message();
            m.what = 1302;
            m.arg1 = importTask.importedCount;
            m.arg2 = importTask.failedCount;
            importTask.handler.sendMessage(m);
            importTask.allPrivate = false;
        }
        // The counters are reset on every run, whether or not a report was sent, so the next run
        // starts from zero.
        importTask.failedCount = 0;
        importTask.importedCount = 0;
    }
}
