package unnamed;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's download roots, one per mounted storage: <storage>/Android/data/<package>/files/VIDEO/
 * (the others are derived from it by replacing VIDEO).
 */
public class StoragePathUtil {

    public static List<String> getStoragePaths(Context context) {
        List<String> paths = new ArrayList<>();
        File[] dirs = context.getExternalFilesDirs("VIDEO");
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir != null) {
                    paths.add(dir.getAbsolutePath() + "/");
                }
            }
        }
        return paths;
    }
}
