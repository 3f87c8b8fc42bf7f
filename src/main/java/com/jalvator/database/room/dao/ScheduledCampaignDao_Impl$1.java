/*
 * Binds one ScheduledCampaignModel to the insert statement used by the scheduled-campaign DAO. Its
 * seven nullable fields fill the seven placeholders in the order the column list names them, and
 * SQL NULL is bound for any null field.
 */
package com.jalvator.database.room.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalvator.database.room.entity.ScheduledCampaignModel;

class ScheduledCampaignDao_Impl$1 extends EntityInsertionAdapter<ScheduledCampaignModel> {
    public ScheduledCampaignDao_Impl$1(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // INSERT OR REPLACE overwrites a conflicting row instead of failing the insert.
        return "INSERT OR REPLACE INTO `ScheduledCampaign` (`ScheduledEndDate`,`ScheduledStartDate`,`ScheduledCampaignTitle`,`ScheduledCampaignName`,`CampaignId`,`CampaignType`,`_id`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, ScheduledCampaignModel entity) {
        // Placeholder indexes start at 1 and must follow the column list above; reordering either
        // side stores values in the wrong columns.
        if (entity.endDate == null) {
            statement.bindNull(1);
        }
        else {
            statement.bindLong(1, entity.endDate.longValue());
        }
        if (entity.startDate == null) {
            statement.bindNull(2);
        }
        else {
            statement.bindLong(2, entity.startDate.longValue());
        }
        if (entity.title == null) {
            statement.bindNull(3);
        }
        else {
            statement.bindString(3, entity.title);
        }
        if (entity.campaignName == null) {
            statement.bindNull(4);
        }
        else {
            statement.bindString(4, entity.campaignName);
        }
        if (entity.campaignId == null) {
            statement.bindNull(5);
        }
        else {
            statement.bindLong(5, entity.campaignId.longValue());
        }
        if (entity.campaignType == null) {
            statement.bindNull(6);
        }
        else {
            statement.bindString(6, entity.campaignType);
        }
        if (entity.statusCode == null) {
            statement.bindNull(7);
        }
        else {
            // statusCode is written to the _id column as an int widened to long, and getAll reads
            // _id back into the same field.
            statement.bindLong(7, entity.statusCode.intValue());
        }
    }
}
