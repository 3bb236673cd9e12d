/*
 * Callback receiving the clicked view and its list row position.
 */
package com.zenmelia.weisutong.adapter;

import android.view.View;

public interface OnCustomListener {
    public void onCustomerListener(View v, int position);
}
