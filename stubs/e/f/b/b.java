/* Adapter: the obfuscated name of ConstraintLayout's ConstraintSet (constraintlayout 2.0.4):
   d = clone(layout), i = setMargin, b = applyTo. */
package e.f.b;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

public class b extends ConstraintSet {
    public void d(ConstraintLayout layout) {
        clone(layout);
    }

    public void i(int viewId, int anchor, int value) {
        setMargin(viewId, anchor, value);
    }

    public void b(ConstraintLayout layout) {
        applyTo(layout);
    }
}
