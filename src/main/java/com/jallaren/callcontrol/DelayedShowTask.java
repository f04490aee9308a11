/*
 * Resumes each page from index 1 up to size minus 3, skipping the current page; for 6 pages the
 * loop bound is 4, so pages 1 to 3 are resumed.
 */
package com.jallaren.callcontrol;

class DelayedShowTask implements Runnable {
    final MyManager manager;

    DelayedShowTask(MyManager manager) {
        this.manager = manager;
    }

    public void run() {

        for (int i = 1; i < manager.pages.size() - 2; i++) {
            if (i != MyManager.currentPage) {
                ActivityModule page = manager.getPage(i);
                page.onResume();
            }
        }
    }
}
