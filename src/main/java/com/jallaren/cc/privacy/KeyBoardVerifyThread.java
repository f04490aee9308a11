/*
 * Background thread that runs initData on the keyboard's data manager and then sends message 707
 * to its handler.
 */
package com.jallaren.cc.privacy;

class KeyBoardVerifyThread extends Thread {

    final KeyBoard owner;

    KeyBoardVerifyThread(KeyBoard keyBoard) {
        owner = keyBoard;
    }

    public void run() {
        owner.privateDataManager.initData();
        owner.handler.sendEmptyMessage(707);
    }
}
