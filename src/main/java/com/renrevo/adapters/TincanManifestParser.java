/*
 * Reads course details from a tincan.xml package through the ManifestParser base's XPath lookups;
 * each lookup uses a '//' path, so the name, launch and activity elements are found at any depth.
 */
package com.renrevo.adapters;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Node;

public class TincanManifestParser extends ManifestParser {
  
  public TincanManifestParser(File courseContentDirectory) {
    super(courseContentDirectory, "tincan.xml");
  }

  @Override
  public String getName() {
    Node name = findNodeWithXPath("//name");
    return name.getTextContent();
  }

  @Override
  public String getLandingPage() {
    Node launchHref = findNodeWithXPath("//launch");
    return launchHref.getTextContent();
  }

  @Override
  public String getActivityId() {
    Node activity = findNodeWithXPath("//activity");
    return activity.getAttributes().getNamedItem("id").getTextContent();
  }

  @Override
  public String getLearningStandard() {
    // Standard and objectives are fixed here: 'tincan' and an empty list, whatever the manifest
    // holds.
    return "tincan";
  }

  @Override
  public List<String> getObjectives() {
    return Collections.emptyList();
  }

}
