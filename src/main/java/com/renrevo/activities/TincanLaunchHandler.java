/*
 * Runs a Tin Can course. The constructor wires the state, statement and content handlers into a
 * request router that serves the course output directory. launch restores saved state from suspend
 * data, starts the router and loads the launch URL. postLaunch stops the router and copies the
 * state, completion and statements onto the course, so it must follow launch.
 */
package com.renrevo.activities;

import android.webkit.WebView;

import com.renrevo.adapters.TincanRequestRouter;
import com.renrevo.adapters.handlers.StateHandler;
import com.renrevo.adapters.handlers.StatementHandler;
import com.renrevo.adapters.handlers.TincanContentHandler;
import com.renrevo.models.Course;
import com.renrevo.models.SuspendData;
import com.renrevo.models.User;

import java.util.Iterator;
import java.util.List;

public class TincanLaunchHandler implements LaunchHandler {

	private Course course;
	private final TincanContentHandler contentHandler;
	private TincanRequestRouter router;
	private StateHandler stateHandler;
	private StatementHandler statementHandler;

	
	public TincanLaunchHandler(Course course) {
		this.course = course;
		stateHandler = new StateHandler();
		statementHandler = new StatementHandler();
		contentHandler = new TincanContentHandler(course.getCourseOutputDir());
		router = new TincanRequestRouter(stateHandler, statementHandler, contentHandler);		
	}

	@Override
	public void launch(WebView webView) {
		Iterator<SuspendData> iterator = course.getSuspendData().iterator();
		// State is restored before the router starts, so the content's first state request already
		// sees the saved data.
		stateHandler.loadFromSuspendData(iterator);
		router.start();		
		String launchUrl = TincanLaunchUrl.build(User.getLoggedInUser(), course);
		webView.loadUrl(launchUrl);
		
	}

	@Override
	public void postLaunch() {
		// The router stops first, so no further requests change the handlers while their results
		// are read.
		router.stop();
		course.setScormSuspendData(stateHandler.getState());
		course.setCompletion(statementHandler.getCompletion());
		List<String> statements = statementHandler.getStatements();
		for (String statement : statements) {
			course.addStatement(statement);
		}
	}

}
