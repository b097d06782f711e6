/*
 * Empty marker interface implemented by HowToListEpoxyModel; it declares no methods.
 */
package app.howto.epoxy;

public interface HowToListEpoxyModelBuilder {
}
