/*
 * Click callback that passes the view, row position and a price string.
 */
package com.zenmelia.weisutong.adapter;

import android.view.View;

public interface OnCustomListener2 {
    public void onCustomerListener2(View v, int position, String price);
}
