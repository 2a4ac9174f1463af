// Stand-in for an unidentified outside byte codec (codec.support.impl), not rebuilt here; a plain
// stand-in. It encodes and decodes nothing: both methods throw UnsupportedOperationException.
package codec.support.impl;

public final class ByteCodec {

    private ByteCodec() {
    }

    public static byte[] encode(byte[] data) throws Exception {
        throw new UnsupportedOperationException("ByteCodec.encode is not available in this build");
    }

    public static byte[] decode(byte[] data) throws Exception {
        throw new UnsupportedOperationException("ByteCodec.decode is not available in this build");
    }
}
