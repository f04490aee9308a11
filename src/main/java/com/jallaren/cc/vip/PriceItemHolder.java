/*
 * Caches the hot icon, price button and description views of one VipInclusivePriceAdapter row;
 * getView fills it and stores it as the row's tag.
 */
package com.jallaren.cc.vip;

import android.widget.ImageView;
import android.widget.TextView;

public class PriceItemHolder {
    public ImageView iconView;
    public TextView buttonView;
    public TextView descriptionView;
    
    final VipInclusivePriceAdapter adapter;
    public PriceItemHolder(VipInclusivePriceAdapter adapter) {
        this.adapter = adapter;
    }

}
