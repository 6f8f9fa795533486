package app.sdk.play.core.p2p;

/** The video encoding a P2P session asks of the device (2, as for every listed level). */
public class P2pEncodeType {
    public static int encodeType = 2;

    public static int getEncodeType() {
        return encodeType;
    }
}
