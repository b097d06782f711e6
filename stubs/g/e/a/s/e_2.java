/* Adapter: the obfuscated name of Glide 4.12's RequestOptions (com.bumptech.glide.request.RequestOptions),
   each obfuscated member handing on to the real one. */
package g.e.a.s;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import g.e.a.o.u.k_2;
import g.e.a.o.w.c.m_2;

@SuppressWarnings({"unchecked", "rawtypes"})
public class e_2 extends RequestOptions implements a<e_2> {

    /** apply */
    public a b(a options) { return (a) apply((BaseRequestOptions<?>) options); }

    /** autoClone */
    public a c() { return (a) autoClone(); }

    /** clone */
    public a d_5() { return (a) super.clone(); }

    /** decode */
    public a e(Class resourceClass) { return (a) decode(resourceClass); }

    /** diskCacheStrategy */
    public a f(k_2 strategy) { return (a) diskCacheStrategy(strategy); }

    /** downsample */
    public a g(m_2 strategy) { return (a) downsample(strategy); }

    /** lock */
    public a i() { return (a) lock(); }

    /** optionalCenterCrop, optionalCenterInside, optionalFitCenter */
    public a j() { return (a) optionalCenterCrop(); }

    public a k() { return (a) optionalCenterInside(); }

    public a l() { return (a) optionalFitCenter(); }

    /** override */
    public a n(int width, int height) { return (a) override(width, height); }

    /** priority */
    public a o(Priority priority) { return (a) priority(priority); }

    /** set */
    public a q(Option option, Object value) { return (a) set(option, value); }

    /** signature */
    public a r(g.e.a.o.m_2 key) { return (a) signature(key); }

    /** skipMemoryCache */
    public a s(boolean skip) { return (a) skipMemoryCache(skip); }

    /** transform(Transformation) */
    public a t(g.e.a.o.s transformation) { return u(transformation, true); }

    /** transform(Transformation, boolean isRequired) (package-private in Glide) */
    public a u(g.e.a.o.s transformation, boolean isRequired) {
        return (a) (isRequired ? transform(transformation) : optionalTransform(transformation));
    }

    /** useAnimationPool */
    public a x(boolean flag) { return (a) useAnimationPool(flag); }
}
