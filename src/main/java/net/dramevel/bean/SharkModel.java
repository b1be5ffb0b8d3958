/*
 * Describes one purchased course for a user and the steps around it: sign-up, admission, a dropout
 * window, progress, archives and delay options. catalogCourseList holds child SharkModels and
 * pModel points to another SharkModel, so one instance can be the root of a graph of courses. The
 * season checks each test seasonCode by substring. copyObject clones the whole graph through Java
 * serialization. All other members are plain get/set state with no validation.
 */
package net.dramevel.bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * 产品类
 */
public class SharkModel implements Serializable {

	/**
	 * Starts as an empty string, so every season check returns false until a code is set. It must
	 * stay non-null because those checks call contains on it.
	 */
	private String seasonCode="";
		private int courseId;
		private String endDateString;
		/**
		 * 非必须字段，商品名称
		 */
		private String name;
		
		/**
		 * Child courses of the same type; copyObject serializes them together with this object.
		 */
		private List<SharkModel> catalogCourseList;

		private NearestLiveModel nearestLive;
		/**
		 * Public as well as reachable through getpModel/setpModel. Java serialization keeps shared
		 * references shared within one stream, so a pModel that points back into the same graph is
		 * still shared in the copy.
		 */
		public SharkModel pModel;//海豚联报的本身课程
		private long  buyTime;	
		/**
		 * 辅导URL
		 */
		private String admissionUrl;
		/** 商品ID */
		private long productId;
		private String signURL;
		/**
		 * 答案解析url
		 */
		private String courseWapUrl;
		private String expireRemind;
		private long dropoutStartTime;
		private long dropoutEndTime;
		
		/**
		 * needSign, needAdmission and needDropout are independent flags; nothing in this class
		 * ties them to signURL, admissionUrl or the dropout times.
		 */
		private boolean needSign;
		private boolean needAdmission;
		private boolean needDropout;
		private boolean needProcess;//是否需要完成进度
		private String userId;
		private long userProductId;
		
		private int productLine;
		/**
		 * 商品类型
		 */
		private int productType;
		/**
		 *课程类型 
		 */
		private int courseType;
		/**
		 * 评估报告URL
		 */
		private String archivesUrl;
		/**
		 * 商品线线学季id
		 */
		private int seasonId;
		private String orderNo;
		private int courseStatus;
		/**
		 * 是否需要记录档案
		 */
		private boolean needArchives;
		/**
		 * 延期天数
		 */
		private int delayDays;
		/**
		 * 延期到期时间
		 */
		private String delayLaterDate;
		private int totalProcess;
		/**
		 * 单课ID
		 */
		private int  subjectId;
		/**
		 * 0不可延期1可延期
		 */
		private int delayType;
		/**
		 * 允许延期的时间
		 */
		private String allowDelayDate;

		public boolean isDayiService() {
			return isDayiService;
		}
		public void setDayiService(boolean isDayiService) {
			this.isDayiService = isDayiService;
		}
		/**
		 * The accessors are isDayiService() and setDayiService, but Gson maps by field name, so
		 * the JSON key for this field is "isDayiService". isHide and isTop follow the same
		 * pattern.
		 */
		private boolean isDayiService;
		
