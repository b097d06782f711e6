/*
 * Builds and backs the app's Room database. createOpenHelper wraps DatabaseSchemaDelegate in a
 * RoomOpenHelper, and that delegate calls back into onCreated and onOpened, which hand the
 * connection to the invalidation tracker and the builder's callbacks. TABLES is the one list that
 * the tracker watches and that clearAllTables empties, so a table missing from it is neither
 * observed nor cleared. Each DAO accessor builds its DAO on first call and returns that same
 * instance afterwards, and all of them lock on this object.
 */
package co.selrovio.tastly.repository.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

import app.data.local.CollectiveRewardsDao;
import app.data.local.DatabaseSchemaDelegate;
import app.data.local.HowToDao;
import app.data.local.IngredientDaoImpl;
import app.data.local.NewsDao;
import app.data.local.PromoBannerDao;
import app.data.local.RecipeDaoImpl;
import app.data.local.RewardsDaoImpl;
import app.data.local.ShoppingListDaoImpl;
import app.data.local.StoreDao;
import app.data.local.TagDao;

/**
 * Room's implementation of TastlyDatabase (what Room's annotation processor writes; there is none in this build):
 * the open helper around DatabaseSchemaDelegate, the invalidation tracker over all tables, clearAllTables and the
 * DAO accessors. Room.databaseBuilder finds it by name.
 */
public final class TastlyDatabase_Impl extends TastlyDatabase {
    /**
     * RoomOpenHelper receives this as both the current and the legacy identity hash and compares
     * it with the hash stored in the database file, so it has to change whenever the schema that
     * DatabaseSchemaDelegate creates changes, or opening an existing file fails that check.
     */
    static final String IDENTITY_HASH = "e68dda2c83d1cc08c6f1adec56b7c311";
    /**
     * These are the tables that clearAllTables deletes from, in this order. The invalidation
     * tracker gets the same array, so observers only hear of writes to tables listed here.
     */
    static final String[] TABLES = {"recipes", "authors", "ingredients", "recipe_ingredients", "steps", "stores", "store_chains", "tags",
                "shopping_list_items", "promotions", "promotion_photos", "coupons", "coupon_beacon", "recipe_tags", "tag_categories",
                "campaigns", "rewards", "collection_fields", "delivery_fields", "rewards_orders", "redeemed_promo_codes",
                "collective_rewards", "promo_banners", "recipe_how_tos", "how_tos", "how_to_videos", "shopping_lists",
                "digital_prizes", "user_recipes_likes", "user_recipes_favorites", "news"};

