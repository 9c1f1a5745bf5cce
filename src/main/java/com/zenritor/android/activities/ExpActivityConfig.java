/*
 * String keys for the Intent extras that ExperienceWebViewActivity reads: a title, a start URL,
 * and single-sign-on values that it sends as request headers. The nested TicketSystem constants
 * are plain strings, and the activity forwards SSO_TICKET_SYSTEM as given without comparing it to
 * them.
 */
package com.zenritor.android.activities;

public class ExpActivityConfig {
	// Used to configure the activity display or behavior
	public static final String ACTIVITY_TITLE = "ACTIVITY_TITLE";
	public static final String URL_TO_LOAD = "URL_TO_LOAD";

	

	// SSO fields
	public static class TicketSystem {
		public static final String TICKETMASTER = "TICKETMASTER";
		public static final String OUTBOX = "OUTBOX";
		public static final String PACIOLAN = "PACIOLAN";
		public static final String TICKETS_DOTCOM = "TICKETS_DOTCOM";
		public static final String TICKETMASTER_TAP = "TICKETMASTER_TAP";
	};
	
	public static final String SSO_ORDER_ID = "SSO_ORDER_ID";
	public static final String SSO_EVENT_ID = "SSO_EVENT_ID";
	public static final String SSO_FAN_ID = "SSO_FAN_ID";
	public static final String SSO_TICKET_SYSTEM = "SSO_TICKET_SYSTEM";
	
	
	
	
	
}
