package unnamed;

public class ErrorCode {
    /**
     * codeParam, codeIo and codeFileNotFound share 2001, and codeNetwork and codeTimeout share
     * 1008.
     */
    public static int codeDefault = 4000;//默认错误
    public static int codeParam = 2001;//参数有误
    public static int codeNetwork = 1008;//网络出错
    public static int codeServer = 1003;//服务器错误
    public static int codeIo = 2001;//IO错误
    public static int codeFileNotFound = 2001;//文件未找到
    public static int codeEncoding = -5;//编码错误
    public static int codeCreateDir = 2005;//创建目录失败
    public static int codeTimeout = 1008;//访问网络超时
}
