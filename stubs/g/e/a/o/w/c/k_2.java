/* Adapter: the obfuscated name of Glide's CircleCrop transformation. */
package g.e.a.o.w.c;

public class k_2 extends com.bumptech.glide.load.resource.bitmap.CircleCrop {
}
