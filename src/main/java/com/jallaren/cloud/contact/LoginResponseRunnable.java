/*
 * Runnable that calls parseLoginResponse on the login screen when it runs.
 */
package com.jallaren.cloud.contact;

class LoginResponseRunnable implements Runnable {
  final MicroblogingLogin login;

  LoginResponseRunnable(MicroblogingLogin microblogingLogin) {
    login = microblogingLogin;
  }

  public void run() {
    login.parseLoginResponse();
  }
}
