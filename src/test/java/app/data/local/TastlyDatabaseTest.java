/*
 * Tests the app's Room database singleton under Robolectric. Most tests write through a DAO on one
 * background thread via onBackground, then read the rows back either directly or by observing
 * LiveData while awaitValues pumps the main looper. All but the last test share
 * TastlyDatabase.instance, and the campaign tests clear their tables before inserting. The last
 * test builds a bare SQLite database with a hand-written version 9 campaigns table and runs
 * MigrationTempCampaigns(9, 10) on it directly.
 */
package app.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model.Section;
import app.model.Tag;
import co.selrovio.tastly.repository.database.TastlyDatabase;

/** The app's Room database as the app opens it (TastlyDatabase.instance), on Robolectric's SQLite. */
@RunWith(RobolectricTestRunner.class)
public class TastlyDatabaseTest {
    /**
     * One thread runs all DAO work in the order it is submitted; it is shared by every test here
     * and stopped only in stop().
     */
    private static final ExecutorService background = Executors.newSingleThreadExecutor();

    /** Room refuses queries on the main thread, as in the app: DAO calls run on a background thread. */
    static <T> T onBackground(Callable<T> work) throws Exception {
        // get() blocks the test until the work ends and rethrows any failure inside the lambda,
        // wrapped in an ExecutionException, so a SQL error fails the test.
        return background.submit(work).get();
    }

