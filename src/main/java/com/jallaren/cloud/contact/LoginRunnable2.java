package com.jallaren.cloud.contact;

/**
 * Runs parseLoginResponse on the held login.
 */
class LoginRunnable2 implements Runnable {
  final MicroblogingLogin login;

  LoginRunnable2(MicroblogingLogin microblogingLogin) {
    login = microblogingLogin;
  }

  public void run() {
    login.parseLoginResponse();
  }
}
