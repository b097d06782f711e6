// Adapter for the obfuscated lifecycle name of androidx.lifecycle.Observer: `z(value)` = onChanged.
package e.p;

import androidx.lifecycle.Observer;

public interface r<T> extends Observer<T> {
    void z(T value);

    @Override
    default void onChanged(T value) {
        z(value);
    }
}
