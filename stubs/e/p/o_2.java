// Adapter for the obfuscated lifecycle name of androidx.lifecycle.MediatorLiveData: `p(source, observer)` =
// addSource, `q(source)` = removeSource, plus LiveData's `f()`/`i()`/`l()`/`o()` (see e.p.q).
package e.p;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

public class o_2<T> extends MediatorLiveData<T> {
    public <S> void p(LiveData<S> source, Observer<? super S> observer) {
        addSource(source, observer);
    }

    public <S> void q(LiveData<S> source) {
        removeSource(source);
    }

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
