/* Adapter: the obfuscated name of Glide's Transformation (a type only). */
package g.e.a.o;

public interface s<T> extends com.bumptech.glide.load.Transformation<T> {
}
