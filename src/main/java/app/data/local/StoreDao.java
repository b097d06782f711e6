/*
 * Reads and writes the store, store-chain, promotion and promotion-photo tables with hand-written
 * SQL. Three anonymous adapters bind Category and Store objects to INSERT OR IGNORE and UPDATE OR
 * IGNORE statements, and the two list methods call them between database.b()/c() and database.f().
 * The load methods fill keyed maps as a chain: loadStoreChains hands the chain ids it finds to
 * loadPromotions, which hands promotion ids to loadPhotos, and each level attaches the lists the
 * level below filled. Rows are added only to lists map.g already returns for their key, which the
 * callers arrange by storing a new ArrayList for each id before the call.
 */
package app.data.local;

import android.database.Cursor;

import app.model.Category;
import app.model.Store;
import app.model.Promotion2.MediaPromotion;
import app.model.Promotion2.PromotionMedia;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import androidx.lifecycle.LiveData;

public final class StoreDao extends DaoBase2 {
  /**
   * Set once by the constructor and shared by the three adapters and every load query, so all of
   * them work against the same database.
   */
  public final e.u.i_2 database;

  /**
   * Writes store_chains rows from Category objects; with INSERT OR IGNORE, SQLite skips a row that
   * breaks a constraint instead of failing the statement.
   */
  public final e.u.c_2<Category> storeChainInsertionAdapter;

  /**
   * Writes stores rows from Store objects, binding ten values in the column order of its INSERT OR
   * IGNORE statement.
   */
  public final e.u.c_2<Store> storeInsertionAdapter;

  /**
   * Rewrites the store_chains row matched by id from a Category; with UPDATE OR IGNORE, SQLite
   * skips a row whose update would break a constraint.
   */
  public final e.u.b<Category> storeChainUpdateAdapter;

  public StoreDao(e.u.i_2 database) {
    this.database = database;
    this.storeChainInsertionAdapter = new e.u.c_2<Category>(database) {
      @Override
      public String b() {
        return "INSERT OR IGNORE INTO `store_chains` (`id`,`name`,`chain_logo`,`marker_image`) VALUES (?,?,?,?)";
      }

      @Override
      public void d(e.v.a.f.f_2 stmt, Category value) {
        stmt.b.bindLong(1, value.id);
        // Each nullable string is bound as SQL NULL because Android's bindString throws on null;
        // positions 1 to 4 follow the INSERT column list.
        if (value.name == null) {
          stmt.b.bindNull(2);
        } else {
          stmt.b.bindString(2, value.name);
        }
        if (value.imageUrl == null) {
          stmt.b.bindNull(3);
        } else {
          stmt.b.bindString(3, value.imageUrl);
        }
        if (value.markerImageUrl == null) {
          stmt.b.bindNull(4);
        } else {
          stmt.b.bindString(4, value.markerImageUrl);
        }
      }
    };
    this.storeInsertionAdapter = new e.u.c_2<Store>(database) {
      @Override
      public String b() {
        return "INSERT OR IGNORE INTO `stores` (`id`,`store_chain_id`,`name`,`address`,`uuid`,`size`,`lat`,`lng`,`have_vegetables`,`have_meat`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void d(e.v.a.f.f_2 stmt, Store value) {
        stmt.b.bindLong(1, value.id);
        // storechainId, sizeCode, latitude and longitude are bound without null checks, at
        // positions 2, 6, 7 and 8.
        stmt.b.bindLong(2, value.storechainId);
        if (value.name == null) {
          stmt.b.bindNull(3);
        } else {
          stmt.b.bindString(3, value.name);
        }
        if (value.address == null) {
          stmt.b.bindNull(4);
        } else {
          stmt.b.bindString(4, value.address);
        }
        if (value.uuid == null) {
          stmt.b.bindNull(5);
        } else {
          stmt.b.bindString(5, value.uuid);
        }
        stmt.b.bindLong(6, value.sizeCode);
        stmt.b.bindDouble(7, value.latitude);
        stmt.b.bindDouble(8, value.longitude);
        // hasVegetables and hasMeat are widened to long and stored as they are in columns 9 and
        // 10, so whatever number the Store holds is what the row keeps.
        final long _tmp = value.hasVegetables;
        stmt.b.bindLong(9, _tmp);
        final long _tmp_1 = value.hasMeat;
        stmt.b.bindLong(10, _tmp_1);
      }
    };
    this.storeChainUpdateAdapter = new e.u.b<Category>(database) {
      @Override
      public String b() {
        return "UPDATE OR IGNORE `store_chains` SET `id` = ?,`name` = ?,`chain_logo` = ?,`marker_image` = ? WHERE `id` = ?";
      }

      @Override
      public void d(e.v.a.f.f_2 stmt, Category value) {
        stmt.b.bindLong(1, value.id);
        if (value.name == null) {
          stmt.b.bindNull(2);
        } else {
          stmt.b.bindString(2, value.name);
        }
        if (value.imageUrl == null) {
          stmt.b.bindNull(3);
        } else {
          stmt.b.bindString(3, value.imageUrl);
        }
        if (value.markerImageUrl == null) {
          stmt.b.bindNull(4);
        } else {
          stmt.b.bindString(4, value.markerImageUrl);
        }
        // id is bound twice: position 1 writes it back in the SET list and position 5 selects the
        // row in WHERE, so each Category updates the row carrying its own id and leaves that id
        // unchanged.
        stmt.b.bindLong(5, value.id);
      }
    };
  }

