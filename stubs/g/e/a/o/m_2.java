/* Adapter: the obfuscated name of Glide's Key (a type only). */
package g.e.a.o;

public interface m_2 extends com.bumptech.glide.load.Key {
}
