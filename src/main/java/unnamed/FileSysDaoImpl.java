/*
 * Maps FileItem objects to rows of the FileSys table in a Room database and back, with
 * hand-written SQL for each query. Every read binds its arguments into a pooled RoomSQLiteQuery,
 * walks the cursor, and rebuilds each FileItem from its four constructor values plus the id,
 * doc_id, status and create_time columns, converting the stored type and status ints through the
 * two converter fields. Writes go through three entity adapters and one shared delete statement,
 * each wrapped in its own transaction on the same database object. Folder operations build on
 * these: getChildren, getParentDir and deleteDir combine exact and prefix matches on parent and
 * parent_path, while move, copy and rename hand this DAO to helpers in Threads.
 */
package unnamed;

import kotlin.Unit;
import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mopub.volley.toolbox.Threads;
import com.obmeren.pdf.function.pdf.PdfDataHelper;
import com.obmeren.pdf.function.pdf.converter.FileSysStatus;
import com.obmeren.pdf.function.pdf.converter.FileSysType;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Reads and writes here run synchronously on the calling thread; only updateFileName and
 * renameFile take a Continuation, and they hand it on to other code.
 */
public final class FileSysDaoImpl implements FileSysDao {
  /**
   * The database that every adapter, shared statement and query in this class is bound to; all
   * transactions begin and end on it.
   */
  public final RoomDatabase db;

  /**
   * Writes all eight columns; because the statement uses INSERT OR REPLACE, a row that clashes
   * with an existing key replaces it instead of failing.
   */
  public final EntityInsertionAdapter<FileItem> insertAdapter;

  /**
   * Deletes one row, matched by the id column, which it takes from the item's size field.
   */
  public final EntityDeletionOrUpdateAdapter<FileItem> deleteAdapter;

  /**
   * Rewrites every column of the row whose id equals the item's size field.
   */
  public final EntityDeletionOrUpdateAdapter<FileItem> updateAdapter;

  /**
   * Turns the stored type int back into a FileSysType. The adapters store type.ordinal(), so
   * reordering the enum's constants changes what existing rows mean.
   */
  public final TypeConverter typeConverter = new TypeConverter();

  /**
   * Same role for status: rows hold status.ordinal(), and reads map the int back through
   * fromOrdinal, so the enum order is part of the stored format.
   */
  public final FileSysStatusMapper statusConverter = new FileSysStatusMapper();

  /**
   * One compiled prefix-delete statement, reused across calls through acquire and release rather
   * than rebuilt each time.
   */
  public final SharedSQLiteStatement deleteByPrefixStatement;