    /**
     * Each DAO field is volatile for the double-checked creation in its accessor: a thread that
     * skips the lock still sees a fully built instance. Null means not created yet.
     */
    private volatile RecipeDaoImpl recipeDao;
    private volatile ShoppingListDaoImpl shoppingListDao;
    private volatile TagDao tagDao;
    private volatile IngredientDaoImpl ingredientDao;
    private volatile NewsDao newsDao;
    private volatile CollectiveRewardsDao collectiveRewardsDao;
    private volatile PromoBannerDao promoBannerDao;
    private volatile RewardsDaoImpl rewardsDao;
    private volatile HowToDao howToDao;
    private volatile StoreDao storeDao;
    private volatile app.data.local.CampaignDao campaignDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // RoomOpenHelper weighs VERSION, inherited from TastlyDatabase, against the file's stored
        // version to choose between the delegate's create path and migrating.
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(configuration,
                new DatabaseSchemaDelegate(this, VERSION), IDENTITY_HASH, IDENTITY_HASH);
        // A null configuration.name gives an in-memory database under SupportSQLiteOpenHelper's
        // rules. The factory set on the builder makes the actual helper.
        SupportSQLiteOpenHelper.Configuration helperConfiguration = SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context).name(configuration.name).callback(callback).build();
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean there are no shadow tables and no views, so each name in TABLES
        // is tracked only as itself.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), TABLES);
    }

    /** The schema delegate's onCreate: the builder's callbacks. */
    public void onCreated(SupportSQLiteDatabase database) {
        // mCallbacks is null when the builder registered no callbacks. This runs only for a newly
        // created file, ahead of onOpened.
        if (mCallbacks != null)
            for (RoomDatabase.Callback callback : mCallbacks)
                callback.onCreate(database);
    }

    /** The schema delegate's onOpen: Room keeps the open database and starts tracking its tables. */
    public void onOpened(SupportSQLiteDatabase database) {
        // The connection is stored before the tracker is initialised on it and before any onOpen
        // callback runs, so work done in those callbacks finds the database already set.
        mDatabase = database;
        internalInitInvalidationTracker(database);
        if (mCallbacks != null)
            for (RoomDatabase.Callback callback : mCallbacks)
                callback.onOpen(database);
    }

    @Override
    public void clearAllTables() {
        // Room's guard throws here on the main thread unless the builder allowed main-thread
        // queries.
        assertNotMainThread();
        SupportSQLiteDatabase database = getOpenHelper().getWritableDatabase();
        try {
            // All deletes share one transaction. If any DELETE throws, setTransactionSuccessful is
            // skipped and endTransaction rolls every table back.
            beginTransaction();
            for (String table : TABLES)
                database.execSQL("DELETE FROM `" + table + "`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // The full WAL checkpoint moves the committed deletes into the main file so that
            // VACUUM can shrink it. SQLite refuses VACUUM inside a transaction, hence the check
            // for when this call is nested in an outer one.
            database.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!database.inTransaction())
                database.execSQL("VACUUM");
        }
    }


    @Override
    public ShoppingListDaoImpl shoppingListDao() {
        // The outer null test skips the lock once the DAO exists. The inner test stops two racing
        // threads from building two instances. Every accessor locks on this object, so first calls
        // to different DAOs also wait on each other.
        if (shoppingListDao == null)
            synchronized (this) {
                if (shoppingListDao == null)
                    shoppingListDao = new ShoppingListDaoImpl(this);
            }
        return shoppingListDao;
    }

    @Override
    public RecipeDaoImpl recipeDao() {
        if (recipeDao == null)
            synchronized (this) {
                if (recipeDao == null)
                    recipeDao = new RecipeDaoImpl(this);
            }
        return recipeDao;
    }

    @Override
    public TagDao tagDao() {
        if (tagDao == null)
            synchronized (this) {
                if (tagDao == null)
                    tagDao = new TagDao(this);
            }
        return tagDao;
    }

    @Override
    public IngredientDaoImpl ingredientDao() {
        if (ingredientDao == null)
            synchronized (this) {
                if (ingredientDao == null)
                    ingredientDao = new IngredientDaoImpl(this);
            }
        return ingredientDao;
    }

    @Override
    public StoreDao storeDao() {
        if (storeDao == null)
            synchronized (this) {
                if (storeDao == null)
                    storeDao = new StoreDao(this);
            }
        return storeDao;
    }

    /**
     * PromotionPhotosActivity reads this DAO through PromotionPhotosQuery; it is created lazily
     * like the fields above.
     */
    private volatile app.data.local.PromotionDao promotionPhotosDao;

    @Override
    public app.data.local.PromotionDao promotionPhotosDao() {
        if (promotionPhotosDao == null)
            synchronized (this) {
                if (promotionPhotosDao == null)
                    promotionPhotosDao = new app.data.local.PromotionDao(this);
            }
        return promotionPhotosDao;
    }

    @Override
    public app.data.local.CampaignDao campaignDao() {
        if (campaignDao == null)
            synchronized (this) {
                if (campaignDao == null)
                    campaignDao = new app.data.local.CampaignDao(this);
            }
        return campaignDao;
    }


    @Override
    public NewsDao newsDao() {
        if (newsDao == null)
            synchronized (this) {
                if (newsDao == null)
                    newsDao = new NewsDao(this);
            }
        return newsDao;
    }

    @Override
    public CollectiveRewardsDao promotionDao() {
        if (collectiveRewardsDao == null)
            synchronized (this) {
                if (collectiveRewardsDao == null)
                    collectiveRewardsDao = new CollectiveRewardsDao(this);
            }
        return collectiveRewardsDao;
    }


    @Override
    public PromoBannerDao rewardDao() {
        if (promoBannerDao == null)
            synchronized (this) {
                if (promoBannerDao == null)
                    promoBannerDao = new PromoBannerDao(this);
            }
        return promoBannerDao;
    }

    @Override
    public RewardsDaoImpl rewardsDao() {
        if (rewardsDao == null)
            synchronized (this) {
                if (rewardsDao == null)
                    rewardsDao = new RewardsDaoImpl(this);
            }
        return rewardsDao;
    }

    @Override
    public HowToDao authorDao() {
        if (howToDao == null)
            synchronized (this) {
                if (howToDao == null)
                    howToDao = new HowToDao(this);
            }
        return howToDao;
    }
}
