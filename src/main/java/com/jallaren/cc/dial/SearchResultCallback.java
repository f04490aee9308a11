/*
 * Callback that receives matcher results as two untyped lists.
 */
package com.jallaren.cc.dial;

import java.util.ArrayList;

public interface SearchResultCallback
{
    void onSearchResult(ArrayList results, ArrayList names);
}
