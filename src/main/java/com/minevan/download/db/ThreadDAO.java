package com.minevan.download.db;

import com.minevan.download.entites.ThreadInfo;

import java.util.List;

/**
 * 断点DAO
 *
 */
public interface ThreadDAO {
	
	/**
	 * 插入线程信息
	 * @param threadInfo
	 */
	void insertThread(ThreadInfo threadInfo);
	
	/**
	 * 删除线程信息
	 * @param url
	 * @param thread_id
	 */
	void deleteThread(String url, int thread_id);
	
	/**
	 * 更新线程信息
	 * @param url
	 * @param thread_id
	 * @param finished
	 */
	void updateThread(String url, int thread_id, long finished);

	/**
	 * 查询线程信息
	 *
	 * @param url
	 * @return
	 */
	List<ThreadInfo> getThreads(String url);

	/**
	 * Narrows getThreads by a class id as well as the url.
	 */
	List<ThreadInfo> getThreadsByUrlAndClassId(String url, String classId);

	void deleteThreadByUrl(String url);

	/**
	 * Takes one total for the whole url rather than a value per thread_id.
	 */
	void updateThreadByUrl(String url, long sum);

	/**
	 * 根据url查询是否存在该条下载
	 * @param url
	 * @return
	 */
	boolean isExistsByUrl(String url);
	/**
	 * 判断线程信息是否存在
	 * @param url
	 * @param thread_id
	 * @return
	 */
	boolean isExists(String url, int thread_id);

	/**
	 * Keyed by record id instead of url and thread_id.
	 */
	void deleteThreadById(int id);

	/**
	 * 根据url和线程id判断线程信息是否存在
	 * @param url
	 * @param threadId
	 * @return
	 */
	boolean isExistsByUrlAndThreadId(String url, String threadId);
}
