package co.selrovio.tastly.repository.database;

import androidx.room.Room;

import app.data.local.AddIngredientCaloriesMigration;
import app.data.local.CampaignRulesColorMigration;
import app.data.local.CollectiveRewardsDao;
import app.data.local.CouponsMigration;
import app.data.local.HowToDao;
import app.data.local.HowToTablesMigration;
import app.data.local.IngredientDaoImpl;
import app.data.local.IngredientUnwantedMigration;
import app.data.local.MigrationCampaignColumns;
import app.data.local.MigrationFieldTables;
import app.data.local.MigrationRecreateTables;
import app.data.local.MigrationRewardColumns;
import app.data.local.MigrationTempCampaigns;
import app.data.local.NewsDao;
import app.data.local.NewsTableMigration;
import app.data.local.PromoBannerDao;
import app.data.local.RecipeDaoImpl;
import app.data.local.PromotionStoresMigration;
import app.data.local.RecipeLikedMigration;
import app.data.local.RecipeSchemaMigration;
import app.data.local.RedeemedPromoCodesMigration;
import app.data.local.RewardsColumnsMigration;
import app.data.local.RewardsDaoImpl;
import app.data.local.RewardsOrderRedemptionMigration;
import app.data.local.RewardsOrdersMigration;
import app.data.local.RewardsTypeMigration;
import app.data.local.ShoppingListMigration;
import app.data.local.ShoppingMigration;
import app.data.local.ShoppingListDaoImpl;
import app.data.local.StoreDao;
import app.data.local.TagDao;
import app.data.local.VideoLinkMigration;
import co.selrovio.tastly.TastlyApplication;

/*
 * The app's one Room database (TastlyDatabase_Impl is its hand-written Room implementation, schema made by
 * app.data.local.DatabaseSchemaDelegate). Static access: TastlyDatabase.instance, getInstance(), getDb().
 * The obfuscated RoomDatabase names callers use (c/k/f = begin/setSuccessful/endTransaction, j = runInTransaction,
 * d = clearAllTables) come from e.u.i_2.
 *
 * Accessor -> DAO (one accessor per DAO), and the old accessor names whose callers must be pointed at it:
 *   recipeDao()          -> RecipeDaoImpl (extends ItemDao)
 *                           old: recipeStore() (AuthorFetch); shoppingListDao() / Kotlin `shoppingListDao` where used
 *                           as the recipe DAO (RecipeRepository, RecipeResource, RecipeListResource, RecipeByIdRequest,
 *                           RecipePageRequest, RecipeRequest, RecipesByIdsRequest, RecipeFavoriteRequest,
 *                           RecipeLikeRequest, FavoritesFragment)
 *   shoppingListDao()    -> ShoppingListDaoImpl (extends ShoppingListItemDao)
 *                           old: tagDao() where used for shopping lists (RecipeRepository, PushShoppingListRequest,
 *                           ShoppingListWidget, SetItemCheckedRunnable)
 *   tagDao()             -> TagDao (tag categories and tags; the `SectionDaoImpl` callers cast to is TagDao)
 *                           old: stepDao() (SaveCategoriesTask, CategoryResource)
 *   ingredientDao()      -> IngredientDaoImpl (extends ProductDao)
 *   storeDao()           -> StoreDao (store chains, stores)
 *                           old: newsDao() where cast to StoreDao (StoreLocationResource)
 *   campaignDao()        -> CampaignDao (campaigns, rewards, fields, reward orders)
 *                           old: storeDao() where used as the campaign DAO (CampaignSaveTask, CampaignsResource,
 *                           LoyaltySection, PendingNotificationsRequest)
 *   newsDao()            -> NewsDao
 *                           old: couponDao() (Kotlin) / getCouponDao() (Java) (NewsFeedFragment,
 *                           NewsHorizontalListWidget, NewsSyncRequest, NewsPageRequest)
 *   promotionDao()       -> CollectiveRewardsDao (collective_rewards, "DalraVio")
 *   promotionPhotosDao() -> PromotionDao (promotions, promotion_photos)
 *   rewardDao()          -> PromoBannerDao
 *   rewardsDao()         -> RewardsDaoImpl (extends DigitalPrizeDao: digital prizes, redeemed codes, rewards)
 *   authorDao()          -> HowToDao
 * userDao(), notificationDao(), collectionDao(), mealPlanDao() (SettingsFragment) have no DAO and no table;
 * clearAllTables() (d()) empties every table.
 *
 * DAO members under other names, for callers to be pointed at:
 *   rewardsDao(): markSynced() -> clearRedeemedPromoCodes(), clearAll() -> clearDigitalPrizes(),
 *                 updateRemaining() -> updatePoints(); delete/insertPrize/addRewards/upsertRedeemedCodes/
 *                 observeCampaignRewards are written on RewardsDaoImpl.
 *   newsDao(): getList, newsSummaries, getNews, getMaxUpdatedAt, deleteWithIds, updateAll, insertAll are on NewsDao.
 *   rewardDao(): deleteAll, insertBanner, loader; promotionDao(): clear, insert, fecthDalraVio (written on the DAOs).
 *   authorDao(): deleteAll (videos), deleteAllHowTos, insertHowToDetails, insertHowToVideos, loader (BaseHowToDao).
 *   tagDao(): SectionDaoImpl's sectionInsertionAdapter/sectionUpdateAdapter/tagInsertionAdapter/tagUpdateAdapter are
 *             TagDao's insertionAdapterOfSection/updateAdapterOfSection/insertionAdapterOfTag/updateAdapterOfTag
 *             (insert: e(list), update: e(list) = handleMultiple); loadSections() -> observeSummaries().
 *   recipeDao(): RecipeResource's RecipeDetailQuery is app.data.local.RecipeDetailLoader; its `recipeDao.database`
 *             is RecipeDaoImpl.db.
 */
