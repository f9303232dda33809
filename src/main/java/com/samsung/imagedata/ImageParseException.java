package com.samsung.imagedata;

/**
 * Thrown when an image or its bucket cannot be resolved.
 */
public final class ImageParseException extends Exception {
	/**
	 * Keeps only a message, no cause.
	 */
	public ImageParseException(String message) {
		super(message);
	}
}
