// Adapter: the obfuscated name of androidx.interpolator's LinearOutSlowInInterpolator (the progress fill of the
// collective-reward widget and the loyalty bar animation).
package e.n.a.a;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class c_2 extends LinearOutSlowInInterpolator {
}
