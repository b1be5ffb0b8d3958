package unnamed;

public class ValueBinder {

    /**
     * subscribeOn and observeOn set where get and set run. The returned handle ends the
     * subscription.
     */
    public static <T> brj bind(final ValueAccessor<T> accessor) {
        return bqt.create(new bqw<T>() {
            @Override
            public void a(bqv<T> e) {
                // With a null accessor nothing is emitted, so set never runs.
                if (null != accessor)
                    e.a(accessor.get());
            }
        })
                .subscribeOn(cal.b())
                .observeOn(brg.a())
                .subscribe(new brv<T>() {
                    @Override
                    public void accept(T t) {
                        if (null != accessor) {
                            accessor.set(t);
                        }
                    }
                });
    }

}
