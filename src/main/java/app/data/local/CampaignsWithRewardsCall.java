/*
 * Runs a stored query and turns each row into a RewardsData holding that row's DigitalPrizes plus
 * reward and redeemed-code lists for its id. call() reads the cursor twice. The first pass makes
 * one empty list per distinct id in each of two maps. The DAO's populate methods then receive
 * those maps. The second pass, after a rewind, builds results from the row columns and the same
 * maps. Calls on the DAO's __db bracket the work, with f() in an outer finally.
 */
package app.data.local;

import android.database.Cursor;

import app.model.DigitalPrizes;
import app.model.RedeemedPromoCode;
import app.model.Reward;
import app.model.RewardsData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class CampaignsWithRewardsCall implements Callable {
  public final e.u.k_2 statement;

  public final RewardsDaoImpl rewardsDao;

  public CampaignsWithRewardsCall(RewardsDaoImpl rewardsDao, e.u.k_2 statement) {
    this.rewardsDao = rewardsDao;
    this.statement = statement;
  }

  @Override
  public Object call() throws Exception {
    // c() runs before the cursor opens and pairs with f() in the outer finally, so f() runs even
    // if the query itself throws.
    rewardsDao.__db.c();
    try {
      final Cursor _cursor = e.u.q.b.a(rewardsDao.__db, statement, true, null);
      try {
         // Column positions are resolved once by name. All fourteen are needed later for the
         // all-null check on DigitalPrizes.
         int _cursorIndexOfId = d.a.a.a.a.C(_cursor, "id");
         int _cursorIndexOfStarts = d.a.a.a.a.C(_cursor, "starts");
         int _cursorIndexOfEnds = d.a.a.a.a.C(_cursor, "ends");
         int _cursorIndexOfImageUrl = d.a.a.a.a.C(_cursor, "imageUrl");
         int _cursorIndexOfWidgetImageUrl = d.a.a.a.a.C(_cursor, "widgetImageUrl");
         int _cursorIndexOfPoints = d.a.a.a.a.C(_cursor, "points");
         int _cursorIndexOfExplainerImageUrl = d.a.a.a.a.C(_cursor, "explainerImageUrl");
         int _cursorIndexOfIsParticipating = d.a.a.a.a.C(_cursor, "isParticipating");
         int _cursorIndexOfEmailSupport = d.a.a.a.a.C(_cursor, "emailSupport");
         int _cursorIndexOfPhoneNumber = d.a.a.a.a.C(_cursor, "phoneNumber");
         int _cursorIndexOfTermsUrl = d.a.a.a.a.C(_cursor, "termsUrl");
         int _cursorIndexOfPrivacyUrl = d.a.a.a.a.C(_cursor, "privacyUrl");
         int _cursorIndexOfRulesColor = d.a.a.a.a.C(_cursor, "rulesColor");
         int _cursorIndexOfCodeLength = d.a.a.a.a.C(_cursor, "codeLength");

         // Per-id lists, fetched with g and stored with k, so rows repeating an id share one list
         // instead of getting one each.
         e.e.e_2<ArrayList<Reward>> _collectionRewards = new e.e.e_2<ArrayList<Reward>>(10);
         e.e.e_2<ArrayList<RedeemedPromoCode>> _collectionRedeemedPromoCodes = new e.e.e_2<ArrayList<RedeemedPromoCode>>(10);

        // Build relationship maps

        while(_cursor.moveToNext()) {
          // Rows with ids 5, 5, 8 leave two entries in each map: one list for 5 and one for 8.
          final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
          ArrayList<Reward> _tmpRewardsCollection = _collectionRewards.g(_tmpKey);
          if (_tmpRewardsCollection == null) {
            _tmpRewardsCollection = new ArrayList<Reward>();
            _collectionRewards.k(_tmpKey, _tmpRewardsCollection);
          }
          final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<RedeemedPromoCode> _tmpRedeemedPromoCodesCollection = _collectionRedeemedPromoCodes.g(_tmpKey_1);
          if (_tmpRedeemedPromoCodesCollection == null) {
            _tmpRedeemedPromoCodesCollection = new ArrayList<RedeemedPromoCode>();
            _collectionRedeemedPromoCodes.k(_tmpKey_1, _tmpRedeemedPromoCodesCollection);
          }
        }
        // Rewinds to before the first row; without it the second loop's moveToNext would fail at
        // once and the result would be empty.
        _cursor.moveToPosition(-1);

        // Build relationship structures

        rewardsDao.populateRewards(_collectionRewards);
        rewardsDao.populateRedeemedPromoCodes(_collectionRedeemedPromoCodes);

        // Collect results
        final List<RewardsData> _result = new ArrayList<RewardsData>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final DigitalPrizes _tmpDigitalPrizes;
          // DigitalPrizes stays null only when all fourteen columns are null; if any one holds a
          // value, the object is built from all of them.
          if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfStarts) && _cursor.isNull(_cursorIndexOfEnds) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfWidgetImageUrl) && _cursor.isNull(_cursorIndexOfPoints) && _cursor.isNull(_cursorIndexOfExplainerImageUrl) && _cursor.isNull(_cursorIndexOfIsParticipating) && _cursor.isNull(_cursorIndexOfEmailSupport) && _cursor.isNull(_cursorIndexOfPhoneNumber) && _cursor.isNull(_cursorIndexOfTermsUrl) && _cursor.isNull(_cursorIndexOfPrivacyUrl) && _cursor.isNull(_cursorIndexOfRulesColor) && _cursor.isNull(_cursorIndexOfCodeLength))) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final Date _tmpStarts;
            final Long _inlVal;
            _inlVal = _cursor.getLong(_cursorIndexOfStarts);
            // starts is read as milliseconds since the epoch, so 86400000 gives one day after it.
            _tmpStarts = new Date(_inlVal);
            final Date _tmpEnds;
            final Long _inlVal_1;
            _inlVal_1 = _cursor.getLong(_cursorIndexOfEnds);
            _tmpEnds = new Date(_inlVal_1);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            final String _tmpWidgetImageUrl;
            _tmpWidgetImageUrl = _cursor.getString(_cursorIndexOfWidgetImageUrl);
            final int _tmpPoints;
            _tmpPoints = _cursor.getInt(_cursorIndexOfPoints);
            final String _tmpExplainerImageUrl;
            _tmpExplainerImageUrl = _cursor.getString(_cursorIndexOfExplainerImageUrl);
            final boolean _tmpIsParticipating;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsParticipating);
            // Any nonzero value counts as participating: 1 and 2 give true, 0 gives false.
            _tmpIsParticipating = _tmp != 0;
            final String _tmpEmailSupport;
            _tmpEmailSupport = _cursor.getString(_cursorIndexOfEmailSupport);
            final String _tmpPhoneNumber;
            _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
            final String _tmpTermsUrl;
            _tmpTermsUrl = _cursor.getString(_cursorIndexOfTermsUrl);
            final String _tmpPrivacyUrl;
            _tmpPrivacyUrl = _cursor.getString(_cursorIndexOfPrivacyUrl);
            final int _tmpRulesColor;
            _tmpRulesColor = _cursor.getInt(_cursorIndexOfRulesColor);
            final int _tmpCodeLength;
            _tmpCodeLength = _cursor.getInt(_cursorIndexOfCodeLength);
            _tmpDigitalPrizes = new DigitalPrizes(_tmpId,_tmpStarts,_tmpEnds,_tmpImageUrl,_tmpWidgetImageUrl,_tmpPoints,_tmpExplainerImageUrl,_tmpIsParticipating,_tmpEmailSupport,_tmpPhoneNumber,_tmpTermsUrl,_tmpPrivacyUrl,_tmpRulesColor,_tmpCodeLength);
          }  else  {
            _tmpDigitalPrizes = null;
          }
          // Same id lookup as the first pass, so two rows with id 5 receive the very same list
          // object.
          ArrayList<Reward> _tmpRewardsCollection_1 = _collectionRewards.g(_cursor.getLong(_cursorIndexOfId));
          // Falls back to a fresh empty list so the item's rewards field is never null.
          if (_tmpRewardsCollection_1 == null) {
            _tmpRewardsCollection_1 = new ArrayList<Reward>();
          }
          ArrayList<RedeemedPromoCode> _tmpRedeemedPromoCodesCollection_1 = _collectionRedeemedPromoCodes.g(_cursor.getLong(_cursorIndexOfId));
          if (_tmpRedeemedPromoCodesCollection_1 == null) {
            _tmpRedeemedPromoCodesCollection_1 = new ArrayList<RedeemedPromoCode>();
          }
          final RewardsData _item;
          _item = new RewardsData();
          _item.digitalPrizes = _tmpDigitalPrizes;
          _item.rewards = _tmpRewardsCollection_1;
          _item.redeemedPromoCodes = _tmpRedeemedPromoCodesCollection_1;
          _result.add(_item);
        }
        // k() sits after the loop, so an exception while building rows skips it while both finally
        // blocks still run.
        rewardsDao.__db.k();
        return _result;
      } finally {
        _cursor.close();
      }
    } finally {
      rewardsDao.__db.f();
    }
  }

  @Override
  public void finalize() {
    statement.Q();
  }
}
