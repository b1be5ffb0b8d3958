/*
 * Measures a file, or the total of all files under a directory tree, and formats the byte count as
 * text in B, KB, MB or GB. getFileSize is the entry point: it recurses through getDirectoryLength
 * and getFileLength and catches any failure, logging it and formatting 0 as "0B".
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

public class FileSizeCalculator {

    /**
     * 获取指定文件大小
     */
    public static String getFileSize(String path){
        File f = new File(path);
        long size = 0l;
        try{

            if (f.isDirectory()) {

                size = getDirectoryLength(f);
            } else {

                size = getFileLength(f);
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.e("获取文件大小","获取失败!");
        }
        return FileSizeCalculator.formatSize(size);
    }

    /**
     * 计算文件长度
     */
    private static long getFileLength(File f) throws Exception
    {
        long size = 0l;
        if (f.exists()){

            FileInputStream fis = null;

            // The stream only proves the file can be opened; an unreadable file throws here and
            // makes getFileSize report "0B". The size itself comes from File.length(), and the
            // stream is closed in finally.
            fis = new FileInputStream(f);
            try {
                size = f.length();
            } finally {
                fis.close();
            }
        }else {

            // A missing path is created as an empty file and counted as 0 bytes.
            f.createNewFile();
            Log.e("获取文件大小","文件不存在!");
        }
        return size;
    }

    /**
     * 计算目录中所有文件的总容量
     */
    private static long getDirectoryLength(File file) throws Exception
    {
        long size = 0l ;

        // listFiles returns null for a directory it cannot list. The exception that follows
        // propagates to getFileSize, which then reports "0B" for the whole tree.
        File[] fileList = file.listFiles();

        for (int i = 0; i < fileList.length; i++)
        {
            if (fileList[i].isDirectory()) //子目录递归计算
            {
                size = size + getDirectoryLength(fileList[i]);
            }
            else
            {
                size = size + getFileLength(fileList[i]);
            }
        }
        return size;
    }

    /**
     * 格式文件大小
     */
    private static String formatSize(long size){
        String sizeText = "0B";
        // The "#.00" pattern always prints two decimals: 500 gives "500.00B", 1536 gives "1.50KB"
        // and 5,242,880 gives "5.00MB". Only 0 yields "0B".
        DecimalFormat df = new DecimalFormat("#.00");
        if (size != 0){
            if (size < 1024){
                sizeText = df.format((double) size) + "B";
            }else if(size < 1024*1024){
                sizeText = df.format((double) size/1024) + "KB";
            }else if(size < 1024*1024*1024){
                sizeText = df.format((double) size/1024/1024) + "MB";
            }else{
                sizeText = df.format((double) size/1024/1024/1024) + "GB";
            }
        }
        return sizeText;
    }
}
