package com.zenritor.android.activities;

import static com.zenritor.android.activities.ExperienceWebViewActivityTest.launch;
import static com.zenritor.android.activities.ExperienceWebViewActivityTest.web;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.zenritor.android.web.ExpAppJSBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The page calls the bridge that the launched activity's web view registers. */
@RunWith(RobolectricTestRunner.class)
public class ExpAppJSBridgeTest {

	final ExperienceWebViewActivity activity = launch();
	final ExpAppJSBridge bridge = (ExpAppJSBridge) web(activity).getJavascriptInterface("ExpAppBridge");

	@Test
	public void getLocationGivesTheLatestFix() throws Exception {
		assertNull(bridge.getLocation());

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(45.5);
		fix.setLongitude(-73.25);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

		JSONObject location = new JSONObject(bridge.getLocation());
		assertEquals(45.5, location.getDouble("latitude"), 0);
		assertEquals(-73.25, location.getDouble("longitude"), 0);
	}

	@Test
	public void scannedBarcodesReachThePage() {
		String page = web(activity).getLastLoadedUrl();
		bridge.scanBarcodes();
		ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
		assertTrue(scan.intent.getBooleanExtra("useFrontLight", false));
		assertTrue(scan.intent.getBooleanExtra("vibrateOnDecoded", false));

		shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
		assertEquals(page, web(activity).getLastLoadedUrl());

		bridge.scanBarcodes();
		scan = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
				new Intent().putExtra("SCAN_RESULT", "4006381333931"));
		assertEquals("javascript:ExpAppBridge.barcodesScanned([\"4006381333931\"]);", web(activity).getLastLoadedUrl());
	}

	@Test
	public void sendEmailComposesTheMessage() {
		bridge.sendEmail("ana@example.com, bo@example.com", "Tickets", "See you there");

		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:", mail.getDataString());
		assertArrayEquals(new String[] {"ana@example.com", "bo@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Tickets", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("See you there", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void sendSmsComposesTheMessage() {
		bridge.sendSms("5551234", "Gate 4");

		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:5551234", sms.getDataString());
		assertEquals("Gate 4", sms.getStringExtra("sms_body"));
	}

	@Test
	public void localNotificationOpensTheActivity() throws Exception {
		bridge.sendLocalNotification("Doors open at 7", "Game day");

		Notification notification = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(3412890);
		assertEquals("Game day", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Doors open at 7", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(activity.getResources().getIdentifier("notification_icon", "drawable", "com.zenritor.android"),
				notification.getSmallIcon().getResId());

		notification.contentIntent.send();
		Intent tap = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(ExperienceWebViewActivity.class.getName(), tap.getComponent().getClassName());
	}
}
