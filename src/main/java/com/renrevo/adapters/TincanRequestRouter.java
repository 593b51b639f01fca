/*
 * Serves a course's xAPI traffic over a local HTTP server. start binds a Simple socket connection
 * on loopback port 9999, and each request goes to the first handler, in constructor order, whose
 * shouldRespond accepts its path. That handler gets the path, method, UTF-8 body and query
 * parameters; when its shouldClose accepts the method, a CourseFinishedEvent is posted on the
 * default EventBus. stop closes the connection that start opened.
 */
package com.renrevo.adapters;

import android.util.Log;

import com.renrevo.adapters.handlers.TincanHandler;
import com.renrevo.events.CourseFinishedEvent;
import com.google.common.io.CharStreams;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.util.Map;

import org.simpleframework.http.Request;
import org.simpleframework.http.Response;
import org.simpleframework.http.core.Container;
import org.simpleframework.http.core.ContainerServer;
import org.simpleframework.transport.Server;
import org.simpleframework.transport.connect.Connection;
import org.simpleframework.transport.connect.SocketConnection;

public class TincanRequestRouter implements Container {
  
  private static final String TAG = "TincanRequestRouter";

  private Connection connection;
  
  TincanHandler[] handlers;

  public TincanRequestRouter(TincanHandler ... handlers) {
    this.handlers = handlers;
  }
  
  @Override
  public void handle(Request request, Response response) {
    try {
      String path = request.getAddress().getPath().getPath();
      String verb = request.getMethod();
      Map<String, String> params = request.getQuery();

      // The loop stops at the first match, so a handler that accepts every path shadows all
      // handlers listed after it.
      for(TincanHandler handler : handlers) {
        if(handler.shouldRespond(path)) {
          // The body is read in full before the handler runs, even for GET requests.
          handler.respond(path, verb, requestBodyAsString(request), params, response);
          if(handler.shouldClose(verb)) {
            // called when statement is posted which marks course completion
            EventBus.getDefault().post(new CourseFinishedEvent());
          }
          break;
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
      // Failures are printed and rethrown wrapped; the finally block still closes the response.
      throw new RuntimeException("Error handling request", e);
    } finally {
      // Simple sends a response only once it is closed, and not every handler closes its own.
      try { response.close(); } catch (IOException ignored) { }
    }
  }

  private String requestBodyAsString(Request request) throws IOException {
    InputStream requestStream = request.getInputStream();
    return CharStreams.toString(new InputStreamReader(requestStream, "UTF-8"));
  }

  public void start() {
    try {
      Server server = new ContainerServer(this);
      connection = new SocketConnection(server);
      // Only this device's own content may reach the server, so it listens on loopback alone.
      InetSocketAddress address = new InetSocketAddress("127.0.0.1", 9999);
      connection.connect(address);
    } catch (IOException e) {
      // Any IOException while binding, such as the port already being in use, only logs a warning
      // and leaves the server unbound.
      Log.w(TAG, "Tincan server is already running, this should not happen");
    }
  }
  
  public void stop() {
    try {
      if(connection != null) {
        connection.close();
      }
    } catch (IOException e) {
      throw new RuntimeException("Error stopping tincan server", e);
    }
  }
  
}
