/*
 * Callback receiving an edited EditText and the list row position it holds.
 */
package com.zenmelia.weisutong.adapter;

import android.widget.EditText;

public interface TextChangedListener {

	public void addTextChangedListener(EditText view, final int position);

}
