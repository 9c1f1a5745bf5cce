/*
 * Lets JavaScript in an ExperienceWebView call native features and receive results back. The
 * constructor builds the email, location, notification and SMS modules from the web view's
 * context, so each annotated method can delegate to them. Location is returned at once as a JSON
 * string. Barcode scanning only starts a scan; the scanned values come back later, when
 * sendBarcodesScanned pushes them into the page.
 */
package com.zenritor.android.web;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.webkit.JavascriptInterface;

import com.zenritor.android.integration.zxing.config.ZXingLibConfig;
import com.zenritor.android.integration.zxing.integrator.IntentIntegrator;
import com.zenritor.android.modules.EmailModule;
import com.zenritor.android.modules.LocationModule;
import com.zenritor.android.modules.NotificationModule;
import com.zenritor.android.modules.SmsModule;
import com.zenritor.android.views.ExperienceWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpAppJSBridge {

    public static final String BRIDGE_NAME = "ExpAppBridge";

    ExperienceWebView webView;

    /* Moudules */
    EmailModule emailModule;
    LocationModule locationModule;
    NotificationModule notificationModule;
    SmsModule smsModule;


    public ExpAppJSBridge(ExperienceWebView webView) {
        this.webView = webView;

        initModules();
    }


    private void initModules() {
        Context context = webView.getContext();
        emailModule = new EmailModule(context);
        locationModule = new LocationModule(context);
        notificationModule = new NotificationModule(context);
        smsModule = new SmsModule(context);
    }


    @JavascriptInterface
    public String getLocation(){

        // When the module has no location, the method returns null, so the page must handle a
        // missing result.
        Location location = locationModule.getLocation();
        if (location != null){

            Map<String, String> jsonObject = new HashMap<>();

            // String concatenation stores the coordinates as JSON strings, for example
            // {"latitude":"51.5","longitude":"-0.12"}, not as numbers.
            jsonObject.put("latitude", location.getLatitude() + "");
            jsonObject.put("longitude", location.getLongitude() + "");

            return convertJSONObject(new JSONObject(jsonObject));
        }

        return null;
    }


    @JavascriptInterface
    public void scanBarcodes(){

        ZXingLibConfig zXingLibConfig = new ZXingLibConfig();
        zXingLibConfig.useFrontLight = true;
        zXingLibConfig.vibrateOnDecoded = true;

        // The cast needs the web view to be created with an Activity context; any other context
        // throws ClassCastException.
        Activity activity = (Activity) webView.getContext();
        IntentIntegrator.initiateScan(activity, zXingLibConfig);
    }


    @JavascriptInterface
    public void sendSms(String recipients, String body){
        smsModule.sendMessage(recipients, body);
    }

    @JavascriptInterface
    public void sendEmail(String recipients, String subject, String body){
        emailModule.sendEmail(recipients, subject, body);
    }

    @JavascriptInterface
    public void sendLocalNotification(String body, String userInfo){
        notificationModule.sendLocalNotification(body, userInfo);
    }


    @JavascriptInterface
    public void addMonitoringRegion(String uuid, String major, String minor, String userInfo){

    }

    public void sendBarcodesScanned(ArrayList<String> barcodes){
        // The JSON array text goes straight into the call as a JavaScript array literal, so
        // ["123","456"] becomes ExpAppBridge.barcodesScanned(["123","456"]);.
        String jsonArray = new JSONArray(barcodes).toString();

        runJS("ExpAppBridge.barcodesScanned(" + jsonArray + ");");
    }


    private String convertJSONObject(JSONObject jsonObject){
        return jsonObject.toString();
    }


    private void runJS(String js){
        // Loading a javascript: URL runs the script in the page currently shown instead of
        // navigating away.
        webView.loadUrl("javascript:" + js);
    }
}
