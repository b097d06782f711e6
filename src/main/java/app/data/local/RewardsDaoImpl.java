/*
 * Stores and reads digital prize campaigns, their rewards and their redeemed promo codes in three
 * tables: digital_prizes, rewards and redeemed_promo_codes. The constructor builds one insert
 * helper per table and one SQL holder per fixed delete or update. Every write method makes the
 * same calls on __db: b, then c, then the work and k inside try, then f in finally. Any statement
 * it borrowed is handed back after f. Reads go through populateRewards and
 * populateRedeemedPromoCodes, which fill caller-supplied lists keyed by campaignId, and through
 * CampaignsWithRewardsCall for whole campaigns; findReward chains a campaignId lookup into
 * populateRewards.
 */
package app.data.local;

import android.database.Cursor;
import android.net.Uri;

import app.model.DigitalPrizes;
import app.model.RedeemedPromoCode;
import app.model.Reward;

import java.util.ArrayList;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RewardsDaoImpl extends DigitalPrizeDao {
  // Database handle shared by every method; each adapter and SQL holder below is built against it
  // in the constructor.
  public final e.u.i_2 __db;

  // Insert helper for digital_prizes; with INSERT OR IGNORE a row that conflicts with a stored key
  // is skipped, so changes to a stored prize's points have to go through updatePoints.
  public final e.u.c_2<DigitalPrizes> __insertionAdapterOfDigitalPrizes;

  // Insert helper for redeemed_promo_codes; INSERT OR REPLACE makes a conflicting row overwrite
  // the stored one instead of being skipped.
  public final e.u.c_2<RedeemedPromoCode> __insertionAdapterOfRedeemedPromoCode;

  // Insert helper for rewards, also INSERT OR IGNORE, so re-adding a reward with a stored key
  // keeps the old row, including its remainingRewards, which updateRewardRemaining changes
  // instead.
  public final e.u.c_2<Reward> __insertionAdapterOfReward;

  // The SQL holders below carry only fixed SQL; parameters are bound on each call by the method
  // that uses them.
  public final e.u.n_2 __preparedStmtOfClearDigitalPrizes;

  public final e.u.n_2 __preparedStmtOfClearRedeemedPromoCodes;

  public final e.u.n_2 __preparedStmtOfDeleteRewards;

  public final e.u.n_2 __preparedStmtOfUpdateRemainingRewards;

  public final e.u.n_2 __preparedStmtOfUpdatePoints;

  public final e.u.n_2 __preparedStmtOfUpdateParticipation;

  // Only wires objects to __db; nothing runs against the database here, each SQL string is just
  // returned from its b override.
  public RewardsDaoImpl( final e.u.i_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfDigitalPrizes = new e.u.c_2<DigitalPrizes>(__db) {
      @Override
      public String b() {
        return "INSERT OR IGNORE INTO `digital_prizes` (`id`,`starts`,`ends`,`imageUrl`,`widgetImageUrl`,`points`,`explainerImageUrl`,`isParticipating`,`emailSupport`,`phoneNumber`,`termsUrl`,`privacyUrl`,`rulesColor`,`codeLength`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void d(final e.v.a.f.f_2 stmt, final DigitalPrizes value) {
        stmt.b.bindLong(1, value.id);
        final long _tmp;
        // starts and ends pass through AppUtils.dateToTimestamp and are bound as long, so these
        // two columns never get a bound NULL from this method.
        _tmp = app.core.AppUtils.dateToTimestamp(value.starts);
        stmt.b.bindLong(2, _tmp);
        final long _tmp_1;
        _tmp_1 = app.core.AppUtils.dateToTimestamp(value.ends);
        stmt.b.bindLong(3, _tmp_1);
        // Nullable strings bind SQL NULL explicitly instead of passing null to bindString.
        if (value.imageUrl == null) {
          stmt.b.bindNull(4);
        } else {
          stmt.b.bindString(4, value.imageUrl);
        }
        if (value.widgetImageUrl == null) {
          stmt.b.bindNull(5);
        } else {
          stmt.b.bindString(5, value.widgetImageUrl);
        }
        stmt.b.bindLong(6, value.points);
        if (value.explainerImageUrl == null) {
          stmt.b.bindNull(7);
        } else {
          stmt.b.bindString(7, value.explainerImageUrl);
        }
        final int _tmp_2;
        // Booleans are stored as integers: true binds 1 and false binds 0.
        _tmp_2 = value.isParticipating ? 1 : 0;
        stmt.b.bindLong(8, _tmp_2);
        if (value.emailSupport == null) {
          stmt.b.bindNull(9);
        } else {
          stmt.b.bindString(9, value.emailSupport);
        }
        if (value.phoneNumber == null) {
          stmt.b.bindNull(10);
        } else {
          stmt.b.bindString(10, value.phoneNumber);
        }
        if (value.termsUrl == null) {
          stmt.b.bindNull(11);
        } else {
          stmt.b.bindString(11, value.termsUrl);
        }
        if (value.privacyUrl == null) {
          stmt.b.bindNull(12);
        } else {
          stmt.b.bindString(12, value.privacyUrl);
        }
        stmt.b.bindLong(13, value.rulesColor);
        stmt.b.bindLong(14, value.codeLength);
      }
    };
    this.__insertionAdapterOfRedeemedPromoCode = new e.u.c_2<RedeemedPromoCode>(__db) {
      @Override
      public String b() {
        return "INSERT OR REPLACE INTO `redeemed_promo_codes` (`id`,`campaignId`,`used`,`code`,`rewardId`,`usedAt`,`createdAt`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void d(final e.v.a.f.f_2 stmt, final RedeemedPromoCode value) {
        // Seven binds match the seven placeholders in b; id, campaignId and rewardId are bound as
        // longs without a null check.
        stmt.b.bindLong(1, value.id);
        stmt.b.bindLong(2, value.campaignId);
        final int _tmp;
        // used is stored as 1 or 0; populateRedeemedPromoCodes reads any nonzero value back as
        // true.
        _tmp = value.used ? 1 : 0;
        stmt.b.bindLong(3, _tmp);
        if (value.code == null) {
          stmt.b.bindNull(4);
        } else {
          stmt.b.bindString(4, value.code);
        }
        stmt.b.bindLong(5, value.rewardId);
        if (value.usedAt == null) {
          stmt.b.bindNull(6);
        } else {
          stmt.b.bindString(6, value.usedAt);
        }
        if (value.createdAt == null) {
          stmt.b.bindNull(7);
        } else {
          stmt.b.bindString(7, value.createdAt);
        }
      }
    };
    this.__insertionAdapterOfReward = new e.u.c_2<Reward>(__db) {
      @Override
      public String b() {
        return "INSERT OR IGNORE INTO `rewards` (`id`,`campaignId`,`name`,`image`,`points`,`ticketNumber`,`remainingRewards`,`hasWonBefore`,`hasDetails`,`description`,`type`,`nextDrawTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void d(final e.v.a.f.f_2 stmt, final Reward value) {
        stmt.b.bindLong(1, value.id);
        stmt.b.bindLong(2, value.campaignId);
        if (value.name == null) {
          stmt.b.bindNull(3);
        } else {
          stmt.b.bindString(3, value.name);
        }
        final String _tmp;
        // image is a Uri turned into text by AppUtils.uriToString; a null result is stored as
        // NULL, and populateRewards turns the text back through AppUtils.stringToUri.
        _tmp = app.core.AppUtils.uriToString(value.image);
        if (_tmp == null) {
          stmt.b.bindNull(4);
        } else {
          stmt.b.bindString(4, _tmp);
        }
        stmt.b.bindLong(5, value.points);
        stmt.b.bindLong(6, value.ticketNumber);
        stmt.b.bindLong(7, value.remainingRewards);
        final int _tmp_1;
        _tmp_1 = value.hasWonBefore ? 1 : 0;
        stmt.b.bindLong(8, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.hasDetails ? 1 : 0;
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
    // No WHERE clause: this statement empties the whole table.
    this.__preparedStmtOfClearDigitalPrizes = new e.u.n_2(__db) {
      @Override
      public String b() {
        final String _query = "DELETE FROM digital_prizes";
        return _query;
      }
    };
    this.__preparedStmtOfClearRedeemedPromoCodes = new e.u.n_2(__db) {
      @Override
      public String b() {
        final String _query = "DELETE FROM redeemed_promo_codes";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRewards = new e.u.n_2(__db) {
      @Override
      public String b() {
        // Removes only the rewards of one campaign; prize rows and redeemed codes are not touched.
        final String _query = "DELETE FROM rewards WHERE campaignId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRemainingRewards = new e.u.n_2(__db) {
      @Override
      public String b() {
        final String _query = "UPDATE rewards SET remainingRewards = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePoints = new e.u.n_2(__db) {
      @Override
      public String b() {
        final String _query = "UPDATE digital_prizes SET points=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateParticipation = new e.u.n_2(__db) {
      @Override
      public String b() {
        final String _query = "UPDATE digital_prizes SET isParticipating=? WHERE id=?";
        return _query;
      }
    };
  }

  @Override
  public void clearDigitalPrizes() {
    // Empties digital_prizes only; rewards and redeemed codes stay until their own delete methods
    // run.
    this.__db.b();
     // The statement is taken before c and passed back to c in finally after f, so it is handed
     // back even when j throws.
     e.v.a.f.f_2 _stmt = this.__preparedStmtOfClearDigitalPrizes.a();
    this.__db.c();
    try {
      _stmt.j();
      __db.k();
    } finally {
      __db.f();
      __preparedStmtOfClearDigitalPrizes.c(_stmt);
    }
  }

  @Override
  public void clearRedeemedPromoCodes() {
    this.__db.b();
     e.v.a.f.f_2 _stmt = this.__preparedStmtOfClearRedeemedPromoCodes.a();
    this.__db.c();
    try {
      _stmt.j();
      __db.k();
    } finally {
      __db.f();
      __preparedStmtOfClearRedeemedPromoCodes.c(_stmt);
    }
  }

  @Override
  public void updatePoints(final int id, final int points) {
    this.__db.b();
     e.v.a.f.f_2 _stmt = this.__preparedStmtOfUpdatePoints.a();
    // points fills the first placeholder and id the second, matching SET points=? WHERE id=?;
    // updatePoints(7, 120) writes 120 to the row whose id is 7, and an id with no row changes
    // nothing.
    int _argIndex = 1;
    _stmt.b.bindLong(_argIndex, points);
    _argIndex = 2;
    _stmt.b.bindLong(_argIndex, id);
    this.__db.c();
    try {
      _stmt.j();
       __db.k();
    } finally {
      __db.f();
      __preparedStmtOfUpdatePoints.c(_stmt);
    }
  }

  // Adds redeemed codes to the lists already stored in _map, matching each row's campaignId
  // against the keys; rows whose campaignId has no list are dropped, and an empty map returns
  // before any query.
  public final void populateRedeemedPromoCodes( final e.e.e_2<ArrayList<RedeemedPromoCode>> _map) {
    if (_map.i()) {
      return;
    }
    // Query in batches of at most 999 keys
    if (_map.l() > 999) {
      e.e.e_2<ArrayList<RedeemedPromoCode>> _tmpInnerMap = new e.e.e_2<ArrayList<RedeemedPromoCode>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.l();
      while (_mapIndex < _limit) {
        _tmpInnerMap.k(_map.j(_mapIndex), _map.n(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          populateRedeemedPromoCodes(_tmpInnerMap);
          _tmpInnerMap = new e.e.e_2<ArrayList<RedeemedPromoCode>>(999);
          _tmpIndex = 0;
        }
      }
      // Sends the leftover partial batch; with exactly 1998 keys both batches were already sent in
      // the loop and this is skipped.
      if (_tmpIndex > 0) {
        populateRedeemedPromoCodes(_tmpInnerMap);
      }
      return;
    }
     StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT `id`,`campaignId`,`used`,`code`,`rewardId`,`usedAt`,`createdAt` FROM `redeemed_promo_codes` WHERE `campaignId` IN (");
     int _inputSize = _map.l();
    e.u.q.c_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
     // One argument per key, all in the IN list; nothing else in the SQL takes a parameter.
     int _argCount = 0 + _inputSize;
     final String _sql = _stringBuilder.toString();
     final e.u.k_2 _stmt = e.u.k_2.l(_sql, _argCount);
     int _argIndex = 1;
    // Keys are bound as longs from index 1 in map order, matching the placeholders appended above.
    for (int i = 0; i < _map.l(); i++) {
       final long _item = _map.j(i);
      _stmt.p(_argIndex, _item);
      _argIndex++;
    }
     final Cursor _cursor = e.u.q.b.a(__db, _stmt, false, null);
    try {
       final int _itemKeyIndex = d.a.a.a.a.B(_cursor, "campaignId");
      // Without a campaignId column no row can be matched to a list, so every list is left as it
      // was; the finally block still closes the cursor.
      if (_itemKeyIndex == -1) {
        return;
      }
       final int _cursorIndexOfId = d.a.a.a.a.B(_cursor, "id");
       final int _cursorIndexOfCampaignId = d.a.a.a.a.B(_cursor, "campaignId");
       final int _cursorIndexOfUsed = d.a.a.a.a.B(_cursor, "used");
       final int _cursorIndexOfCode = d.a.a.a.a.B(_cursor, "code");
       final int _cursorIndexOfRewardId = d.a.a.a.a.B(_cursor, "rewardId");
       final int _cursorIndexOfUsedAt = d.a.a.a.a.B(_cursor, "usedAt");
       final int _cursorIndexOfCreatedAt = d.a.a.a.a.B(_cursor, "createdAt");
      while(_cursor.moveToNext()) {
        final long _key = _cursor.getLong(_itemKeyIndex);
        // Several rows with one campaignId each append to the same list, so one campaign can
        // collect many codes.
        final ArrayList<RedeemedPromoCode> _tmpRelation = _map.g(_key);
        if (_tmpRelation != null) {
          final RedeemedPromoCode _item_1;
          final int _tmpId;
          // A column index of -1 falls back to 0 for numbers, false for booleans and null for
          // strings instead of failing the whole read.
          if (_cursorIndexOfId == -1) {
            _tmpId = 0;
          } else {
            _tmpId = _cursor.getInt(_cursorIndexOfId);
          }
          final int _tmpCampaignId;
          if (_cursorIndexOfCampaignId == -1) {
            _tmpCampaignId = 0;
          } else {
            _tmpCampaignId = _cursor.getInt(_cursorIndexOfCampaignId);
          }
          final boolean _tmpUsed;
          final int _tmp;
          if (_cursorIndexOfUsed == -1) {
            _tmp = 0;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfUsed);
          }
          // Any nonzero stored value reads as true, so 1 and 2 both give used = true and only 0
          // gives false.
          _tmpUsed = _tmp != 0;
          final String _tmpCode;
          if (_cursorIndexOfCode == -1) {
            _tmpCode = null;
          } else {
            _tmpCode = _cursor.getString(_cursorIndexOfCode);
          }
          final int _tmpRewardId;
          if (_cursorIndexOfRewardId == -1) {
            _tmpRewardId = 0;
          } else {
            _tmpRewardId = _cursor.getInt(_cursorIndexOfRewardId);
          }
          final String _tmpUsedAt;
          if (_cursorIndexOfUsedAt == -1) {
            _tmpUsedAt = null;
          } else {
            _tmpUsedAt = _cursor.getString(_cursorIndexOfUsedAt);
          }
          final String _tmpCreatedAt;
          if (_cursorIndexOfCreatedAt == -1) {
            _tmpCreatedAt = null;
          } else {
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
          }
          // Constructor arguments follow the select's column order; reordering columns means
          // changing this call too.
          _item_1 = new RedeemedPromoCode(_tmpId,_tmpCampaignId,_tmpUsed,_tmpCode,_tmpRewardId,_tmpUsedAt,_tmpCreatedAt);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Same batching and list-filling as populateRedeemedPromoCodes, but for rewards rows: each
  // reward is appended to the list stored under its campaignId.
  public final void populateRewards( final e.e.e_2<ArrayList<Reward>> _map) {
    if (_map.i()) {
      return;
    }
    // Query in batches of at most 999 keys
    if (_map.l() > 999) {
      e.e.e_2<ArrayList<Reward>> _tmpInnerMap = new e.e.e_2<ArrayList<Reward>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.l();
      while (_mapIndex < _limit) {
        _tmpInnerMap.k(_map.j(_mapIndex), _map.n(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          populateRewards(_tmpInnerMap);
          _tmpInnerMap = new e.e.e_2<ArrayList<Reward>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        populateRewards(_tmpInnerMap);
      }
      return;
    }
     StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT `id`,`campaignId`,`name`,`image`,`points`,`ticketNumber`,`remainingRewards`,`hasWonBefore`,`hasDetails`,`description`,`type`,`nextDrawTime` FROM `rewards` WHERE `campaignId` IN (");
     int _inputSize = _map.l();
    e.u.q.c_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
     int _argCount = 0 + _inputSize;
     final String _sql = _stringBuilder.toString();
     final e.u.k_2 _stmt = e.u.k_2.l(_sql, _argCount);
     int _argIndex = 1;
    for (int i = 0; i < _map.l(); i++) {
       final long _item = _map.j(i);
      _stmt.p(_argIndex, _item);
      _argIndex++;
    }
     final Cursor _cursor = e.u.q.b.a(__db, _stmt, false, null);
    try {
       final int _itemKeyIndex = d.a.a.a.a.B(_cursor, "campaignId");
      // A missing campaignId column leaves every list unchanged.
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
      while(_cursor.moveToNext()) {
        final long _key = _cursor.getLong(_itemKeyIndex);
        // Rows whose campaignId has no list in _map are skipped rather than added.
        final ArrayList<Reward> _tmpRelation = _map.g(_key);
        if (_tmpRelation != null) {
          final Reward _item_1;
          final int _tmpId;
          if (_cursorIndexOfId == -1) {
            _tmpId = 0;
          } else {
            _tmpId = _cursor.getInt(_cursorIndexOfId);
          }
          final int _tmpCampaignId;
          if (_cursorIndexOfCampaignId == -1) {
            _tmpCampaignId = 0;
          } else {
            _tmpCampaignId = _cursor.getInt(_cursorIndexOfCampaignId);
          }
          final String _tmpName;
          if (_cursorIndexOfName == -1) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final Uri _tmpImage;
          if (_cursorIndexOfImage == -1) {
            _tmpImage = null;
          } else {
            // Only a missing column skips AppUtils.stringToUri; a NULL cell still passes
            // getString's result to it.
            _tmpImage = app.core.AppUtils.stringToUri(_cursor.getString(_cursorIndexOfImage));
          }
          final int _tmpPoints;
          if (_cursorIndexOfPoints == -1) {
            _tmpPoints = 0;
          } else {
            _tmpPoints = _cursor.getInt(_cursorIndexOfPoints);
          }
          final int _tmpTicketNumber;
          if (_cursorIndexOfTicketNumber == -1) {
            _tmpTicketNumber = 0;
          } else {
            _tmpTicketNumber = _cursor.getInt(_cursorIndexOfTicketNumber);
          }
          final int _tmpRemainingRewards;
          if (_cursorIndexOfRemainingRewards == -1) {
            _tmpRemainingRewards = 0;
          } else {
            _tmpRemainingRewards = _cursor.getInt(_cursorIndexOfRemainingRewards);
          }
          final boolean _tmpHasWonBefore;
          final int _tmp_1;
          if (_cursorIndexOfHasWonBefore == -1) {
            _tmp_1 = 0;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasWonBefore);
          }
          // Both flags read nonzero as true, matching the 1 or 0 written by the insert helper.
          _tmpHasWonBefore = _tmp_1 != 0;
          final boolean _tmpHasDetails;
          final int _tmp_2;
          if (_cursorIndexOfHasDetails == -1) {
            _tmp_2 = 0;
          } else {
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasDetails);
          }
          _tmpHasDetails = _tmp_2 != 0;
          final String _tmpDescription;
          if (_cursorIndexOfDescription == -1) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          final String _tmpType;
          if (_cursorIndexOfType == -1) {
            _tmpType = null;
          } else {
            _tmpType = _cursor.getString(_cursorIndexOfType);
          }
          final String _tmpNextDrawTime;
          if (_cursorIndexOfNextDrawTime == -1) {
            _tmpNextDrawTime = null;
          } else {
            _tmpNextDrawTime = _cursor.getString(_cursorIndexOfNextDrawTime);
          }
          // Argument order must follow the select's twelve columns exactly.
          _item_1 = new Reward(_tmpId,_tmpCampaignId,_tmpName,_tmpImage,_tmpPoints,_tmpTicketNumber,_tmpRemainingRewards,_tmpHasWonBefore,_tmpHasDetails,_tmpDescription,_tmpType,_tmpNextDrawTime);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // The DigitalPrizeDao queries the app calls (DigitalPrizesInsertTask, DigitalPrizesResource), on the tables above.
  public void delete(final int campaignId) {
    // Deletes the rewards rows of one campaign; its digital_prizes row and redeemed codes stay in
    // place.
    __db.b();
    e.v.a.f.f_2 _stmt = __preparedStmtOfDeleteRewards.a();
    _stmt.b.bindLong(1, campaignId);
    __db.c();
    try {
      _stmt.j();
      __db.k();
    } finally {
      __db.f();
      __preparedStmtOfDeleteRewards.c(_stmt);
    }
  }

  // Adds one prize; a prize that conflicts with a stored key is skipped because the helper uses
  // INSERT OR IGNORE.
  public void insertPrize(final DigitalPrizes prize) {
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfDigitalPrizes.f(prize);
      __db.k();
    } finally {
      __db.f();
    }
  }

  // The whole list is handed to the helper between c and k; if it throws, k is skipped and f still
  // runs in finally.
  public void addRewards(final java.util.List<Reward> rewards) {
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfReward.e(rewards);
      __db.k();
    } finally {
      __db.f();
    }
  }

  // Same call order as addRewards, but conflicting codes replace the stored rows because the
  // helper uses INSERT OR REPLACE.
  public void upsertRedeemedCodes(final java.util.List<RedeemedPromoCode> codes) {
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfRedeemedPromoCode.e(codes);
      __db.k();
    } finally {
      __db.f();
    }
  }

  // Selects every prize row and hands the statement to CampaignsWithRewardsCall; the three table
  // names passed alongside are exactly the tables this class writes to.
  @SuppressWarnings("unchecked")
  public androidx.lifecycle.LiveData<java.util.List<app.model.RewardsData>> observeCampaignRewards() {
    final e.u.k_2 _statement = e.u.k_2.l("SELECT * FROM digital_prizes", 0);
    return __db.e_4.b(new String[]{"redeemed_promo_codes", "rewards", "digital_prizes"}, true, new CampaignsWithRewardsCall(this, _statement));
  }

  // The digital prize and reward rows RewardOrderRequest reads and updates after an order
  @SuppressWarnings("unchecked")
  public DigitalPrizes findCampaign(final int id) {
    // Reuses CampaignsWithRewardsCall with a one-id query and keeps only the digitalPrizes of the
    // first result; no matching row gives null.
    final e.u.k_2 _statement = e.u.k_2.l("SELECT * FROM digital_prizes WHERE id = ?", 1);
    _statement.p(1, id);
    try {
      final java.util.List<app.model.RewardsData> _list = (java.util.List<app.model.RewardsData>) new CampaignsWithRewardsCall(this, _statement).call();
      return _list.isEmpty() ? null : _list.get(0).digitalPrizes;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  // Finds one reward in two steps: reads its campaignId, then loads every reward of that campaign
  // through populateRewards and scans for the id. For example, reward 42 in campaign 5 loads all
  // of campaign 5 and returns the entry whose id is 42. An id with no rewards row returns null
  // before populateRewards runs.
  public Reward findReward(final int id) {
    final e.u.k_2 _statement = e.u.k_2.l("SELECT campaignId FROM rewards WHERE id = ?", 1);
    _statement.p(1, id);
    final Cursor _cursor = e.u.q.b.a(__db, _statement, false, null);
    final e.e.e_2<ArrayList<Reward>> _map = new e.e.e_2<ArrayList<Reward>>(1);
    try {
      if (!_cursor.moveToFirst()) {
        return null;
      }
      // The single key is the reward's campaignId, read from column 0 because the select returns
      // only that column.
      _map.k(_cursor.getLong(0), new ArrayList<Reward>());
    } finally {
      // The cursor is closed here, before populateRewards opens its own query.
      _cursor.close();
    }
    populateRewards(_map);
    // Index 0 is the one list added above; if populateRewards returned early it stays empty and
    // the method falls through to null.
    for (final Reward _reward : _map.n(0)) {
      if (_reward.id == id) {
        return _reward;
      }
    }
    return null;
  }

  // Sets remainingRewards of one reward by its id; the count fills the first placeholder and the
  // id the second, and other rewards of the same campaign keep their values.
  public void updateRewardRemaining(final int id, final int remainingRewards) {
    __db.b();
    final e.v.a.f.f_2 _stmt = __preparedStmtOfUpdateRemainingRewards.a();
    _stmt.b.bindLong(1, remainingRewards);
    _stmt.b.bindLong(2, id);
    __db.c();
    try {
      _stmt.j();
      __db.k();
    } finally {
      __db.f();
      __preparedStmtOfUpdateRemainingRewards.c(_stmt);
    }
  }
}
