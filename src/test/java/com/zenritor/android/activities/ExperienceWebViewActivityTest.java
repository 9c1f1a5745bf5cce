package com.zenritor.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebViewClient;


import com.zenritor.android.web.ExpAppJSBridge;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The activity as Android starts it opens the EXP page and navigates it. */
@RunWith(RobolectricTestRunner.class)
public class ExperienceWebViewActivityTest {

	static final String DEFAULT_URL = "https://m.expapp.com/?app=true&utm_source=undefinedAndroidApp&utm_medium=app";

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	// The launcher's start: the intent that the manifest's MAIN/LAUNCHER filter serves
	static ExperienceWebViewActivity launch() {
		return launch(context().getPackageManager().getLaunchIntentForPackage("com.zenritor.android"));
	}

	static ExperienceWebViewActivity launch(Intent intent) {
		return Robolectric.buildActivity(ExperienceWebViewActivity.class, intent).setup().get();
	}

	static ShadowWebView web(ExperienceWebViewActivity activity) {
		return shadowOf(activity.webView);
	}

	@Test
	public void launcherStartOpensTheExpPage() {
		ExperienceWebViewActivity activity = launch();

		assertEquals(DEFAULT_URL, web(activity).getLastLoadedUrl());
		assertEquals("Experience", activity.getTitle().toString());
		assertTrue((activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		assertTrue(web(activity).getJavascriptInterface("ExpAppBridge") instanceof ExpAppJSBridge);
	}

	@Test
	public void configuredPageGetsItsHeadersAndTitle() {
		Intent intent = new Intent(context(), ExperienceWebViewActivity.class)
				.putExtra(ExpActivityConfig.URL_TO_LOAD, "https://fan:s3cret@tickets.expapp.com/orders")
				.putExtra(ExpActivityConfig.ACTIVITY_TITLE, "Tickets")
				.putExtra(ExpActivityConfig.SSO_ORDER_ID, "o-1")
				.putExtra(ExpActivityConfig.SSO_EVENT_ID, "e-2")
				.putExtra(ExpActivityConfig.SSO_FAN_ID, "f-3")
				.putExtra(ExpActivityConfig.SSO_TICKET_SYSTEM, ExpActivityConfig.TicketSystem.OUTBOX);
		ExperienceWebViewActivity activity = launch(intent);

		assertEquals("https://fan:s3cret@tickets.expapp.com/orders", web(activity).getLastLoadedUrl());
		assertEquals(Map.of("Authorization", "Basic ZmFuOnMzY3JldA==",
				"X-EXP-EXTERNAL-ORDER-ID", "o-1",
				"X-EXP-EXTERNAL-EVENT-ID", "e-2",
				"X-EXP-EXTERNAL-FAN-ID", "f-3",
				"X-EXP-EXTERNAL-TICKET-SYSTEM", "OUTBOX"), web(activity).getLastAdditionalHttpHeaders());
		assertEquals("Tickets", activity.getTitle().toString());

		ExperienceWebViewActivity foreign = launch(new Intent(context(), ExperienceWebViewActivity.class)
				.putExtra(ExpActivityConfig.URL_TO_LOAD, "https://user:pw@example.com/"));
		assertEquals(DEFAULT_URL, web(foreign).getLastLoadedUrl());
		assertEquals(Map.of(), web(foreign).getLastAdditionalHttpHeaders());
	}

	@Test
	public void linkFromAnotherAppOpensItsExpUrl() {
		Intent link = new Intent(Intent.ACTION_VIEW,
				Uri.parse("expapp://open?url=https%3A%2F%2Fm.expapp.com%2Fevents%2F42"));
		ResolveInfo target = context().getPackageManager().resolveActivity(link, 0);
		assertEquals(ExperienceWebViewActivity.class.getName(), target.activityInfo.name);
		assertEquals("https://m.expapp.com/events/42", web(launch(link)).getLastLoadedUrl());

		Intent foreign = new Intent(Intent.ACTION_VIEW, Uri.parse("expapp://open?url=https%3A%2F%2Fexample.com%2F"));
		assertEquals(DEFAULT_URL, web(launch(foreign)).getLastLoadedUrl());
		assertEquals(DEFAULT_URL, web(launch(new Intent(Intent.ACTION_VIEW, Uri.parse("expapp://open")))).getLastLoadedUrl());
	}

	@Test
	public void refreshBackHomeLinksAndProgress() {
		ExperienceWebViewActivity activity = launch();
		ShadowWebView web = web(activity);
		WebViewClient client = web.getWebViewClient();

		// EXP links stay in the view, others go to the browser, away from the bridge
		assertTrue(client.shouldOverrideUrlLoading(activity.webView, "https://m.expapp.com/events/7"));
		assertEquals("https://m.expapp.com/events/7", web.getLastLoadedUrl());
		assertTrue(client.shouldOverrideUrlLoading(activity.webView, "https://example.com/"));
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://example.com/", browser.getDataString());

		MenuItem refresh = shadowOf(activity).getOptionsMenu().getItem(0);
		assertEquals("Refresh", refresh.getTitle().toString());
		assertNotNull(refresh.getIcon());
		assertTrue(shadowOf(activity).clickMenuItem(refresh.getItemId()));
		assertEquals(DEFAULT_URL, web.getLastLoadedUrl());

		View progress = activity.getWindow().getDecorView().findViewById(
				activity.getResources().getIdentifier("progress_circular", "id", "android"));
		web.getWebChromeClient().onProgressChanged(activity.webView, 40);
		assertEquals(View.VISIBLE, progress.getVisibility());
		web.getWebChromeClient().onProgressChanged(activity.webView, 100);
		assertEquals(View.GONE, progress.getVisibility());

		web.setCanGoBack(true);
		activity.onBackPressed();
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(activity.isFinishing());
		web.setCanGoBack(false);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());

		ExperienceWebViewActivity up = launch();
		assertTrue(shadowOf(up).clickMenuItem(android.R.id.home));
		assertTrue(up.isFinishing());
	}
}
