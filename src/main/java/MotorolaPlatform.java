/**
 * Remaps a set of device key codes to action codes, e.g. -22 or 22 to -7 and -6 to -2; any other
 * code goes to the Platform mapping.
 */
public final class MotorolaPlatform
    extends Platform {

  public final int toGameAction(int keyCode) {
    switch (keyCode) {
    case -22:
    case 22:
      return -7;

    case -21:
    case -11:
    case 21:
      return -6;

    case -20:
    case -10:
      return -5;

    case -6:
      return -2;

    case -5:
      return -4;

    case -2:
      return -3;

    case -1:
      return -1;

    default:
      return super.toGameAction(keyCode);
    }
  }
}
