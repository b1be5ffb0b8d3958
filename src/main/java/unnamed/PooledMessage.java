/*
 * Carries a what code and payload slots to a DownloadView; sendToTarget hands the message to
 * showMessage and then resets it.
 */
package unnamed;

public class PooledMessage {
    private DownloadView target;
    public int what;
    public Object obj1;
    public Object obj2;
    public Object obj3;

    public static PooledMessage obtain(DownloadView target) {
        PooledMessage pool = obtain();
        pool.target = target;
        return pool;
    }

    public static PooledMessage obtain() {
        // Always a new instance; nothing is pooled or reused.
        return new PooledMessage();
    }

    public void sendToTarget() {
        if (target != null) {
            target.showMessage(this);
            // Reset after showMessage returns, so the view must copy any fields it needs during
            // the call.
            clearState();
        }
    }

    private void clearState() {
        what = -1;
        obj1 = null;
        obj2 = null;
        target = null;
    }
}
