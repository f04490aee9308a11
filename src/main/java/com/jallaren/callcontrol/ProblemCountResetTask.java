/*
 * Resets the parent's problem-count text to the count string formatted with 0, using the parent's
 * context.
 */
package com.jallaren.callcontrol;

class ProblemCountResetTask implements Runnable {
    final DelayedUiUpdateRunnable owner;

    ProblemCountResetTask(DelayedUiUpdateRunnable owner) {
        this.owner = owner;
    }

    public void run() {
        owner.parent.problemsView.setText(owner.parent.context.getString(R.string.problems_count, 0));
    }
}
