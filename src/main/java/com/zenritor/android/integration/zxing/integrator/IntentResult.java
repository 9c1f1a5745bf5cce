/*
 * Holds the barcode list parsed from a scan. ExperienceWebView reads it through getBarcodes and
 * passes that same list to the JavaScript bridge. The list is stored as given, not copied.
 */
package com.zenritor.android.integration.zxing.integrator;

import java.util.ArrayList;

/**
 * <p>
 * Encapsulates the result of a barcode scan invoked through
 * {@link IntentIntegrator}.
 * </p>
 * 
 * @see IntentIntegrator
 */
public final class IntentResult {

  private final ArrayList<String> barcodes;

  IntentResult(ArrayList<String> barcodes) {
    this.barcodes = barcodes;
  }

  /**
   * @return the barcodes we scanned
   */
  public ArrayList<String> getBarcodes() {
    return barcodes;
  }

  @Override
  public String toString() {
    return "IntentResult [barcodes=" + barcodes + "]";
  }

}
