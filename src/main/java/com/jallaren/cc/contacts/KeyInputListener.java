/*
 * Callback that receives a selected character along with an int count.
 */
package com.jallaren.cc.contacts;

public interface KeyInputListener {
    void onLetterSelected(char c, int count);
}
