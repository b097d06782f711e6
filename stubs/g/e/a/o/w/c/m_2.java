/* Adapter: the obfuscated name of Glide's DownsampleStrategy, with its constant CENTER_INSIDE as b. */
package g.e.a.o.w.c;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public abstract class m_2 extends DownsampleStrategy {

    /** CENTER_INSIDE */
    public static final DownsampleStrategy b = DownsampleStrategy.CENTER_INSIDE;
}
