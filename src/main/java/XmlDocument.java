/**
 * A small XML reader and writer around one root element. parse skips an <?xml prolog, then
 * parseChildren walks the string recursively. Text up to the next '<' becomes XmlText. An opening
 * tag makes a child, with its name cut at the first space and name="value" attributes whose four
 * entities are decoded, and descends into it. A closing tag resumes in the parent without checking
 * its name, and a self-closing tag stays at the current level. Parsing fills a temporary element
 * named root, whose first child becomes the root. Any exception becomes
 * ServiceUnavailableException.
 */
public final class XmlDocument {

    private XmlElement root;

    public XmlDocument() {
        this("root");
    }

    private XmlDocument(String s) {
        this.root = new XmlElement(s);
    }

    public final XmlElement getRoot() {
        return this.root;
    }

    public static String escape(String s) {
        StringBuffer stringBuffer = new StringBuffer();
        for(int i = 0; i < s.length(); i++) {
            switch(s.charAt(i)) {
            case '"':
                stringBuffer.append("&quot;");
                break;
            case '&':
                stringBuffer.append("&amp;");
                break;
            case '<':
                stringBuffer.append("&lt;");
                break;
            case '>':
                stringBuffer.append("&gt;");
                break;
            default:
                stringBuffer.append(s.charAt(i));
                break;
            }
        }
        return stringBuffer.toString();
    }

    public static XmlDocument parse(String s) throws ServiceUnavailableException {
        try {
            XmlDocument xmlDocument = new XmlDocument();
            int i = 0;
            if(s.startsWith("<?xml")) {
                i = s.indexOf("<", s.indexOf(">") + 1);
            }
            parseChildren(s, xmlDocument.root, i);
            xmlDocument.root = (XmlElement) xmlDocument.root.getChildren().firstElement();
            return xmlDocument;
        } catch(Exception exception) {
            throw new ServiceUnavailableException();
        }
    }

    private static void parseChildren(String s, XmlElement xmlElement, int i) {
        while(i < s.length()) {
            switch(s.charAt(i)) {
            default:
                int textEnd = s.indexOf("<", i);
                // text after the root element closes runs to the end
                if(textEnd < 0 && xmlElement.getParent() == null) {
                    textEnd = s.length();
                }
                xmlElement.addChild(new XmlText(s.substring(i, textEnd)));
                i = textEnd;
                break;
            case '<':
                int spaceIndex = s.indexOf(" ", i);
                int tagEnd = s.indexOf(">", i) + 1;
                switch(s.charAt(i + 1)) {
                case '/':
                    parseChildren(s, xmlElement.getParent(), tagEnd);
                    return;
                default:
                    int nameEnd = tagEnd - 1;
                    if(s.charAt(nameEnd - 1) == '/') {
                        nameEnd--;
                    }
                    String name;
                    if(spaceIndex > 0 && spaceIndex < nameEnd) {
                        name = s.substring(i + 1, spaceIndex);
                    } else {
                        name = s.substring(i + 1, nameEnd);
                    }
                    XmlElement child = new XmlElement(name);
                    // attributes inside the tag
                    int pos = spaceIndex;
                    while(true) {
                        if(pos <= 0 || pos >= tagEnd - 2) {
                            break;
                        }
                        if(s.charAt(pos) == ' ') {
                            pos++;
                            continue;
                        }
                        int attributeStart = pos;
                        int valueMarker = s.indexOf("=\"", attributeStart);
                        String attributeName = s.substring(attributeStart, valueMarker);
                        String value = s.substring(valueMarker + 2, s.indexOf("\"", valueMarker + 2));
                        value = TextWrapper.replaceAll(value, "&lt;", "<");
                        value = TextWrapper.replaceAll(value, "&gt;", ">");
                        value = TextWrapper.replaceAll(value, "&quot;", "\"");
                        value = TextWrapper.replaceAll(value, "&amp;", "&");
                        child.setAttribute(new XmlAttribute(attributeName, value));
                        pos = s.indexOf('"', s.indexOf('"', pos + 1) + 1) + 1;
                    }
                    xmlElement.addChild(child);
                    if(s.charAt(nameEnd) == '/') {
                        parseChildren(s, xmlElement, tagEnd);
                        return;
                    }
                    parseChildren(s, child, tagEnd);
                    return;
                }
            }
        }
    }

    public final String toString() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + this.root.toString();
    }
}
