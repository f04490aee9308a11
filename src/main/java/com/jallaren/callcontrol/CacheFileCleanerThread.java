/*
 * Deletes five cached network and private-data files from the host's private file area, running as
 * its own Thread. The files are named and handled one by one in a fixed order.
 */
package com.jallaren.callcontrol;

import java.io.File;

class CacheFileCleanerThread extends Thread {
    final StewardReportPage parent;

    CacheFileCleanerThread(StewardReportPage stewardReportPage) {
        parent = stewardReportPage;
    }

    @Override
    public void run() {
        // getFileStreamPath resolves a name inside the app's private files directory. The exists
        // check skips a file that is already gone, and the result of delete is ignored.
        File fileStreamPath = parent.dialingHost.getFileStreamPath("jallaren_network");
        if (fileStreamPath.exists()) {
            fileStreamPath.delete();
        }
        fileStreamPath = parent.dialingHost.getFileStreamPath("jallaren_network.vcf");
        if (fileStreamPath.exists()) {
            fileStreamPath.delete();
        }
        fileStreamPath = parent.dialingHost.getFileStreamPath("private_data");
        if (fileStreamPath.exists()) {
            fileStreamPath.delete();
        }
        fileStreamPath = parent.dialingHost.getFileStreamPath("jallaren_network.vcf_zip");
        if (fileStreamPath.exists()) {
            fileStreamPath.delete();
        }
        // Each name follows the same lookup, check and delete pattern, so another file needs one
        // more block like this.
        fileStreamPath = parent.dialingHost.getFileStreamPath("jallaren_network.vcf_final");
        if (fileStreamPath.exists()) {
            fileStreamPath.delete();
        }
    }
}
