/*
 * Checks the help screen against the help articles in server.store. The list first holds every
 * article, a title search narrows it to titles containing the term, and tapping a row opens the
 * detail showing that article's content. Touching the search box's clear icon empties the box and
 * brings back the full list.
 */
package com.zenmelia.weisutong.ui.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.weisutong.AppTest;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.obj.HelpVo;
import com.zenmelia.weisutong.widget.ClearEditText;

import org.junit.Test;

public class HelpTest extends AppTest {

	@Test
	public void searchByTitleAndReadAnArticle() {
		HelpActivity help = launch(HelpActivity.class);
		ListView list = (ListView) help.findViewById(R.id.lv_list);
		waitIdle();
		int all = server.store.helps.size();
		// After the first load the adapter must hold exactly as many rows as the store has help
		// articles.
		assertEquals(all, list.getAdapter().getCount());

		ClearEditText search = (ClearEditText) help.findViewById(R.id.et_search);
		// The search term must match some titles but not all, since the check below needs a count
		// above zero and below the full count.
		search.setText("认证");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitIdle();
		assertTrue(list.getAdapter().getCount() > 0 && list.getAdapter().getCount() < all);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			assertTrue(((HelpVo) list.getAdapter().getItem(i)).getTitle().contains("认证"));
		}

		HelpVo first = (HelpVo) list.getAdapter().getItem(0);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Activity detail = next(help);
		assertTrue(detail instanceof HlepDetatilActivity);
		assertEquals(first.getContent(), ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
	}

	@Test
	public void clearingTheSearchShowsEverythingAgain() {
		HelpActivity help = launch(HelpActivity.class);
		ListView list = (ListView) help.findViewById(R.id.lv_list);
		ClearEditText search = (ClearEditText) help.findViewById(R.id.et_search);
		waitIdle();
		search.requestFocus();
		search.setText("密码");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitIdle();
		// This term matches exactly one stored article, so a count of one proves the filter ran.
		assertEquals(1, list.getAdapter().getCount());

		// 点输入框右侧的清除图标
		search.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		// Measuring and laying out at 1000 by 100 gives the box a real width, which is zero before
		// layout. x is then 1000 minus the right padding minus 1, just inside the right edge; with
		// a right padding of 20 it is 979. y 50 is the vertical middle.
		search.layout(0, 0, 1000, 100);
		long now = SystemClock.uptimeMillis();
		float x = search.getWidth() - search.getPaddingRight() - 1;
		// A single ACTION_UP is sent straight to onTouchEvent, and the test then expects both an
		// empty box and the full list again.
		search.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 50, 0));
		waitIdle();
		assertEquals("", search.getText().toString());
		assertEquals(server.store.helps.size(), list.getAdapter().getCount());
	}
}
