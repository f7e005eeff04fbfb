/*
 * Binds MsgBaseT to a nested _Data type holding an average, a list of Item and a total. Both
 * nested types are non-static inner classes.
 */
package com.garletor.bean;

import java.util.List;

/**
 *  好评率与评论类     
 */
public class MsgCommentStar extends MsgBaseT<MsgCommentStar._Data> {

    public class Item {

        public Integer person; // 3
        public Integer star; // 2

        @Override
        public String toString() {
            return "Item [person=" + person + ", star=" + star + "]";
        }

    }

    public class _Data {

        /**
         * The boxed Double and Integer fields stay null when unset, while total is a primitive int
         * that defaults to 0.
         */
        public Double avg; // 6.6
        public List<Item> list;
        public int total; // 15

        @Override
        public String toString() {
            return "_Data [avg=" + avg + ", list=" + list + ", total=" + total + "]";
        }
    }

}
