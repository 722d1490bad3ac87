/*
 * Models an XML element with a name, ordered attributes and child nodes, and writes the subtree
 * back out as markup. Adding a child also records this element as its parent. Attributes are
 * matched by exact name, so setting an existing name overwrites its value instead of adding a
 * duplicate.
 */
import java.util.Vector;

public final class XmlElement
    extends XmlNode {

  private String name;
  private Vector attributes = new Vector();
  private Vector children = new Vector();

  public XmlElement(String name) {
    this.name = name;
  }

  public final void addChild(XmlNode xmlNode) {
    this.children.addElement(xmlNode);
    xmlNode.setParent(this);
  }

  /**
   * A linear scan that returns null when no attribute has this name.
   */
  public final String getAttribute(String s) {
    for(int i = 0; i < this.attributes.size(); i++) {
      XmlAttribute xmlAttribute = (XmlAttribute) this.attributes.elementAt(i);
      if(xmlAttribute.getName().equals(s)) {
        return xmlAttribute.getValue();
      }
    }

    return null;
  }

  /**
   * Returns the live vector, so nodes a caller adds to it get no parent set.
   */
  public final Vector getChildren() {
    return this.children;
  }

  public final void setAttribute(XmlAttribute xmlAttribute) {
    for(int i = 0; i < this.attributes.size(); i++) {
      XmlAttribute existing = (XmlAttribute) this.attributes.elementAt(i);
      if(existing.getName().equals(xmlAttribute.getName())) {
        existing.setValue(xmlAttribute.getValue());
        return;
      }
    }

    this.attributes.addElement(xmlAttribute);
  }

  public final String toString() {
    String s = "<" + this.name;
    for(int i = 0; i < this.attributes.size(); i++) {
      s = s + " " + this.attributes.elementAt(i);
    }

    // A childless element is self-closing, e.g. name song with no attributes gives <song />; a
    // single text child hi gives <song>hi</song>.
    if(this.children.size() == 0) {
      return s + " />";
    }
    s = s + ">";
    for(int j = 0; j < this.children.size(); j++) {
      s = s + this.children.elementAt(j);
    }

    return s + "</" + this.name + ">";
  }
}
