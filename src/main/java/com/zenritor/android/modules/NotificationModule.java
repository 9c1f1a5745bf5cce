/*
 * Posts one local notification whose tap targets the class of the context given to the
 * constructor. The action string becomes the title and the body becomes the text.
 */
package com.zenritor.android.modules;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zenritor.android.utils.ExpUtils;

public class NotificationModule {
	Context context;
	NotificationManager notificationManager;
	public final static int EXP_NOTIFICATION_ID = 3412890;

	
	public NotificationModule(Context context) {
		this.context = context;
		notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	public void sendLocalNotification(String body, String action) {
		// Built from context.getClass(), so the target is whatever component created this module.
		Intent resultIntent = new Intent(context, context.getClass());
		
		PendingIntent resultPendingIntent = 
		        PendingIntent.getActivity(
		        context,
		        0,
		        resultIntent,
		        Intent.FLAG_ACTIVITY_NEW_TASK);
		

		Notification.Builder nb = new Notification.Builder(context)
                .setSmallIcon(ExpUtils.getDrawableResource(context, "notification_icon"))
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)
		        .setContentTitle(action)
		        .setContentText(body);
		// The fixed ID means each new notification replaces the one already shown instead of
		// stacking.
		notificationManager.notify(EXP_NOTIFICATION_ID, nb.build());
	}
}
