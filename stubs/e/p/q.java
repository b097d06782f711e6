// Adapter for the obfuscated lifecycle name of androidx.lifecycle.MutableLiveData: `f()` = getValue,
// `i(observer)` = observeForever, `l(value)` = postValue, `o(value)` = setValue.
package e.p;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public class q<T> extends MutableLiveData<T> {
    public T f() {
        return getValue();
    }

    public void i(Observer<? super T> observer) {
        observeForever(observer);
    }

    public void l(T value) {
        postValue(value);
    }

    public void o(T value) {
        setValue(value);
    }
}
