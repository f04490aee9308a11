package com.jallaren.callcontrol;

class DelayedPageTask implements Runnable {
    final MyManager manager;

    DelayedPageTask(MyManager manager) {
        this.manager = manager;
    }

    public void run() {
        // Resumes the current page and reposts manager.refreshTask to run 100 ms later.
        manager.ensurePageLoaded(MyManager.currentPage);
        ActivityModule page = manager.getPage(MyManager.currentPage);
        page.onResume();
        manager.messageHandler.postDelayed(manager.refreshTask, 100);
    }
}
