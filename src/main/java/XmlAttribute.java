/**
 * Holds one name/value pair; toString writes name="value" with the value passed through
 * XmlDocument.escape and the name as is.
 */
public final class XmlAttribute {

  private String name;
  private String value;

  public XmlAttribute(String name, String value) {
    this.name = name;
    this.value = value;
  }

  public final String getName() {
    return this.name;
  }

  public final String getValue() {
    return this.value;
  }

  public final void setValue(String value) {
    this.value = value;
  }

  public final String toString() {
    return this.name + "=\"" + XmlDocument.escape(this.value) + "\"";
  }
}
