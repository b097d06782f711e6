/*
 * Exposes one static, shared, mutable array of six span values totalling sixteen.
 */
package app.model;

public class GridSpans {

    public static final  int[] spans = {4, 3, 3, 2, 2, 2};

}
