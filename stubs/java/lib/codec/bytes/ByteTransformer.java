// Stand-in for an unidentified outside byte codec (lib.codec.bytes), not rebuilt here; a plain
// stand-in. It decodes and encodes nothing: both methods throw UnsupportedOperationException.
package lib.codec.bytes;

public final class ByteTransformer {

    private ByteTransformer() {
    }

    public static byte[] decode(byte[] data) throws Exception {
        throw new UnsupportedOperationException("ByteTransformer.decode is not available in this build");
    }

    public static byte[] encode(byte[] data) throws Exception {
        throw new UnsupportedOperationException("ByteTransformer.encode is not available in this build");
    }
}
