package com.iflytek.ads;

/**
 * Shared base for providers; enabled starts true and maxRetryCount starts at 5.
 */
public abstract class BaseAdProvider implements AdProvider {
	protected boolean enabled = true;
	
	protected int maxRetryCount = 5;
}
