/*
 * Callback handed the current list of selected ids on each change.
 */
package com.jallaren.cc.contacts;

import java.util.ArrayList;

public interface SelectionListener {
    void onSelectionChanged(ArrayList selectedIds);
}
