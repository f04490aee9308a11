package com.jallaren.cc.privacy;

/**
 * Background thread that loads the password store and then notifies the handler.
 */
class PrivacySpaceLoaderThread extends Thread {

     final PrivacyPasswordFragment host;

     PrivacySpaceLoaderThread(PrivacyPasswordFragment host) {
          this.host = host;
     }

     @Override
     public void run() {
          // Message 707 is sent only after load returns, so the handler sees the loaded store.
          host.passwordStore.initData();
          host.handler.sendEmptyMessage(707);
    }
}
