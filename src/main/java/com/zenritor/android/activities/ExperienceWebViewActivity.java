/*
 * Hosts an ExperienceWebView and chooses its first page. A VIEW deep link's url parameter is
 * loaded when it points at an EXP host; otherwise loadExpUrl resolves a start URL from intent
 * extras, string resources or a built-in fallback. That start URL is sent with a Basic
 * Authorization header taken from any credentials in the URL, plus SSO headers taken from extras.
 * Refresh reruns loadExpUrl, Back walks web history first, and scan results are handed to the web
 * view.
 */
package com.zenritor.android.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.zenritor.android.integration.zxing.integrator.IntentIntegrator;
import com.zenritor.android.utils.ExpUtils;
import com.zenritor.android.views.ExperienceWebView;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExperienceWebViewActivity extends Activity {    

	ExperienceWebView webView;

	private final static int REFRESH_MENU_ITEM = 0;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This will show the progress bar in the title bar
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		webView = new ExperienceWebView(this);
		
		//load any configurable options
		setupConfigurables();
		setupActionBar();

		// This runs after requestWindowFeature, which Android requires before content is set. The
		// view is built from this activity because it casts its context to Activity to drive the
		// progress bar.
		setContentView(webView);
		
		Intent intent = getIntent();
		if (intent.getAction() == Intent.ACTION_VIEW) {
			// Attempt to open the url provided in the intent
			Uri redirectUrl = intent.getData();
			
			// getQueryParameter returns the decoded value, or null when url is absent, so a link
			// without it falls through to the default page.
			String urlPortion = redirectUrl.getQueryParameter("url");
			Uri ExpUrl = (urlPortion != null) ? Uri.parse(urlPortion) : null;
			
			if ((ExpUrl != null) && ExpUtils.isExpUri(ExpUrl)) {
				// This url is a EXP site, open it
				webView.loadUrl(urlPortion);
			} else {
				//url not valid, load default experience page
				loadExpUrl();
			}
		} else {
			//no view action, load default experience page
			loadExpUrl();
		}
	}
    
    private void loadExpUrl(){
    	String fallbackUrl = "https://m.expapp.com/?app=true&utm_source=undefinedAndroidApp&utm_medium=app";
    	String url = getIntentExtra(ExpActivityConfig.URL_TO_LOAD, "experience_url", fallbackUrl);
    	// Null covers an extra that is present but holds no string. In that case, or when the host
    	// is not EXP, the resource or fallback is used without a second host check.
    	if (url == null || !ExpUtils.isExpUrl(url)) {
    		//url not within the EXP domain, load default experience page
    		int idResource = ExpUtils.getResourceId(this, "experience_url", "string");
    		url = (idResource > 0) ? getResources().getString(idResource) : fallbackUrl;
    	}
    	
   	    //Pattern to get the username:password between // and @ in the url
    	HashMap<String, String> headers = new HashMap<String,String>();
        Pattern userPassPattern = Pattern.compile("\\/\\/(.+:.+)@");
        Matcher match = userPassPattern.matcher(url);

        //check if the url contains a username:password 
        if(match.find()){
        	try {
				String usernamePassword = match.group(1);
				String authorization = "Basic "+
				                        Base64.encodeToString(usernamePassword.getBytes("UTF-8"), 
				                        		              Base64.NO_WRAP);
       	       
                headers.put("Authorization", authorization);
			} catch (Exception e) {
				e.printStackTrace();
			}
        	
        }
        
        // Only SSO extras that are actually present add headers, so with none set, at most the
        // Authorization header is sent.
        addSsoHeaders(headers);
        
        webView.loadUrl(url,headers);
     }   
    
 
	private void setupConfigurables() {
		String title = getIntentExtra(ExpActivityConfig.ACTIVITY_TITLE, "activity_title", "Experience");
		setTitle(title);		
	}    
	
	//Returns value from intent extra key, or a dfaultValue
	private String getIntentExtra(String key, String dfltString) {
		Intent intent = getIntent();
		// hasExtra decides which value is used, so an extra explicitly set to null returns null
		// rather than the default.
		return (intent != null && intent.hasExtra(key)) ? intent.getStringExtra(key) : dfltString;
	}

	//Returns value from intent extra key, or the value from strings.xml with name, or defaultValue
	private String getIntentExtra(String configKey, String defaultResourceName, String fallback){
		int idResource = ExpUtils.getResourceId(this, defaultResourceName, "string");
		// The resource is looked up even when the extra exists. getResourceId returns 0 for a
		// missing name, which selects fallback.
		return getIntentExtra(configKey, (idResource > 0) ? getResources().getString(idResource) : fallback);	
	}	
	
	private void addSsoHeaders(HashMap<String,String> headers){
		addSsoHeader(headers, ExpActivityConfig.SSO_ORDER_ID, "X-EXP-EXTERNAL-ORDER-ID");
		addSsoHeader(headers, ExpActivityConfig.SSO_EVENT_ID, "X-EXP-EXTERNAL-EVENT-ID");
		addSsoHeader(headers, ExpActivityConfig.SSO_FAN_ID, "X-EXP-EXTERNAL-FAN-ID");
		addSsoHeader(headers, ExpActivityConfig.SSO_TICKET_SYSTEM, "X-EXP-EXTERNAL-TICKET-SYSTEM");	
	}
	
	private void addSsoHeader(HashMap<String,String> headers, String configKey, String headerName){
		// A null default means that absent extras add no header.
		String ssoValue = getIntentExtra(configKey, null);
		if(ssoValue != null){
			headers.put(headerName, ssoValue);
		}
	}
	
	private void setupActionBar() {
		ActionBar ab = getActionBar();
		ab.setHomeButtonEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayShowTitleEnabled(true);
		ab.setDisplayUseLogoEnabled(false);
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem refreshItem = menu.add(Menu.NONE, REFRESH_MENU_ITEM, Menu.NONE, "Refresh");
		refreshItem.setIcon(ExpUtils.getDrawableResource(this, "ic_menu_refresh"));
		refreshItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		return super.onCreateOptionsMenu(menu);
	}
	
    /* Handles item selections */
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
		    case REFRESH_MENU_ITEM:
		    		// Reloads the configured start page with fresh headers, not the page currently
		    		// shown.
		    		loadExpUrl();
		    		return true;
		    case android.R.id.home:
		    		finish();
		    		return true;
	    }
	    return false;
	}    
	
	public void onBackPressed() {
	    if (webView.canGoBack()) {
	        webView.goBack();
	    } else {
	        super.onBackPressed();
	    }
	}    
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == IntentIntegrator.REQUEST_CODE) {
			// handle scan result from zxing integrator
			webView.handleBarcodeActivityResult(requestCode, resultCode, intent);
		} else if (requestCode == 47869) {
			// Both request codes are handled the same way: the web view parses the scan.
			webView.handleBarcodeActivityResult(requestCode, resultCode, intent);
		}
	}
	
}
