// Stand-in for NotificationEventDaoImpl, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.data;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The implementation of {@link NotificationDao} that Room would generate: rows of
 * notification_event_entity, columns converted by {@link RainbowTypeConverters}.
 */
public final class NotificationEventDaoImpl implements NotificationDao {
  private final RoomDatabase __db;

  private final RainbowTypeConverters __rainbowTypeConverters = new RainbowTypeConverters();

  public NotificationEventDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public List<NotificationEntity> getAll() {
    final String _sql = "SELECT * FROM notification_event_entity ORDER BY submissionTime";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
      final int _cursorIndexOfTriggerChainId = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerChainId");
      final int _cursorIndexOfNotificationType = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationType");
      final int _cursorIndexOfInstallRef = CursorUtil.getColumnIndexOrThrow(_cursor, "installRef");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
      final int _cursorIndexOfSubmissionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "submissionTime");
      final List<NotificationEntity> _result = new ArrayList<NotificationEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new NotificationEntity(
            _cursor.getLong(_cursorIndexOfNotificationId),
            __rainbowTypeConverters.stringToUuid(_cursor.getString(_cursorIndexOfTriggerChainId)),
            __rainbowTypeConverters.stringToType(_cursor.getString(_cursorIndexOfNotificationType)),
            __rainbowTypeConverters.stringToUuid(_cursor.getString(_cursorIndexOfInstallRef)),
            __rainbowTypeConverters.stringToUuid(_cursor.getString(_cursorIndexOfProjectId)),
            _cursor.getInt(_cursorIndexOfRetryCount),
            __rainbowTypeConverters.longToInstant(_cursor.getLong(_cursorIndexOfSubmissionTime))));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
