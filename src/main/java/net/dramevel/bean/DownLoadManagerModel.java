/*
 * Describes one entry in the download manager: which product and course it belongs to, its
 * download kind, counts and display flags. It can also hold child entries of the same type in
 * kaoyanSubjectModels. copyObject makes an independent deep copy by writing the object to a byte
 * array with Java serialization and reading it back. The copy therefore shares no nested list or
 * model with the source, and changes to either stay separate.
 */
package net.dramevel.bean;

import com.ixleria.downLoad.IxleriaDownLoadProductType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * copyObject serializes the whole object graph. Every field type here must therefore be
 * Serializable, including IxleriaDownLoadProductType and the nested models.
 */
public class DownLoadManagerModel implements Serializable, Cloneable {
    public DownLoadType downLoadType;
    public int downloadedCount;
    public long product_id;
    public String spareId = "";
    public String downloaded_product_name = "";
    public long startDownloadTime;
    public long courseId;
    public int courseType;
    public int productLine;

    public String productName = "";
    public boolean isKaoyan;//是否是考研
    public boolean isSharkLive;//是否是摇摇直播
    public boolean isSelect;//是否被选中
    /**
     * A raw ArrayList of nested entries; copyObject copies these recursively along with the
     * parent.
     */
    public List<DownLoadManagerModel> kaoyanSubjectModels = new ArrayList();
    /**
     * Starts at 1 for each new instance unless a caller changes it; level below is set up the same
     * way.
     */
    public int courseStatus = 1;

    public boolean isXuanXiuKe;

    public IxleriaDownLoadProductType downLoadProductType;

    public int level = 1;

    // Deep copy through serialization
    public DownLoadManagerModel copyObject() {
        ByteArrayOutputStream bout = null;
        ObjectOutputStream out = null;
        ByteArrayInputStream bis = null;
        ObjectInputStream in = null;
        try {
            bout = new ByteArrayOutputStream();
            out = new ObjectOutputStream(bout);
            // Writes this object and every object reachable from its fields into bout's in-memory
            // buffer.
            out.writeObject(this);
            bis = new ByteArrayInputStream(bout.toByteArray());
            in = new ObjectInputStream(bis);
            // Reading the bytes back builds new instances of every object in the graph, which is
            // what makes the copy deep.
            DownLoadManagerModel downLoadManagerModel = (DownLoadManagerModel) in.readObject();
            return downLoadManagerModel;
        } catch (Exception e) {
            // Any failure, such as a non-Serializable field value or a class mismatch, makes the
            // method return null, so callers must check for null.
            return null;
        } finally {
            // Runs on both the success and failure paths. An IOException while closing is only
            // printed and does not change the returned value.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
                if (bout != null) bout.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
