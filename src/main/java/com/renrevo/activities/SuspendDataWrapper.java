/*
 * Wraps a list of stored suspend-data key/value pairs. It can look up the launch attempt or return
 * all pairs as a map.
 */
package com.renrevo.activities;

import com.renrevo.models.SuspendData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuspendDataWrapper {

	List<SuspendData> suspendedData;
	
	public SuspendDataWrapper(List<SuspendData> suspendedData) {
		this.suspendedData = suspendedData;
	}

	public String getLaunchAttempt() {
		// The result is "0" when no "attempt" key exists; otherwise it is the value of the first
		// "attempt" entry in list order.
		String result = "0";
		for (SuspendData suspendData : suspendedData) {
			if (suspendData.getKey().equals("attempt")) {
				result = suspendData.getValue();
				break;
			}
		}
		return result;
	}

	public Map<String, Object> getData() {
		Map<String, Object> data = new HashMap<String, Object>();
		for (SuspendData suspendData : suspendedData) {
			// If a key appears more than once, the later entry overwrites the earlier one in the
			// map.
			data.put(suspendData.getKey(), suspendData.getValue());
		}
		return data;
	}
	
	
}
