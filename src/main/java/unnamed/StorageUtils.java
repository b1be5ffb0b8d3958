/*
 * Resolves and creates the app's storage folders, measures free space against a 100 MB threshold,
 * and turns segment-based download progress into byte counts. It also copies files through NIO
 * channels, queues the copy for a media scan, formats byte sizes for display, checks whether a
 * folder is writable, and reads raw resources into a string. The only shared state is the set of
 * static path fields, which are built once from the external storage root when the class loads.
 */
package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;

import net.dramevel.KooApplication;

/**
 * Storage Utils
 */
public class StorageUtils {

    /**
     * Set once at class initialization; the fallback paths below and the three directory fields
     * near the end are built from it.
     */
    public static final String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Uses the context's external cache dir when there is one; when it is null, it builds a
     * fallback under the storage root and calls mkdirs, and returns that path without checking
     * whether mkdirs succeeded.
     */
    public static String getCacheDirPath(Context context) {
        String path;
        if (context.getExternalCacheDir() == null) {
            File cacheDir = new File(externalStorageRoot + "/Android/data/net.dramevel/cache");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            path = cacheDir.getAbsolutePath();
        } else {
            path = context.getExternalCacheDir().getAbsolutePath();
        }

        return path;
    }

    /**
     * Works the same way as getCacheDirPath, but for the "video" subfolder of the external files
     * dir.
     */
    public static String getVideoDirPath(Context context) {
        String path;
        if (context.getExternalFilesDir("video") == null) {
            File cacheDir = new File(externalStorageRoot + "/Android/data/net.dramevel/files/video");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            path = cacheDir.getAbsolutePath();
        } else {
            path = context.getExternalFilesDir("video").getAbsolutePath();
        }

        return path;
    }