  /**
   * Adds a PromotionMedia for each promotion_photos row whose promotion_id is a key of map,
   * appending it to the list map.g returns for that key. Keys are read as map.j(i) for i from 0
   * below map.l(), and the lists are filled in place, so the caller sees the results through the
   * map it passed.
   */
  public final void loadPhotos(e.e.e_2<ArrayList<PromotionMedia>> map) {
    // When map.i() is true no query runs and nothing is added.
    if(map.i()) {
      return;
    }
    // Split large key sets into chunks of 999 and load each chunk recursively
    if(map.l() > 999) {
        // Worked example: with map.l() at 2100 the loop recurses after pairs 999 and 1998, then
        // once more below for the last 102, so no single query binds more than 999 values.
        e.e.e_2<ArrayList<PromotionMedia>> tmpInnerMap = new e.e.e_2<ArrayList<PromotionMedia>>(999);
      int tmpIndex = 0;
      int mapIndex = 0;
      int limit = map.l();
      while (mapIndex < limit) {
        tmpInnerMap.k(map.j(mapIndex),map.n(mapIndex));
        mapIndex++;
        tmpIndex++;
        if(tmpIndex == 999) {
          loadPhotos(tmpInnerMap);
          tmpInnerMap = new e.e.e_2<ArrayList<PromotionMedia>>(999);
          tmpIndex = 0;
        }
      }
      if(tmpIndex > 0) {
        loadPhotos(tmpInnerMap);
      }
      // Returning here keeps the full map from reaching the single-query path below with more than
      // 999 bound values.
      return;
    }
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("SELECT `promotion_id`,`photo` FROM `promotion_photos` WHERE `promotion_id` IN (");
      int inputSize = map.l();
      e.u.q.c_2.a(stringBuilder, inputSize);
      stringBuilder.append(")");
      String sql = stringBuilder.toString();
      // One bound value per key: the loop binds map.j(i) at positions 1 to argCount in index
      // order, so three keys go to positions 1, 2 and 3.
      int argCount = 0 + inputSize;
      e.u.k_2 stmt = e.u.k_2.l(sql, argCount);
    int argIndex = 1;
    for (int i = 0; i < map.l(); i++) {
      long item = map.j(i);
      stmt.p(argIndex,item);
      argIndex++;
    }
      Cursor cursor = e.u.q.b.a(database,stmt,false,null);
    try {
        // A result without a promotion_id column gives -1 here; the method then returns with every
        // list untouched, and the finally block still closes the cursor.
        int itemKeyIndex = d.a.a.a.a.B(cursor,"promotion_id");
      if(itemKeyIndex == -1) {
        return;
      }
      int cursorIndexOfPromotionId = d.a.a.a.a.B(cursor,"promotion_id");
        int cursorIndexOfPhoto = d.a.a.a.a.B(cursor, "photo");
        while(cursor.moveToNext()) {
        long tmpKey = cursor.getLong(itemKeyIndex);
          // Rows whose key has no list in map are skipped, so only keys the caller prepared
          // receive entries.
          ArrayList<PromotionMedia> tmpMediaList = map.g(tmpKey);
        if (tmpMediaList != null) {
            PromotionMedia item_1;
            final int tmpItem;
          // A missing column gives 0 for the id and null for the photo instead of a failed read.
          if(cursorIndexOfPromotionId == -1) {
            tmpItem = 0;
          } else {
              tmpItem = cursor.getInt(cursorIndexOfPromotionId);
          }
            final String tmpPhoto;
          if(cursorIndexOfPhoto == -1) {
            tmpPhoto = null;
          } else {
              tmpPhoto = cursor.getString(cursorIndexOfPhoto);
          }
          item_1 = new PromotionMedia(tmpItem, tmpPhoto);
          tmpMediaList.add(item_1);
        }
      }
    } finally {
      cursor.close();
    }
  }

