package com.zenmelia.weisutong;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test host only (named in robolectric.properties). Android hands each registered receiver the context
 * that registered it (an activity, for FinishBroadcast, which casts it to Activity); Robolectric hands
 * every receiver the sender's ContextImpl. This delivers a broadcast to each matching receiver on the
 * main looper with the outer context of the ContextImpl it registered with; the pom's
 * -Drobolectric.createActivityContexts=true gives each activity its own ContextImpl, as on Android.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowOuterContextImpl extends ShadowContextImpl {

	@Implementation
	protected void sendBroadcast(Intent intent) {
		Handler main = new Handler(Looper.getMainLooper());
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (w.intentFilter.match(null, intent, false, "ShadowOuterContextImpl") >= 0) {
				Context outer = ReflectionHelpers.callInstanceMethod(w.context, "getOuterContext");
				main.post(() -> w.broadcastReceiver.onReceive(outer, intent));
			}
		}
	}
}
