/*
 * Singleton, created on first use, over one private preferences file. It holds a most-recent-first
 * history of positive integer ids, a data timestamp, a page number and pid to path strings. The
 * history lives under one key as ids each followed by ';', as in "7;5;". saveHistory rewrites that
 * string and getHistoryList parses it. Writes go through apply(), so they are queued rather than
 * written to disk before returning.
 */
package com.velmerix.mycamera.imageedit.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class SharedPrefsConfig {
    private final String name = "screencamera.pref";
    private static SharedPrefsConfig mSharedPrefsConfig;
    private SharedPrefsConfig(){}
    /**
     * Created on the first call and returned unchanged afterwards.
     */
    public static SharedPrefsConfig getInstance() {
        if (mSharedPrefsConfig == null){
            mSharedPrefsConfig = new SharedPrefsConfig();
        }
        return mSharedPrefsConfig;
    }
    public SharedPreferences getSharedPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor getEditor(Context context) {
        return getSharedPreferences(context).edit();
    }

    private final String historySeparator = ";";
    /**
     * Public but an instance field; getHistoryList pads to it and saveHistory trims at it.
     */
    public final int HISTORY_SIZE = 20;

    /**
     * Always returns at least HISTORY_SIZE entries, newest first, padded with -1. An empty store
     * gives twenty -1, and "12;7;" gives 12, 7 and eighteen -1. A non-numeric entry throws
     * NumberFormatException.
     */
    public List<Integer> getHistoryList(Context context){
        List<Integer> list = new ArrayList<Integer>();
        String his = getSticketData(context);
        if(TextUtils.isEmpty(his)){
            for (int i = 0;i < HISTORY_SIZE;i++){
                list.add(-1);
            }
        }else{
            // split drops trailing empty strings, so the separator after the last id adds no
            // entry.
            String[] historys = his.split(historySeparator);
            for (int i=0;i<historys.length;i++) {
                String item = null;
                try{
                    // If decoding fails, item stays null and Integer.valueOf throws
                    // NumberFormatException.
                    item = URLDecoder.decode(historys[i],"utf-8");
                }catch (Exception e){
                    e.printStackTrace();
                }
                list.add(Integer.valueOf(item));
            }
            if (list.size() < HISTORY_SIZE){
                int spaceSize = HISTORY_SIZE - list.size();
                for (int i = 0;i < spaceSize;i++){
                    list.add(-1);
                }
            }
        }
        return list;
    }

    public void saveHistory(Context context,int sid){
        // Zero and negative ids are ignored, which keeps -1 free as the padding value in
        // getHistoryList.
        if (sid <= 0) return;
        String his = getSticketData(context);
        // With nothing stored, his is "" and split gives one empty entry, so the count starts at
        // 1.
        String[] historys = his.split(historySeparator);
        StringBuilder builder = new StringBuilder(his);
        String newStrId = "";
        try {
            newStrId = URLDecoder.decode(sid + "","utf-8");
        }catch (Exception e){
            e.printStackTrace();
        }
        // leading separator so an id only matches a whole entry; an index in it is the id's index in his
        String padded = historySeparator + his;
        if (!padded.contains(historySeparator + newStrId + historySeparator)) {	//没有保存过这个素材的id
            int len = builder.length();
            // At HISTORY_SIZE or more entries, the text from the last occurrence of the twentieth
            // entry onward is cut before the new id goes in front.
            if (historys.length >= HISTORY_SIZE){		//超出最大的素材保存个数去掉最后一个
                // With exactly twenty entries a1 to a20, delete stops at len - 1 and keeps the
                // last ';'. The string then ends with "a19;;" before the new id is prepended, and
                // split later drops that trailing empty entry.
                int index = builder.lastIndexOf(historys[HISTORY_SIZE-1]);
                builder.delete(index, len - 1);
            }
            builder.insert(0, newStrId + historySeparator);
            saveSticketData(context, builder.toString());
        }else{
            try{
                // Example: with his "7;5;" and sid 5, padded ";7;5;" matches ";5;" at 2, which is
                // where 5 starts in his. delete(2, 4) leaves "7;" and the insert gives "5;7;".
                int index = padded.lastIndexOf(historySeparator + newStrId + historySeparator);		//获取当前id所在的索引
                builder.delete(index, index+newStrId.length()+1);
                builder.insert(0, newStrId + historySeparator);
                saveSticketData(context, builder.toString());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存素材包列表的数据时间戳
     * @param context
     * @param time
     */
    public void saveMainDataTime(Context context,long time){
        getEditor(context).putLong("maindataTime",time).apply();
    }

    public long getMainDataTime(Context context){
        // Returns 0 when nothing was saved.
        return getSharedPreferences(context).getLong("maindataTime",0);
    }
    /**
     * 保存素材包列表的当前页
     * @param context
     * @param page
     */
    public void saveMainDataPage(Context context,int page){
        getEditor(context).putInt("pageIndex",page).apply();
    }

    public int getMainDataPage(Context context){
        // Page 1 is the default when nothing was saved.
        return getSharedPreferences(context).getInt("pageIndex",1);
    }

    private  String getSticketData(Context context){
        return getSharedPreferences(context).getString("sticket","");
    }
    private  void saveSticketData(Context context,String historyData){
        getEditor(context).putString("sticket",historyData).apply();
    }
    /**
     * 保存素材包下载的数据pid，path 对应关系
     * @param context
     * @param pid
     * @param path
     */
    public void saveSticketPathData(Context context,String pid,
                                    String path){
        // The pid is used as the key itself, in the same file as the fixed keys sticket,
        // maindataTime and pageIndex.
        getEditor(context).putString(pid,path).apply();
    }

    public String getSticketPathData(Context context,String pid){
        // Returns "" when no path was saved for pid.
        return getSharedPreferences(context).getString(pid,"");
    }
}
