/*
 * Carries the identity, storage location and progress of one video download, from the user,
 * product, course and episode ids to the TS segment list and counts, and lets it cross component
 * boundaries as a Parcelable. writeToParcel and the Parcel constructor handle the same twelve
 * fields in the same order. Every other field is left out of the parcel and comes back on the
 * receiving side as its initializer or Java default: learningSubjectId and videoSize as 0,
 * m3u8Verson as an empty string, speed as null and tsEntryList as a new empty list.
 */
package com.ixleria.downLoad;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixleria.downLoad.model.TsEntry;

import java.util.ArrayList;
import java.util.List;

public class IxleriaDownLoadInfo implements Parcelable {
    /**
     * These five public fields are read and written directly, without accessors, and none of them
     * is carried in the parcel.
     */
    public long startDownLoadTime;
    public long finishDownLoadTime;
    public boolean isSelect;
    public byte[] obj;
    /**
     * Starts as an empty string rather than null, so callers can use string methods on it before
     * any URL is assigned.
     */
    public String currentDownLoadingUrl = "";

    private String user_id; //用户id
    private long product_id;// 产品id
    private long course_id;// 课程id
    private long learningSubjectId;//哪个科目下的
    private long knowledge_id;// 被点击的集数id
    private long video_id;// 视频id
    private String knowledge_name = "";// 被点击的集数名字
    private String knowledge_url = "";// 被点击的集数的url
    private String download_root_dir = "";// 根目录
    private IxleriaDownLoadProductType downLoadProductType;
    /**
     * Starts as an empty list, so getTsEntryList returns a non-null list unless setTsEntryList is
     * later given null.
     */
    private List<TsEntry> tsEntryList = new ArrayList<>();
    private int download_state;// 下载状态
    private long downloadedTsNums = 0;// 已下载的ts个数
    private long allTsNums = 0;// 应该下载ts的所有个数
    private long video_expires_time = 0;// 视频url的有效时长
    private long video_start_request_time = 0;// 视频开始请求的时间
    private String m3u8Verson = "";// m3u8版本
    private long videoSize;// 视频总大小
    private String speed;// 视频下载的速度
    private String downloadErrorUrl = "";
    private int isRecommend;// 是否推荐
    private String spare_id;// 预留字段
    private boolean isXuanXiuKe;


    /**
     * Fills the fields needed to describe a download; learningSubjectId stays 0 and the state and
     * TS counters stay 0 until their setters run.
     */
    public IxleriaDownLoadInfo(String user_id, long product_id, long course_id, long knowledge_id, long video_id, String knowledge_name, String knowledge_url, String download_root_dir, long videoSize, IxleriaDownLoadProductType downLoadProductType) {
        this.user_id = user_id;
        this.product_id = product_id;
        this.course_id = course_id;
        this.knowledge_id = knowledge_id;
        this.video_id = video_id;
        this.knowledge_name = knowledge_name;
        this.knowledge_url = knowledge_url;
        this.download_root_dir = download_root_dir;
        this.videoSize = videoSize;
        this.downLoadProductType = downLoadProductType;
    }

    /**
     * Same as the ten-argument constructor but also records learningSubjectId.
     */
    public IxleriaDownLoadInfo(String user_id, long product_id, long course_id, long learningSubjectId, long knowledge_id, long video_id, String knowledge_name, String knowledge_url, String download_root_dir, long videoSize, IxleriaDownLoadProductType downLoadProductType) {
        this.user_id = user_id;
        this.product_id = product_id;
        this.course_id = course_id;
        this.learningSubjectId = learningSubjectId;
        this.knowledge_id = knowledge_id;
        this.video_id = video_id;
        this.knowledge_name = knowledge_name;
        this.knowledge_url = knowledge_url;
        this.download_root_dir = download_root_dir;
        this.videoSize = videoSize;
        this.downLoadProductType = downLoadProductType;
    }

    /**
     * Sets only knowledge_id and leaves every other field at its default, including a null
     * downLoadProductType, which must be set before writeToParcel because that method takes its
     * ordinal.
     */
    public IxleriaDownLoadInfo(long knowledge_id) {
        this.knowledge_id = knowledge_id;
    }

    /**
     * Sets only the user and product ids and leaves the same defaults as the single-id
     * constructor.
     */
    public IxleriaDownLoadInfo(String user_id, long product_id) {
        this.user_id = user_id;
        this.product_id = product_id;
    }

