package com.iflytek.ads;

/**
 * Shared base for providers; enabled starts true and defaultPosition starts at 5.
 */
public abstract class BaseAdProvider implements AdProvider {
	protected boolean enabled = true;
	
	protected int defaultPosition = 5;
}
