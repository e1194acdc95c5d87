/*
 * Declares the table name, column names and content URI of a notice table as constants, inside a
 * holder class that cannot be instantiated.
 */
package com.quarinex.kidim.db.test;

import android.net.Uri;
import android.provider.BaseColumns;

import com.quarinex.kidim.db.DBAuthority;

public final class KWDataModelDemo {

    private KWDataModelDemo() {
    }

    /**
     * quarinex notice
     */
    public static final class DBNotice implements BaseColumns {

        /**
         * The private constructor leaves only the constants for use. BaseColumns also supplies the
         * _ID and _COUNT column names.
         */
        private DBNotice() {
        }

        /**
         * KWUriMatcherDemo registers this name as a path under the authority, which is how
         * CONTENT_URI gets matched.
         */
        public static final String TABLE_NAME = "table_notice";

        /**
         * This is the notice's own id, kept apart from the _ID row id inherited from BaseColumns.
         */
        public static final String NOTICE_ID = "notice_id";
        /**
         * 消息内容
         */
        public static final String CONTENT = "content";
        /**
         * 创建时间
         */
        public static final String DATE = "date";
        /**
         * 是否读取
         */
        public static final String READ = "read";
        /**
         * 所属用户id
         */
        public static final String USER_ID = "user_id";
        /**
         * 链接类型
         */
        public static final String LINK_TYPE = "link_type";

        /**
         * 链接内容
         */
        public static final String LINK_VALUE = "link_value";

        /**
         * The authority URI with the table name appended, for example <authority>/table_notice.
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(DBAuthority.DB_AUTHORITY_URI, TABLE_NAME);
    }
}
