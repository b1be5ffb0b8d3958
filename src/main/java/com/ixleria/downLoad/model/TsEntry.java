/*
 * Serves two roles: as a single entry holding one key or segment URL in a download's list, and as
 * a helper that saves or loads that list. The helper stores the URLs for one knowledge id as JSON
 * in <id>_tsUrl.txt, in the form {"tsUrls":[{"ts_url":...}]}.
 */
package com.ixleria.downLoad.model;

import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class TsEntry {

    private String ts_url = "";
    private IxleriaDownLoadInfo ixleriaDownLoadInfo;
    /**
     * Set only by the download-info constructor; the file methods need that constructor.
     */
    private File tsUrlFile;

    public TsEntry(String ts_url) {
        this.ts_url = ts_url;
    }
    /**
     * Places the URL list file in the same directory FileUtil.getFilePath gives for the playlist.
     */
    public TsEntry(IxleriaDownLoadInfo ixleriaDownLoadInfo) {
        this.ixleriaDownLoadInfo = ixleriaDownLoadInfo;
        tsUrlFile = new File(FileUtil.getFilePath(this.ixleriaDownLoadInfo),ixleriaDownLoadInfo.getKnowledge_id()+"_tsUrl.txt");
    }

    public String getTs_url() {
        return ts_url;
    }

    /**
     * Replaces any earlier list with the current TsEntry URLs in their list order, written as
     * UTF-8. Returns true on success and false on any exception, which may leave a partial or
     * empty file.
     */
    public boolean writeTsUrlListToFile(){
        if(tsUrlFile.exists()){
            tsUrlFile.delete();
        }
        OutputStreamWriter writer = null;
        try {
                tsUrlFile.createNewFile();
                JSONArray tsUrlArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                for(TsEntry tsEntry : ixleriaDownLoadInfo.getTsEntryList()){
                    JSONObject obj = new JSONObject();
                    obj.put("ts_url",tsEntry.getTs_url());
                    tsUrlArray.put(obj);
                }
                jsonObject.put("tsUrls",tsUrlArray);
                writer = new OutputStreamWriter(new FileOutputStream(tsUrlFile.getAbsolutePath()), "UTF-8");
                writer.write(jsonObject.toString());
                writer.close();
                return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }finally {
            if(writer!=null){
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
    /**
     * Reads the whole file in one buffer sized by available() and decodes it as UTF-8. On any
     * error it returns the URLs gathered so far, so a missing file gives an empty list.
     */
    public List<String> getTsUrlList(){
        List<String> list = new ArrayList<>();
        FileInputStream in = null;
        try {
            in = new FileInputStream(tsUrlFile.getAbsolutePath());
            int size = in.available();
            byte[] buffer = new byte[size];
            in.read(buffer);
            String json = EncodingUtils.getString(buffer, "UTF-8");
            JSONObject jsonObject = new JSONObject(json);
            JSONArray tsUrlArray = jsonObject.getJSONArray("tsUrls");
            for (int i=0;i<tsUrlArray.length();i++){
                JSONObject obj = (JSONObject) tsUrlArray.opt(i);
                list.add(obj.getString("ts_url"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(in!=null){
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The order matches the saved list, so the first URL is the key entry when the list came
        // from M3U8Model.
        return list;
    }


}
