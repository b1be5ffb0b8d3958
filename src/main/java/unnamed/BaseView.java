package unnamed;

/**
 * A screen a presenter reports to.
 */
public interface BaseView {
    void showLoading();
}
