package app.challenge.view;

/**
 * Builder interface of {@link VideoChallengeCommentHeaderEpoxyModel}.
 */
public interface CommentHeaderModelBuilder {
}
