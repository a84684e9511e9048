/*
 * Adapts an Android SQLiteStatement to the write statement interface. The same statement is passed
 * to the base class and kept here. Inserts return the new row id, and updates or deletes return
 * the number of changed rows, both straight from the statement.
 */
package unnamed;

import android.database.sqlite.SQLiteStatement;

/**
 * 查询操作适配
 */
public class SqliteStatementAdapter extends SqliteProgramBase implements WriteStatement {
    /**
     * 查询操作
     */
    public final SQLiteStatement statement;

    /**
     * @param statement 查询操作
     */
    public SqliteStatementAdapter(SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }

    /**
     * sql执行并获取相应的ID
     *
     * @return 返回相应的id
     */
    @Override
    public long executeInsert() {
        return statement.executeInsert();
    }

    /**
     * 执行更新或删除
     *
     * @return 修改的行数
     */
    @Override
    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }
}
