package com.jallaren.cloud.contact;

/**
 * 检测用户名可用线程线程类
 *
 */
class UsernameCheckRunnable implements Runnable {

    final ContactNetworkUEParent parent;

    final String username;

    UsernameCheckRunnable(ContactNetworkUEParent holder, String userName) {
        parent = holder;
        username = userName;
    }

    /**
     * The Username header must be set before submit; the reply for 12293 goes to handler3.
     */
    @Override
    public void run() {
        ((ContactNetworkUEParent) parent).serverResponse.values.put("Username",
                username);
        ((ContactNetworkUEParent) parent).netManager.submit(
                12293,
                ((ContactNetworkUEParent) parent).handler3,
                ((ContactNetworkUEParent) parent).serverResponse, false);
    }
}
