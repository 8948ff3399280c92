package TRom;

/**
 * Stands in for the JCE enum TRom.EIPType of Tencent's QRom WUP (the kind of server an IP list is
 * asked for). Only the value the code names.
 */
public final class EIPType {
    public static final EIPType WUPPROXY = new EIPType(0, "WUPPROXY");

    private final int value;
    private final String name;

    private EIPType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int value() {
        return value;
    }

    @Override
    public String toString() {
        return name;
    }
}
