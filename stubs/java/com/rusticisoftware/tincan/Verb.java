/*
 * Small replacement for the TinCanJava verb (see Statement): its display names by language.
 */
package com.rusticisoftware.tincan;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Verb {
    private final Map<String, String> display = new HashMap<String, String>();

    Verb(JsonNode json) {
        JsonNode displayNode = json.path("display");
        Iterator<Map.Entry<String, JsonNode>> languages = displayNode.fields();
        while (languages.hasNext()) {
            Map.Entry<String, JsonNode> language = languages.next();
            display.put(language.getKey(), language.getValue().asText());
        }
    }

    /**
     * A plain map; TinCanJava returns a LanguageMap and also keeps the verb id.
     */
    public Map<String, String> getDisplay() {
        return display;
    }
}
