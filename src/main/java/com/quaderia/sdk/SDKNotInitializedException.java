package com.quaderia.sdk;

/**
 * O SDK não está inicializado ou não está configurado como deve.
 */
public class SDKNotInitializedException extends RuntimeException {

	/**
	 * Unchecked, so SDK methods can throw it without declaring it.
	 */
	public SDKNotInitializedException(String message) {
		super(message);
	}
}
