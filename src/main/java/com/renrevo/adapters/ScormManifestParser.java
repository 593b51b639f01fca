/*
 * Reads course details from a SCORM package by passing the imsmanifest.xml file name to the
 * ManifestParser base, whose findNodeWithXPath and document field back every lookup here. Name,
 * landing page and objectives all come from the first organization's item.
 */
package com.renrevo.adapters;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ScormManifestParser extends ManifestParser {

	public ScormManifestParser(File courseContentDir) {
		super(courseContentDir, "imsmanifest.xml");
	}
	
	@Override
	public String getName() {
		return findNodeWithXPath("/manifest/organizations/organization/title").getTextContent();
	}

	@Override
	public String getLandingPage() {
		// The item's identifierref links to a resource entry whose href is the launch page, e.g.
		// identifierref 'RES1' selects resource[@identifier='RES1'] and returns its href.
		Node itemNode = findNodeWithXPath("/manifest/organizations/organization/item");
		String identifierRef = itemNode.getAttributes().getNamedItem("identifierref").getNodeValue();
		String pkgResourceXPath = String.format("/manifest/resources/resource[@identifier='%s']", identifierRef);
		Node pkgResourceNode = findNodeWithXPath(pkgResourceXPath);
		return pkgResourceNode.getAttributes().getNamedItem("href").getNodeValue();
	}

	@Override
	public String getActivityId() {
		// The activity id is the root element's identifier attribute; DOM getAttribute gives an
		// empty string when that attribute is absent.
		return document.getDocumentElement().getAttribute("identifier");
	}

	@Override
	public String getLearningStandard() {
		// A missing schemaversion element, or version text without '2004', yields plain 'scorm',
		// e.g. '1.2' gives 'scorm' and '2004 4th Edition' gives 'scorm2004'.
		Node schema = findNodeWithXPath("/manifest/metadata/schemaversion");
		String version = schema != null ? schema.getTextContent() : null;
		return version != null && version.contains("2004") ? "scorm2004" : "scorm";
	}
	
	@Override
	public List<String> getObjectives() {
    List<String> objectives = new ArrayList<String>();
    // Only the objectives block of the first organization item is read; when it is absent the
    // returned list stays empty.
    Element sequences = (Element) findNodeWithXPath("/manifest/organizations/organization/item/sequencing/objectives");
    if(sequences != null){
      NodeList sequencesChildNodes = sequences.getChildNodes();
      // Child nodes include whitespace text, so only elements carrying an objectiveID attribute
      // are collected, in document order.
      for(int i = 0; i < sequencesChildNodes.getLength(); i++) {
        Node item = sequencesChildNodes.item(i);
        if(item instanceof Element && ((Element) item).hasAttribute("objectiveID")) {
          Element element = (Element) item;
          String objectiveID = element.getAttributes().getNamedItem("objectiveID").getNodeValue();
          objectives.add(objectiveID);
        }
      }
    }
    return objectives;
	}
}
