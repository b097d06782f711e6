package app.loyalty.epoxy;

/**
 * Builder interface of {@link MyRewardEpoxyModel}.
 */
public interface MyRewardEpoxyModelBuilder {
}
