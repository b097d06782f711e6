package app.challenge.view;

/**
 * Builder interface of {@link VideoChallengeWidgetEpoxyModel}.
 */
public interface WidgetModelBuilder {
}
