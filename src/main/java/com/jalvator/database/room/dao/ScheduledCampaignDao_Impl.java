/*
 * Room-backed storage for scheduled campaigns: writes go through one insertion adapter or one
 * shared delete statement, and getAll reads every row, ordered by start date, into
 * ScheduledCampaignModel objects. Each write is bracketed the same way, with c before the work, q
 * after it succeeds and f in a finally block. Shared statements are released in an outer finally.
 * The adapter and statement are built once in the constructor and reused by every call.
 */
package com.jalvator.database.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalvator.database.room.entity.ScheduledCampaignModel;

import java.util.ArrayList;

public final class ScheduledCampaignDao_Impl extends ScheduledCampaignDao {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<ScheduledCampaignModel> insertionAdapter;

    public final SharedSQLiteStatement deleteAllStatement;

    /**
     * Creates the insertion adapter and the delete statement once, against the same database, so
     * later calls reuse them.
     */
    public ScheduledCampaignDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new ScheduledCampaignDao_Impl$1(database);
        this.deleteAllStatement = new ScheduledCampaignDao_Impl$2(database);
    }

    @Override
    public final void replaceAll(final ArrayList<ScheduledCampaignModel> scheduledCampaigns) {
        database.c();
        try {
            // The inherited replaceAll runs inside the bracket; if it throws, q is skipped and f
            // still runs.
            super.replaceAll(scheduledCampaigns);
            database.q();
        } finally {
            database.f();
        }
    }

    @Override
    public final void deleteAll() {
        database.b();
        // The acquired statement must be handed back, and the outer finally releases it after f
        // even when the delete throws.
        SupportSQLiteStatement statement = deleteAllStatement.acquire();
        try {
            database.c();
            try {
                statement.t();
                database.q();
            } finally {
                database.f();
            }
        } finally {
            deleteAllStatement.release(statement);
        }
    }

    @Override
    public final void insertAll(ArrayList<ScheduledCampaignModel> scheduledCampaigns) {
        database.b();
        database.c();
        try {
            // The whole list goes through the adapter in one call, and q is reached only if that
            // call returns without throwing.
            insertionAdapter.e(scheduledCampaigns);
            database.q();
        } finally {
            database.f();
        }
    }

    @Override
    public final ArrayList<ScheduledCampaignModel> getAll() {
        // ASC order on a nullable column: SQLite sorts NULL start dates before all others.
        final String sql = "SELECT * FROM ScheduledCampaign ORDER BY ScheduledStartDate ASC";
        final RoomSQLiteQuery query = RoomSQLiteQuery.c(0, sql);
        database.b();
        final Cursor cursor = DBUtil.b(database, query, false);
        try {
            // Column positions are looked up by name once, before the row loop, so the mapping
            // does not depend on the table's column order.
            final int scheduledEndDateColumnIndex = CursorUtil.b(cursor, "ScheduledEndDate");
            final int scheduledStartDateColumnIndex = CursorUtil.b(cursor, "ScheduledStartDate");
            final int scheduledCampaignTitleColumnIndex = CursorUtil.b(cursor, "ScheduledCampaignTitle");
            final int scheduledCampaignNameColumnIndex = CursorUtil.b(cursor, "ScheduledCampaignName");
            final int campaignIdColumnIndex = CursorUtil.b(cursor, "CampaignId");
            final int campaignTypeColumnIndex = CursorUtil.b(cursor, "CampaignType");
            final int statusCodeColumnIndex = CursorUtil.b(cursor, "_id");
            // Sized to the row count so the list does not grow while it fills.
            final ArrayList<ScheduledCampaignModel> scheduledCampaigns = new ArrayList<ScheduledCampaignModel>(cursor.getCount());
            while (cursor.moveToNext()) {
                final ScheduledCampaignModel item;
                final Long scheduledEndDate;
                // Each nullable column is tested with isNull first, so a SQL NULL becomes a Java
                // null rather than a number.
                if (cursor.isNull(scheduledEndDateColumnIndex)) {
                    scheduledEndDate = null;
                } else {
                    scheduledEndDate = cursor.getLong(scheduledEndDateColumnIndex);
                }
                final Long scheduledStartDate;
                if (cursor.isNull(scheduledStartDateColumnIndex)) {
                    scheduledStartDate = null;
                } else {
                    scheduledStartDate = cursor.getLong(scheduledStartDateColumnIndex);
                }
                final String scheduledCampaignTitle;
                if (cursor.isNull(scheduledCampaignTitleColumnIndex)) {
                    scheduledCampaignTitle = null;
                } else {
                    scheduledCampaignTitle = cursor.getString(scheduledCampaignTitleColumnIndex);
                }
                final String scheduledCampaignName;
                if (cursor.isNull(scheduledCampaignNameColumnIndex)) {
                    scheduledCampaignName = null;
                } else {
                    scheduledCampaignName = cursor.getString(scheduledCampaignNameColumnIndex);
                }
                final Long campaignId;
                if (cursor.isNull(campaignIdColumnIndex)) {
                    campaignId = null;
                } else {
                    campaignId = cursor.getLong(campaignIdColumnIndex);
                }
                final String campaignType;
                if (cursor.isNull(campaignTypeColumnIndex)) {
                    campaignType = null;
                } else {
                    campaignType = cursor.getString(campaignTypeColumnIndex);
                }
                // The constructor takes six values; the _id column is set afterwards through the
                // statusCode field.
                item = new ScheduledCampaignModel(scheduledEndDate, scheduledStartDate, scheduledCampaignTitle, scheduledCampaignName, campaignId, campaignType);
                final Integer _tmpId;
                if (cursor.isNull(statusCodeColumnIndex)) {
                    _tmpId = null;
                } else {
                    _tmpId = cursor.getInt(statusCodeColumnIndex);
                }
                item.statusCode = _tmpId;
                scheduledCampaigns.add(item);
            }
            return scheduledCampaigns;
        } finally {
            // Closing the cursor and releasing the query sit in finally, so both run even if
            // mapping a row throws.
            cursor.close();
            query.release();
        }
    }
}