    /**
     * Adds course_id to the two-id constructor; all other fields stay at their defaults.
     */
    public IxleriaDownLoadInfo(String user_id, long product_id, long course_id) {
        this.user_id = user_id;
        this.product_id = product_id;
        this.course_id = course_id;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a Parcel stores no field names,
     * so changing the order on one side only would load values into the wrong fields.
     */
    protected IxleriaDownLoadInfo(Parcel in) {
        user_id = in.readString();
        product_id = in.readLong();
        course_id = in.readLong();
        knowledge_id = in.readLong();
        video_id = in.readLong();
        knowledge_name = in.readString();
        knowledge_url = in.readString();
        download_root_dir = in.readString();
        // Rebuilds the product type from its ordinal, not its value field: ZILIAO has value 10 but
        // ordinal 9, so it is written as 9 and values()[9] yields ZILIAO again. Reordering the
        // enum constants would change what an already written parcel decodes to.
        downLoadProductType = IxleriaDownLoadProductType.values()[in.readInt()];
        download_state = in.readInt();
        downloadedTsNums = in.readLong();
        allTsNums = in.readLong();

    }

    /**
     * Used by the Android Parcelable machinery to rebuild single instances and arrays of them.
     */
    public static final Creator<IxleriaDownLoadInfo> CREATOR = new Creator<IxleriaDownLoadInfo>() {
        @Override
        public IxleriaDownLoadInfo createFromParcel(Parcel in) {
            return new IxleriaDownLoadInfo(in);
        }

        @Override
        public IxleriaDownLoadInfo[] newArray(int size) {
            return new IxleriaDownLoadInfo[size];
        }
    };

    public String getUser_id() {
        return user_id;
    }

    public String getSpare_id() {
        return spare_id;
    }

    public void setSpare_id(String spare_id) {
        this.spare_id = spare_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public long getProduct_id() {
        return product_id;
    }

    public void setProduct_id(long product_id) {
        this.product_id = product_id;
    }

    public long getCourse_id() {
        return course_id;
    }

    public void setCourse_id(long course_id) {
        this.course_id = course_id;
    }

    public long getLearningSubjectId() {
        return learningSubjectId;
    }

    public void setLearningSubjectId(long learningSubjectId) {
        this.learningSubjectId = learningSubjectId;
    }

    public long getKnowledge_id() {
        return knowledge_id;
    }

    public void setKnowledge_id(long knowledge_id) {
        this.knowledge_id = knowledge_id;
    }

    public long getVideo_id() {
        return video_id;
    }

    public void setVideo_id(long video_id) {
        this.video_id = video_id;
    }

    public String getKnowledge_name() {
        return knowledge_name;
    }

    public void setKnowledge_name(String knowledge_name) {
        this.knowledge_name = knowledge_name;
    }

    public String getKnowledge_url() {
        return knowledge_url;
    }

    public void setKnowledge_url(String knowledge_url) {
        this.knowledge_url = knowledge_url;
    }

    public String getDownload_root_dir() {
        return download_root_dir;
    }

    public void setDownload_root_dir(String download_root_dir) {
        this.download_root_dir = download_root_dir;
    }

    public IxleriaDownLoadProductType getDownLoadProductType() {
        return downLoadProductType;
    }

    public void setDownLoadProductType(IxleriaDownLoadProductType downLoadProductType) {
        this.downLoadProductType = downLoadProductType;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<TsEntry> getTsEntryList() {
        return tsEntryList;
    }

    /**
     * Replaces the reference; the list passed in is stored as is.
     */
    public void setTsEntryList(List<TsEntry> tsEntryList) {
        this.tsEntryList = tsEntryList;
    }

    public int getDownload_state() {
        return download_state;
    }

    public void setDownload_state(int download_state) {
        this.download_state = download_state;
    }

    public long getAllTsNums() {
        return allTsNums;
    }

    public void setAllTsNums(long allTsNums) {
        this.allTsNums = allTsNums;
    }

    public long getDownloadedTsNums() {
        return downloadedTsNums;
    }

    public void setDownloadedTsNums(long downloadedTsNums) {
        this.downloadedTsNums = downloadedTsNums;
    }

    public long getVideo_expires_time() {
        return video_expires_time;
    }

    public void setVideo_expires_time(long video_expires_time) {
        this.video_expires_time = video_expires_time;
    }

    public long getVideo_start_request_time() {
        return video_start_request_time;
    }

    public void setVideo_start_request_time(long video_start_request_time) {
        this.video_start_request_time = video_start_request_time;
    }

    public String getM3u8Verson() {
        return m3u8Verson;
    }

    public void setM3u8Verson(String m3u8Verson) {
        this.m3u8Verson = m3u8Verson;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public boolean isXuanXiuKe() {
        return isXuanXiuKe;
    }

    public void setXuanXiuKe(boolean xuanXiuKe) {
        isXuanXiuKe = xuanXiuKe;
    }

    public String getDownloadErrorUrl() {
        return downloadErrorUrl;
    }

    public void setDownloadErrorUrl(String downloadErrorUrl) {
        this.downloadErrorUrl = downloadErrorUrl;
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used; the write order below must match the Parcel constructor field by field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        dest.writeLong(product_id);
        dest.writeLong(course_id);
        dest.writeLong(knowledge_id);
        dest.writeLong(video_id);
        dest.writeString(knowledge_name);
        dest.writeString(knowledge_url);
        dest.writeString(download_root_dir);
        // Writes ordinal(), so downLoadProductType must not be null when this runs.
        dest.writeInt(downLoadProductType.ordinal());
        dest.writeInt(download_state);
        dest.writeLong(downloadedTsNums);
        dest.writeLong(allTsNums);
    }


}
