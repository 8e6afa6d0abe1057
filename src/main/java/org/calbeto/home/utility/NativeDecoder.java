/*
 * Declares a native decode taking key, source and destination buffers.
 */
package org.calbeto.home.utility;

public class NativeDecoder {

    public native int decode(byte[] serverKey,byte[] src,byte[] dst);
}
