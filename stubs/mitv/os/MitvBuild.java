/*
 * Stand-in for the Mi TV firmware's build information (outside code, part of the device's system
 * image, not served by any registry). This is not a Mi TV, so it is no TV product and every
 * product code is unknown (-1).
 */
package mitv.os;

public class MitvBuild {
    public static boolean isTvProduct() {
        return false;
    }

    public static int getProductCode() {
        return -1;
    }

    public static int getInternalProductCode() {
        return -1;
    }

    public static int getProductSubCode() {
        return -1;
    }
}
