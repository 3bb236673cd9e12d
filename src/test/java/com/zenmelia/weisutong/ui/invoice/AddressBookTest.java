/*
 * Drives the address list and edit screens under Robolectric against the shared server.store. A
 * new shipper's empty book gains one address, chosen by province and city in the area picker,
 * which is then checked in the list and deleted from its edit screen. The helpers find a picker
 * row by its SortModel name and tap it. Each tap idles the main looper so the click's work runs
 * before the next step reads the screen.
 */
package com.zenmelia.weisutong.ui.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.weisutong.AppTest;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.obj.AddressBookVo;
import com.zenmelia.weisutong.obj.SortModel;
import com.zenmelia.weisutong.obj.UserObj;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The shipper's address book, managed from the personal centre. */
public class AddressBookTest extends AppTest {

	@Test
	public void anAddressIsAddedThroughTheAreaPickerAndDeleted() {
		UserObj shipper = signIn("1");
		AddressListActivity book = launch(AddressListActivity.class);
		// The empty-state view is only shown once the list request has come back with no rows for
		// this new shipper, so this also waits for the first load.
		waitFor(() -> book.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
		click(book, R.id.tv_add);
		EditAddressActivity edit = (EditAddressActivity) next(book);
		click(edit, R.id.tv_save);
		assertEquals("请选择常用地址", ShadowToast.getTextOfLatestToast());

		click(edit, R.id.tv_address);
		TheAreaActivity area = (TheAreaActivity) next(edit);
		ListView places = (ListView) area.findViewById(R.id.lv_address);
		waitFor(() -> position(places, "河北省") >= 0);
		// a second province tapped before the first one's cities are in is the one kept
		synchronized (server.store) {
			tapPlace(places, "山东省");
			tapPlace(places, "河北省");
		}
		tapPlace(places, "唐山市");
		// The picker's result is handed to the edit screen by hand, which is what fills tv_address
		// with the province and city names joined by a space.
		returnResult(edit, area);
		assertEquals("河北省 唐山市", ((TextView) edit.findViewById(R.id.tv_address)).getText().toString());
		type(edit, R.id.et_addressdetatl, "新华道8号");
		click(edit, R.id.tv_save);
		// Save is asynchronous: the edit screen only finishes after the create call has returned,
		// and only then is its result passed back to the list.
		waitFor(edit::isFinishing);
		returnResult(book, edit);

		ListView rows = (ListView) book.findViewById(R.id.lv_list);
		waitFor(() -> rows.getAdapter().getCount() == 1);
		AddressBookVo saved = (AddressBookVo) rows.getAdapter().getItem(0);
		// The stored city id is the picked city's, and the district id is "0" because no district
		// was chosen; the three names concatenated equal province plus city, so the district name
		// adds nothing.
		assertEquals("130200", saved.getFromCityId());
		assertEquals("0", saved.getFromDistrictId());
		assertEquals("河北省唐山市", saved.getFromProvinceIdname() + saved.getFromCityIdname() + saved.getFromDistrictIdname());

		// Opening the saved row brings up the edit screen for that address, where tv_right removes
		// it.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		EditAddressActivity change = (EditAddressActivity) next(book);
		click(change, R.id.tv_right);
		waitFor(change::isFinishing);
		returnResult(book, change);
		waitFor(() -> rows.getAdapter().getCount() == 0);
		// Deletion is checked in the store as well as in the list: no stored address may keep this
		// shipper's tid as consumerId.
		assertTrue(server.store.addresses.stream().noneMatch((Map<String, Object> a) -> shipper.getTid().equals(a.get("consumerId"))));
	}

	/** Waits for the row with the name in the province or city list and taps it. */
	private static void tapPlace(ListView places, String name) {
		waitFor(() -> position(places, name) >= 0);
		// A fresh row view is built from the adapter for that position, and its ll_area child is
		// what carries the click handler.
		places.getAdapter().getView(position(places, name), null, places).findViewById(R.id.ll_area).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the first index whose SortModel name equals name, or -1 when there is no match or
	 * the adapter is not yet set, so waitFor can poll it before the list loads.
	 */
	private static int position(ListView places, String name) {
		for (int i = 0; places.getAdapter() != null && i < places.getAdapter().getCount(); i++) {
			if (name.equals(((SortModel) places.getAdapter().getItem(i)).getName())) {
				return i;
			}
		}
		return -1;
	}
}
