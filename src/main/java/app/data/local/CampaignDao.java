/*
 * Persists campaigns and the rewards, collection fields, delivery fields and reward orders linked
 * to them by campaignId, and reads them back, all through the one database object given to the
 * constructor. The constructor builds every SQL piece once: an insertion adapter per entity, whose
 * b() gives the INSERT text and d() binds one entity in column order, and a reusable statement per
 * UPDATE or DELETE. Every write calls __db.b(), binds, calls __db.c(), runs the SQL, calls
 * __db.k() only after it succeeds, and calls __db.f() in a finally block, releasing any shared
 * statement there too. Reads either fill lists the caller supplies, splitting large key sets into
 * chunks, or pass a query to CampaignDetailsQuery.
 */
package app.data.local;

import android.database.Cursor;
import android.net.Uri;

import androidx.collection.LongSparseArray;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import app.model.Campaign;
import app.model.CollectionField;
import app.model.DeliveryField;
import app.model.OrderReward;
import app.model.Reward;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CampaignDao extends CampaignDaoBase {


    /**
     * The single database object every method of this class runs against; the later field database
     * is assigned the same object.
     */
    public final e.u.i_2 __db;

    /**
     * Each insertion adapter pairs the INSERT text returned by its b() with a d() that binds one
     * entity, so the column list and the bind indices must be kept in step when a column is added.
     */
    public final e.u.c_2<Campaign> __insertionAdapterOfCampaign;

    public final e.u.c_2<Reward> __insertionAdapterOfReward;

    public final e.u.c_2<CollectionField> __insertionAdapterOfCollectionField;

    public final e.u.c_2<DeliveryField> __insertionAdapterOfDeliveryField;

    public final e.u.c_2<OrderReward> __insertionAdapterOfOrderReward;

    /**
     * Used by updateCampaignPointsById; __preparedStmtOfUpdateCampaignPoints_1 carries the same
     * update with different spacing and is used by updateCampaignPoints.
     */
    public final e.u.n_2 __preparedStmtOfUpdateCampaignPoints;

    /**
     * The SQL names only the campaigns table, so rewards, fields and orders rows stay until their
     * own delete methods are called.
     */
    public final e.u.n_2 __preparedStmtOfDeleteAllCampaigns;

    /**
     * Has one placeholder, filled with the campaign id by deleteRewardsByCampaignId before the
     * statement runs.
     */
    public final e.u.n_2 __preparedStmtOfDeleteRewardsByCampaign;

    public final e.u.n_2 __preparedStmtOfDeleteAllRewards;

    /**
     * Placeholder 1 is the new ticket number and placeholder 2 the reward id, the order that the
     * update helper binds.
     */
    public final e.u.n_2 __preparedStmtOfUpdateRewardTicketNumber;

    public final e.u.n_2 __preparedStmtOfUpdateCampaignPoints_1;

    public final e.u.n_2 __preparedStmtOfUpdateCampaignParticipationStatement;

    public final e.u.n_2 __preparedStmtOfUpdateCampaignPendingNotificationStatement;

    public final e.u.n_2 __preparedStmtOfDeleteAllCollectionFields;

    /**
     * Shared by deleteAllRewardsOrders and deleteRewardsOrders, so both calls run the same DELETE.
     */
    public final e.u.n_2 __preparedStmtOfDeleteAllRewardsOrders;

    /**
     * Placeholder 1 is the new remainingRewards count and placeholder 2 the reward id, matching
     * the update helper's bind order.
     */
    public final e.u.n_2 __preparedStmtOfUpdateRewardRemainingRewards;

    /**
     * Builds all adapters and statements from the given database; nothing runs SQL here, the text
     * is only returned later from each b().
     */
    public CampaignDao(final e.u.i_2 __db) {
        this.__db = __db;
        this.database = __db;
        this.__insertionAdapterOfCampaign = new e.u.c_2<Campaign>(__db) {
            @Override
            public String b() {
                // OR IGNORE means a campaign that clashes with a stored row on a unique or
                // primary-key column is skipped and the stored row keeps its old values. The 20
                // placeholders line up one to one with the 20 listed columns and with the indices
                // used in d() below.
                return "INSERT OR IGNORE INTO `campaigns` (`id`,`title`,`subtitle`,`imageUrl`,`codeLength`,`delivery`,`pickup`,`explainerImageUrl`,`widgetImageUrl`,`starts`,`ends`,`points`,`isParticipating`,`dataEntered`,`emailSupport`,`phoneNumber`,`termsUrl`,`privacyUrl`,`rulesColor`,`hasPendingNotification`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void d(e.v.a.f.f_2 stmt, Campaign value) {
                stmt.b.bindLong(1, value.id);
                if (value.title == null) {
                    stmt.b.bindNull(2);
                } else {
                    stmt.b.bindString(2, value.title);
                }
                if (value.subtitle == null) {
                    stmt.b.bindNull(3);
                } else {
                    stmt.b.bindString(3, value.subtitle);
                }
                // The null test is on the converted string, so what AppUtils.uriToString returns
                // for the Uri decides whether NULL or text is stored.
                final String _tmp = app.core.AppUtils.uriToString(value.imageUrl);
                if (_tmp == null) {
                    stmt.b.bindNull(4);
                } else {
                    stmt.b.bindString(4, _tmp);
                }
                stmt.b.bindLong(5, value.codeLength);
                // Booleans are stored as 1 or 0; the reward reader below turns stored integers
                // back into booleans with a != 0 test, so any nonzero value reads as true.
                final int _tmp_1 = value.delivery ? 1 : 0;
                stmt.b.bindLong(6, _tmp_1);
                final int _tmp_2 = value.pickup ? 1 : 0;
                stmt.b.bindLong(7, _tmp_2);
                if (value.explainerImageUrl == null) {
                    stmt.b.bindNull(8);
                } else {
                    stmt.b.bindString(8, value.explainerImageUrl);
                }
                final String _tmp_3 = app.core.AppUtils.uriToString(value.widgetImageUrl);
                if (_tmp_3 == null) {
                    stmt.b.bindNull(9);
                } else {
                    stmt.b.bindString(9, _tmp_3);
                }
                // Both dates go through AppUtils.dateToTimestamp, which returns a primitive long,
                // so these two columns have no NULL branch and always receive a number.
                final long _tmp_4 = app.core.AppUtils.dateToTimestamp(value.starts);
                stmt.b.bindLong(10, _tmp_4);
                final long _tmp_5 = app.core.AppUtils.dateToTimestamp(value.ends);
                stmt.b.bindLong(11, _tmp_5);
                stmt.b.bindLong(12, value.points);
                final int _tmp_6 = value.isParticipating ? 1 : 0;
                stmt.b.bindLong(13, _tmp_6);
                final int _tmp_7 = value.dataEntered ? 1 : 0;
                stmt.b.bindLong(14, _tmp_7);
                if (value.emailSupport == null) {
                    stmt.b.bindNull(15);
                } else {
                    stmt.b.bindString(15, value.emailSupport);
                }
                if (value.phoneNumber == null) {
                    stmt.b.bindNull(16);
                } else {
                    stmt.b.bindString(16, value.phoneNumber);
                }
                if (value.termsUrl == null) {
                    stmt.b.bindNull(17);
                } else {
                    stmt.b.bindString(17, value.termsUrl);
                }
                if (value.privacyUrl == null) {
                    stmt.b.bindNull(18);
                } else {
                    stmt.b.bindString(18, value.privacyUrl);
                }
                // rulesColor is a number and is bound as a long with no null handling, unlike the
                // string fields around it.
                stmt.b.bindLong(19, value.rulesColor);
                final int _tmp_8 = value.hasPendingNotification ? 1 : 0;
                stmt.b.bindLong(20, _tmp_8);
            }
        };
        this.__insertionAdapterOfReward = new e.u.c_2<Reward>(__db) {
            @Override
            public String b() {
                // Also OR IGNORE, so inserting a reward that clashes with a stored one leaves the
                // stored row as it was. The column order here is the same as in the SELECT of
                // __fetchRelationshipRewards, keeping write and read mappings aligned.
                return "INSERT OR IGNORE INTO `rewards` (`id`,`campaignId`,`name`,`image`,`points`,`ticketNumber`,`remainingRewards`,`hasWonBefore`,`hasDetails`,`description`,`type`,`nextDrawTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void d(e.v.a.f.f_2 stmt, Reward value) {
                stmt.b.bindLong(1, value.id);
                stmt.b.bindLong(2, value.campaignId);
                if (value.name == null) {
                    stmt.b.bindNull(3);
                } else {
                    stmt.b.bindString(3, value.name);
                }
                // The image is stored through AppUtils.uriToString and read back through
                // AppUtils.stringToUri in __fetchRelationshipRewards, so the two converters must
                // stay inverse to each other.
                final String _tmp = app.core.AppUtils.uriToString(value.image);
                if (_tmp == null) {
                    stmt.b.bindNull(4);
                } else {
                    stmt.b.bindString(4, _tmp);
                }
                stmt.b.bindLong(5, value.points);
                stmt.b.bindLong(6, value.ticketNumber);
                stmt.b.bindLong(7, value.remainingRewards);
                // hasWonBefore and hasDetails become 1 or 0 here and are read back as true for any
                // nonzero value.
                final int _tmp_1 = value.hasWonBefore ? 1 : 0;
                stmt.b.bindLong(8, _tmp_1);
                final int _tmp_2 = value.hasDetails ? 1 : 0;
                stmt.b.bindLong(9, _tmp_2);
                if (value.description == null) {
                    stmt.b.bindNull(10);
                } else {
                    stmt.b.bindString(10, value.description);
                }
                if (value.type == null) {
                    stmt.b.bindNull(11);
                } else {
                    stmt.b.bindString(11, value.type);
                }
                if (value.nextDrawTime == null) {
                    stmt.b.bindNull(12);
                } else {
                    stmt.b.bindString(12, value.nextDrawTime);
                }
            }
        };
        this.__insertionAdapterOfCollectionField = new e.u.c_2<CollectionField>(__db) {
            @Override
            public String b() {
                // nullif(?, 0) turns an id of 0 into NULL, so an entity whose id is still 0 is not
                // written with id 0; with OR REPLACE, a nonzero id that clashes with a stored row
                // replaces that row.
                return "INSERT OR REPLACE INTO `collection_fields` (`id`,`campaignId`,`visibleField`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void d(e.v.a.f.f_2 stmt, CollectionField value) {
                // The raw id is bound as it is; the zero check happens inside the SQL through
                // nullif, not in Java.
                stmt.b.bindLong(1, value.id);
                stmt.b.bindLong(2, value.campaignId);
                if (value.visibleField == null) {
                    stmt.b.bindNull(3);
                } else {
                    stmt.b.bindString(3, value.visibleField);
                }
            }
        };
        this.__insertionAdapterOfDeliveryField = new e.u.c_2<DeliveryField>(__db) {
            @Override
            public String b() {
                // Same shape as the collection fields insert: nullif maps an id of 0 to NULL, and
                // a clash on a unique column replaces the stored row.
                return "INSERT OR REPLACE INTO `delivery_fields` (`id`,`campaignId`,`visibleField`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void d(e.v.a.f.f_2 stmt, DeliveryField value) {
                stmt.b.bindLong(1, value.id);
                stmt.b.bindLong(2, value.campaignId);
                if (value.visibleField == null) {
                    stmt.b.bindNull(3);
                } else {
                    stmt.b.bindString(3, value.visibleField);
                }
            }
        };
        this.__insertionAdapterOfOrderReward = new e.u.c_2<OrderReward>(__db) {
            @Override
            public String b() {
                // OR REPLACE without nullif: the given id is written as is, and a clash on a
                // unique column removes the stored order before the new one is inserted. The 17
                // columns match the SELECT in __fetchRelationshipRewardsOrders in the same order.
                return "INSERT OR REPLACE INTO `rewards_orders` (`id`,`campaignId`,`rewardId`,`loyaltyId`,`firstName`,`lastName`,`city`,`type`,`email`,`collectionCenterAddress`,`address`,`phoneNumber`,`idNumber`,`umcNumber`,`createdAt`,`pickUpOrder`,`redemptionType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void d(e.v.a.f.f_2 stmt, OrderReward value) {
                stmt.b.bindLong(1, value.id);
                stmt.b.bindLong(2, value.campaignId);
                stmt.b.bindLong(3, value.rewardId);
                stmt.b.bindLong(4, value.loyaltyId);
                if (value.firstName == null) {
                    stmt.b.bindNull(5);
                } else {
                    stmt.b.bindString(5, value.firstName);
                }
                if (value.lastName == null) {
                    stmt.b.bindNull(6);
                } else {
                    stmt.b.bindString(6, value.lastName);
                }
                if (value.city == null) {
                    stmt.b.bindNull(7);
                } else {
                    stmt.b.bindString(7, value.city);
                }
                if (value.type == null) {
                    stmt.b.bindNull(8);
                } else {
                    stmt.b.bindString(8, value.type);
                }
                if (value.email == null) {
                    stmt.b.bindNull(9);
                } else {
                    stmt.b.bindString(9, value.email);
                }
                if (value.collectionCenterAddress == null) {
                    stmt.b.bindNull(10);
                } else {
                    stmt.b.bindString(10, value.collectionCenterAddress);
                }
                if (value.address == null) {
                    stmt.b.bindNull(11);
                } else {
                    stmt.b.bindString(11, value.address);
                }
                if (value.phoneNumber == null) {
                    stmt.b.bindNull(12);
                } else {
                    stmt.b.bindString(12, value.phoneNumber);
                }
                if (value.idNumber == null) {
                    stmt.b.bindNull(13);
                } else {
                    stmt.b.bindString(13, value.idNumber);
                }
                if (value.umcNumber == null) {
                    stmt.b.bindNull(14);
                } else {
                    stmt.b.bindString(14, value.umcNumber);
                }
                if (value.createdAt == null) {
                    stmt.b.bindNull(15);
                } else {
                    stmt.b.bindString(15, value.createdAt);
                }
                if (value.pickUpOrder == null) {
                    stmt.b.bindNull(16);
                } else {
                    stmt.b.bindString(16, value.pickUpOrder);
                }
                if (value.redemptionType == null) {
                    stmt.b.bindNull(17);
                } else {
                    stmt.b.bindString(17, value.redemptionType);
                }
            }
        };
        // Each statement object only supplies its SQL through b(); callers bind the placeholders
        // in the order the question marks appear before running it.
        this.__preparedStmtOfUpdateCampaignPoints = new e.u.n_2(__db) {
            @Override
            public String b() {
                // points comes first and id second, which is why the update helper binds the new
                // value at 1 and the row id at 2.
                final String _query = "UPDATE campaigns SET points = ? WHERE id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllCampaigns = new e.u.n_2(__db) {
            @Override
            public String b() {
                final String _query = "DELETE FROM campaigns";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteRewardsByCampaign = new e.u.n_2(__db) {
            @Override
            public String b() {
                final String _query = "DELETE FROM rewards WHERE campaignId=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllRewards = new e.u.n_2(__db) {
            @Override
            public String b() {
                final String _query = "DELETE FROM rewards";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateRewardTicketNumber = new e.u.n_2(__db) {
            @Override
            public String b() {
                final String _query = "UPDATE rewards SET ticketNumber=? WHERE id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateCampaignPoints_1 = new e.u.n_2(__db) {
            @Override
            public String b() {
                // Same update as the first points statement apart from spacing, so
                // updateCampaignPoints and updateCampaignPointsById change the same column in the
                // same way.
                final String _query = "UPDATE campaigns SET points=? WHERE id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateCampaignParticipationStatement = new e.u.n_2(__db) {
            @Override
            public String b() {
                // Receives 1 or 0 for isParticipating, converted from a boolean by
                // updateCampaignParticipation.
                final String _query = "UPDATE campaigns SET isParticipating=? WHERE id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateCampaignPendingNotificationStatement = new e.u.n_2(__db) {
            @Override
            public String b() {
                // Receives 1 or 0 converted from a boolean by updateCampaignPendingNotification;
                // hasPendingNotification() counts the rows where this column equals 1.
                final String _query = "UPDATE campaigns SET hasPendingNotification=? WHERE id = ?";
                return _query;
            }
        };
        new AtomicBoolean(false);
        this.__preparedStmtOfDeleteAllCollectionFields = new e.u.n_2(__db) {
            @Override
            public String b() {
                final String _query = "DELETE FROM collection_fields";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllRewardsOrders = new e.u.n_2(__db) {
            @Override
            public String b() {
                final String _query = "DELETE FROM rewards_orders";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateRewardRemainingRewards = new e.u.n_2(__db) {
            @Override
            public String b() {
                // Placeholder order is value then id, the same as every other statement passed to
                // the update helper.
                final String _query = "UPDATE rewards set remainingRewards =? WHERE id=?";
                return _query;
            }
        };
    }

    /**
     * Empties the campaigns table. The statement is taken with a() before __db.c(), so any binding
     * would happen outside the bracket, the pattern the other writes follow.
     */
    @Override
    public void deleteAllCampaigns() {
        __db.b();
        final e.v.a.f.f_2 _stmt = __preparedStmtOfDeleteAllCampaigns.a();
        __db.c();
        try {
            _stmt.j();
            // Reached only if executing the statement did not throw, so __db.k() marks success
            // only after the DELETE has run.
            __db.k();
        } finally {
            // In finally, so __db.f() and the release of the shared statement run even when the
            // DELETE throws.
            __db.f();
            __preparedStmtOfDeleteAllCampaigns.release(_stmt);
        }
    }

    /**
     * Empties collection_fields through its own shared statement, using the same call order as
     * deleteAllCampaigns.
     */
    @Override
    public void deleteAllCollectionFields() {
        __db.b();
        final e.v.a.f.f_2 _stmt = __preparedStmtOfDeleteAllCollectionFields.a();
        __db.c();
        try {
            _stmt.j();
            __db.k();
        } finally {
            __db.f();
            __preparedStmtOfDeleteAllCollectionFields.release(_stmt);
        }
    }

    /**
     * Empties rewards_orders; the call order is the same as in the other delete methods.
     */
    @Override
    public void deleteAllRewardsOrders() {
        __db.b();
        final e.v.a.f.f_2 _stmt = __preparedStmtOfDeleteAllRewardsOrders.a();
        __db.c();
        try {
            _stmt.j();
            __db.k();
        } finally {
            __db.f();
            __preparedStmtOfDeleteAllRewardsOrders.release(_stmt);
        }
    }

    /**
     * Runs the same shared DELETE as deleteAllRewardsOrders, so either name empties the whole
     * rewards_orders table.
     */
    @Override
    public void deleteRewardsOrders() {
        __db.b();
        final e.v.a.f.f_2 _stmt = __preparedStmtOfDeleteAllRewardsOrders.a();
        __db.c();
        try {
            _stmt.j();
            __db.k();
        } finally {
            __db.f();
            __preparedStmtOfDeleteAllRewardsOrders.release(_stmt);
        }
    }

    /**
     * Removes only the rewards whose campaignId matches, for example campaignId 7 deletes every
     * reward row of campaign 7 and leaves other campaigns' rewards in place.
     */
    @Override
    public void deleteRewardsByCampaignId(int campaignId) {
        __db.b();
        final e.v.a.f.f_2 _stmt = __preparedStmtOfDeleteRewardsByCampaign.a();
        int _argIndex = 1;
        // The id is bound before __db.c(), and the binding stays on the shared statement until
        // release in the finally block.
        _stmt.b.bindLong(_argIndex, campaignId);
        __db.c();
        try {
            _stmt.j();
            __db.k();
        } finally {
            __db.f();
            __preparedStmtOfDeleteRewardsByCampaign.release(_stmt);
        }
    }

    /**
     * Inserts through the OR IGNORE adapter, so if a campaign with a clashing key is already
     * stored this call leaves it unchanged; changing stored values needs one of the update methods
     * or a delete first.
     */
    @Override
    public void insertCampaign(final Campaign foundOffer) {
        __db.b();
        __db.c();
        try {
            __insertionAdapterOfCampaign.f(foundOffer);
            __db.k();
        } finally {
            __db.f();
        }
    }

    /**
     * Sets the flag for one campaign, for example (5, true) runs SET hasPendingNotification=1
     * WHERE id=5; a campaignId with no row changes nothing.
     */
    @Override
    public void updateCampaignPendingNotification(final int campaignId, final boolean hasPendingNotification) {
        __db.b();
        final e.v.a.f.f_2 _stmt = __preparedStmtOfUpdateCampaignPendingNotificationStatement.a();
        int _argIndex = 1;
        _stmt.b.bindLong(_argIndex, hasPendingNotification ? 1 : 0);
        _argIndex = 2;
        _stmt.b.bindLong(_argIndex, campaignId);
        __db.c();
        try {
            _stmt.j();
            __db.k();
        } finally {
            __db.f();
            __preparedStmtOfUpdateCampaignPendingNotificationStatement.release(_stmt);
        }
    }

    /**
     * Fills the lists held in _map with collection fields whose campaignId matches the values
     * taken from _map, and returns nothing. Results reach the caller only through those lists.
     */
    public final void __fetchRelationshipCollectionFields(
            final e.e.e_2<ArrayList<CollectionField>> _map) {
        if (_map.i()) {
            return;
        }
        // split into chunks when there are more keys than can be bound in one query
        if(_map.l() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // Each chunk map is created with room for the bind limit, which Room sets at 999. For
            // example, 2000 entries are handled as chunks of 999, 999 and 2.
            e.e.e_2<ArrayList<CollectionField>> _tmpInnerMap = new e.e.e_2<ArrayList<CollectionField>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.l();
            while (_mapIndex < _limit) {
                _tmpInnerMap.k(_map.j(_mapIndex), _map.n(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                // A full chunk holds exactly the limit, so the recursive call takes the
                // single-query path below rather than splitting again; a new chunk map is then
                // started and the counter reset.
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    __fetchRelationshipCollectionFields(_tmpInnerMap);
                    _tmpInnerMap = new e.e.e_2<ArrayList<CollectionField>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpIndex = 0;
                }
            }
            // Flushes the final partial chunk, such as the 2 leftover entries in the 2000-entry
            // example; with an exact multiple of the limit the counter is 0 and nothing is left.
            if (_tmpIndex > 0) {
                __fetchRelationshipCollectionFields(_tmpInnerMap);
            }
            // Returns so the oversized map is never queried as a whole after its chunks have been
            // handled.
            return;
        }
        final StringBuilder _stringBuilder = new StringBuilder();
        // StringUtil.appendPlaceholders adds one comma-separated ? per entry, so three entries
        // produce IN (?,?,?).
        _stringBuilder.append("SELECT `id`,`campaignId`,`visibleField` FROM `collection_fields` WHERE `campaignId` IN (");
        final int _inputSize = _map.l();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The argument count equals the number of placeholders, which is what
        // RoomSQLiteQuery.acquire needs to size its bindings.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Placeholder i+1 receives the value that _map.j(i) returns, keeping the bind order in
        // step with the map's index order.
        for (int i = 0; i < _map.l(); i++) {
            final long _item = _map.j(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // DBUtil.query runs the statement against __db; the cursor is closed in the finally block
        // on every path, including the early return below.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            final int _itemKeyIndex = d.a.a.a.a.B(_cursor, "campaignId");
            // If the result has no campaignId column, no row can be matched to a list, so the
            // method adds nothing and returns.
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId = d.a.a.a.a.B(_cursor, "id");
            final int _cursorIndexOfCampaignId = d.a.a.a.a.B(_cursor, "campaignId");
            final int _cursorIndexOfVisibleField = d.a.a.a.a.B(_cursor, "visibleField");
            while (_cursor.moveToNext()) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_itemKeyIndex);
                // Rows whose campaignId gets no list from _map.g are skipped rather than creating
                // a new list.
                final ArrayList<CollectionField> _tmpRelation = _map.g(_tmpKey);
                if (_tmpRelation != null) {
                    final CollectionField _item_1;
                    final int _tmpId;
                    // A column index of -1 makes the field fall back to 0 for numbers or null for
                    // strings instead of reading the cursor.
                    _tmpId = _cursorIndexOfId == -1 ? 0 : _cursor.getInt(_cursorIndexOfId);
                    final int _tmpCampaignId;
                    _tmpCampaignId = _cursorIndexOfCampaignId == -1 ? 0 : _cursor.getInt(_cursorIndexOfCampaignId);
                    final String _tmpVisibleField;
                    _tmpVisibleField = _cursorIndexOfVisibleField == -1 ? null : _cursor.getString(_cursorIndexOfVisibleField);
                    // Each matching row is appended, so a list that already held items keeps them
                    // and gains the new rows after them.
                    _item_1 = new CollectionField(_tmpId,_tmpCampaignId,_tmpVisibleField);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Same chunking, query and grouping steps as __fetchRelationshipCollectionFields, reading
     * delivery_fields into DeliveryField lists held in _map.
     */
    public final void __fetchRelationshipDeliveryFields(
            final e.e.e_2<ArrayList<DeliveryField>> _map) {
        if (_map.i()) {
            return;
        }
        // split into chunks when there are more keys than can be bound in one query
        if(_map.l() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // Chunk maps are sized to Room's bind limit; a map of 1500 entries is split into
            // chunks of 999 and 501.
            e.e.e_2<ArrayList<DeliveryField>> _tmpInnerMap = new e.e.e_2<ArrayList<DeliveryField>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.l();
            while (_mapIndex < _limit) {
                _tmpInnerMap.k(_map.j(_mapIndex), _map.n(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    __fetchRelationshipDeliveryFields(_tmpInnerMap);
                    _tmpInnerMap = new e.e.e_2<ArrayList<DeliveryField>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                __fetchRelationshipDeliveryFields(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT `id`,`campaignId`,`visibleField` FROM `delivery_fields` WHERE `campaignId` IN (");
        final int _inputSize = _map.l();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.l(); i++) {
            final long _item = _map.j(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // The cursor is closed in the finally block, so the early return when campaignId is absent
        // does not leave it open.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            final int _itemKeyIndex = d.a.a.a.a.B(_cursor, "campaignId");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId = d.a.a.a.a.B(_cursor, "id");
            final int _cursorIndexOfCampaignId = d.a.a.a.a.B(_cursor, "campaignId");
            final int _cursorIndexOfVisibleField = d.a.a.a.a.B(_cursor, "visibleField");
            while (_cursor.moveToNext()) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_itemKeyIndex);
                // Only campaignIds that already have a list in _map receive delivery fields; other
                // rows are dropped.
                final ArrayList<DeliveryField> _tmpRelation = _map.g(_tmpKey);
                if (_tmpRelation != null) {
                    final DeliveryField _item_1;
                    final int _tmpId;
                    _tmpId = _cursorIndexOfId == -1 ? 0 : _cursor.getInt(_cursorIndexOfId);
                    final int _tmpCampaignId;
                    _tmpCampaignId = _cursorIndexOfCampaignId == -1 ? 0 : _cursor.getInt(_cursorIndexOfCampaignId);
                    final String _tmpVisibleField;
                    _tmpVisibleField = _cursorIndexOfVisibleField == -1 ? null : _cursor.getString(_cursorIndexOfVisibleField);
                    _item_1 = new DeliveryField(_tmpId,_tmpCampaignId,_tmpVisibleField);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Fills the Reward lists held in _map from the rewards table, grouped by campaignId, using the
     * same chunking as the field loaders.
     */
    public final void __fetchRelationshipRewards(
            final e.e.e_2<ArrayList<Reward>> _map) {
        if (_map.i()) {
            return;
        }
        // split into chunks when there are more keys than can be bound in one query
        if(_map.l() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // Chunks are capped at Room's bind limit of 999 entries, for example 1000 entries
            // become chunks of 999 and 1.
            e.e.e_2<ArrayList<Reward>> _tmpInnerMap = new e.e.e_2<ArrayList<Reward>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.l();
            while (_mapIndex < _limit) {
                _tmpInnerMap.k(_map.j(_mapIndex), _map.n(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    __fetchRelationshipRewards(_tmpInnerMap);
                    _tmpInnerMap = new e.e.e_2<ArrayList<Reward>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                __fetchRelationshipRewards(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = new StringBuilder();
        // The selected columns are listed in the same order as the rewards INSERT, so a change to
        // one list needs the same change to the other.
        _stringBuilder.append("SELECT `id`,`campaignId`,`name`,`image`,`points`,`ticketNumber`,`remainingRewards`,`hasWonBefore`,`hasDetails`,`description`,`type`,`nextDrawTime` FROM `rewards` WHERE `campaignId` IN (");
        final int _inputSize = _map.l();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.l(); i++) {
            final long _item = _map.j(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // campaignId is looked up once as the grouping key and again below as the Reward
            // field; a missing column ends the method without adding rows.
            final int _itemKeyIndex = d.a.a.a.a.B(_cursor, "campaignId");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId = d.a.a.a.a.B(_cursor, "id");
            final int _cursorIndexOfCampaignId = d.a.a.a.a.B(_cursor, "campaignId");
            final int _cursorIndexOfName = d.a.a.a.a.B(_cursor, "name");
            final int _cursorIndexOfImage = d.a.a.a.a.B(_cursor, "image");
            final int _cursorIndexOfPoints = d.a.a.a.a.B(_cursor, "points");
            final int _cursorIndexOfTicketNumber = d.a.a.a.a.B(_cursor, "ticketNumber");
            final int _cursorIndexOfRemainingRewards = d.a.a.a.a.B(_cursor, "remainingRewards");
            final int _cursorIndexOfHasWonBefore = d.a.a.a.a.B(_cursor, "hasWonBefore");
            final int _cursorIndexOfHasDetails = d.a.a.a.a.B(_cursor, "hasDetails");
            final int _cursorIndexOfDescription = d.a.a.a.a.B(_cursor, "description");
            final int _cursorIndexOfType = d.a.a.a.a.B(_cursor, "type");
            final int _cursorIndexOfNextDrawTime = d.a.a.a.a.B(_cursor, "nextDrawTime");
            while (_cursor.moveToNext()) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_itemKeyIndex);
                final ArrayList<Reward> _tmpRelation = _map.g(_tmpKey);
                if (_tmpRelation != null) {
                    final Reward _item_1;
                    final int _tmpId;
                    _tmpId = _cursorIndexOfId == -1 ? 0 : _cursor.getInt(_cursorIndexOfId);
                    final int _tmpCampaignId;
                    _tmpCampaignId = _cursorIndexOfCampaignId == -1 ? 0 : _cursor.getInt(_cursorIndexOfCampaignId);
                    final String _tmpName;
                    _tmpName = _cursorIndexOfName == -1 ? null : _cursor.getString(_cursorIndexOfName);
                    final Uri _tmpImage;
                    // The stored string is turned back into a Uri by AppUtils.stringToUri; a
                    // missing column gives null without calling the converter.
                    _tmpImage = _cursorIndexOfImage == -1 ? null : app.core.AppUtils.stringToUri(_cursor.getString(_cursorIndexOfImage));
                    final int _tmpPoints;
                    _tmpPoints = _cursorIndexOfPoints == -1 ? 0 : _cursor.getInt(_cursorIndexOfPoints);
                    final int _tmpTicketNumber;
                    _tmpTicketNumber = _cursorIndexOfTicketNumber == -1 ? 0 : _cursor.getInt(_cursorIndexOfTicketNumber);
                    final int _tmpRemainingRewards;
                    _tmpRemainingRewards = _cursorIndexOfRemainingRewards == -1 ? 0 : _cursor.getInt(_cursorIndexOfRemainingRewards);
                    final boolean _tmpHasWonBefore;
                    // Any nonzero stored value reads as true, so the 1 written by the insert
                    // adapter becomes true again.
                    _tmpHasWonBefore = _cursorIndexOfHasWonBefore == -1 ? false : _cursor.getInt(_cursorIndexOfHasWonBefore) != 0;
                    final boolean _tmpHasDetails;
                    _tmpHasDetails = _cursorIndexOfHasDetails == -1 ? false : _cursor.getInt(_cursorIndexOfHasDetails) != 0;
                    final String _tmpDescription;
                    _tmpDescription = _cursorIndexOfDescription == -1 ? null : _cursor.getString(_cursorIndexOfDescription);
                    final String _tmpType;
                    _tmpType = _cursorIndexOfType == -1 ? null : _cursor.getString(_cursorIndexOfType);
                    final String _tmpNextDrawTime;
                    _tmpNextDrawTime = _cursorIndexOfNextDrawTime == -1 ? null : _cursor.getString(_cursorIndexOfNextDrawTime);
                    // Constructor arguments follow the column order of the SELECT, from id through
                    // nextDrawTime.
                    _item_1 = new Reward(_tmpId,_tmpCampaignId,_tmpName,_tmpImage,_tmpPoints,_tmpTicketNumber,_tmpRemainingRewards,_tmpHasWonBefore,_tmpHasDetails,_tmpDescription,_tmpType,_tmpNextDrawTime);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Fills the OrderReward lists held in _map from rewards_orders, grouped by campaignId, with
     * the same chunking and column fallbacks as the other loaders.
     */
    public final void __fetchRelationshipRewardsOrders(
            final e.e.e_2<ArrayList<OrderReward>> _map) {
        if (_map.i()) {
            return;
        }
        // split into chunks when there are more keys than can be bound in one query
        if(_map.l() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // Chunk maps take at most Room's bind limit of 999 entries; 2998 entries become chunks
            // of 999, 999, 999 and 1.
            e.e.e_2<ArrayList<OrderReward>> _tmpInnerMap = new e.e.e_2<ArrayList<OrderReward>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.l();
            while (_mapIndex < _limit) {
                _tmpInnerMap.k(_map.j(_mapIndex), _map.n(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    __fetchRelationshipRewardsOrders(_tmpInnerMap);
                    _tmpInnerMap = new e.e.e_2<ArrayList<OrderReward>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                __fetchRelationshipRewardsOrders(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = new StringBuilder();
        // The column order matches the rewards_orders INSERT, so each cursor index lines up with
        // the position used when the order was written.
        _stringBuilder.append("SELECT `id`,`campaignId`,`rewardId`,`loyaltyId`,`firstName`,`lastName`,`city`,`type`,`email`,`collectionCenterAddress`,`address`,`phoneNumber`,`idNumber`,`umcNumber`,`createdAt`,`pickUpOrder`,`redemptionType` FROM `rewards_orders` WHERE `campaignId` IN (");
        final int _inputSize = _map.l();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.l(); i++) {
            final long _item = _map.j(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // Rows are grouped by campaignId even though an order also carries a rewardId, so all
            // orders of a campaign land in one list.
            final int _itemKeyIndex = d.a.a.a.a.B(_cursor, "campaignId");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId = d.a.a.a.a.B(_cursor, "id");
            final int _cursorIndexOfCampaignId = d.a.a.a.a.B(_cursor, "campaignId");
            final int _cursorIndexOfRewardId = d.a.a.a.a.B(_cursor, "rewardId");
            final int _cursorIndexOfLoyaltyId = d.a.a.a.a.B(_cursor, "loyaltyId");
            final int _cursorIndexOfFirstName = d.a.a.a.a.B(_cursor, "firstName");
            final int _cursorIndexOfLastName = d.a.a.a.a.B(_cursor, "lastName");
            final int _cursorIndexOfCity = d.a.a.a.a.B(_cursor, "city");
            final int _cursorIndexOfType = d.a.a.a.a.B(_cursor, "type");
            final int _cursorIndexOfEmail = d.a.a.a.a.B(_cursor, "email");
            final int _cursorIndexOfCollectionCenterAddress = d.a.a.a.a.B(_cursor, "collectionCenterAddress");
            final int _cursorIndexOfAddress = d.a.a.a.a.B(_cursor, "address");
            final int _cursorIndexOfPhoneNumber = d.a.a.a.a.B(_cursor, "phoneNumber");
            final int _cursorIndexOfIdNumber = d.a.a.a.a.B(_cursor, "idNumber");
            final int _cursorIndexOfUmcNumber = d.a.a.a.a.B(_cursor, "umcNumber");
            final int _cursorIndexOfCreatedAt = d.a.a.a.a.B(_cursor, "createdAt");
            final int _cursorIndexOfPickUpOrder = d.a.a.a.a.B(_cursor, "pickUpOrder");
            final int _cursorIndexOfRedemptionType = d.a.a.a.a.B(_cursor, "redemptionType");
            while (_cursor.moveToNext()) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_itemKeyIndex);
                final ArrayList<OrderReward> _tmpRelation = _map.g(_tmpKey);
                if (_tmpRelation != null) {
                    final OrderReward _item_1;
                    final int _tmpId;
                    // Missing integer columns default to 0 and missing string columns to null,
                    // matching the other loaders.
                    _tmpId = _cursorIndexOfId == -1 ? 0 : _cursor.getInt(_cursorIndexOfId);
                    final int _tmpCampaignId;
                    _tmpCampaignId = _cursorIndexOfCampaignId == -1 ? 0 : _cursor.getInt(_cursorIndexOfCampaignId);
                    final int _tmpRewardId;
                    _tmpRewardId = _cursorIndexOfRewardId == -1 ? 0 : _cursor.getInt(_cursorIndexOfRewardId);
                    final int _tmpLoyaltyId;
                    _tmpLoyaltyId = _cursorIndexOfLoyaltyId == -1 ? 0 : _cursor.getInt(_cursorIndexOfLoyaltyId);
                    final String _tmpFirstName;
                    _tmpFirstName = _cursorIndexOfFirstName == -1 ? null : _cursor.getString(_cursorIndexOfFirstName);
                    final String _tmpLastName;
                    _tmpLastName = _cursorIndexOfLastName == -1 ? null : _cursor.getString(_cursorIndexOfLastName);
                    final String _tmpCity;
                    _tmpCity = _cursorIndexOfCity == -1 ? null : _cursor.getString(_cursorIndexOfCity);
                    final String _tmpType;
                    _tmpType = _cursorIndexOfType == -1 ? null : _cursor.getString(_cursorIndexOfType);
                    final String _tmpEmail;
                    _tmpEmail = _cursorIndexOfEmail == -1 ? null : _cursor.getString(_cursorIndexOfEmail);
                    final String _tmpCollectionCenterAddress;
                    _tmpCollectionCenterAddress = _cursorIndexOfCollectionCenterAddress == -1 ? null : _cursor.getString(_cursorIndexOfCollectionCenterAddress);
                    final String _tmpAddress;
                    _tmpAddress = _cursorIndexOfAddress == -1 ? null : _cursor.getString(_cursorIndexOfAddress);
                    final String _tmpPhoneNumber;
                    _tmpPhoneNumber = _cursorIndexOfPhoneNumber == -1 ? null : _cursor.getString(_cursorIndexOfPhoneNumber);
                    final String _tmpIdNumber;
                    _tmpIdNumber = _cursorIndexOfIdNumber == -1 ? null : _cursor.getString(_cursorIndexOfIdNumber);
                    final String _tmpUmcNumber;
                    _tmpUmcNumber = _cursorIndexOfUmcNumber == -1 ? null : _cursor.getString(_cursorIndexOfUmcNumber);
                    final String _tmpCreatedAt;
                    _tmpCreatedAt = _cursorIndexOfCreatedAt == -1 ? null : _cursor.getString(_cursorIndexOfCreatedAt);
                    final String _tmpPickUpOrder;
                    _tmpPickUpOrder = _cursorIndexOfPickUpOrder == -1 ? null : _cursor.getString(_cursorIndexOfPickUpOrder);
                    final String _tmpRedemptionType;
                    _tmpRedemptionType = _cursorIndexOfRedemptionType == -1 ? null : _cursor.getString(_cursorIndexOfRedemptionType);
                    // The 17 arguments follow the SELECT order from id through redemptionType.
                    _item_1 = new OrderReward(_tmpId,_tmpCampaignId,_tmpRewardId,_tmpLoyaltyId,_tmpFirstName,_tmpLastName,_tmpCity,_tmpType,_tmpEmail,_tmpCollectionCenterAddress,_tmpAddress,_tmpPhoneNumber,_tmpIdNumber,_tmpUmcNumber,_tmpCreatedAt,_tmpPickUpOrder,_tmpRedemptionType);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    // The campaign queries the app calls (CampaignSaveTask, CampaignsResource, PendingNotificationsRequest,
    // ParticipateRequest, RedeemRequest, RedeemRewardRequest, OrderRewardRequest); CampaignDetailsQuery's names.
    public final e.u.i_2 database;

    /**
     * Public entry point that fills the given lists in place and returns nothing; the map is read,
     * not replaced.
     */
    public void loadRewards(e.e.e_2<ArrayList<Reward>> map) { __fetchRelationshipRewards(map); }

    public void loadCollectionFields(e.e.e_2<ArrayList<CollectionField>> map) { __fetchRelationshipCollectionFields(map); }

    public void loadDeliveryFields(e.e.e_2<ArrayList<DeliveryField>> map) { __fetchRelationshipDeliveryFields(map); }

    public void loadRewardOrders(e.e.e_2<ArrayList<OrderReward>> map) { __fetchRelationshipRewardsOrders(map); }

    /**
     * Empties the whole rewards_orders table through deleteRewardsOrders.
     */
    public void clearRewardsOrders() { deleteRewardsOrders(); }

    /**
     * Writes all rewards in one __db.c() ... __db.k() bracket through the OR IGNORE adapter, so
     * rewards already stored under a clashing key keep their old values.
     */
    public void insertRewards(java.util.List<Reward> rewards) { insertAll(__insertionAdapterOfReward, rewards); }

    /**
     * A null list is ignored and no bracket is opened; a non-null list goes through the OR REPLACE
     * adapter with the nullif id handling.
     */
    public void insertCollectionFields(java.util.List<CollectionField> fields) { if (fields != null) insertAll(__insertionAdapterOfCollectionField, fields); }

    /**
     * Same null guard as insertCollectionFields, then writes the delivery fields through their OR
     * REPLACE adapter.
     */
    public void insertDeliveryFields(java.util.List<DeliveryField> fields) { if (fields != null) insertAll(__insertionAdapterOfDeliveryField, fields); }

    /**
     * Writes orders through the OR REPLACE adapter, so an order whose id clashes with a stored one
     * replaces it.
     */
    public void insertRewardOrders(java.util.List<OrderReward> orders) { insertAll(__insertionAdapterOfOrderReward, orders); }

    /**
     * Writes the whole list between one __db.c() and __db.k(); if the adapter throws partway,
     * __db.k() is skipped and __db.f() still runs from the finally block.
     */
    private <T> void insertAll(e.u.c_2<T> adapter, java.util.List<T> items) {
        __db.b();
        __db.c();
        try {
            adapter.e(items);
            __db.k();
        } finally {
            __db.f();
        }
    }

    /**
     * Returns a LiveData list of CampaignDetails built by CampaignDetailsQuery from a query over
     * every campaign.
     */
    public androidx.lifecycle.LiveData<java.util.List<app.model.CampaignDetails>> detailsLoader() {
        // The query has no placeholders, so it is created with an argument count of 0.
        e.u.k_2 query = e.u.k_2.l("SELECT * FROM campaigns", 0);
        // The array names all five tables this class writes: campaigns and the four tables keyed
        // by campaignId.
        return __db.e_4.b(new String[]{"rewards", "collection_fields", "delivery_fields", "rewards_orders", "campaigns"}, true, new CampaignDetailsQuery(this, query));
    }

    /**
     * Returns true when at least one campaign has the flag set; the cursor is closed in the
     * finally block on both paths.
     */
    public boolean hasPendingNotification() {
        android.database.Cursor c = __db.query("SELECT COUNT(*) FROM campaigns WHERE hasPendingNotification = 1", null);
        try {
            // An empty result makes moveToFirst false and the method returns false; a count of 2
            // gives 2 > 0 and returns true.
            return c.moveToFirst() && c.getInt(0) > 0;
        } finally {
            c.close();
        }
    }

    /**
     * Forwards to updateCampaignPendingNotification without changing the arguments.
     */
    public void setCampaignPendingNotification(int campaignId, boolean hasPendingNotification) {
        updateCampaignPendingNotification(campaignId, hasPendingNotification);
    }

    /**
     * The boolean is turned into 1 or 0 here, because the update helper binds only long values.
     */
    public void updateCampaignParticipation(int campaignId, boolean participating) {
        update(__preparedStmtOfUpdateCampaignParticipationStatement, participating ? 1 : 0, campaignId);
    }

    /**
     * Both points methods run the same UPDATE, since their statements differ only in spacing.
     */
    public void updateCampaignPointsById(int campaignId, int points) { update(__preparedStmtOfUpdateCampaignPoints, points, campaignId); }

    public void updateCampaignPoints(int campaignId, int points) { update(__preparedStmtOfUpdateCampaignPoints_1, points, campaignId); }

    /**
     * Sets remainingRewards for one reward; the reward id goes to placeholder 2, so a wrong
     * argument order would update another row.
     */
    public void updateRewardRemainingRewards(int rewardId, int remaining) { update(__preparedStmtOfUpdateRewardRemainingRewards, remaining, rewardId); }

    /**
     * Sets ticketNumber for one reward id; an id with no row changes nothing.
     */
    public void updateRewardTicketNumber(int rewardId, int ticketNumber) { update(__preparedStmtOfUpdateRewardTicketNumber, ticketNumber, rewardId); }

    /**
     * Serves every statement of the form SET column=? WHERE id=?: placeholder 1 gets the new value
     * and placeholder 2 the row id. For example (points statement, 120, 4) sets points to 120 for
     * id 4.
     */
    private void update(e.u.n_2 statement, long value, long id) {
        __db.b();
        final e.v.a.f.f_2 _stmt = statement.a();
        _stmt.b.bindLong(1, value);
        _stmt.b.bindLong(2, id);
        __db.c();
        try {
            _stmt.j();
            __db.k();
        } finally {
            __db.f();
            // The statement taken with a() is released in finally, so it is returned even when
            // execution throws.
            statement.release(_stmt);
        }
    }

    /**
     * Loads one campaign by id through CampaignDetailsQuery and returns its campaign field, or
     * null when no row matches.
     */
    public Campaign getCampaign(int campaignId) {
        e.u.k_2 query = e.u.k_2.l("SELECT * FROM campaigns WHERE id = ?", 1);
        // The campaign id fills position 1, the single placeholder declared by the argument count
        // of 1.
        query.p(1, campaignId);
        try {
            java.util.List<app.model.CampaignDetails> found = new CampaignDetailsQuery(this, query).call();
            // Only the first result is used; an empty list gives null instead of an index error.
            return found.isEmpty() ? null : found.get(0).campaign;
        } catch (Exception e) {
            // Any exception from call(), checked ones included, is rethrown wrapped in a
            // RuntimeException, so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
