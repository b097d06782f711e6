/*
 * Coordinator layout behavior that moves a view vertically as an app bar collapses, toward the
 * place of a target view named in layout attributes. On the first app bar change it records the
 * child's starting position and size, and the target's size and position relative to the
 * coordinator. Every call then interpolates between the two using the fraction the app bar has
 * scrolled. Only the top offset is applied to the child.
 */
package co.selrovio.tastly.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.res.values.Styleable;

import com.google.android.material.appbar.AppBarLayout;

/**
 * A Behavior for Coordinator layout to have an element collapse into another.
 */
public class CollapsingImageBehavior extends CoordinatorLayout.Behavior<View> {
    /**
     * The id of the view to collapse into, read from the collapsedTarget attribute.
     */
    public int collapsedTargetId;

    /**
     * Child's x, y, width and height, captured on the first dependency change; null until then,
     * which marks that capture is still pending.
     */
    public int[] originalBounds;
    /**
     * Target's width and height plus its x and y summed up to the coordinator.
     */
    public int[] collapsedBounds;

    public CollapsingImageBehavior() {
        super();
    }

    @SuppressWarnings("UnusedDeclaration")
    public CollapsingImageBehavior(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray aAttributes = context.obtainStyledAttributes(attrs, Styleable.CollapsingImageBehavior);

            // Reads index 0 of the styleable array, defaulting to 0 when the attribute is absent.
            collapsedTargetId = aAttributes.getResourceId(0, 0);

            aAttributes.recycle();
        }

        // Also thrown when attrs is null, since the id then stays 0.
        if (collapsedTargetId == 0) {
            throw new IllegalStateException("collapsedTarget attribute not specified on view for behavior");
        }

    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Depending on any app bar makes the coordinator call onDependentViewChanged whenever it
        // moves.
        return dependency instanceof AppBarLayout;
    }

    /**
     * Linear interpolation truncated to int; for example 0.5 from 200 toward 40 gives 200 +
     * (int)(0.5 * -160) = 120.
     */
    private int calculateOffset(float percentScrolled, int originalOffset, int destinationOffset) {
        return originalOffset + (int) (percentScrolled * (float) (destinationOffset - originalOffset));
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Bounds are captured once, so later layout changes to the child or target are not picked
        // up.
        if (originalBounds == null) {
            originalBounds = new int[4];
            collapsedBounds = new int[4];

            originalBounds[0] = (int)child.getX();
            originalBounds[1] = (int)child.getY();
            originalBounds[2] = child.getWidth();
            originalBounds[3] = child.getHeight();

            View toolbarImage = parent.findViewById(collapsedTargetId);
            if (null == toolbarImage) {
                throw new IllegalStateException("target view not found");
            }

            // The new array is zero-filled, so adding here amounts to assignment.
            collapsedBounds[2] += toolbarImage.getWidth();
            collapsedBounds[3] += toolbarImage.getHeight();

            // sum up the target's position relative to the coordinator layout
            View alignedParent = toolbarImage;
            // The walk ends only on reaching the coordinator, so the target must be its
            // descendant.
            while (alignedParent != parent) {
                collapsedBounds[0] += (int) alignedParent.getX();
                collapsedBounds[1] += (int) alignedParent.getY();
                alignedParent = (View) alignedParent.getParent();
            }
        }

        AppBarLayout appBarLayout = (AppBarLayout) dependency;
        float maxHeight = appBarLayout.getTotalScrollRange();

        // The app bar's y grows negative as it scrolls up; y -150 with a 300 range gives 0.5.
        float collapsePercent = -appBarLayout.getY() / maxHeight;

        CoordinatorLayout.LayoutParams clParams = (CoordinatorLayout.LayoutParams)child.getLayoutParams();

        int leftOffset = calculateOffset(collapsePercent, originalBounds[0], collapsedBounds[0]);
        int topOffset = calculateOffset(collapsePercent, originalBounds[1], collapsedBounds[1]);

        child.setLayoutParams(clParams);
        // Only the vertical offset is applied; leftOffset is computed but not used.
        child.setY(topOffset);

        // True tells the coordinator the child's position changed.
        return true;
    }
}
