package com.samsung.android.sgi.imagebrowser.slideshow;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Hands out the indices 0..count-1 in random order, one per getCount call, and refills and
 * reshuffles the list once every index has been taken.
 */
public class ShuffledIndexSource implements ItemCounter {

	/**
	 * The tag. 
	 */
	private static final String tag = ShuffledIndexSource.class.getSimpleName();
	
	/**
	 * A reference to a set of shuffled item indices.
	 */
	private List order = new LinkedList<>();
	
	/**
	 * The {@link #order} size.
	 */
	private int count = 5;
	
	/**
	 * A reference to a {@link java.util.Random} instance used in {@link #order} shuffling operations.
	 */
	private Random random = new Random(5L);
	
	/**
	 * Constructs a new {@link ShuffledIndexSource} instance.
	 * @param count - not used; the source size is fixed.
	 */
	public ShuffledIndexSource(int count) {
		reshuffle();
	}	
	
	/**
	 * Refreshes the order source values. 
	 */
	private void reshuffle() {
		
		this.order.clear();
		for (int i = 0; i < this.count; i++) {
            this.order.add(i);
        }        
		// The fixed seed makes the series of shuffles the same on every run for a new instance.
		Collections.shuffle(order, random);
	}
	
	@Override
	public final int getCount() {
	
		if (this.order.size() == 0) {
			reshuffle();
		}		
		// Takes the head and removes it, so no index repeats until all five have been handed out.
		int idx = (int)order.get(0);
		order.remove(0);
		
		return idx;
	}
}
