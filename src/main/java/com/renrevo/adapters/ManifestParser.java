/*
 * Base for reading a course's manifest. The constructor parses the XML into document, and
 * subclasses supply the landing page, activity id, objectives, learning standard and name, with
 * findNodeWithXPath available to query it. Any parse or query failure becomes a RuntimeException.
 */
package com.renrevo.adapters;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public abstract class ManifestParser {
    Document document;

    public ManifestParser(File courseContentDir, String manifestFile) {
        // A null manifestFile leaves document null, and no file is read.
        if (manifestFile != null) {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            try {
                // External entities are turned off so a manifest cannot make the parser load other
                // files or URLs.
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
                // The platform parser does not support these features
            }
            dbf.setExpandEntityReferences(false);
            try {
                File manifest = new File(courseContentDir, manifestFile);
                DocumentBuilder db = dbf.newDocumentBuilder();
                FileInputStream input = new FileInputStream(manifest);
                try {
                    document = db.parse(input);
                } finally {
                    // Closed in finally so the file handle is released even when parsing throws.
                    input.close();
                }
            } catch (Exception e) {
                // The cause is not attached, so only this message reaches the caller.
                throw new RuntimeException("Error parsing course manifest");
            }
        }
    }

    public abstract String getLandingPage();

    public abstract String getActivityId();

    public abstract List<String> getObjectives();

    public abstract String getLearningStandard();

    public abstract String getName();

    protected Node findNodeWithXPath(String xpath) {
        // A new factory and a newly compiled expression are made on each call.
        XPathFactory factory = XPathFactory.newInstance();

        Node result = null;
        try {
            XPath xPath = factory.newXPath();
            XPathExpression findNode = xPath.compile(xpath);
            // NODE returns the first match in document order, or null when nothing matches.
            result = (Node) findNode.evaluate(document, XPathConstants.NODE);
        } catch (Exception e) {
            throw new RuntimeException("Error parsing tincan manifest", e);
        }
        return result;
    }
}