		/**
		 * 隐藏课程
		 */
		private boolean isHide;
		/**
		 * 置顶课程
		 */
		private boolean isTop;
		
		
		public List<SharkModel> getCatalogCourseList() {
			return catalogCourseList;
		}
		public SharkModel getpModel() {
			return pModel;
		}
		public void setpModel(SharkModel pModel) {
			this.pModel = pModel;
		}
		public void setCatalogCourseList(List<SharkModel> catalogCourseList) {
			this.catalogCourseList = catalogCourseList;
		}
		public boolean isHide() {
			return isHide;
		}
		public void setHide(boolean isHide) {
			this.isHide = isHide;
		}
		public boolean isTop() {
			return isTop;
		}
		public void setTop(boolean isTop) {
			this.isTop = isTop;
		}
		public String getAdmissionUrl() {
			return admissionUrl;
		}
		public void setAdmissionUrl(String admissionUrl) {
			this.admissionUrl = admissionUrl;
		}
		public long getBuyTime() {
			return buyTime;
		}
		public void setBuyTime(long buyTime) {
			this.buyTime = buyTime;
		}
		public int getCourseId() {
			return courseId;
		}
		public void setCourseId(int courseId) {
			this.courseId = courseId;
		}
		public int getCourseStatus() {
			return courseStatus;
		}
		public void setCourseStatus(int courseStatus) {
			this.courseStatus = courseStatus;
		}
		public int getCourseType() {
			return courseType;
		}
		public void setCourseType(int courseType) {
			this.courseType = courseType;
		}
		public String getEndDateString() {
			return endDateString;
		}
		public void setEndDateString(String endDateString) {
			this.endDateString = endDateString;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public NearestLiveModel getNearestLive() {
			return nearestLive;
		}
		public void setNearestLive(NearestLiveModel nearestLive) {
			this.nearestLive = nearestLive;
		}
		public boolean isNeedAdmission() {
			return needAdmission;
		}
		public void setNeedAdmission(boolean needAdmission) {
			this.needAdmission = needAdmission;
		}
		public boolean isNeedDropout() {
			return needDropout;
		}
		public void setNeedDropout(boolean needDropout) {
			this.needDropout = needDropout;
		}
		public boolean isNeedSign() {
			return needSign;
		}
		public void setNeedSign(boolean needSign) {
			this.needSign = needSign;
		}
		public String getOrderNo() {
			return orderNo;
		}
		public void setOrderNo(String orderNo) {
			this.orderNo = orderNo;
		}
		public long getProductId() {
			return productId;
		}
		public void setProductId(long productId) {
			this.productId = productId;
		}
		public int getProductLine() {
			return productLine;
		}
		public void setProductLine(int productLine) {
			this.productLine = productLine;
		}
		public int getProductType() {
			return productType;
		}
		public void setProductType(int productType) {
			this.productType = productType;
		}
		public int getSeasonId() {
			return seasonId;
		}
		public void setSeasonId(int seasonId) {
			this.seasonId = seasonId;
		}
		public String getSignURL() {
			return signURL;
		}
		public void setSignURL(String signURL) {
			this.signURL = signURL;
		}
		private int sort;

		public int getSort() {
			return sort;
		}

		public void setSort(int sort) {
			this.sort = sort;
		}
		public String getUserId() {
			return userId;
		}
		public void setUserId(String userId) {
			this.userId = userId;
		}
		public long getDropoutStartTime() {
			return dropoutStartTime;
		}
		public void setDropoutStartTime(long dropoutStartTime) {
			this.dropoutStartTime = dropoutStartTime;
		}
		public long getDropoutEndTime() {
			return dropoutEndTime;
		}
		public void setDropoutEndTime(long dropoutEndTime) {
			this.dropoutEndTime = dropoutEndTime;
		}
		public String getSeasonCode() {
			return seasonCode;
		}

		/**
		 * True when seasonCode contains "2018a" anywhere. Example: "2018a" returns true here and
		 * also from is2018KaoYan, while "2018" alone returns false here but true there.
		 */
		public boolean isQiuJiBan(){
			if (seasonCode.contains("2018a")){
				return true;
			}
			return false;
		}
		
		/**
		 * 是否是2018考研
		 * @return
		 */
		public boolean is2018KaoYan(){
				// This is a substring test, not an exact match. "2018" and "2018a" both pass, and
				// so would "20182019", which also passes is2019KaoYan.
				if (seasonCode.contains("2018")){
					return true;
				}
				return false;
		}
		
		/**
		 * Same substring rule as the other year checks; with the default empty seasonCode every
		 * year check returns false.
		 */
		public boolean is2017KaoYan(){
				if (seasonCode.contains("2017")){
					return true;
				}
				return false;
		}

		/**
		 * 是否是2019考研
		 * @return
		 */
		public boolean is2019KaoYan(){
			// More than one year check can be true for the same seasonCode, so callers testing
			// several years get the first match in whatever order they check.
			if (seasonCode.contains("2019")){
				return true;
			}
			return false;
		}

	/**
	 * 是否是2020考研
	 * @return
	 */
	public boolean is2020KaoYan(){
		if (seasonCode.contains("2020")){
			return true;
		}
		return false;
	}
	
	public void setSeasonCode(String seasonCode) {
			this.seasonCode = seasonCode;
		}

		public long getUserProductId() {
			return userProductId;
		}

		public void setUserProductId(long userProductId) {
			this.userProductId = userProductId;
		}

		public boolean isNeedArchives() {
			return needArchives;
		}

		public void setNeedArchives(boolean needArchives) {
			this.needArchives = needArchives;
		}

		public String getArchivesUrl() {
			return archivesUrl;
		}

		public void setArchivesUrl(String archivesUrl) {
			this.archivesUrl = archivesUrl;
		}
		public String getCourseWapUrl() {
			return courseWapUrl;
		}
		public void setCourseWapUrl(String courseWapUrl) {
			this.courseWapUrl = courseWapUrl;
		}
		/**
		 * Returns a copy rebuilt from serialized bytes, so every reachable field value, including
		 * catalogCourseList entries and pModel, becomes a new object. Any exception while writing
		 * or reading is swallowed by the empty catch, and the method returns null.
		 */
		public SharkModel copyObject(){
			
			ByteArrayOutputStream byteOut = null ;
			ByteArrayInputStream byteIn = null ;
			ObjectOutputStream objOut = null ;
			ObjectInputStream objIn = null ;
			try {
				// 序列化
				byteOut = new ByteArrayOutputStream();
				objOut = new ObjectOutputStream(byteOut);
				// Writes this object and everything it references. If a field value that is not
				// Serializable is reached, NotSerializableException is thrown and the result is
				// null.
				objOut.writeObject(this);

				// 反序列化
				byteIn = new ByteArrayInputStream(byteOut.toByteArray());
				objIn = new ObjectInputStream(byteIn);
				// The first object in the stream is this SharkModel, so the cast matches its
				// class.
				SharkModel user = (SharkModel) objIn.readObject();
				return user;
			} catch (Exception e) {

			}finally{
				// Closing runs after the try block's return value is computed, so it does not
				// change the returned copy; an IOException raised here is only printed.
				try {
					if (objIn != null) {
						objIn.close();
					}
					objOut.close();
					byteOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		public String getExpireRemind() {
			return expireRemind;
		}
		public void setExpireRemind(String expireRemind) {
			this.expireRemind = expireRemind;
		}
		public int getTotalProcess() {
			return totalProcess;
		}
		public void setTotalProcess(int totalProcess) {
			this.totalProcess = totalProcess;
		}
		public boolean isNeedProcess() {
			return needProcess;
		}
		public void setNeedProcess(boolean needProcess) {
			this.needProcess = needProcess;
		}
		public int getSubjectId() {
			return subjectId;
		}
		public void setSubjectId(int subjectId) {
			this.subjectId = subjectId;
		}
		public int getDelayDays() {
			return delayDays;
		}
		public void setDelayDays(int delayDays) {
			this.delayDays = delayDays;
		}
		public String getDelayLaterDate() {
			return delayLaterDate;
		}
		public void setDelayLaterDate(String delayLaterDate) {
			this.delayLaterDate = delayLaterDate;
		}
		public int getDelayType() {
			return delayType;
		}
		public void setDelayType(int delayType) {
			this.delayType = delayType;
		}
		public String getAllowDelayDate() {
			return allowDelayDate;
		}
		public void setAllowDelayDate(String allowDelayDate) {
			this.allowDelayDate = allowDelayDate;
		}

		
	}
