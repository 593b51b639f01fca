/*
 * Contract for router handlers: shouldRespond claims a path, respond writes the reply, and
 * shouldClose flags a method as ending the course.
 */
package com.renrevo.adapters.handlers;

import java.util.Map;

import org.simpleframework.http.Response;

public interface TincanHandler {

  public boolean shouldRespond(String path);
  public void respond(String path, String verb, String body, Map<String,String> params, Response response) throws Exception;
  public boolean shouldClose(String verb);

}
