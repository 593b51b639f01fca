/*
 * Serves static course files: the request path is appended to the output directory, canonicalized,
 * checked to stay inside that directory and streamed back in 256-byte chunks. It accepts every
 * path, so any handler placed after it in the router never runs.
 */
package com.renrevo.adapters.handlers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.util.Map;

import org.simpleframework.http.Response;

public class TincanContentHandler implements TincanHandler {
  private String courseOutputDir;


  public TincanContentHandler(String courseOutputDir) {
    this.courseOutputDir = courseOutputDir;
  }

  @Override
  public boolean shouldRespond(String path) {
    return true;
  }

  @Override
  public void respond(String path, String verb, String body, Map<String, String> params, Response response)
      throws Exception {
    String basePath = courseOutputDir + path;
    writeFileToResponse(resolveInsideOutputDir(basePath), response.getOutputStream());
  }

  /**
   * Canonical paths resolve '..' segments, so '/../secret' under root '/data/course' becomes
   * '/data/secret' and is rejected with FileNotFoundException; the separator suffix stops
   * '/data/course2' passing as inside '/data/course'.
   */
  private String resolveInsideOutputDir(String filePath) throws Exception {
    String root = new File(courseOutputDir).getCanonicalPath();
    String target = new File(filePath).getCanonicalPath();
    String prefix = root.endsWith(File.separator) ? root : root + File.separator;
    if (!target.equals(root) && !target.startsWith(prefix)) {
      throw new FileNotFoundException(filePath);
    }
    return target;
  }

  private void writeFileToResponse(String filePath, OutputStream outputStream) throws Exception {
    FileInputStream fin = new FileInputStream(new File(filePath));
    byte[] buffer = new byte[256];
    int bytesRead;
    try {
      while((bytesRead = fin.read(buffer)) != -1) {
        outputStream.write(buffer, 0, bytesRead);
      }
    } finally {
      fin.close();
    }
    // Closing the output stream here ends the response body.
    outputStream.close();
  }

  @Override
  public boolean shouldClose(String verb) {
    return false;
  }

}
