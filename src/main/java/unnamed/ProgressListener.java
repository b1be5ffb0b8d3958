package unnamed;

public interface ProgressListener {
    void onPercentChanged(int newPercent);
    void onSizeChanged(long newAmount);
}
