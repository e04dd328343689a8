/* Part of the backend stand-in (see StubServer): writing the plain XML replies the app parses (element per row, a child element per field). */
package vacserver;

import java.util.Collection;
import java.util.Map;

public final class Xml {
    private Xml() {
    }

    public static String escape(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder b = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '&': b.append("&amp;"); break;
                case '"': b.append("&quot;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }

    /** {@code <name>text</name>}. */
    public static String el(String name, String text) {
        return "<" + name + ">" + escape(text) + "</" + name + ">";
    }

    /** One child element per entry, in the map's order. */
    public static String fields(Map<String, String> fields) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            b.append(el(e.getKey(), e.getValue()));
        }
        return b.toString();
    }

    /** {@code <tag><field>value</field>...</tag>}. */
    public static String row(String tag, Map<String, String> fields) {
        return "<" + tag + ">" + fields(fields) + "</" + tag + ">";
    }

    /** One {@code row(tag, r)} per row. */
    public static String rows(String tag, Collection<? extends Map<String, String>> rows) {
        StringBuilder b = new StringBuilder();
        for (Map<String, String> r : rows) {
            b.append(row(tag, r));
        }
        return b.toString();
    }

    /** A whole reply document with the given root element around {@code content}. */
    public static String doc(String root, String content) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><" + root + ">" + content + "</" + root + ">";
    }
}
