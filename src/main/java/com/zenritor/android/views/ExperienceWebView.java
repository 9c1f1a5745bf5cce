/*
 * WebView set up for the EXP mobile site. init enables JavaScript and storage, reports load
 * progress to the hosting Activity, and keeps EXP links in the view while sending other links to
 * an external viewer. setupJavascriptBridge then registers ExpAppJSBridge. The activity passes
 * scan results to handleBarcodeActivityResult, which forwards the parsed barcodes through that
 * same bridge instance.
 */
package com.zenritor.android.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenritor.android.integration.zxing.integrator.IntentIntegrator;
import com.zenritor.android.integration.zxing.integrator.IntentResult;
import com.zenritor.android.utils.ExpUtils;
import com.zenritor.android.web.ExpAppJSBridge;

import java.util.ArrayList;

/***
 * ExperienceWebView is a subclass of WebView that exposes a javascript bridge to the
 * experience mobile website and forwards barcode scan results to it.
 */

public class ExperienceWebView extends WebView {
	
	//Modules
	private ExpAppJSBridge javascriptBridge;
	
	//Constructors - see summary in class documentation
	public ExperienceWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Settings and clients are set first, then the bridge. handleBarcodeActivityResult depends
        // on javascriptBridge, which only setupJavascriptBridge assigns.
        init();
        setupJavascriptBridge();
	}

	public ExperienceWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
	}    
	
	public ExperienceWebView(Context context) {
        this(context, null, 0);
    }
	
	public void init() {		    
		WebSettings webSettings = getSettings();
		webSettings.setJavaScriptEnabled(true); 	
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setSaveFormData(true);
		// Database storage goes in the app-private directory that getDir returns for the name
		// databases.
		String databasePath = getContext().getDir("databases", Context.MODE_PRIVATE).getPath();		
		webSettings.setDatabasePath(databasePath);
		
		// The hosting activity shows the page loading progress
		final Activity activity = (Activity)getContext();
		
		//Set the Chrome Client for showing page loading progress
        setWebChromeClient(new WebChromeClient() {
            // Progress arrives as 0 to 100, while Activity.setProgress takes 0 to 10000, so 45
            // becomes 4500. The cast above requires the view to be created with an Activity
            // context.
            public void onProgressChanged(WebView view, int progress) {
          	// Update the progress bar with page loading progress
                activity.setProgress(progress * 100);
                if (progress >= 100) {
                    //Hide the progress bar
                    activity.setProgressBarIndeterminateVisibility(false);
                } else {                	
                    //Show the progress bar
                    activity.setProgressBarIndeterminateVisibility(true);
                }
            }
        });	
        
        //Set Default Client to keep EXP urls inside this view
        setWebViewClient(new WebViewClient() {
        	// Both branches return true, so the WebView never follows a link on its own. An EXP
        	// host is loaded here through loadUrl, and anything else goes to an external
        	// ACTION_VIEW intent.
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		if(ExpUtils.isExpUrl(url)){
        			view.loadUrl(url);
        			return true; //do not open in browser
        		}
        		//open other urls in the browser, away from the javascript bridge
        		getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        		return true;
        	}
        });
		
		setFocusable(true);
	    setFocusableInTouchMode(true);
	    requestFocus(View.FOCUS_DOWN);
	}
	
	//Adds the JavascriptBridges for various modules
	public void setupJavascriptBridge() {
        javascriptBridge = new ExpAppJSBridge(this);
	    // Page scripts reach the bridge object under ExpAppJSBridge.BRIDGE_NAME.
	    this.addJavascriptInterface(javascriptBridge, ExpAppJSBridge.BRIDGE_NAME);	    
	}
	
	
	public void handleBarcodeActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            // parseActivityResult can return null, and then nothing is forwarded to the page.
            if (scanResult == null) { return; 
            }
           
            ArrayList<String> barcodes = scanResult.getBarcodes();
            javascriptBridge.sendBarcodesScanned(barcodes);
            
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Log.i("zxing", "Barcode activity cancelled");
        }
    }
	
    
}
