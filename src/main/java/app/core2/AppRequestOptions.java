/*
 * Subclass of g.e.a.s.e_2 whose overrides call the inherited method and cast the result to
 * AppRequestOptions, so chained calls keep this type for AppRequestManager. Each cast holds only
 * when the inherited method returns an object of this class; otherwise it throws
 * ClassCastException. applyOptions offers the same b call with a typed signature.
 */
package app.core2;

import com.bumptech.glide.load.Option;
import g.e.a.o.s;
import g.e.a.o.u.k_2;
import g.e.a.o.w.c.m_2;

public final class AppRequestOptions extends g.e.a.s.e_2 implements Cloneable {
    @Override
    public g.e.a.s.a b(g.e.a.s.a options) {
        return (AppRequestOptions) super.b(options);
    }

    @Override
    public g.e.a.s.a c() {
        return (AppRequestOptions) super.c();
    }

    @Override
    public AppRequestOptions clone() {
        // Cloning goes through the inherited d_5 rather than Object.clone, with the same cast.
        return (AppRequestOptions) super.d_5();
    }

    @Override
    public g.e.a.s.a d_5() {
        return (AppRequestOptions) super.d_5();
    }

    @Override
    public g.e.a.s.a e(Class resourceClass) {
        return (AppRequestOptions) super.e(resourceClass);
    }

    @Override
    public g.e.a.s.a f(k_2 cacheStrategy) {
        return (AppRequestOptions) super.f(cacheStrategy);
    }

    @Override
    public g.e.a.s.a g(m_2 downsampleStrategy) {
        return (AppRequestOptions) super.g(downsampleStrategy);
    }

    @Override
    public g.e.a.s.a i() {
        // Returns this directly after the inherited call instead of casting that call's result.
        super.i();
        return this;
    }

    @Override
    public g.e.a.s.a j() {
        return (AppRequestOptions) super.j();
    }

    @Override
    public g.e.a.s.a k() {
        return (AppRequestOptions) super.k();
    }

    @Override
    public g.e.a.s.a l() {
        return (AppRequestOptions) super.l();
    }

    @Override
    public g.e.a.s.a n(int width, int height) {
        return (AppRequestOptions) super.n(width, height);
    }

    @Override
    public g.e.a.s.a o(com.bumptech.glide.Priority priority) {
        return (AppRequestOptions) super.o(priority);
    }

    @Override
    public g.e.a.s.a q(Option option, Object value) {
        return (AppRequestOptions) super.q(option, value);
    }

    @Override
    public g.e.a.s.a r(g.e.a.o.m_2 key) {
        return (AppRequestOptions) super.r(key);
    }

    @Override
    public g.e.a.s.a s(boolean value) {
        return (AppRequestOptions) super.s(value);
    }

    @Override
    public g.e.a.s.a t(s transformation) {
        // Calls u with true in place of the inherited t, then casts what u returns.
        return (AppRequestOptions) u(transformation, true);
    }

    @Override
    public g.e.a.s.a x(boolean value) {
        return (AppRequestOptions) super.x(value);
    }

    /**
     * Typed variant of b(options).
     * @param options the options to apply.
     * @return this instance as AppRequestOptions
     */
    public AppRequestOptions applyOptions( g.e.a.s.a<?> options)
    {
        // AppRequestManager.p uses this to copy foreign options into a fresh instance.
        return (AppRequestOptions) super.b(options);
    }
}
