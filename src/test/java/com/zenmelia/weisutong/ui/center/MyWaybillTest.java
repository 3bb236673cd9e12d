/*
 * Checks that MyWaybillActivity lists only the signed-in shipper's goods and filters them by the
 * audit tabs, using goods that the server marks as passed or failed.
 */
package com.zenmelia.weisutong.ui.center;

import android.widget.ListView;

import com.zenmelia.weisutong.AppTest;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.obj.UserObj;

import org.junit.Test;

import java.util.Arrays;

/** The shipper's own goods, by audit tab. */
public class MyWaybillTest extends AppTest {

	@Test
	public void myGoodsAreListedByAuditTab() {
		// Goods from another shipper, which must not appear in the list below.
		publishGoods(signIn("1"));
		UserObj shipper = signIn("1");
		String pending = publishGoods(shipper);
		String open = publishGoods(shipper);
		// Passed with no reason; the next goods are failed with a reason.
		server.review("goods", open, true, null);
		String failed = publishGoods(shipper);
		server.review("goods", failed, false, "重量不符");
		MyWaybillActivity waybill = launch(MyWaybillActivity.class);
		ListView list = (ListView) waybill.findViewById(R.id.lv_list);
		// The unfiltered list holds all three, newest first, and not the other shipper's goods.
		waitFor(() -> ids(list).equals(Arrays.asList(failed, open, pending)));

		click(waybill, R.id.rl_topbar1);
		waitFor(() -> ids(list).equals(Arrays.asList(pending)));
		click(waybill, R.id.rl_topbar2);
		waitFor(() -> ids(list).equals(Arrays.asList(open)));
		click(waybill, R.id.rl_topbar3);
		// Tab 3 is empty because none of these goods has finished.
		waitFor(() -> ids(list).isEmpty());
	}
}
