/*
 * Static whiteboard screen state shared across views and drawing code: the page image's native
 * size that board coordinates use, the fitted display, view and page sizes, the page count and two
 * flags.
 */
package unnamed;

/**
 * 白板的屏幕信息类：背景图大小、白板内容区大小、页数和显示开关，供白板各视图和绘制类共享
 */
public class ScreenMetrics {
    //背景图(页图)原始宽高，白板坐标以它为准
    public static int imageWidth = 1751;
    public static int imageHeight = 1000;
    //白板内容区在屏幕上的宽高(按背景图宽高比适配后)
    public static int displayWidth;
    public static int displayHeight;
    //WhiteBoardView 的可用宽高
    public static int viewWidth;
    public static int viewHeight;
    //白板页大小
    public static int pageWidth;
    public static int pageHeight;
    //当前文档页数
    public static int pageCount;
    //是否显示页码
    public static boolean boardFlag;
    //koo 客户使用另一套白板背景
    public static boolean isKoo;
}
