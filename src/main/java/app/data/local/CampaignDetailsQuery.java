/*
 * Builds a list of CampaignDetails from a campaign query in two passes over one cursor, all
 * between the dao database's c() and f() calls. The first pass registers each row's id in four
 * id-keyed containers, one per child kind. Those containers are then handed to the dao's
 * loadRewards, loadCollectionFields, loadDeliveryFields and loadRewardOrders. The cursor is
 * rewound, and the second pass builds a Campaign from each row and attaches the four lists found
 * under that row's id. The query object is kept for the life of the callable and is released
 * through Q() only in finalize.
 */
package app.data.local;

import android.database.Cursor;
import android.net.Uri;

import app.model.Campaign;
import app.model.CampaignDetails;
import app.model.CollectionField;
import app.model.DeliveryField;
import app.model.OrderReward;
import app.model.Reward;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each call() opens a fresh cursor from the stored query and returns a new list with one
 * CampaignDetails per cursor row, in cursor order.
 */
public class CampaignDetailsQuery implements Callable<List<CampaignDetails>> {
    /**
     * Dao whose own database field supplies the c, k and f calls and the cursor, and whose four
     * load methods receive the id containers between the two passes.
     */
    public final CampaignDao database;
    /**
     * Kept for as long as this callable lives and passed unchanged to every call(); only finalize
     * calls Q on it.
     */
    public final e.u.k_2 query;

    public CampaignDetailsQuery(CampaignDao database, e.u.k_2 query) {
        this.database = database;
        this.query = query;
    }

