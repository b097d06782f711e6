package app.challenge.view;

/**
 * Builder interface of {@link VideoChallengeTitleEpoxyModel}.
 */
public interface TitleModelBuilder {
}
