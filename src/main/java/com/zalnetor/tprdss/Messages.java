package com.zalnetor.tprdss;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Externalized strings of the bundle com.zalnetor.tprdss.messages.
 */
public class Messages {
	private static final String BUNDLE_NAME = "com.zalnetor.tprdss.messages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	/**
	 * Get the text of a key, or !key! if the bundle has no such key.
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
