/*
 * Records every body sent under /tracking/statements and, for POST requests, replaces the stored
 * completion with the one TincanStatementParser derives from that body. Because shouldClose
 * accepts POST, each POST also makes the router post a CourseFinishedEvent.
 */
package com.renrevo.adapters.handlers;

import com.renrevo.models.CourseCompletion;
import com.renrevo.models.tincan.TincanStatementParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simpleframework.http.Response;

public class StatementHandler implements TincanHandler {
  
  private CourseCompletion completion;
  private List<String> statements = new ArrayList<String>();
  
  @Override
  public boolean shouldRespond(String path) {
    return path.startsWith("/tracking/statements");
  }

  @Override
  public void respond(String path, String verb, String body, Map<String, String> params, Response response) {
    statements.add(body);
    TincanStatementParser parser = new TincanStatementParser(body);
    if(verb.equalsIgnoreCase("post")){
      completion = parser.getCompletion();
    }
  }

  @Override
  public boolean shouldClose(String verb) {
    return verb.equalsIgnoreCase("post");
  }
  
  public CourseCompletion getCompletion() {
    // Before any POST, callers get an in-progress completion, which is then kept and returned on
    // later calls.
    if(completion == null) {
      completion = CourseCompletion.inProgress();
    }
    return completion;
  }
  
  public List<String> getStatements() {
    return statements;
  }

}
