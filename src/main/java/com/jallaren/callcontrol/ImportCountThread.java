package com.jallaren.callcontrol;

/**
 * 后台导入线程
 */
class ImportCountThread extends Thread {
    MultipleDeleteContactListConfirmListener listConfirmListener;

    ImportCountThread(MultipleDeleteContactListConfirmListener listListener){
        super();
        this.listConfirmListener=listListener;
    }

    public void run() {
        // deleteChecked runs on this worker thread. The count travels as arg1 of message 1.
        int count = this.listConfirmListener.list.deleteChecked();
        // When there is no handler, the count is dropped without notice.
        if (null == this.listConfirmListener.list.handler) {
            return;
        } else {
            this.listConfirmListener.list.handler.sendMessage(this.listConfirmListener.list.handler.obtainMessage(
                    1, count, 0));
        }
    }
}
