package com.jallaren.cloud.contact;

import android.os.Handler;

/**
 * 联系人 Handler
 *
 */
public interface HandlerProvider {

    /**
     * 获取联系人Handler <br>
     * 
     * @return 返回联系人Handler
     */
    public Handler getHandler();
}
