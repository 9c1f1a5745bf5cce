package com.zenritor.android.modules;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/***
 * Opens the messaging app with a message composed.
 */
public class SmsModule {
	Context context;

	public SmsModule(Context context) {
		this.context = context;
	}

	public void sendMessage(String recipients, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + recipients));
		intent.putExtra("sms_body", body);
		context.startActivity(intent);
	}
}
