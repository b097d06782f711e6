/*
 * Empty marker interface implemented by HowToEpoxyModel, declaring no methods.
 */
package app.howto.epoxy;

public interface HowToEpoxyModelBuilder {
}
