package app.challenge.view;

/**
 * Builder interface of {@link VideoChallengeCommentEpoxyModel}.
 */
public interface CommentModelBuilder {
}
