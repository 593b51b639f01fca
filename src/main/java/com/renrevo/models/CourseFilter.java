/*
 * Empty AndroidAnnotations bean with no state or behaviour of its own.
 */
package com.renrevo.models;

import org.androidannotations.annotations.EBean;

@EBean
public class CourseFilter {
}