  public FileSysDaoImpl(RoomDatabase database) {
    this.db = database;
    this.insertAdapter = new EntityInsertionAdapter<FileItem>(database) {
      @Override
      public void bind(SupportSQLiteStatement stmt, final FileItem
          entity) {
        // Column order follows createQuery: the size field fills id and lastModified fills doc_id,
        // and reads map them back the same way.
        stmt.bindLong(1, entity.size);
        stmt.bindLong(2, entity.lastModified);
        // Enums are stored as their ordinal ints; a null status or type throws here before
        // anything is written.
        stmt.bindLong(3, entity.status.ordinal());
        stmt.bindLong(4, entity.createdTime);
        // The three string columns are bound as SQL NULL when the field is null, so null parent,
        // parentPath and name are stored as NULL.
        if (entity.parent == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.parent);
        }
        if (entity.parentPath == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.parentPath);
        }
        if (entity.name == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.name);
        }
        stmt.bindLong(8, entity.type.ordinal());
      }

      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a size of 0 is inserted as a NULL id instead
        // of a literal 0. Any nonzero value is written as given, and with OR REPLACE a row with a
        // clashing key is replaced.
        return "INSERT OR REPLACE INTO `FileSys` (`id`,`doc_id`,`status`,`create_time`,`parent`,`parent_path`,`name`,`type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<FileItem>(database) {
      @Override
      public void bind(SupportSQLiteStatement stmt, final FileItem
          entity) {
        // The DELETE has only the id parameter, so the rest of the item is ignored; two items with
        // the same size value delete the same row.
        stmt.bindLong(1, entity.size);
      }

      @Override
      public String createQuery() {
        return "DELETE FROM `FileSys` WHERE `id` = ?";
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<FileItem>(database) {
      @Override
      public void bind(SupportSQLiteStatement stmt, final FileItem
          entity) {
        // Positions 1 to 8 follow the same order as insertAdapter.
        stmt.bindLong(1, entity.size);
        stmt.bindLong(2, entity.lastModified);
        stmt.bindLong(3, entity.status.ordinal());
        stmt.bindLong(4, entity.createdTime);
        if (entity.parent == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.parent);
        }
        if (entity.parentPath == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.parentPath);
        }
        if (entity.name == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.name);
        }
        stmt.bindLong(8, entity.type.ordinal());
        // The ninth parameter is the WHERE id; binding size here and at position 1 leaves the id
        // unchanged.
        stmt.bindLong(9, entity.size);
      }

      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure undo this statement's changes and throw, which then
        // skips setTransactionSuccessful in update. If no row has that id, nothing changes and no
        // error is raised.
        return "UPDATE OR ABORT `FileSys` SET `id` = ?,`doc_id` = ?,`status` = ?,`create_time` = ?,`parent` = ?,`parent_path` = ?,`name` = ?,`type` = ? WHERE `id` = ?";
      }
    };
    new AtomicBoolean(false);
    this.deleteByPrefixStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Prefix match: the argument followed by % matches any parent_path that starts with it.
        // Inside the argument, % and _ also act as LIKE wildcards, and SQLite's LIKE ignores ASCII
        // case by default.
        final String _query = "DELETE FROM FileSys WHERE parent_path LIKE ?||'%'";
        return _query;
      }
    };
  }

  /**
   * Deletes every row whose parent_path begins with the given prefix and returns how many rows
   * went. A null prefix makes the pattern NULL, so nothing matches and 0 is returned.
   */
  public int deleteByParentPathPrefix(final String parentPath) {
    db.assertNotSuspendingTransaction();
    // The shared statement is taken here and handed back in the finally block, so it is released
    // even when the delete throws.
    final SupportSQLiteStatement _stmt = deleteByPrefixStatement.acquire();
    int _argIndex = 1;
    if (parentPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, parentPath);
    }
    // Binding happens before the transaction starts; the transaction wraps only the execute step.
    db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      // Marked successful only after executeUpdateDelete returns; if it throws, endTransaction
      // rolls the delete back.
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
      deleteByPrefixStatement.release(_stmt);
    }
  }

  /**
   * Saves one item in its own transaction; insertAdapter decides how fields map to columns and how
   * an id of 0 is handled.
   */
  @Override
  public void insert(final FileItem fileSys) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      insertAdapter.insert(fileSys);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Removes the single row whose id equals the item's size field, in its own transaction.
   */
  @Override
  public void delete(final FileItem fileSys) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      deleteAdapter.handle(fileSys);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Substring search on name: the argument is wrapped in % on both sides, so "ab" matches "xaby".
   * A null name makes the whole pattern NULL and returns an empty list. Rows come back in no set
   * order, since the query has no ORDER BY.
   */
  @Override
  public List<FileItem> searchByName(final String name) {
    final String _sql = "SELECT * FROM FileSys WHERE name LIKE '%'||?||'%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    db.assertNotSuspendingTransaction();
    // false asks Room not to copy the cursor into memory and null means no cancellation signal;
    // closing the cursor is left to this method.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column positions are looked up once by name and throw if a column is missing, so a schema
      // change that renames one fails here rather than reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDocId = CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfParentPath = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_path");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      // Sized from the cursor count up front; an empty result gives an empty list, never null.
      final List<FileItem> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpParent;
        _tmpParent = _cursor.getString(_cursorIndexOfParent);
        final String _tmpParentPath;
        _tmpParentPath = _cursor.getString(_cursorIndexOfParentPath);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final com.obmeren.pdf.function.pdf.converter.FileSysType _tmpType;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfType);
        _tmpType = typeConverter.fromOrdinal(_tmp);
        final FileItem _item;
        // Only four values go through the constructor; the remaining fields are set on the new
        // object afterwards.
        _item = new FileItem(_tmpParent,_tmpParentPath,_tmpName,_tmpType);
        // id lands in size and doc_id in lastModified, mirroring how insertAdapter binds them.
        _item.size = _cursor.getLong(_cursorIndexOfId);
        _item.lastModified = _cursor.getLong(_cursorIndexOfDocId);
        final FileSysStatus _tmpStatus;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = statusConverter.fromOrdinal(_tmp_1);
        // Status goes through setStatus, unlike the other fields, which are assigned directly.
        _item.setStatus(_tmpStatus);
        _item.createdTime = _cursor.getLong(_cursorIndexOfCreatedTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query both happen even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * An item whose parent and parentPath both equal those of FileItem.ROOT is treated as the root,
   * and its children are fetched with fixed values; any other item is used as a folder.
   */
  @Override
  public List<FileItem> getChildren(final FileItem childParent) {
    List<FileItem> result;
    if (Objects.equals(childParent.parent, FileItem.ROOT.parent)
        && Objects.equals(childParent.parentPath, FileItem.ROOT.parentPath)) {
      result = getRootChildren();
    } else {
      // The folder's own name must equal the children's parent column, and the value Threads.ฐ
      // gives for the folder must equal their parent_path.
      result = getChildrenByParent(childParent.name, Threads.ฐ(childParent));
    }
    return result;
  }

  @Override
  public void moveToFolder(final FileItem father, final FileItem child) {
    // Hands the work, together with this DAO, to Threads.ผท; nothing is done here directly.
    Threads.ผท(this, father, child);
  }

  /**
   * Rewrites the row whose id is the item's size field, in its own transaction; callers such as
   * updateAll and updateFileName get a separate transaction per item.
   */
  public void update(final FileItem fileSys) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      updateAdapter.handle(fileSys);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Name prefix search within one exact parent_path: name "re" with path P matches "report" in P
   * but not "report" in any other path. A null for either argument yields no rows, since neither
   * LIKE nor = matches NULL.
   */
  @Override
  public List<FileItem> searchByNamePrefix(final String name, final String path) {
    final String _sql = "SELECT * FROM FileSys WHERE name LIKE ?||'%' AND parent_path=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDocId = CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfParentPath = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_path");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final List<FileItem> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpParent;
        _tmpParent = _cursor.getString(_cursorIndexOfParent);
        final String _tmpParentPath;
        _tmpParentPath = _cursor.getString(_cursorIndexOfParentPath);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final com.obmeren.pdf.function.pdf.converter.FileSysType _tmpType;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfType);
        _tmpType = typeConverter.fromOrdinal(_tmp);
        final FileItem _item;
        _item = new FileItem(_tmpParent,_tmpParentPath,_tmpName,_tmpType);
        _item.size = _cursor.getLong(_cursorIndexOfId);
        _item.lastModified = _cursor.getLong(_cursorIndexOfDocId);
        final FileSysStatus _tmpStatus;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = statusConverter.fromOrdinal(_tmp_1);
        _item.setStatus(_tmpStatus);
        _item.createdTime = _cursor.getLong(_cursorIndexOfCreatedTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up by doc_id, which is mapped into lastModified. The query has no LIMIT, so if several
   * rows share a doc_id only the first one the cursor returns is used; with none, null is
   * returned.
   */
  public FileItem getByDocId(final long docId) {
    final String _sql = "SELECT * FROM FileSys WHERE doc_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, docId);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDocId = CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfParentPath = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_path");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final FileItem _result;
      if(_cursor.moveToFirst()) {
        final String _tmpParent;
        _tmpParent = _cursor.getString(_cursorIndexOfParent);
        final String _tmpParentPath;
        _tmpParentPath = _cursor.getString(_cursorIndexOfParentPath);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final com.obmeren.pdf.function.pdf.converter.FileSysType _tmpType;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfType);
        _tmpType = typeConverter.fromOrdinal(_tmp);
        _result = new FileItem(_tmpParent,_tmpParentPath,_tmpName,_tmpType);
        _result.size = _cursor.getLong(_cursorIndexOfId);
        _result.lastModified = _cursor.getLong(_cursorIndexOfDocId);
        final FileSysStatus _tmpStatus;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = statusConverter.fromOrdinal(_tmp_1);
        _result.setStatus(_tmpStatus);
        _result.createdTime = _cursor.getLong(_cursorIndexOfCreatedTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds the folder item that contains fileSys by comparing its parentPath with the root name.
   * parentPath must be non-null, since length() is called on it directly.
   */
  @Override
  public FileItem getParentDir(final FileItem fileSys) {
    String parent = fileSys.parent;
    String parentPath = fileSys.parentPath;
    String rootName = FileItem.ROOT.name;
    FileItem result;
    // An empty parentPath has no containing folder, so null is returned.
    if (parentPath.length() == 0) {
      result = null;
    } else if (Objects.equals(parentPath, rootName)) {
      // A parentPath equal to the root name means the item sits at the top, and the shared ROOT
      // instance is returned rather than a row.
      result = FileItem.ROOT;
    } else if (Objects.equals(parentPath, rootName + parent)) {
      // The path is exactly the root name followed by the parent's name, so that folder is looked
      // up by name under parent_path "/". For instance, with a root name of "/" and parent "docs",
      // a parentPath of "/docs" lands here.
      result = findByNameAndParentPath(parent, "/");
    } else {
      // the parent folder's own path is everything before "/<parent>"
      String grandParentPath = parentPath.substring(0, parentPath.lastIndexOf(parent) - 1);
      // Example: a parentPath of "/docs/work" with parent "work" gives lastIndexOf 6 and a
      // grandParentPath of "/docs". lastIndexOf takes the last occurrence of the name. If the name
      // is missing, the end index is negative and substring throws.
      result = findByNameAndParentPath(parent, grandParentPath);
    }
    return result;
  }

  /**
   * Counts by loading every row with that exact parent_path and taking the list size, so the cost
   * grows with the number of children; rows deeper in the tree are not counted.
   */
  @Override
  public int countChildren(final String parentPath) {
    return getByParentPath(parentPath).size();
  }

  /**
   * Exact match on name and parent_path; LIMIT 1 returns one row even if several match, or null
   * when none do.
   */
  @Override
  public FileItem getByNameAndParent(final String name, final String path) {
    final String _sql = "SELECT * FROM FileSys WHERE name = ? AND parent_path=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDocId = CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfParentPath = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_path");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final FileItem _result;
      if(_cursor.moveToFirst()) {
        final String _tmpParent;
        _tmpParent = _cursor.getString(_cursorIndexOfParent);
        final String _tmpParentPath;
        _tmpParentPath = _cursor.getString(_cursorIndexOfParentPath);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final com.obmeren.pdf.function.pdf.converter.FileSysType _tmpType;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfType);
        _tmpType = typeConverter.fromOrdinal(_tmp);
        _result = new FileItem(_tmpParent,_tmpParentPath,_tmpName,_tmpType);
        _result.size = _cursor.getLong(_cursorIndexOfId);
        _result.lastModified = _cursor.getLong(_cursorIndexOfDocId);
        final FileSysStatus _tmpStatus;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = statusConverter.fromOrdinal(_tmp_1);
        _result.setStatus(_tmpStatus);
        _result.createdTime = _cursor.getLong(_cursorIndexOfCreatedTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Children of one folder: parent must equal name and parent_path must equal path, newest
   * create_time first. A null argument is bound as NULL and, since = never matches NULL, gives an
   * empty list.
   */
  public List<FileItem> getChildrenByParent(final String name, final String path) {
    final String _sql = "SELECT * FROM FileSys WHERE parent = ? AND parent_path = ? ORDER BY create_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDocId = CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfParentPath = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_path");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final List<FileItem> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpParent;
        _tmpParent = _cursor.getString(_cursorIndexOfParent);
        final String _tmpParentPath;
        _tmpParentPath = _cursor.getString(_cursorIndexOfParentPath);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final com.obmeren.pdf.function.pdf.converter.FileSysType _tmpType;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfType);
        _tmpType = typeConverter.fromOrdinal(_tmp);
        final FileItem _item;
        _item = new FileItem(_tmpParent,_tmpParentPath,_tmpName,_tmpType);
        _item.size = _cursor.getLong(_cursorIndexOfId);
        _item.lastModified = _cursor.getLong(_cursorIndexOfDocId);
        final FileSysStatus _tmpStatus;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = statusConverter.fromOrdinal(_tmp_1);
        _item.setStatus(_tmpStatus);
        _item.createdTime = _cursor.getLong(_cursorIndexOfCreatedTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Renames by doc_id in two steps: the local row first, in its own transaction, then
   * PdfDataHelper. If no row has that doc_id, the local step is skipped but the helper is still
   * called.
   */
  @Override
  public Object updateFileName(final long fileId, final String name,
      final Continuation<? super Unit> $completion) {
    FileItem file = getByDocId(fileId);
    if (file != null) {
      file.name = name;
      // update matches by id, and the item from getByDocId has its id in size, so the same row is
      // rewritten.
      update(file);
    }
    Object result = PdfDataHelper.INSTANCE.updateFileName(fileId, name, $completion);
    // Kotlin suspend convention: if the helper suspended, its COROUTINE_SUSPENDED marker is passed
    // up so the caller resumes later; otherwise the call has finished and Unit is returned.
    return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
  }

  /**
   * Same lookup as getByNameAndParent, but path is bound with bindString directly, without the
   * null branch.
   */
  public FileItem findByNameAndParentPath(final String name, final String path) {
    final String _sql = "SELECT * FROM FileSys WHERE name=? AND parent_path = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 2;
    _statement.bindString(_argIndex, path);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDocId = CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfParentPath = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_path");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final FileItem _result;
      if(_cursor.moveToFirst()) {
        final String _tmpParent;
        _tmpParent = _cursor.getString(_cursorIndexOfParent);
        final String _tmpParentPath;
        _tmpParentPath = _cursor.getString(_cursorIndexOfParentPath);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final com.obmeren.pdf.function.pdf.converter.FileSysType _tmpType;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfType);
        _tmpType = typeConverter.fromOrdinal(_tmp);
        _result = new FileItem(_tmpParent,_tmpParentPath,_tmpName,_tmpType);
        _result.size = _cursor.getLong(_cursorIndexOfId);
        _result.lastModified = _cursor.getLong(_cursorIndexOfDocId);
        final FileSysStatus _tmpStatus;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = statusConverter.fromOrdinal(_tmp_1);
        _result.setStatus(_tmpStatus);
        _result.createdTime = _cursor.getLong(_cursorIndexOfCreatedTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The folder row and its descendants are removed in separate transactions. If a later one
   * fails, the folder row is already gone.
   */
  @Override
  public void deleteDir(final FileItem file) {
    // The folder row itself goes first, matched by its id.
    delete(file);
    // Children of the folder are the rows whose parent_path equals this value, called P below.
    String path = Threads.ฐ(file);
    // Direct children are deleted one by one, each by id and each in its own transaction.
    for (FileItem child : getByParentPath(path)) {
      delete(child);
    }
    // Deeper levels go in one statement. The added "/" limits the match to paths under P: for P =
    // "a", "a/b" is removed but a sibling path "ab" is not.
    deleteByParentPathPrefix(path + "/");
  }

  /**
   * Exact parent_path match, used by countChildren and deleteDir. path is bound with bindString
   * directly, without a null branch.
   */
  public List<FileItem> getByParentPath(final String path) {
    final String _sql = "SELECT * FROM FileSys WHERE parent_path = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, path);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDocId = CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfParentPath = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_path");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final List<FileItem> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpParent;
        _tmpParent = _cursor.getString(_cursorIndexOfParent);
        final String _tmpParentPath;
        _tmpParentPath = _cursor.getString(_cursorIndexOfParentPath);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final com.obmeren.pdf.function.pdf.converter.FileSysType _tmpType;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfType);
        _tmpType = typeConverter.fromOrdinal(_tmp);
        final FileItem _item;
        _item = new FileItem(_tmpParent,_tmpParentPath,_tmpName,_tmpType);
        _item.size = _cursor.getLong(_cursorIndexOfId);
        _item.lastModified = _cursor.getLong(_cursorIndexOfDocId);
        final FileSysStatus _tmpStatus;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = statusConverter.fromOrdinal(_tmp_1);
        _item.setStatus(_tmpStatus);
        _item.createdTime = _cursor.getLong(_cursorIndexOfCreatedTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Updates one item at a time, each in its own transaction, so if one throws, earlier items stay
   * updated and later ones are not touched.
   */
  @Override
  public void updateAll(final List<FileItem> files) {
    for(FileItem f:files) {
      update(f);
    }
  }

  @Override
  public Object renameFile(final FileItem fileItem, final String newName,
      final Continuation<? super Unit> $completion) {
    // Delegates to Threads.ธทฤ, passing this DAO and the continuation; its return value is passed
    // straight back, so it may be the suspend marker.
    return Threads.ธทฤ(this, fileItem, newName, $completion);
  }

  /**
   * Inserts one item per transaction; a failure part way leaves the earlier inserts in place and
   * skips the rest.
   */
  @Override
  public void insertAll(final List<FileItem> files) {
    for(FileItem f:files) {
      insert(f);
    }
  }

  /**
   * Looks up by the id column, whose value comes back in the item's size field; null when no row
   * has that id.
   */
  @Override
  public FileItem getById(final long id) {
    final String _sql = "SELECT * FROM FileSys WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDocId = CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfParentPath = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_path");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final FileItem _result;
      if(_cursor.moveToFirst()) {
        final String _tmpParent;
        _tmpParent = _cursor.getString(_cursorIndexOfParent);
        final String _tmpParentPath;
        _tmpParentPath = _cursor.getString(_cursorIndexOfParentPath);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final com.obmeren.pdf.function.pdf.converter.FileSysType _tmpType;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfType);
        _tmpType = typeConverter.fromOrdinal(_tmp);
        _result = new FileItem(_tmpParent,_tmpParentPath,_tmpName,_tmpType);
        _result.size = _cursor.getLong(_cursorIndexOfId);
        _result.lastModified = _cursor.getLong(_cursorIndexOfDocId);
        final FileSysStatus _tmpStatus;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = statusConverter.fromOrdinal(_tmp_1);
        _result.setStatus(_tmpStatus);
        _result.createdTime = _cursor.getLong(_cursorIndexOfCreatedTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Every row whose parent_path starts with path, at any depth. No "/" is appended here, so path
   * "a" also matches "ab". A null path returns no rows.
   */
  @Override
  public List<FileItem> getByParentPathPrefix(final String path) {
    final String _sql = "SELECT * FROM FileSys WHERE parent_path LIKE ?||'%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDocId = CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfParentPath = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_path");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final List<FileItem> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpParent;
        _tmpParent = _cursor.getString(_cursorIndexOfParent);
        final String _tmpParentPath;
        _tmpParentPath = _cursor.getString(_cursorIndexOfParentPath);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final com.obmeren.pdf.function.pdf.converter.FileSysType _tmpType;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfType);
        _tmpType = typeConverter.fromOrdinal(_tmp);
        final FileItem _item;
        _item = new FileItem(_tmpParent,_tmpParentPath,_tmpName,_tmpType);
        _item.size = _cursor.getLong(_cursorIndexOfId);
        _item.lastModified = _cursor.getLong(_cursorIndexOfDocId);
        final FileSysStatus _tmpStatus;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = statusConverter.fromOrdinal(_tmp_1);
        _item.setStatus(_tmpStatus);
        _item.createdTime = _cursor.getLong(_cursorIndexOfCreatedTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * True only when a row with that name and parent_path exists and its type equals type. Only the
   * one row picked by LIMIT 1 is checked, so if two rows of different types share a name and path,
   * the answer depends on which row comes back.
   */
  @Override
  public boolean exists(final String name, final String parentPath, final FileSysType type) {
    FileItem result = getByNameAndParent(name, parentPath);
    return result != null && result.type == type;
  }

  public List<FileItem> getRootChildren() {
    // The root's children are those stored with "/" in both parent and parent_path.
    return getChildrenByParent("/", "/");
  }

  @Override
  public void copyToFolder(final FileItem father, final FileItem child) {
    // Hands father, child and this DAO to Threads.ฐธ; nothing is done here directly.
    Threads.ฐธ(this, father, child);
  }
}
