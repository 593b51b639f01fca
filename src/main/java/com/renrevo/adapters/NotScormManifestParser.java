package com.renrevo.adapters;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class NotScormManifestParser extends ManifestParser {

	File courseContentDir;

	public NotScormManifestParser(File courseContentDir) {
		super(courseContentDir, null);
		this.courseContentDir = courseContentDir;
	}
	
	@Override
	public String getName() {
		return "";
	}

	// Assumes the launch page is the first file listed at the top level of the content directory.
	@Override
	public String getLandingPage() {
		return courseContentDir.listFiles()[0].getName();
	}

	@Override
	public String getActivityId() {
		return "";
	}
	
	@Override
	public String getLearningStandard() {
		return "other";
	}
	
	@Override
	public List<String> getObjectives() {
		return Collections.emptyList();
	}

}