    /**
     * If any step throws, k() is never reached, but both finally blocks still run: the cursor is
     * closed first, then f() is called on the dao database.
     */
    @Override
    public List<CampaignDetails> call() throws Exception {
        // c() sits outside the try, so if it throws, the matching f() is not called.
        this.database.database.c();
        try {
            // The third argument is true here, while the news and store callables pass false; the
            // inner finally closes the returned Cursor.
            Cursor c = e.u.q.b.a(this.database.database, this.query, true, null);
            try {
                // Each index is looked up once by column name, so both loops below read by
                // position with the same indexes.
                int columnIndexId = d.a.a.a.a.C(c, "id");
                int columnIndexTitle = d.a.a.a.a.C(c, "title");
                int columnIndexSubtitle = d.a.a.a.a.C(c, "subtitle");
                int columnIndexImageUrl = d.a.a.a.a.C(c, "imageUrl");
                int columnIndexCodeLength = d.a.a.a.a.C(c, "codeLength");
                int columnIndexDelivery = d.a.a.a.a.C(c, "delivery");
                int columnIndexPickup = d.a.a.a.a.C(c, "pickup");
                int columnIndexExplainerImageUrl = d.a.a.a.a.C(c, "explainerImageUrl");
                int columnIndexWidgetImageUrl = d.a.a.a.a.C(c, "widgetImageUrl");
                int columnIndexStarts = d.a.a.a.a.C(c, "starts");
                int columnIndexEnds = d.a.a.a.a.C(c, "ends");
                int columnIndexPoints = d.a.a.a.a.C(c, "points");
                int columnIndexIsParticipating = d.a.a.a.a.C(c, "isParticipating");
                int columnIndexDataEntered = d.a.a.a.a.C(c, "dataEntered");
                int columnIndexEmailSupport = d.a.a.a.a.C(c, "emailSupport");
                int columnIndexPhoneNumber = d.a.a.a.a.C(c, "phoneNumber");
                int columnIndexTermsUrl = d.a.a.a.a.C(c, "termsUrl");
                int columnIndexPrivacyUrl = d.a.a.a.a.C(c, "privacyUrl");
                int columnIndexRulesColor = d.a.a.a.a.C(c, "rulesColor");
                int columnIndexHasPendingNotification = d.a.a.a.a.C(c, "hasPendingNotification");
                // Four containers, one per child kind, each keyed by campaign id and created with
                // a size argument of 10; both passes and the load calls between them share them.
                e.e.e_2<ArrayList<Reward>> longSparseArrayRewardsMap = new e.e.e_2<>(10);
                e.e.e_2<ArrayList<CollectionField>> longSparseArrayCollectionFieldsMap = new e.e.e_2<>(10);
                e.e.e_2<ArrayList<DeliveryField>> longSparseArrayDetailsMap = new e.e.e_2<>(10);
                e.e.e_2<ArrayList<OrderReward>> longSparseArrayOrderRewardsMap = new e.e.e_2<>(10);
                // The first pass builds nothing: for each row, any container whose g gives null
                // for that row's id is handed a fresh empty list through k.
                while (c.moveToNext()) {
                    Long tmpKey = c.getLong(columnIndexId);
                    ArrayList<Reward> value = longSparseArrayRewardsMap.g(tmpKey);
                    if (value == null) {
                        longSparseArrayRewardsMap.k(tmpKey, new ArrayList<>());
                    }
                    Long tmpKey2 = c.getLong(columnIndexId);
                    ArrayList<CollectionField> value2 = longSparseArrayCollectionFieldsMap.g(tmpKey2);
                    if (value2 == null) {
                        longSparseArrayCollectionFieldsMap.k(tmpKey2, new ArrayList<>());
                    }
                    Long tmpKey3 = c.getLong(columnIndexId);
                    ArrayList<DeliveryField> value3 = longSparseArrayDetailsMap.g(tmpKey3);
                    if (value3 == null) {
                        longSparseArrayDetailsMap.k(tmpKey3, new ArrayList<>());
                    }
                    Long tmpKey4 = c.getLong(columnIndexId);
                    ArrayList<OrderReward> value4 = longSparseArrayOrderRewardsMap.g(tmpKey4);
                    if (value4 == null) {
                        longSparseArrayOrderRewardsMap.k(tmpKey4, new ArrayList<>());
                    }
                }
                // Rewinds to before the first row; without it the second moveToNext loop would
                // start past the last row and return an empty list.
                c.moveToPosition(-1);
                // The loads run after every id is registered and before any row is built, so the
                // second pass attaches whatever lists these calls leave under each id.
                this.database.loadRewards(longSparseArrayRewardsMap);
                this.database.loadCollectionFields(longSparseArrayCollectionFieldsMap);
                this.database.loadDeliveryFields(longSparseArrayDetailsMap);
                this.database.loadRewardOrders(longSparseArrayOrderRewardsMap);
                // Sized to the row count, because the second pass adds exactly one CampaignDetails
                // per row.
                ArrayList<CampaignDetails> arrayList = new ArrayList<>(c.getCount());
                while (c.moveToNext()) {
                    Campaign tmpCampaign1 = null;
                    // The embedded campaign is only built when at least one of its columns is set
                    if (!c.isNull(columnIndexId) || !c.isNull(columnIndexTitle) || !c.isNull(columnIndexSubtitle) || !c.isNull(columnIndexImageUrl) || !c.isNull(columnIndexCodeLength) || !c.isNull(columnIndexDelivery) || !c.isNull(columnIndexPickup) || !c.isNull(columnIndexExplainerImageUrl) || !c.isNull(columnIndexWidgetImageUrl) || !c.isNull(columnIndexStarts) || !c.isNull(columnIndexEnds) || !c.isNull(columnIndexPoints) || !c.isNull(columnIndexIsParticipating) || !c.isNull(columnIndexDataEntered) || !c.isNull(columnIndexEmailSupport) || !c.isNull(columnIndexPhoneNumber) || !c.isNull(columnIndexTermsUrl) || !c.isNull(columnIndexPrivacyUrl) || !c.isNull(columnIndexRulesColor) || !c.isNull(columnIndexHasPendingNotification)) {
                        // Once any single column is non-null, every column goes through its getter
                        // here, including ones that are null in this row.
                        int tmpId = c.getInt(columnIndexId);
                        String tmpTitle = c.getString(columnIndexTitle);
                        String tmpSubtitle = c.getString(columnIndexSubtitle);
                        Uri tmpImageUrl = app.core.AppUtils.stringToUri(c.getString(columnIndexImageUrl));
                        int tmpCodeLength = c.getInt(columnIndexCodeLength);
                        // Flags are stored as integers, and any non-zero value reads as true: 1
                        // gives true, 0 gives false.
                        boolean tmpDelivery = c.getInt(columnIndexDelivery) != 0;
                        boolean tmpPickup = c.getInt(columnIndexPickup) != 0;
                        String tmpExplainerImageUrl = c.getString(columnIndexExplainerImageUrl);
                        Uri tmpWidgetImageUrl = app.core.AppUtils.stringToUri(c.getString(columnIndexWidgetImageUrl));
                        long tmpStartsLong = c.getLong(columnIndexStarts);
                        // starts and ends are read as milliseconds since the epoch, which is what
                        // Date(long) expects; a stored 0 becomes the epoch instant itself.
                        Date tmpStarts = new Date(tmpStartsLong);
                        long tmpEndsLong = c.getLong(columnIndexEnds);
                        Date tmpEnds = new Date(tmpEndsLong);
                        int tmpPoints = c.getInt(columnIndexPoints);
                        boolean tmpIsParticipating = c.getInt(columnIndexIsParticipating) != 0;
                        boolean tmpDataEntered = c.getInt(columnIndexDataEntered) != 0;
                        String tmpEmailSupport = c.getString(columnIndexEmailSupport);
                        String tmpPhoneNumber = c.getString(columnIndexPhoneNumber);
                        String tmpTermsUrl = c.getString(columnIndexTermsUrl);
                        String tmpPrivacyUrl = c.getString(columnIndexPrivacyUrl);
                        int tmpRulesColor = c.getInt(columnIndexRulesColor);
                        boolean tmpHasPendingNotification = c.getInt(columnIndexHasPendingNotification) != 0;
                        tmpCampaign1 = new Campaign(tmpId, tmpTitle, tmpSubtitle, tmpImageUrl, tmpCodeLength, tmpDelivery, tmpPickup, tmpExplainerImageUrl, tmpWidgetImageUrl, tmpStarts, tmpEnds, tmpPoints, tmpIsParticipating, tmpDataEntered, tmpEmailSupport, tmpPhoneNumber, tmpTermsUrl, tmpPrivacyUrl, tmpRulesColor, tmpHasPendingNotification);
                    }
                    // Keys are read with getLong, as in the first pass, so each row looks up the
                    // entry registered for its own id. A null lookup is replaced by a new empty
                    // list, so the four list fields of every result are never null, while campaign
                    // can be.
                    Long tmpKey5 = c.getLong(columnIndexId);
                    ArrayList<Reward> tmpRewardsCollection = longSparseArrayRewardsMap.g(tmpKey5);
                    ArrayList<Reward> tmpRewards = tmpRewardsCollection == null ? new ArrayList<>() : tmpRewardsCollection;
                    Long tmpKey6 = c.getLong(columnIndexId);
                    ArrayList<CollectionField> tmpItemsCollection = longSparseArrayCollectionFieldsMap.g(tmpKey6);
                    if (tmpItemsCollection == null) {
                        tmpItemsCollection = new ArrayList<>();
                    }
                    ArrayList<CollectionField> tmpItems = tmpItemsCollection;
                    Long tmpKey7 = c.getLong(columnIndexId);
                    ArrayList<DeliveryField> tmpDetailsCollection = longSparseArrayDetailsMap.g(tmpKey7);
                    if (tmpDetailsCollection == null) {
                        tmpDetailsCollection = new ArrayList<>();
                    }
                    ArrayList<DeliveryField> tmpDetails = tmpDetailsCollection;
                    Long tmpKey8 = c.getLong(columnIndexId);
                    ArrayList<OrderReward> tmpOrderRewardsCollection = longSparseArrayOrderRewardsMap.g(tmpKey8);
                    if (tmpOrderRewardsCollection == null) {
                        tmpOrderRewardsCollection = new ArrayList<>();
                    }
                    // Fields are assigned directly after the no-argument constructor; campaign
                    // stays null when every campaign column in the row is null.
                    CampaignDetails tmpCampaignDetails = new CampaignDetails();
                    tmpCampaignDetails.campaign = tmpCampaign1;
                    tmpCampaignDetails.rewards = tmpRewards;
                    tmpCampaignDetails.items = tmpItems;
                    tmpCampaignDetails.details = tmpDetails;
                    tmpCampaignDetails.orderRewards = tmpOrderRewardsCollection;
                    arrayList.add(tmpCampaignDetails);
                }
                // Reached only when both passes and all four load calls finish without throwing,
                // and before the return while the cursor is still open.
                this.database.database.k();
                return arrayList;
            } finally {
                // Closing here, inside the outer try, means the cursor is always closed before f()
                // runs.
                c.close();
            }
        } finally {
            // Runs whether the body returned or threw, as the counterpart of the c() call made
            // before the try.
            this.database.database.f();
        }
    }

    /**
     * Q() is tied to garbage collection of this callable rather than to call(), so call() never
     * uses up the query and can run again. When finalize runs is up to the collector and is not
     * guaranteed.
     */
    @Override
    public void finalize() {
        this.query.Q();
    }
}
