/*
 * Keeps a most-recent-first list of search strings for one search type. SharedManager holds a
 * separate stored list for each of the all, local-friend and online-friend types. Each call reads
 * the stored list again, so managers of the same type share state only through SharedManager. A
 * SEARCH_LOCAL_SUB manager reads an empty list, and its adds and clears write nothing.
 */
package com.elvinix.tagsay.ui.search;

import com.elvinix.tagsay.manager.SharedManager;
import com.elvinix.tagsay.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryManager {
    public static final int SEARCH_ALL = 0;
    public static final int SEARCH_LOCAL_FRIEND = 1;
    public static final int SEARCH_ONLINE_FRIEND =2;
    public static final int SEARCH_LOCAL_SUB=3;

    private int mSearchType=SEARCH_ALL;
    public HistoryManager(int searchType){
        mSearchType=searchType;
    }

    public void addHistory(String history) {
        if(!StringUtil.isEmptyOrNull(history)) {
            List<String> list = getHistories();
            // Only the first equal entry is dropped, and the loop stops right after the list
            // changes. The re-add below then moves it to the front, so [b, a] plus a gives [a, b].
            for(String h:list){
                if(h.equals(history)){
                    list.remove(h);
                    break;
                }
            }
            list.add(0, history);
            // A type with no branch here, such as SEARCH_LOCAL_SUB, skips the write, so the added
            // entry is not kept.
            if(mSearchType==SEARCH_ALL) {
                SharedManager.putSearchHistory(list);
            }else if(mSearchType==SEARCH_LOCAL_FRIEND){
                SharedManager.putSearchLocalFriendHistory(list);
            }else if(mSearchType==SEARCH_ONLINE_FRIEND){
                SharedManager.putSearchOnlineFriendHistory(list);
            }
        }
    }

    private List<String> getHistories() {
        return mSearchType==SEARCH_ALL?SharedManager.getSearchHistory():
                mSearchType==SEARCH_LOCAL_FRIEND? SharedManager.getSearchLocalFriendHistory():
                mSearchType==SEARCH_ONLINE_FRIEND? SharedManager.getSearchOnlineFriendHistory():
                        new ArrayList<String>();
    }

    public List<String> getHistories(String keyword) {
        List<String> list = getHistories();
        // A null or empty keyword returns the whole stored list unfiltered.
        if (keyword == null || "".equals(keyword)) {
            return list;
        }

        // Filters in place by prefix. After a removal, i is stepped back so the element that slid
        // into slot i is checked too: with [ab, x, ac] and keyword a, x is removed and ac is still
        // tested.
        for(int i = 0; i < list.size(); i ++) {
            if (!list.get(i).startsWith((keyword))) {
                list.remove(i);
                i --;
            }
        }
        return list;
    }

    public void clearHistory() {
        if(mSearchType==SEARCH_ALL) {
            SharedManager.putSearchHistory(null);
        }else if(mSearchType==SEARCH_LOCAL_FRIEND){
            SharedManager.putSearchLocalFriendHistory(null);
        }else if(mSearchType==SEARCH_ONLINE_FRIEND){
            SharedManager.putSearchOnlineFriendHistory(null);
        }
    }
}
