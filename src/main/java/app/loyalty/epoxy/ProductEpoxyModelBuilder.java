/*
 * Empty interface in the loyalty package, declaring no methods.
 */
package app.loyalty.epoxy;

public interface ProductEpoxyModelBuilder {
}
