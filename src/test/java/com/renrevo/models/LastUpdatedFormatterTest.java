/*
 * Checks that the minutes since an update are counted in whole minutes, and that a missing date
 * gives -1.
 */
package com.renrevo.models;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

public class LastUpdatedFormatterTest {

    @Test
    public void countsAllWholeMinutesAndNoneWithoutADate() {
        // 75 minutes and one second ago counts as 75; the extra second is dropped.
        assertEquals(75, LastUpdatedFormatter.getLastUpdatedMinutes(new Date(System.currentTimeMillis() - 75 * 60 * 1000 - 1000)));
        assertEquals(-1, LastUpdatedFormatter.getLastUpdatedMinutes(null));
    }
}
