/* The obfuscated R8 merge host g.h.a.e.h.g.w0 (members from several Play services classes): here only
   b_3, BitmapDescriptorFactory's factory delegate, set to the stand-in (the real one is set by Play services). */
package g.h.a.e.h.g;

import g.h.a.e.h.i.d_2;

public final class w0 {
    public static d_2 b_3 = new d_2();

    private w0() {
    }
}
