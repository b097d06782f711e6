package app.challenge.view;

/**
 * Builder interface of {@link VideoChallengeDescriptionEpoxyModel}.
 */
public interface DescriptionModelBuilder {
}
