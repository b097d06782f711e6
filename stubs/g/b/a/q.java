// Adapter: g.b.a.q is the obfuscated name of com.airbnb.epoxy.EpoxyHolder; a(View) is its bindView(View).
package g.b.a;

import android.view.View;

import com.airbnb.epoxy.EpoxyHolder;

public abstract class q extends EpoxyHolder {
    public abstract void a(View itemView);

    @Override
    protected void bindView(View itemView) {
        a(itemView);
    }
}
