package unnamed;

/**
 *事件监听
 *
 */
public interface ActionListener {

    /**
     * 触摸事件接受变化
     */
     void onStart();

    /**
     * 滑动进度
     * @param who
     * @param progress
     */
     void onProgress(int who, int progress);
}
