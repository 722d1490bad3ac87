/**
 * Creates one shared instance on the first getInstance call. Detection first searches the
 * microedition.platform property for Nokia or SonyEricsson; a missing property throws inside the
 * try and falls through. It then tries Class.forName in a fixed order: one Samsung class, four
 * Motorola classes, one Siemens class and four mmpp classes. It returns the subclass for the first
 * class that loads, or a plain Platform if none does. toGameAction maps 8 and -8 to -8 and 10 to
 * -5, returns -1 to -7 and any other code unchanged, and subclasses override it.
 */
public class Platform {
    private static Platform instance;

    protected Platform() {
    }

    public static Platform getInstance() {
        if(instance == null) {
            instance = detectPlatform();
        }
        return instance;
    }

    private static Platform detectPlatform() {
        try {
            String platform = System.getProperty("microedition.platform");
            if(platform.indexOf("Nokia") != -1) {
                return new NokiaPlatform();
            } else if(platform.indexOf("SonyEricsson") != -1) {
                return new SonyEricssonPlatform();
            }
        } catch(Throwable ignored) { }

        try {
            Class.forName("com.samsung.util.Vibration");
            return new SamsungPlatform();
        } catch(Throwable notSamsung) {
            try {
                Class.forName("com.motorola.multimedia.Vibrator");
                return new MotorolaPlatform();
            } catch(Throwable ignored) {
            }
            try {
                Class.forName("com.motorola.graphics.j3d.Effect3D");
                return new MotorolaPlatform();
            } catch(Throwable ignored) {
            }
            try {
                Class.forName("com.motorola.multimedia.Lighting");
                return new MotorolaPlatform();
            } catch(Throwable ignored) {
            }
            try {
                Class.forName("com.motorola.multimedia.FunLight");
                return new MotorolaPlatform();
            } catch(Throwable ignored) {
            }
            try {
                Class.forName("com.siemens.mp.io.File");
                return new SiemensPlatform();
            } catch(Throwable ignored) {
            }
            try {
                Class.forName("mmpp.media.MediaPlayer");
                return new MmppPlatform();
            } catch(Throwable ignored) {
            }
            try {
                Class.forName("mmpp.phone.Phone");
                return new MmppPlatform();
            } catch(Throwable ignored) {
            }
            try {
                Class.forName("mmpp.lang.MathFP");
                return new MmppPlatform();
            } catch(Throwable ignored) {
            }
            try {
                Class.forName("mmpp.media.BackLight");
                return new MmppPlatform();
            } catch(Throwable ignored) {
            }
            return new Platform();
        }
    }

    public int toGameAction(int keyCode) {
        switch(keyCode) {
            case -8:
            case 8:
                return -8;
            case -7:
                return -7;
            case -6:
                return -6;
            case -5:
            case 10:
                return -5;
            case -4:
                return -4;
            case -3:
                return -3;
            case -2:
                return -2;
            case -1:
                return -1;
            default:
                return keyCode;
        }
    }
}
