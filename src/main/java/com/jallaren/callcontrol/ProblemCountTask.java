/*
 * Shows count in the parent's problem-count text and sets the same value as the clock view's
 * level, so the two stay in step.
 */
package com.jallaren.callcontrol;

class ProblemCountTask implements Runnable {
    final DelayedUiUpdateRunnable owner;
    final int count;

    ProblemCountTask(DelayedUiUpdateRunnable owner, int count) {
        this.owner = owner;
        this.count = count;
    }

    public void run() {
        owner.parent.problemsView.setText(owner.parent.context.getString(
                R.string.problems_count, count));
        owner.parent.clockView.setLevel(count);
    }
}