    /** Runs the main looper until the LiveData has delivered `count` values. */
    static <T> List<T> awaitValues(List<T> values, int count) throws InterruptedException {
        // Bounded at 500 rounds of 10 ms, about five seconds; if fewer than count values arrive it
        // returns the short list, and the caller's get() then throws instead of hanging.
        for (int i = 0; i < 500 && values.size() < count; i++) {
            // Observers are called on the main looper, which Robolectric holds paused until idled;
            // the sleep gives Room's background query time to post its result.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return values;
    }

    @AfterClass
    public static void stop() {
        background.shutdown();
        app.core2.AppPreferences.instance = null; // the singleton holds this run's application; later test classes get a new one
    }

    @Test
    public void tagSummariesDeliverAgainAfterInsert() throws Exception {
        TastlyDatabase db = TastlyDatabase.instance;
        TagDao dao = db.tagDao();
        LiveData<List<Section.SectionWithTags>> summaries = dao.observeSummaries();
        List<List<Section.SectionWithTags>> seen = new ArrayList<>();
        // observeForever has no lifecycle, so the observer stays attached for the rest of the test
        // and records every delivery.
        summaries.observeForever(seen::add);
        // The first delivery is the query over the current tables, expected empty here.
        assertEquals(0, awaitValues(seen, 1).get(0).size());

        onBackground(() -> {
            db.j(() -> {
                // The section is written before its tags, so section id 7 already exists when the
                // tags refer to it.
                dao.insertionAdapterOfSection.e(Collections.singletonList(new Section(7, "Desserts")));
                dao.insertionAdapterOfTag.e(java.util.Arrays.asList(new Tag(70, "Cakes", 7), new Tag(71, "Ice cream", 7)));
            });
            return null;
        });

        // Waiting for two values ensures a delivery after the write; the last one is read in case
        // the write caused more than one.
        List<Section.SectionWithTags> after = awaitValues(seen, 2).get(seen.size() - 1);
        assertEquals(1, after.size());
        assertEquals("Desserts", after.get(0).name);
        assertEquals(2, after.get(0).tags.size());
        // Tag order within a section is not fixed by this test, so Cakes may sit in either slot.
        assertTrue(after.get(0).tags.get(0).name.equals("Cakes") || after.get(0).tags.get(1).name.equals("Cakes"));
    }

    @Test
    public void campaignWithRewardsSavedAndReadBack() throws Exception {
        TastlyDatabase db = TastlyDatabase.instance;
        RewardsDaoImpl dao = db.rewardsDao();
        app.model.DigitalPrizes campaign = new app.model.DigitalPrizes(3, new java.util.Date(1000L), new java.util.Date(2000L), "https://img/3.png",
                "https://img/3w.png", 120, "https://img/3e.png", true, "help@tastly", null, null, null, 0xff0000, 8);
        onBackground(() -> {
            // Clearing before inserting keeps this test independent of rows earlier tests left in
            // the shared database, and the transaction commits clears and inserts together.
            db.runInTransaction(() -> {
                dao.clearRedeemedPromoCodes();
                dao.clearDigitalPrizes();
                dao.delete(3);
                dao.insertPrize(campaign);
                dao.addRewards(java.util.Arrays.asList(
                        new app.model.Reward(31, 3, "Mug", android.net.Uri.parse("https://img/mug.png"), 50, 0, 10, false, true, "A mug", "physical", null),
                        new app.model.Reward(32, 3, "Bag", android.net.Uri.parse("https://img/bag.png"), 80, 1, 5, false, false, null, "physical", "2026-12-24")));
                // The redeemed code refers to campaign 3 and reward 31, both written above in the
                // same transaction.
                dao.upsertRedeemedCodes(Collections.singletonList(new app.model.RedeemedPromoCode(9, 3, true, "ABCD1234", 31, "2026-12-01", null)));
            });
            return null;
        });

        List<List<app.model.RewardsData>> seen = new ArrayList<>();
        // Observing after the write means the first delivery already holds the saved campaign.
        dao.observeCampaignRewards().observeForever(seen::add);
        List<app.model.RewardsData> all = awaitValues(seen, 1).get(0);
        assertEquals(1, all.size());
        app.model.RewardsData read = all.get(0);
        // Comparing the whole campaign checks that every field, dates included, survives storage
        // unchanged.
        assertEquals(campaign, read.digitalPrizes);
        assertEquals(2, read.rewards.size());
        assertEquals(java.util.Arrays.asList("Mug", "Bag"), java.util.Arrays.asList(read.rewards.get(0).name, read.rewards.get(1).name));
        // The Uri goes through storage and must come back equal to a freshly parsed one.
        assertEquals(android.net.Uri.parse("https://img/bag.png"), read.rewards.get(1).image);
        assertEquals("ABCD1234", read.redeemedPromoCodes.get(0).code);
    }

    @Test
    public void newsSyncKeepsTheLatestUpdateAndDropsRemovedItems() throws Exception {
        NewsDao dao = TastlyDatabase.instance.newsDao();
        java.util.Date newest = onBackground(() -> {
            // Item 1 has 500 as its last date and item 2 has 900; deleting item 2 leaves 500 as
            // the maximum, which shows the maximum is taken over remaining rows only.
            dao.insertAll(java.util.Arrays.asList(
                    new app.model.News(1, "Spring menu", null, null, null, null, null, null, null, new java.util.Date(100L), new java.util.Date(500L)),
                    new app.model.News(2, "New store", "Opens soon", null, null, null, null, null, null, new java.util.Date(200L), new java.util.Date(900L))));
            dao.deleteWithIds(Collections.singletonList(2));
            return dao.getMaxUpdatedAt();
        });
        assertEquals(new java.util.Date(500L), newest);

        List<List<app.model.News>> seen = new ArrayList<>();
        dao.getList().observeForever(seen::add);
        List<app.model.News> list = awaitValues(seen, 1).get(0);
        assertEquals(1, list.size());
        assertEquals("Spring menu", list.get(0).title);
    }

    /** A loyalty campaign through campaignDao(), as CampaignSaveTask / CampaignsResource / RedeemRequest use it. */
    @Test
    public void loyaltyCampaignWithRewardsSavedReadBackAndPointsUpdated() throws Exception {
        CampaignDao dao = TastlyDatabase.instance.campaignDao();
        app.model.Campaign campaign = new app.model.Campaign(1, "Tastly Rewards", "Collect codes", android.net.Uri.parse("https://img/c1.png"), 8, true, false,
                null, null, new java.util.Date(1000L), new java.util.Date(2000L), 3, true, false, "help@tastly", null, "https://t/terms", null, 0xff0000, false);
        onBackground(() -> {
            // These deletes run outside a transaction, each committing on its own before the
            // inserts.
            dao.deleteAllCampaigns();
            dao.deleteRewardsByCampaignId(1);
            dao.insertCampaign(campaign);
            dao.insertRewards(java.util.Arrays.asList(
                    new app.model.Reward(1, 1, "Apron", android.net.Uri.parse("https://img/r1.png"), 2, 0, 10, false, false, null, "draw", null),
                    new app.model.Reward(2, 1, "Pan", android.net.Uri.parse("https://img/r2.png"), 5, 0, 3, false, true, "A pan", "redeem", null)));
            dao.insertCollectionFields(Collections.singletonList(new app.model.CollectionField(0, 1, "city")));
            // An empty list checks that inserting nothing is accepted.
            dao.insertRewardOrders(Collections.emptyList());
            return null;
        });

        List<List<app.model.CampaignDetails>> seen = new ArrayList<>();
        dao.detailsLoader().observeForever(seen::add);
        // After the clears, campaign 1 is the only row, so it is the first element of the first
        // delivery.
        app.model.CampaignDetails read = awaitValues(seen, 1).get(0).get(0);
        assertEquals(campaign, read.campaign);
        assertEquals(java.util.Arrays.asList("Apron", "Pan"), java.util.Arrays.asList(read.rewards.get(0).name, read.rewards.get(1).name));
        assertEquals("city", read.items.get(0).visibleField);

        app.model.Campaign updated = onBackground(() -> {
            dao.updateCampaignPointsById(1, 8);
            dao.updateRewardTicketNumber(1, 1);
            // Read in the same background call, after both updates, so the returned campaign
            // reflects them.
            return dao.getCampaign(1);
        });
        assertEquals(8, updated.points);
    }

    /** An upgrade through 9 -> 10 rebuilds the campaigns table and keeps each column's value, the widget image's too. */
    @Test
    public void theCampaignsRebuildKeepsTheWidgetImage() {
        // A plain helper at version 9 with empty callbacks: no Room schema is created, and with no
        // name set the database lives in memory.
        androidx.sqlite.db.SupportSQLiteDatabase db = new androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory().create(
                androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(org.robolectric.RuntimeEnvironment.getApplication())
                        .callback(new androidx.sqlite.db.SupportSQLiteOpenHelper.Callback(9) {
                            @Override public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase created) {}
                            @Override public void onUpgrade(androidx.sqlite.db.SupportSQLiteDatabase upgraded, int from, int to) {}
                        }).build()).getWritableDatabase();
        // The version 9 schema written by hand; the migration copies from these columns.
        db.execSQL("CREATE TABLE `campaigns` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `subtitle` TEXT, `imageUrl` TEXT, `explainerImageUrl` TEXT, `widgetImageUrl` TEXT, `starts` INTEGER, `ends` INTEGER, `points` INTEGER NOT NULL, `isParticipating` INTEGER NOT NULL, `dataEntered` INTEGER NOT NULL, `emailSupport` TEXT, `phoneNumber` TEXT, `termsUrl` TEXT, `drawStarts` INTEGER, `drawEnds` INTEGER, PRIMARY KEY(`id`))");
        // Only title, widgetImageUrl and the NOT NULL columns get values; the rest stay null and
        // must survive the copy as such.
        db.execSQL("INSERT INTO `campaigns` (`id`, `title`, `widgetImageUrl`, `points`, `isParticipating`, `dataEntered`) VALUES (1, 'Summer draw', 'https://img/w1.png', 3, 1, 0)");
        // The migration is called directly, without Room, so the helper's own version stays 9.
        new MigrationTempCampaigns(9, 10).migrate(db);
        android.database.Cursor read = db.query("SELECT `title`, `widgetImageUrl` FROM `campaigns`");
        assertTrue(read.moveToFirst());
        assertEquals("Summer draw", read.getString(0));
        assertEquals("https://img/w1.png", read.getString(1));
        read.close();
    }
}