    /**
     * Builds a MediaPromotion for each promotions row whose store_chain_id is a key of map and
     * appends it to that key's list, after loading every promotion's photos through loadPhotos.
     * Keys above 999 are chunked, and keys without a list are skipped, in the same steps as
     * loadPhotos.
     */
    public final void loadPromotions(e.e.e_2<ArrayList<MediaPromotion>> map) {
        if(map.i()) {
            return;
        }
        // Split large key sets into chunks of 999 and load each chunk recursively
        if(map.l() > 999) {
            e.e.e_2<ArrayList<MediaPromotion>> tmpInnerMap = new e.e.e_2<ArrayList<MediaPromotion>>(999);
            int tmpIndex = 0;
            int mapIndex = 0;
            int limit = map.l();
            while (mapIndex < limit) {
                tmpInnerMap.k(map.j(mapIndex),map.n(mapIndex));
                mapIndex++;
                tmpIndex++;
                if(tmpIndex == 999) {
                    loadPromotions(tmpInnerMap);
                    tmpInnerMap = new e.e.e_2<ArrayList<MediaPromotion>>(999);
                    tmpIndex = 0;
                }
            }
            if(tmpIndex > 0) {
                loadPromotions(tmpInnerMap);
            }
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SELECT `id`,`store_chain_id`,`chain_logo`,`name`,`description`,`begin_date`,`expire_date`,`is_featured`,`has_stores`,`web_page_url`,`image_url` FROM `promotions` WHERE `store_chain_id` IN (");
        int inputSize = map.l();
        e.u.q.c_2.a(stringBuilder, inputSize);
        stringBuilder.append(")");
        String sql = stringBuilder.toString();
        int argCount = 0 + inputSize;
        e.u.k_2 statement = e.u.k_2.l(sql,argCount);
        int argIndex = 1;
        for (int i = 0; i < map.l(); i++) {
            long item = map.j(i);
            statement.p(argIndex,item);
            argIndex++;
        }
        Cursor cursor = e.u.q.b.a(database,statement,true,null);
        try {
            // Rows are grouped by store_chain_id, while photos are matched later by id; without a
            // store_chain_id column the method returns before reading any row.
            int itemKeyIndex = d.a.a.a.a.B(cursor,"store_chain_id");
            if(itemKeyIndex == -1) {
                return;
            }
            int cursorIndexOfId = d.a.a.a.a.B(cursor,"id");
            int cursorIndexOfStoreChainId = d.a.a.a.a.B(cursor,"store_chain_id");
            int cursorIndexOfChainLogo = d.a.a.a.a.B(cursor,"chain_logo");
            int cursorIndexOfName = d.a.a.a.a.B(cursor,"name");
            int cursorIndexOfDescription = d.a.a.a.a.B(cursor,"description");
            int cursorIndexOfDateBegin = d.a.a.a.a.B(cursor,"begin_date");
            int cursorIndexOfExpireDate = d.a.a.a.a.B(cursor,"expire_date");
            int cursorIndexOfIsFeatured = d.a.a.a.a.B(cursor,"is_featured");
            int cursorIndexOfHasStores = d.a.a.a.a.B(cursor,"has_stores");
            int cursorIndexOfWebPageUrl = d.a.a.a.a.B(cursor,"web_page_url");
            int cursorIndexOfImageUrl = d.a.a.a.a.B(cursor,"image_url");
            // Holds the id of every returned promotion with a new empty list, so loadPhotos has a
            // list ready for each id to append to.
            e.e.e_2<ArrayList<PromotionMedia>> collectionMedia = new e.e.e_2<ArrayList<PromotionMedia>>(10);
            while(cursor.moveToNext()) {
                long tmpKey = cursor.getLong(cursorIndexOfId);
                // An id that repeats across rows keeps its first list instead of getting a second
                // one.
                if(collectionMedia.g(tmpKey) == null) {
                    collectionMedia.k(tmpKey,new ArrayList<PromotionMedia>());
                }
            }
            // Rewinds to before the first row so the second pass reads every row again; without it
            // moveToNext would return false at once, since the first pass ended after the last
            // row.
            cursor.moveToPosition(-1);
            // Photos for all promotions of this batch come from one loadPhotos call before the
            // second pass, not one query per promotion.
            loadPhotos(collectionMedia);
            while(cursor.moveToNext()) {
                long tmpKey_1 = cursor.getLong(itemKeyIndex);
                // Only chains the caller prepared in map receive promotions; other rows are passed
                // over.
                ArrayList<MediaPromotion> tmpCategoryItemsList = map.g(tmpKey_1);
                if(tmpCategoryItemsList != null) {
                    MediaPromotion item_2;
                    final int tmpId;
                    if(cursorIndexOfId == -1) {
                        tmpId = 0;
                    } else {
                        tmpId = cursor.getInt(cursorIndexOfId);
                    }
                    final int tmpStoreChainId;
                    if(cursorIndexOfStoreChainId == -1) {
                        tmpStoreChainId = 0;
                    } else {
                        tmpStoreChainId = cursor.getInt(cursorIndexOfStoreChainId);
                    }
                    final String tmpChainLogo;
                    if(cursorIndexOfChainLogo == -1) {
                        tmpChainLogo = null;
                    } else {
                        tmpChainLogo = cursor.getString(cursorIndexOfChainLogo);
                    }
                    final String tmpName;
                    if (cursorIndexOfName == -1) {
                        tmpName = null;
                    } else {
                        tmpName = cursor.getString(cursorIndexOfName);
                    }
                    final String tmpDescription;
                    if(cursorIndexOfDescription == -1) {
                        tmpDescription = null;
                    } else {
                        tmpDescription = cursor.getString(cursorIndexOfDescription);
                    }
                    final Date tmpDateBegin;
                    if(cursorIndexOfDateBegin == -1) {
                        tmpDateBegin = null;
                    } else {
                        // begin_date and expire_date are read as long values and turned into Date
                        // as milliseconds since the epoch, so 0 becomes the epoch itself.
                        final long tmpDateBegin_1 = cursor.getLong(cursorIndexOfDateBegin);
                        tmpDateBegin = new Date(tmpDateBegin_1);
                    }
                    final Date tmpDateEnd;
                    if(cursorIndexOfExpireDate == -1) {
                        tmpDateEnd = null;
                    } else {
                        final long tmpDateEnd_1 = cursor.getLong(cursorIndexOfExpireDate);
                        tmpDateEnd = new Date(tmpDateEnd_1);
                    }
                    final int tmpIsFeatured;
                    if(cursorIndexOfIsFeatured == -1) {
                        tmpIsFeatured = 0;
                    } else {
                        tmpIsFeatured = cursor.getInt(cursorIndexOfIsFeatured);
                    }
                    final boolean tmpHasStores;
                    if(cursorIndexOfHasStores == -1) {
                        tmpHasStores = false;
                    } else {
                        // has_stores becomes true for any nonzero value, so 1 and 2 both read as
                        // true and only 0 gives false; is_featured stays a raw int.
                        final int tmpHasStores_1 = cursor.getInt(cursorIndexOfHasStores);
                        tmpHasStores = tmpHasStores_1 != 0;
                    }
                    final String tmpWebPageUrl;
                    if (cursorIndexOfWebPageUrl == -1) {
                        tmpWebPageUrl = null;
                    } else {
                        tmpWebPageUrl = cursor.getString(cursorIndexOfWebPageUrl);
                    }
                    final String tmpImageURL;
                    if(cursorIndexOfImageUrl == -1) {
                        tmpImageURL = null;
                    } else {
                        tmpImageURL = cursor.getString(cursorIndexOfImageUrl);
                    }
                    // Media are matched by promotion id, the same key used when collectionMedia
                    // was filled.
                    ArrayList<PromotionMedia> tmpMediaList = collectionMedia.g(cursor.getLong(cursorIndexOfId));
                    // A promotion with no list gets an empty one, so this method never leaves
                    // media null.
                    if(tmpMediaList == null) {
                        tmpMediaList = new ArrayList<PromotionMedia>();
                    }
                    item_2 = new MediaPromotion(tmpId,tmpStoreChainId,tmpChainLogo,tmpName,tmpDescription,tmpDateBegin,tmpDateEnd,tmpIsFeatured,tmpHasStores,tmpWebPageUrl,tmpImageURL);
                    item_2.media = tmpMediaList;
                    tmpCategoryItemsList.add(item_2);
                }
            }
        } finally {
            cursor.close();
        }
    }

  /**
   * Builds a Category.CategoryWithItems for each store_chains row whose id is a key of map, with
   * its promotions (and their photos) loaded first through loadPromotions and set as items. Key
   * chunking, early returns and skipping of keys without a list follow the same steps as
   * loadPhotos.
   */
  public final void loadStoreChains(e.e.e_2<ArrayList<Category.CategoryWithItems>> map) {
      if(map.i()) {
          return;
      }
      // Split large key sets into chunks of 999 and load each chunk recursively
      if(map.l() > 999) {
          e.e.e_2<ArrayList<Category.CategoryWithItems>> tmpInnerMap = new e.e.e_2<ArrayList<Category.CategoryWithItems>>(999);
          int tmpIndex = 0;
          int mapIndex = 0;
          int limit = map.l();
          while (mapIndex < limit) {
              tmpInnerMap.k(map.j(mapIndex),map.n(mapIndex));
              mapIndex++;
              tmpIndex++;
              if(tmpIndex == 999) {
                  loadStoreChains(tmpInnerMap);
                  tmpInnerMap = new e.e.e_2<ArrayList<Category.CategoryWithItems>>(999);
                  tmpIndex = 0;
              }
          }
          if(tmpIndex > 0) {
              loadStoreChains(tmpInnerMap);
          }
          return;
      }
      StringBuilder stringBuilder = new StringBuilder();
      // Here the grouping key and the row's own id are the same column, so each chain lands in the
      // list stored under its own id.
      stringBuilder.append("SELECT `id`,`name`,`chain_logo`,`marker_image` FROM `store_chains` WHERE `id` IN (");
      int inputSize = map.l();
      e.u.q.c_2.a(stringBuilder, inputSize);
      stringBuilder.append(")");
      String sql = stringBuilder.toString();
      int argCount = 0 + inputSize;
      e.u.k_2 statement = e.u.k_2.l(sql,argCount);
      int argIndex = 1;
      for (int i = 0; i < map.l(); i++) {
          long item = map.j(i);
          statement.p(argIndex,item);
          argIndex++;
      }
      Cursor cursor = e.u.q.b.a(database,statement,true,null);
      try {
          int itemKeyIndex = d.a.a.a.a.B(cursor,"id");
          if(itemKeyIndex == -1) {
              return;
          }
          int cursorIndexOfId = d.a.a.a.a.B(cursor,"id");
          int cursorIndexOfName = d.a.a.a.a.B(cursor,"name");
          int cursorIndexOfChainLogo = d.a.a.a.a.B(cursor,"chain_logo");
          int cursorIndexOfMarkerImage = d.a.a.a.a.B(cursor,"marker_image");
          // One empty promotion list per returned chain id, so loadPromotions, which groups its
          // rows by store_chain_id, can fill each chain's list.
          e.e.e_2<ArrayList<MediaPromotion>> collectionGroup = new e.e.e_2<ArrayList<MediaPromotion>>(10);
          while(cursor.moveToNext()) {
              long tmpKey = cursor.getLong(cursorIndexOfId);
              if(collectionGroup.g(tmpKey) == null) {
                  collectionGroup.k(tmpKey,new ArrayList<MediaPromotion>());
              }
          }
          cursor.moveToPosition(-1);
          // Runs the promotion and photo queries for the whole batch before the second pass; the
          // rewind just above makes that pass start again from the first row.
          loadPromotions(collectionGroup);
          while(cursor.moveToNext()) {
              long tmpKey_1 = cursor.getLong(itemKeyIndex);
              ArrayList<Category.CategoryWithItems> tmpCategoryItemsList = map.g(tmpKey_1);
              if(tmpCategoryItemsList != null) {
                  Category.CategoryWithItems item_2;
                  final int tmpId;
                  if(cursorIndexOfId == -1) {
                      tmpId = 0;
                  } else {
                      tmpId = cursor.getInt(cursorIndexOfId);
                  }
                  final String tmpName;
                  if(cursorIndexOfName == -1) {
                      tmpName = null;
                  } else {
                      tmpName = cursor.getString(cursorIndexOfName);
                  }
                  final String tmpImageUrl;
                  if(cursorIndexOfChainLogo == -1) {
                      tmpImageUrl = null;
                  } else {
                      tmpImageUrl = cursor.getString(cursorIndexOfChainLogo);
                  }
                  final String tmpMarkerImageUrl;
                  if(cursorIndexOfMarkerImage == -1) {
                      tmpMarkerImageUrl = null;
                  } else {
                      tmpMarkerImageUrl = cursor.getString(cursorIndexOfMarkerImage);
                  }
                  // A chain with no promotions still gets an empty list, so items is never null
                  // here.
                  ArrayList<MediaPromotion> tmpPromotionsList = collectionGroup.g(cursor.getLong(cursorIndexOfId));
                  if(tmpPromotionsList == null) {
                      tmpPromotionsList = new ArrayList<MediaPromotion>();
                  }
                  item_2 = new Category.CategoryWithItems(tmpId,tmpName,tmpImageUrl,tmpMarkerImageUrl);
                  // items receives the list loadPromotions filled, one MediaPromotion for each
                  // promotion row of that chain.
                  item_2.items = tmpPromotionsList;
                  tmpCategoryItemsList.add(item_2);
              }
          }
      } finally {
          cursor.close();
      }
  }
  // The members the callers use that the DAO lacked (StoreChainRequest, StoreMapFragment), as Room generates them.
  public void updateStoreChains(List<Category> storeChains) {
    // database.f() sits in finally so it runs even when the adapter throws, while database.k() is
    // reached only after e has returned normally for the whole list.
    this.database.b();
    this.database.c();
    try {
      this.storeChainUpdateAdapter.e(storeChains);
      this.database.k();
    } finally {
      this.database.f();
    }
  }

  /**
   * Follows the same call order as updateStoreChains but through the INSERT OR IGNORE adapter, so
   * rows that would break a constraint are skipped instead of stopping the list.
   */
  public void insertStoreChain(List<Category> storeChains) {
    this.database.b();
    this.database.c();
    try {
      this.storeChainInsertionAdapter.e(storeChains);
      this.database.k();
    } finally {
      this.database.f();
    }
  }

  /** The store with its chain (and the chain's promotions), for the store sheet. */
  public LiveData<Store.StoreWithCategories> getStoreById(int id) {
    // Selects every column of the store row with the given id, which is bound at position 1.
    final e.u.k_2 query = e.u.k_2.l("SELECT * FROM stores WHERE id = ?", 1);
    query.p(1, id);
    // The four tables listed are exactly those read by this class's store, chain, promotion and
    // photo queries; the prepared query goes to StoreChainDetailQuery together with this DAO.
    return this.database.e_4.b(new String[]{"promotion_photos", "promotions", "store_chains", "stores"}, true,
        new StoreChainDetailQuery(this, query));
  }
}
