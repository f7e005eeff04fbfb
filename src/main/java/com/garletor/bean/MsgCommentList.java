/*
 * Binds MsgBaseT to a nested _Data type. _Data holds paging counters and a list of Item, and Item
 * is a static class of public comment fields.
 */
package com.garletor.bean;

import java.util.List;

/**
 * 根据游戏ID,获取当前游戏所有评论
 */
public final class MsgCommentList extends MsgBaseT<MsgCommentList._Data> {

    /**
     * comment bean
     */
    public final static class Item {
        public String content; // "好玩极了！！！"
        public String nikename;
        public String mobile;
        public String photo;
        public String publishTime;
        public Integer star; // 10

        @Override
        public String toString() {
            return "Item [content=" + content + ", nikename=" + nikename + ", mobile=" + mobile + ", photo=" + photo
                    + ", publishTime=" + publishTime + ", star=" + star + "]";
        }

    }

    /**
     * A non-static inner class, so creating one directly needs an enclosing MsgCommentList
     * instance. Its toString prints only the list and leaves out the paging counters.
     */
    public class _Data {
        public int total;
        public List<Item> list;
        public int pageCount;
        public int pageIndex;
        public int pageSize;

        @Override
        public String toString() {
            return "_Data [list=" + list + "]";
        }
    }

}
