/*
 * Exercises a carrier's common routes and common cargo kinds. A route is saved from two picked
 * provinces and shown in the list. A route stored through the API opens with its start province
 * and can be deleted, and an add with only one end is refused. Cargo kinds picked on their screen
 * are saved, marked on the user and shown on the routes screen. pickProvince opens the province
 * picker from an edit row, taps the named province and hands the picker's result back.
 */
package com.zenmelia.weisutong.ui.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.AppTest;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.UserObj;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

public class LinesTest extends AppTest {

	@Test
	public void routeIsSavedAndListed() {
		// "2" is the role the carrier helper in QuoteTest also signs in with.
		UserObj me = signIn("2");
		LinesActivity lines = launch(LinesActivity.class);
		click(lines, R.id.iv_addlines);
		EditlinesActivity edit = (EditlinesActivity) next(lines);
		pickProvince(edit, R.id.ll_startline, "上海市");
		pickProvince(edit, R.id.ll_endline, "河北省");
		click(edit, R.id.tv_save);
		waitFor(edit::isFinishing);

		returnResult(lines, edit);
		ListView list = (ListView) lines.findViewById(R.id.lv_list);
		waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("上海市", text(row, R.id.tv_start));
		assertEquals("河北省", text(row, R.id.tv_end));
		// The destination Hebei is stored by province id, 130000, under receiveProvinceId of this
		// user's line.
		assertEquals("130000", server.store.lines.stream().filter(l -> me.getTid().equals(l.get("consumerId")))
				.findFirst().get().get("receiveProvinceId"));
	}

	@Test
	public void routeNeedsBothProvincesAndCanBeDeleted() {
		UserObj me = signIn("2");
		HashMap<String, String> form = auth(me);
		// Province ids go straight into the API form, and the edit screen then shows the start as
		// the Beijing name for 110000.
		form.put("fromProvinceId", "110000");
		form.put("toProvinceId", "310000");
		call("/wmt/addressbook/createConstantTransportLine", form, new TypeToken<BaseModel<Object>>() {
		});
		LinesActivity lines = launch(LinesActivity.class);
		ListView list = (ListView) lines.findViewById(R.id.lv_list);
		waitFor(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		EditlinesActivity edit = (EditlinesActivity) next(lines);
		assertEquals("北京市", ((TextView) edit.findViewById(R.id.tv_startline)).getText().toString());
		// On an existing line, tv_right deletes it, and the screen finishes once the reply is in.
		click(edit, R.id.tv_right);
		waitFor(edit::isFinishing);
		assertTrue(server.store.lines.stream().noneMatch(l -> me.getTid().equals(l.get("consumerId"))));

		EditlinesActivity add = (EditlinesActivity) launchAdd(lines);
		pickProvince(add, R.id.ll_startline, "上海市");
		click(add, R.id.tv_save);
		// Only the start province was picked, so saving is refused for want of the destination.
		assertEquals("请选择收货地点", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cargoKindsAreSavedAndShownWithTheRoutes() {
		UserObj me = signIn("2");
		CargosActivity cargos = launch(CargosActivity.class);
		click(cargos, R.id.tv_right);
		// With nothing selected, saving only shows this toast and does not leave the screen.
		assertEquals("请选择常运货品", ShadowToast.getTextOfLatestToast());

		ListView list = (ListView) cargos.findViewById(R.id.lv_list);
		String first = ((com.zenmelia.weisutong.obj.CargoVo) list.getAdapter().getItem(0)).getName();
		String second = ((com.zenmelia.weisutong.obj.CargoVo) list.getAdapter().getItem(1)).getName();
		// A null view is enough for performItemClick, which toggles the first two kinds by
		// position.
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 1, 1);
		click(cargos, R.id.tv_right);
		// Saving is asynchronous, and the routes screen is started only after the reply arrives.
		waitFor(() -> shadowOf(cargos).peekNextStartedActivity() != null);
		LinesActivity lines = (LinesActivity) next(cargos);
		TextView kinds = (TextView) lines.findViewById(R.id.tv_cargos);
		// The routes screen shows the kinds joined by a comma, in adapter order.
		waitFor(() -> kinds.getText().toString().equals(first + "," + second));
		// Saving kinds also sets the user's goodsMark to "1" in the store.
		assertEquals("1", server.store.users.get(me.getTid()).get("goodsMark"));
	}

	/** 点开省份选择，选中名为 name 的省，把结果交回 edit */
	private static void pickProvince(Activity edit, int row, String name) {
		// The picker is started by this click and fetched with next while holding the store's
		// monitor, and the letter-bar touch at (1, 1) lands at the top of the bar.
		click(edit, row);
		ProvinceActivity province;
		// the letter bar, touched before the provinces are in, jumps nowhere
		synchronized (server.store) {
			province = (ProvinceActivity) next(edit);
			province.findViewById(R.id.sidrbar).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		}
		ListView list = (ListView) province.findViewById(R.id.lv_address);
		// The list's adapter is set only once the provinces have loaded, so the loop below waits
		// for it.
		waitFor(() -> list.getAdapter() != null);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View item = list.getAdapter().getView(i, null, list);
			// Rows are matched on their tv_area text, and only the first match is tapped.
			if (name.equals(text(item, R.id.tv_area))) {
				item.findViewById(R.id.ll_area).performClick();
				break;
			}
		}
		returnResult(edit, province);
	}

	private static Activity launchAdd(LinesActivity lines) {
		// Tapping the add icon and taking the next activity returns a blank edit screen.
		click(lines, R.id.iv_addlines);
		return next(lines);
	}
}
