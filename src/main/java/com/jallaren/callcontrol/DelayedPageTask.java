package com.jallaren.callcontrol;

class DelayedPageTask implements Runnable {
    final MyManager manager;

    DelayedPageTask(MyManager manager) {
        this.manager = manager;
    }

    public void run() {
        // Resumes the current page and reposts manager.pageTask to run 100 ms later.
        manager.isPageVisible(MyManager.currentPage);
        PageBase page = manager.getPage(MyManager.currentPage);
        page.onResume();
        manager.uiHandler.postDelayed(manager.pageTask, 100);
    }
}
