/*
 * Holds the download info for one task; the Builder collects it and build() hands it to the
 * constructor, which is how startDownload creates each request.
 */
package com.ixleria.downLoad;

public class IxleriaDownloadRequest {
	private IxleriaDownLoadInfo ixleriaDownLoadInfo;
	
	public IxleriaDownloadRequest(IxleriaDownLoadInfo gensee) {
		this.ixleriaDownLoadInfo = gensee;
	}

	public IxleriaDownLoadInfo getIxleriaDownLoadInfo() {
		return ixleriaDownLoadInfo;
	}

	public void setIxleriaDownLoadInfo(IxleriaDownLoadInfo gensee) {
		this.ixleriaDownLoadInfo = gensee;
	}

	public static class Builder {
		private IxleriaDownLoadInfo ixleriaDownLoadInfo;

		public Builder() {
			super();
		}

		public Builder setIxleriaDownLoadInfo(IxleriaDownLoadInfo gensee) {
			this.ixleriaDownLoadInfo = gensee;
			return this;
		}
		
		/**
		 * With no info set, the request holds null.
		 */
		public IxleriaDownloadRequest build(){
			return new IxleriaDownloadRequest(ixleriaDownLoadInfo);
		}
	}
}