	/**
	 * Returns at once for a null or empty path; otherwise it creates the folder, then an empty
	 * .nomedia file in it, and only prints an error if the file cannot be created.
	 */
	public static void ensureNoMediaDir(String filePath) {
		if (filePath == null || "".equals(filePath)) {
			return;
		}
		File file = new File(filePath);
		if (file != null && !file.exists()) {
			file.mkdirs();
		}

		file = new File (filePath+File.separator +".nomedia" );//防止下载得文件被其他应用搜索到
		if (file != null && !file.exists()) {
			try {
				file.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/*
	 * 将以ts个数为单位的下载进度换算为视频字节数
	 * 公式推导：videoSize/downloadedBytes = allTsNums/downloadedTsNums
	 */
	public static long getDownloadedBytes(IxleriaDownLoadInfo videoInfo) {
		long videoSize = videoInfo.getVideoSize();
		long tsNums = videoInfo.getAllTsNums();
		long downloadedTsNums = videoInfo.getDownloadedTsNums();
		long downloadedBytes = 0L;
		// A size or segment count of zero or less gives 0, which also prevents division by zero;
		// for example, size 1000 with 3 segments and 2 done gives 1000/3 = 333, times 2 = 666.
		if (videoSize <= 0 || tsNums <= 0) {
			downloadedBytes = 0L;
		} else {
			//整数除法，这里downloadedBytes会有误差
			downloadedBytes = (videoSize / tsNums) * downloadedTsNums;
		}
		return downloadedBytes;
	}

	public static long getTotalVideoSize(IxleriaDownLoadInfo videoInfo) {
		return videoInfo.getVideoSize();
	}

	/**
	 * 获取可用空间
	 */
	
	public static long getAvailableStorage() {
		StatFs stat = null;
		long blockSize = 0;
		long availableBlocks = 0;

		// If the StatFs query on the application's path throws, it measures the data directory
		// instead; the result is blocks times block size, so 25600 blocks of 4096 bytes give
		// 104857600.
		try {
			stat = new StatFs(KooApplication.getInstance()
					.getAppChannel());
			blockSize = stat.getBlockSize();
			availableBlocks = stat.getAvailableBlocks();
		} catch (Exception e) {
            File pathFile = Environment.getDataDirectory();
            stat = new StatFs(pathFile.getPath());
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
		}
		return availableBlocks * blockSize;
	}

    /**
     * 复制文件
     *
     * @param oldPath 原文件路径
     * @param targetPath 复制后路径
     */
	
    public static void copyFile(String oldPath, String targetPath) {
        File sourceFile = new File(oldPath);
        File targetFile = new File(targetPath);
        copyFileChannel(sourceFile,targetFile);
    }
    
    /**
     * The whole source length is requested in one transferFrom call at target position 0; both
     * channels are then closed in finally, and errors while closing are only printed.
     */
    public static void copyFileChannel(File sourceFile,File targetFile) {  
        FileChannel inputChannel = null;  
        FileChannel outputChannel = null;  
        try {  
        	// FileOutputStream creates or truncates the target. The media scan runs only when the
        	// transfer did not throw. Errors are rethrown, so the caller learns that the copy failed.
        	inputChannel = new FileInputStream(sourceFile).getChannel();  
            outputChannel = new FileOutputStream(targetFile).getChannel();  
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());  
            scanFiles(KooApplication.getInstance(), targetFile);
        } catch (Exception e) {  
            throw new RuntimeException(e);  
        } finally {  
            try {  
            	if (inputChannel != null) {
            		inputChannel.close();  
            	}
            	if (outputChannel != null) {
            		outputChannel.close();  
            	}
            } catch (IOException e) {  
                e.printStackTrace();  
            }  
        }  
    }  
	
	/**
	 * Converts each file to its absolute path and starts a separate scan for each.
	 */
	public static void scanFiles(Context context, File... files) {
		for (File f : files) {
			scanMediaPaths(context, f.getAbsolutePath());
		}
	}

	public static void scanMediaPaths(Context context, String... paths) {
		// Passes null MIME types and a null callback, so nothing is reported back when the scan
		// ends.
		MediaScannerConnection.scanFile(context.getApplicationContext(), paths,
				null, null);
	}

    
	/**
	 * The literal "mounted" is the value of Environment.MEDIA_MOUNTED; the path is root + "/koo/"
	 * + channel, and String.concat throws NullPointerException when channel is null.
	 */
	public static String getAppDirectory(String channel) {
		String phoneMemory;
		if (Environment.getExternalStorageState().equals("mounted")) {
			phoneMemory = Environment.getExternalStorageDirectory()
					.getAbsolutePath().concat("/koo/").concat(channel);
		} else {
			phoneMemory = Environment.getDataDirectory().getAbsolutePath()
					.concat("/koo/").concat(channel);
		}
		final File file = new File(phoneMemory);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}

	public static boolean hasEnoughStorage() {
		long availSize = getAvailableStorage();
		// Integer division rounds down, so 104857599 bytes gives 99 and returns false, while
		// 104857600 gives 100 and returns true.
		long mi = availSize / 1024 / 1024;
		if (mi < 100) {
			return false;
		}
		return true;
	}

	/**
	 * 格式化文件大小，单位
	 */
	public static String formatFileSize(long filesize) {
		// Exactly 0 returns "0B". The "#.0" pattern keeps one decimal, so 1536 becomes "1.5K";
		// negative sizes fall into the bytes branch, so -5 becomes "-5.0B".
		String sb = "0B";
		double size = filesize;

		DecimalFormat df = new DecimalFormat("#.0");
		if (filesize != 0) {
			if (size < 1024) {
				sb = df.format(size) + "B";
			} else if (size < 1048576) {
				sb = df.format(size / 1024) + "K";
			} else if (size < 1073741824) {
				sb = df.format(size / 1048576) + "M";
			} else {
				sb = df.format(size / 1073741824) + "G";
			}
		}
		return sb;
	}

	/**
	 * 判断文件夹是否可写
	 */
	
	public static boolean isDirectoryWritable(String sDir) {

		boolean result = false;
		if (TextUtils.isEmpty(sDir)) {
			return false;
		}

		File file = new File(sDir);
		// 目录不存在时尝试创建
		if (!file.isDirectory() && !file.mkdirs()) {
			return false;
		}

		try {
			File targetFile = new File(file, ".keysharetestgzc");
			// Deletes any leftover probe file first, so that createNewFile returning false means
			// the file could not be created rather than that it already existed.
			if (targetFile.exists()) {
				targetFile.delete();
			}
			if (targetFile.createNewFile()) {
				targetFile.delete();
				result = true;
			} else {
				result = false;
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	public static final String uploadPhotosDir = externalStorageRoot + "/a_upload_photos/";
	public static final String webCacheDir = externalStorageRoot + "/app_web_cache/";
	/**
	 * Unlike the two fields above, this path comes from the public DCIM folder with "/Camera/"
	 * added.
	 */
	public static final String cameraDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath()+ "/Camera/";

	public static String readRawResource (Context context, int rawId) {
		InputStream is = context.getResources().openRawResource(rawId);
        InputStream bis = new BufferedInputStream(is);
        InputStreamReader isr = new InputStreamReader(bis);
        BufferedReader br = new BufferedReader(isr);
        StringBuilder builder = new StringBuilder();
        try {
            String line = null;
            // Lines are appended without separators, so the returned text has no line breaks;
            // after an IOException the text read up to that point is returned.
            while ((line = br.readLine()) != null) {
				builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
			try {
				br.close();
				isr.close();
				bis.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
        return builder.toString();
	}
}
