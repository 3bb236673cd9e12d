/*
 * Tests of the nickname screens reached from the carrier's and the shipper's profile. A change is
 * saved to the server and shown on the profile after the result is handed back, and an empty
 * nickname is refused.
 */
package com.zenmelia.weisutong.ui.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zenmelia.weisutong.AppTest;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.obj.UserObj;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTest {

	@Test
	public void carrierChangesNicknameFromProfile() {
		UserObj user = signIn("2");
		FagPersonalActivity personal = launch(FagPersonalActivity.class);
		TextView name = (TextView) personal.findViewById(R.id.tv_fag_nickname);
		// Before a nickname is set, the profile shows the user's mobile in the nickname field.
		waitFor(() -> user.getMobile().equals(name.getText().toString()));
		click(personal, R.id.rl_fag_nickname);
		// The intent is peeked before next consumes it, because receiveResult below needs the same
		// intent.
		Intent opened = shadowOf(personal).peekNextStartedActivity();
		Activity nickname = next(personal);
		assertTrue(nickname instanceof FagNicknameActivity);
		type(nickname, R.id.et_nickName, "老王");
		click(nickname, R.id.tv_right);
		waitFor(nickname::isFinishing);
		// The store is read under its monitor, the same way the other helpers read it.
		synchronized (server.store) {
			assertEquals("老王", server.store.users.get(user.getTid()).get("name"));
		}
		// Handing back RESULT_OK makes the profile refresh the name it shows.
		shadowOf(personal).receiveResult(opened, Activity.RESULT_OK, null);
		assertEquals("老王", name.getText().toString());
	}

	@Test
	public void shipperNicknameMustNotBeEmpty() {
		signIn("1");
		PersonalActivity personal = launch(PersonalActivity.class);
		click(personal, R.id.rl_shipper_nickname);
		Activity nickname = next(personal);
		assertTrue(nickname instanceof ShipperNicknameActivity);
		// An empty nickname is refused on the device, and the screen stays open.
		type(nickname, R.id.et_nickName, "");
		click(nickname, R.id.tv_right);
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(nickname.isFinishing());
	}
}
