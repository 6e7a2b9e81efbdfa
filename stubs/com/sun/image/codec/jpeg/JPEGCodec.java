/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGCodec, which left the JDK in Java 7 and is served by
 * no registry. Only the member that Network3D and ShowSelectBy3D call is here.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {

    public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
        return new JPEGImageEncoder(out);
    }
}
