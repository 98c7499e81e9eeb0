package com.renvolia.framework.model;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The app's start-up config: each child element of the root is a section, and its attributes are
 * that section's keys, e.g. &lt;app chromecastEnabled="true"/&gt; gives getValue("app", "chromecastEnabled").
 */
public class Config {

    private final Map<String, Map<String, String>> sections = new HashMap<>();

    /** Reads a config document; throws when it is not well-formed XML. */
    public static Config parse(InputStream in) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        Config config = new Config();
        NodeList children = doc.getDocumentElement().getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if (node.getNodeType() != Node.ELEMENT_NODE) continue;
            Element section = (Element) node;
            Map<String, String> keys = config.sections.get(section.getTagName());
            if (keys == null) {
                keys = new HashMap<>();
                config.sections.put(section.getTagName(), keys);
            }
            for (int a = 0; a < section.getAttributes().getLength(); a++) {
                Node attr = section.getAttributes().item(a);
                keys.put(attr.getNodeName(), attr.getNodeValue());
            }
        }
        return config;
    }

    public boolean hasValue(String section, String key) {
        Map<String, String> keys = sections.get(section);
        return keys != null && keys.containsKey(key);
    }

    /** The value, or null when the section or key is missing. */
    public String getValue(String section, String key) {
        Map<String, String> keys = sections.get(section);
        return keys == null ? null : keys.get(key);
    }

    /** The value as a decimal integer, or the fallback when it is missing or not one. */
    public int getIntValue(String section, String key, int fallback) {
        try {
            return hasValue(section, key) ? Integer.parseInt(getValue(section, key)) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
