/**
 * Text node of the XML tree, printed verbatim with no escaping.
 */
public final class XmlText
    extends XmlNode {

  private String text;

  public XmlText(String text) {
    this.text = text;
  }

  public final String toString() {
    return text;
  }
}
