/* Adapter: the obfuscated name of Glide's BaseRequestOptions as the fluent return type of the options'
   obfuscated members (g.e.a.s.e_2); a type only: the instances are Glide RequestOptions. */
package g.e.a.s;

public interface a<T> {
}
