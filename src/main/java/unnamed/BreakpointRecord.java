/*
 * Builds one breakpoint record from the current row of a database Cursor, reading four columns by
 * name into final fields.
 */
package unnamed;

import android.database.Cursor;

public class BreakpointRecord {

    /** 断点标识符 */
    public final int breakpointId;
    /** 起始偏移量 */
    public final long startOffset;
    /** 内容长度 */
    public final long contentLength;
    /** 当前偏移量 */
    public final long currentOffset;

    /**
     * The cursor must already sit on a row; lookups by name make column order irrelevant.
     */
    public BreakpointRecord(Cursor cursor) {
        breakpointId = cursor.getInt(cursor.getColumnIndex("breakpoint_id"));
        startOffset = cursor.getLong(cursor.getColumnIndex("start_offset"));
        contentLength = cursor.getLong(cursor.getColumnIndex("content_length"));
        currentOffset = cursor.getLong(cursor.getColumnIndex("current_offset"));
    }
}
