/*
 * Shared, reusable statement that empties the whole ScheduledCampaign table; deleteAll acquires
 * it, runs it and releases it.
 */
package com.jalvator.database.room.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class ScheduledCampaignDao_Impl$2 extends SharedSQLiteStatement {
    public ScheduledCampaignDao_Impl$2(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM ScheduledCampaign";
    }
}
