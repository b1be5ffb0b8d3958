package unnamed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

/**
 * A copy that cannot be made reaches the caller as a failure instead of passing for a saved file.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageUtilsTest {

    @Test
    public void copyFromMissingFileFails() throws Exception {
        File dir = java.nio.file.Files.createTempDirectory("copy").toFile();
        File target = new File(dir, "qr.png");
        try {
            StorageUtils.copyFile(new File(dir, "missing.png").getPath(), target.getPath());
            fail("copy of a missing file passed as done");
        } catch (RuntimeException expected) {
        }
        assertFalse(target.exists());
    }
}
