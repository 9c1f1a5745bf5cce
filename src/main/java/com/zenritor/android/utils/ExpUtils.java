/*
 * Static helpers. One group checks for EXP hosts and is used for deep links and link routing. The
 * other looks up resources by name within the app's own package.
 */
package com.zenritor.android.utils;

import android.content.Context;
import android.net.Uri;

public class ExpUtils {
	
	
	/*
	 * 
	 * Returns true if this URI is with the EXP domain. Useful when the app should
	 * handle a given URI, or open it in an external webview.
	 */
	public static boolean isExpUrl(String url){
		Uri uri = Uri.parse(url);
		return isExpUri(uri);
	}
	
	public static boolean isExpUri(Uri uri){
		String host = uri.getHost();
		// The suffix starts with a dot, so subdomains match but the bare domain never does. A URI
		// without a host, such as a relative or mailto one, gives false.
		return host != null && host.endsWith(".expapp.com");
	}
	
	/*
	 * 
	 * Get the resource ID based off the name. 
	 * If this resource doesn't exist the return value is 0.
	 */
    public static int getResourceId(Context context, String resourceName, String folder) {
        return context.getResources().getIdentifier(resourceName, folder, context.getPackageName());
    }
    

    /*
     * 
     * Looks up a color resource by name.
     */
    
    public static int getColorResource(Context context, String resourceName){
    	int idResource = getResourceId(context, resourceName, "color");
    	// A missing name gives id 0, for which getColor throws Resources.NotFoundException.
    	return context.getResources().getColor(idResource);
    }
    
    
    
    public static int getIdResource(Context context, String resourceName) {
        return getResourceId(context, resourceName, "id");
    }    
    
    public static int getDrawableResource(Context context, String name) {
        return getResourceId(context, name, "drawable");
    }

}
