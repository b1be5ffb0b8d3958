/*
 * Requests start-page data and keeps a local startup image and its URLs in the
 * "startup_iamge_config" preferences. If the server's link URL matches the stored one, only imgUrl
 * is updated. A new link with a non-empty image URL downloads the image to a temp file, then
 * renames it to startup_iamge.jpg. An empty image URL deletes the file and clears both keys. After
 * any of these branches it starts StartupImageActivity with the stored values as extras; all of
 * this runs inside the response callback.
 */
package net.dramevel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import net.dramevel.R;
import net.dramevel.bean.StartPageBO;

import unnamed.ResponseCallback;
import unnamed.ApiRequests;
import unnamed.IoUtils;

public class TestActivity extends BaseActivity {

	@BindView(R.id.web_view)
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_webview);
		ButterKnife.bind(this);

		// The preferences and the final file path are captured for the callback; downloads are
		// written to a temp file first.
		final SharedPreferences sp = getSharedPreferences("startup_iamge_config", Context.MODE_PRIVATE);
		final File file = getApplicationContext().getFileStreamPath("startup_iamge.jpg");

		ApiRequests.getStartPage(new HashMap<String, String>(),
				new ResponseCallback(TestActivity.this) {
					@Override
					public void onNext(Object o) {
						handleStartPage((StartPageBO) o);
					}

					public void handleStartPage(final StartPageBO startPage) {

						// A non-zero error code or null data returns before any caching or launch.
						if (startPage.getErrorCode() != 0
								|| startPage.getData() == null) {
							return;
						}
						Log.d("\u63a5\u53e3\u6210\u529f", startPage.getData().getImgUrl() + "");

						try {
							// Waits 2000 ms inside the callback before processing; an interruption
							// is only printed, and processing continues.
							Thread.sleep(2000);
						} catch (Exception e) {
							e.printStackTrace();
						}

						if(startPage.getData()!=null){
							// A null image URL skips the caching and the launch.
							if(startPage.getData().getImgUrl()!=null){
								String localLink = sp.getString("linkUrl", null);
								// The cache check is keyed on the link URL, not the image URL. For
								// example, a stored link "a", a server link "a" and a new image
								// "b" give imgUrl "b", with no download and the file unchanged.
								if (localLink != null && localLink.equals(startPage.getData().getLinkUrl())) {
									Log.d("地址相同", startPage.getData().getImgUrl() + "");
									sp.edit().putString("imgUrl", startPage.getData().getImgUrl()).commit();
								}else{
									if (startPage.getData().getImgUrl().length() != 0) {
										File tmpFile = TestActivity.this.getApplicationContext().getFileStreamPath("startup_iamge_tmp.jpg");
										boolean isTmpOk = false;
										HttpURLConnection connection = null;
										InputStream is = null;
										FileOutputStream fos = null;
										try {
											connection = (HttpURLConnection) new URL(startPage.getData().getImgUrl()).openConnection();
											connection.setRequestMethod("GET");
											connection.setDoOutput(false); //使用Get方式
											connection.setConnectTimeout(10000);
											connection.setReadTimeout(10000);
											connection.setRequestProperty("Connection", "Keep-Alive");
											connection.setRequestProperty("Charset", "UTF-8");
											// Asking for identity encoding means the stream copied
											// below is the raw response body, not a compressed
											// one.
											connection.setRequestProperty("Accept-Encoding", "identity");
											//获取字节流
											connection.connect();
											is = connection.getInputStream();
											//写入到文件
											try {
												// openFileOutput with this name writes to the same
												// files-directory path that tmpFile was given by
												// getFileStreamPath.
												fos = TestActivity.this.getApplication().openFileOutput("startup_iamge_tmp.jpg", Context.MODE_PRIVATE);
												IoUtils.copy(is, fos);
												isTmpOk = true;
											} catch (Exception e) {
												e.printStackTrace();
											} finally {
												if (fos != null) {
													try {
														fos.close();
													} catch (Exception ignore) {
													}
												}
											}
											if (isTmpOk) {
												// The final file is replaced only after a complete
												// copy. If the copy or the rename fails, the
												// preferences keep their previous values.
												isTmpOk = tmpFile.renameTo(file);
												if (isTmpOk) {
													Log.d("下载成功", startPage.getData().getImgUrl() + "");
													sp.edit().putString("imgUrl", startPage.getData().getImgUrl()).commit();
													sp.edit().putString("linkUrl", startPage.getData().getLinkUrl()).commit();
												} else {
													Log.e("startup_iamge_rename", "error");
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
										} finally {
											if (is != null) {
												try {
													is.close();
												} catch (Exception ignore) {
												}
											}
											if (connection != null) {
												try {
													connection.disconnect();
												} catch (Exception ignore) {
												}
											}
										}
									} else {
										// The cached image is deleted only if it exists and is
										// writable.
										if (file.exists() && file.canWrite()) {
											file.delete();
										}
										Log.d("图片地址为空", startPage.getData().getImgUrl() + "");
										sp.edit().remove("imgUrl").remove("linkUrl").commit();
									}
								}
								// Reached after all three branches, including a failed download,
								// so the extras may hold older stored values or null.
								Intent intent = new Intent();
								intent.putExtra("imgUrl", sp.getString("imgUrl", null));
								intent.putExtra("linkUrl", sp.getString("linkUrl", null));
								intent.setClass(TestActivity.this, StartupImageActivity.class);
								TestActivity.this.startActivity(intent);
							}
						}
					}

					// Request errors are ignored, and no activity is started.
					@Override
					public void onError(Throwable e) {

					}
				});
	}
}
