package com.zenritor.android.integration.zxing.config;

/**
 * Options handed to the barcode scanner by {@code IntentIntegrator.initiateScan}.
 */
public class ZXingLibConfig {

  public boolean useFrontLight;
  public boolean vibrateOnDecoded;

}
