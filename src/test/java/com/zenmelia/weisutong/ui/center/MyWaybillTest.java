package com.zenmelia.weisutong.ui.center;

import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.AppTest;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.GoodsVo;
import com.zenmelia.weisutong.obj.UserObj;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Issue 5: the shipper's own goods, by audit tab. */
public class MyWaybillTest extends AppTest {

	@Test
	public void myGoodsAreListedByAuditTab() {
		publish(signIn("1"));
		UserObj shipper = signIn("1");
		String pending = publish(shipper);
		String open = publish(shipper);
		server.review("goods", open, true, null);
		String failed = publish(shipper);
		server.review("goods", failed, false, "重量不符");
		MyWaybillActivity waybill = launch(MyWaybillActivity.class);
		ListView list = (ListView) waybill.findViewById(R.id.lv_list);
		waitFor(() -> ids(list).equals(Arrays.asList(failed, open, pending)));

		click(waybill, R.id.rl_topbar1);
		waitFor(() -> ids(list).equals(Arrays.asList(pending)));
		click(waybill, R.id.rl_topbar2);
		waitFor(() -> ids(list).equals(Arrays.asList(open)));
		click(waybill, R.id.rl_topbar3);
		waitFor(() -> ids(list).isEmpty());
	}

	/** Publishes a negotiable goods source as the shipper through the stand-in; returns its id. */
	private static String publish(UserObj shipper) {
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("consumerId", shipper.getTid());
		form.put("token", shipper.getToken());
		form.put("fromProvinceId", "140000");
		form.put("toProvinceId", "310000");
		form.put("name", "煤炭");
		form.put("weight", "40");
		form.put("offerType", "1");
		call("/wmt/goods/publishGoods", form, new TypeToken<BaseModel<Object>>() {
		});
		return (String) server.store.goods.get(0).get("tid");
	}

	private static List<String> ids(ListView list) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ids.add(((GoodsVo) list.getAdapter().getItem(i)).getTid());
		}
		return ids;
	}
}
