package com.samsung.imagedata;

// Parser lifecycle states
public enum ParserState {
	RUN,
	PAUSED,
	/**
	 * TERMINATE is the request; TERMINATED is set when the loop ends.
	 */
	TERMINATE,
	TERMINATED;
}
