package app.repository;

// Keeps the observed LiveData active without reacting to its values.
public final class IgnoreObserver implements androidx.lifecycle.Observer<Resource> {
    /**
     * One shared instance, so repeated observeForever calls with it register only once.
     */
    public static final IgnoreObserver INSTANCE = new IgnoreObserver();

    private IgnoreObserver() {
    }

    @Override
    public final void onChanged(Resource resource) {
    }
}
