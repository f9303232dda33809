package com.samsung.imagedata;

// Enum describing current parser operation
enum ParseOperation {
	PROCESS,
	SWAP_CURSOR,
	DELETE_ALL,
	/**
	 * Set by queueOperation when a delete and a swap meet.
	 */
	DELETE_AND_SWAP;
}
