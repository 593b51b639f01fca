/*
 * Builds a CourseCompletion from a SCORM 2004 runtime value map. It copies the completion status,
 * success status and raw score. It then recomputes the total time by adding the session time to
 * the stored total. Finally it attaches the interactions extracted for the given attempt. The time
 * step writes the new total back into the map that was passed in, so callers holding that map see
 * the updated cmi.total_time.
 */
package com.renrevo.activities;

import com.renrevo.models.CourseCompletion;
import com.renrevo.models.Scorm2004InteractionsExtracter;
import com.renrevo.util.DurationFormatter;
import com.renrevo.util.ScormTimeChunks;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Scorm2004ResultHandler {

	
	public CourseCompletion getResults(String attemptValue, Map<String, Object> scormValues) {
		CourseCompletion completion = new CourseCompletion();
		completion.setCompletionStatus((String) scormValues.get("cmi.completion_status"));
		completion.setSuccessStatus((String) scormValues.get("cmi.success_status"));
		completion.setScore((String) scormValues.get("cmi.score.raw"));
        // calculateNewTotalTime changes scormValues, so the map handed to the extractor on the
        // next line already holds the new cmi.total_time.
        completion.setTimeSpent(calculateNewTotalTime(scormValues));
        Scorm2004InteractionsExtracter interactionsExtracter = new Scorm2004InteractionsExtracter(attemptValue, scormValues);
        completion.setInteractions(interactionsExtracter.getInteractions());
		return completion;
	}

    private String calculateNewTotalTime(Map<String, Object> params) {
        String sessionTime = (String) params.get("cmi.session_time");
        String totalTime = (String) params.get("cmi.total_time");
        String newTotalTime;

        // With no session time reported, the completion gets an empty string and the map is left
        // as it was.
        if (sessionTime == null) {
            newTotalTime = "";
        } else {
            Integer[] time = convert2004To12Time(sessionTime);
            ScormTimeChunks scormTime = new ScormTimeChunks(totalTime, time);
            DurationFormatter durationFormatter = new DurationFormatter();
            newTotalTime = durationFormatter.isoFormat(scormTime);

            params.put("cmi.total_time", newTotalTime);
        }

        return newTotalTime;
    }

	Integer[] convert2004To12Time(String time) {
		// For example, "PT1H30M12.5S" gives groups "1H", "30M" and "12", so the result is {1, 30,
		// 12}. The seconds group must be followed by '.' or 'S', so fractional seconds are
		// dropped. An input such as "PT5M" with no seconds does not match.
		Pattern pattern = Pattern.compile("^PT(\\d+H|H)?(\\d+M|M)?(\\d+)[.S].*");
		Matcher matcher = pattern.matcher(time);

		Integer[] response = new Integer[3];
		if (matcher.matches()) {
			response[0] = stripLastChar(matcher, 1);
			response[1] = stripLastChar(matcher, 2);
			response[2] = Integer.valueOf(matcher.group(3));
			
		} else {
			// Input that does not match the pattern counts as zero hours, minutes and seconds.
			response[0] = 0; response[1] = 0; response[2] = 0;
		}
		return response;
	}

	private int stripLastChar(Matcher matcher, int group)
    {
		int i = 0;
        String value = matcher.group(group);
		// An absent optional group stays 0. Otherwise the trailing unit letter is cut off, so
		// "30M" becomes 30.
		if (value != null) {
            String val = value.substring(0, value.length() - 1);
		    i = Integer.valueOf(val);
		}
		return i;
	}
	
	
	
}