public abstract class TastlyDatabase extends e.u.i_2 {
    public static final String NAME = "tastly.db";
    public static final int VERSION = 23;

    public static TastlyDatabase instance = build();

    public static TastlyDatabase getInstance() {
        return instance;
    }

    public static TastlyDatabase getDb() {
        return instance;
    }

    private static TastlyDatabase build() {
        return Room.databaseBuilder(TastlyApplication.appContext, TastlyDatabase.class, NAME)
                .addMigrations(
                        new CouponsMigration(1, 2),
                        new PromotionStoresMigration(2, 3),
                        new AddIngredientCaloriesMigration(3, 4),
                        new IngredientUnwantedMigration(4, 5),
                        new VideoLinkMigration(5, 6),
                        new RecipeLikedMigration(6, 7),
                        new RecipeSchemaMigration(7, 8),
                        new RewardsColumnsMigration(8, 9),
                        new MigrationTempCampaigns(9, 10),
                        new MigrationRecreateTables(10, 11),
                        new MigrationRewardColumns(11, 12),
                        new MigrationCampaignColumns(12, 13),
                        new HowToTablesMigration(13, 14),
                        new CampaignRulesColorMigration(14, 15),
                        new RewardsTypeMigration(15, 16),
                        new MigrationFieldTables(16, 17),
                        new RewardsOrdersMigration(17, 18),
                        new RewardsOrderRedemptionMigration(18, 19),
                        new RedeemedPromoCodesMigration(19, 20),
                        new ShoppingMigration(20, 21),
                        new ShoppingListMigration(21, 22),
                        new NewsTableMigration(22, 23))
                .build();
    }


    public abstract ShoppingListDaoImpl shoppingListDao();

    public abstract RecipeDaoImpl recipeDao();

    public abstract TagDao tagDao();

    public abstract IngredientDaoImpl ingredientDao();

    public abstract app.data.local.CampaignDao campaignDao();



    public abstract NewsDao newsDao();

    public abstract CollectiveRewardsDao promotionDao();


    public abstract PromoBannerDao rewardDao();

    public abstract RewardsDaoImpl rewardsDao();

    public abstract HowToDao authorDao();

    public abstract StoreDao storeDao();

    public abstract app.data.local.PromotionDao promotionPhotosDao();
}
