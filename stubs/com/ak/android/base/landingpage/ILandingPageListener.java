package com.ak.android.base.landingpage;

/**
 * Stand-in for the AK SDK's landing page listener (the app only passes it on).
 */
public interface ILandingPageListener {
}
