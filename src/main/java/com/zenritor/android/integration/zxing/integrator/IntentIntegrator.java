package com.zenritor.android.integration.zxing.integrator;

import android.app.Activity;
import android.content.Intent;

import com.zenritor.android.integration.zxing.config.ZXingLibConfig;

import java.util.ArrayList;

/**
 * <p>
 * Starts a barcode scan through the ZXing scanner's intent and reads the
 * scanned text back from the activity result.
 * </p>
 * 
 * @see IntentResult
 */
public final class IntentIntegrator {

  // routed to the web view by ExperienceWebViewActivity.onActivityResult
  public static final int REQUEST_CODE = 0;

  public static void initiateScan(Activity activity, ZXingLibConfig config) {
    Intent intent = new Intent("com.google.zxing.client.android.SCAN");
    intent.putExtra("useFrontLight", config.useFrontLight);
    intent.putExtra("vibrateOnDecoded", config.vibrateOnDecoded);
    activity.startActivityForResult(intent, REQUEST_CODE);
  }

  /**
   * @return the scanned barcode, or null if the result is not a scan's
   */
  public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
    String text = (intent != null) ? intent.getStringExtra("SCAN_RESULT") : null;
    if (requestCode != REQUEST_CODE || text == null) {
      return null;
    }
    ArrayList<String> barcodes = new ArrayList<String>();
    barcodes.add(text);
    return new IntentResult(barcodes);
  }

}
