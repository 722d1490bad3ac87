/**
 * Base tree node recording its enclosing element, null until added as a child.
 */
public class XmlNode {
    private XmlElement parent;

    public final XmlElement getParent() {
        return this.parent;
    }

    protected final void setParent(XmlElement xmlElement) {
        this.parent = xmlElement;
    }
}
