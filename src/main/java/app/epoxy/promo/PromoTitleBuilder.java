/*
 * Fluent setters for a promo banner title, given as CharSequence or String.
 */
package app.epoxy.promo;

public interface PromoTitleBuilder {
    PromoTitleBuilder setText6(CharSequence title);

    PromoTitleBuilder setTitle(String item);
}
