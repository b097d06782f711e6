/*
 * Pairs an id with a count; IdCountItem is a subtype that adds no members.
 */
package app.model;

public class IdCount {
    public final int id, count;

    public IdCount(int id, int count) {

        this.id = id;
        this.count = count;
    }

    public static class IdCountItem extends IdCount {
        public IdCountItem(int id, int count) {
            super(id, count);
        }
    }
}
