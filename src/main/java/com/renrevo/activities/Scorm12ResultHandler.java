/*
 * Turns a map of SCORM 1.2 runtime values into a CourseCompletion holding the lesson status, raw
 * score and a new total time.
 */
package com.renrevo.activities;

import com.renrevo.models.CourseCompletion;
import com.renrevo.util.DurationFormatter;
import com.renrevo.util.ScormTimeChunks;

import java.util.Map;

public class Scorm12ResultHandler {

	public CourseCompletion getResults(Map<String, Object> values) {
		CourseCompletion completion = new CourseCompletion();

		completion.setCompletionStatus((String) values.get("cmi.core.lesson_status"));
		completion.setScore((String) values.get("cmi.core.score.raw"));
		completion.setTimeSpent(calculateNewTotalTime(values));

		return completion;
	}

	/*
	 * Utility methods
	 */

	private String calculateNewTotalTime(Map<String, Object> values){
		// Stored total and session time are combined through ScormTimeChunks and formatted as an
		// ISO duration. The result is also written back into the caller's map under
		// cmi.core.total_time, so the map holds the new total afterwards.
		String sessionTime = (String) values.get("cmi.core.session_time");
		String totalTime = (String) values.get("cmi.core.total_time");

		ScormTimeChunks scormTime = new ScormTimeChunks(totalTime, sessionTime);

		DurationFormatter durationFormatter = new DurationFormatter();
		String newTotalTime = durationFormatter.isoFormat(scormTime);

		values.put("cmi.core.total_time", newTotalTime);

		return newTotalTime;
	}

}
