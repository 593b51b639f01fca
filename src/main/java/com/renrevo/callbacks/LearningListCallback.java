/*
 * Single-method listener signalled when the learning list changes, with no details passed.
 */
package com.renrevo.callbacks;

public interface LearningListCallback {
	public void changed();
}
