/*
 * Empty marker interface implemented by HowToTitleEpoxyModel, declaring no methods.
 */
package app.howto.epoxy;

public interface HowToTitleEpoxyModelBuilder {
}
