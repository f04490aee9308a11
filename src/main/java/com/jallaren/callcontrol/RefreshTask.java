/*
 * Loads pages one per run, scanning from the last index down, and resumes the first page for which
 * ensurePageLoaded returns true. It then reposts itself 100 ms later and stops once no page
 * returns true.
 */
package com.jallaren.callcontrol;

class RefreshTask implements Runnable {
    final MyManager manager;

    RefreshTask(MyManager manager) {
        this.manager = manager;
    }

    public void run() {
        int n = manager.pages.size();
        while (n > 0) {
            n--;
            if (manager.ensurePageLoaded(n)) {
                manager.getPage(n).onResume();
                // Only one page is handled per run; the reposted run picks up the next.
                manager.messageHandler.postDelayed(this, 100);

                break;
            }
        }

        if (manager.pages != null) {
            n = manager.pages.size();
            boolean active = false;
            // active ends true when the downward scan finds a page whose view is not attached.
            while (n > 0) {
                n--;
                if (!manager.getPage(n).viewAttached)
                    active = true;
                else
                    active = false;

                if (active)
                    break;
            }

            // Sends 299 once when every page has its view attached or there are none, then clears the pending
            // flag.
            if (!active && manager.telIntentPending) {
                manager.messageHandler.sendEmptyMessage(299);
                manager.telIntentPending = false;
            }
        }
    }
}
