/* Adapter: the obfuscated name of Glide's DiskCacheStrategy (a type only). */
package g.e.a.o.u;

public abstract class k_2 extends com.bumptech.glide.load.engine.DiskCacheStrategy {
}
