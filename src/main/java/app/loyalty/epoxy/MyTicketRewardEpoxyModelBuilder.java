/*
 * Empty marker interface implemented by MyTicketRewardEpoxyModel; it declares no methods.
 */
package app.loyalty.epoxy;

public interface MyTicketRewardEpoxyModelBuilder {
}
