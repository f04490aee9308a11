/*
 * Thread that runs the login screen's sendLoginRequest away from the caller's thread.
 */
package com.jallaren.cloud.contact;

class LoginThread extends Thread {
  final MicroblogingLogin login;

  LoginThread(MicroblogingLogin microblogingLogin) {
    login = microblogingLogin;
  }

  public void run() {
    login.sendLoginRequest();
  }
}
