/*
 * Empty abstract base type that declares no members and no behavior.
 */
package app.data.local;

public abstract class PromotionDaoBase {}
