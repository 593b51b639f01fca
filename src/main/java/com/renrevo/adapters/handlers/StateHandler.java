/*
 * Keeps activity state documents in memory, keyed by the stateId query parameter.
 * loadFromSuspendData seeds the map from stored suspend data, GET requests read a value back, and
 * every other method stores the request body.
 */
package com.renrevo.adapters.handlers;

import com.renrevo.models.SuspendData;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.simpleframework.http.Response;

public class StateHandler implements TincanHandler {
  
  Map<String, Object> state = new HashMap<String, Object>();
  
  public StateHandler(){}
  
  public void loadFromSuspendData(Iterator<SuspendData> suspendData) {
    while(suspendData.hasNext()) {
      SuspendData next = suspendData.next();
      // A later entry with the same key overwrites an earlier one.
      state.put(next.getKey(), next.getValue());
    }
  }

  @Override
  public boolean shouldRespond(String path) {
    return path.startsWith("/tracking/activities/state");
  }

  @Override
  public void respond(String path, String verb, String body, Map<String, String> params, Response response) throws IOException {
    // TODO: discriminate between state and activities and agents resources (and profiles?)
    String stateId = params.get("stateId");
    // A GET for an unknown or absent stateId answers with an empty body.
    String answer = "";
    if(verb.equalsIgnoreCase("get")) {
      Object stored = state.get(stateId);
      if(stored != null) {
        answer = (String)stored;
      }
      
    } else {
      // A request without stateId is stored under the HashMap's null key.
      state.put(stateId, body);
    }

    response.getPrintStream().write(answer.getBytes());
  }

  @Override
  public boolean shouldClose(String verb) {
    return false;
  }
  
  public Map<String, Object> getState() {
    return state;
  }

}
