package app.challenge.view;

/**
 * Builder interface of {@link VideoChallengeButtonEpoxyModel}.
 */
public interface ButtonModelBuilder {
}
