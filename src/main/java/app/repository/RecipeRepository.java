/*
 * Gathers the app's network requests and network-bound resources into one lazily created instance
 * and links them to profile results. onRecipeStateChanged takes a profile result. When it holds a
 * user, liked recipes are reloaded, and local favorite changes and shopping-list items are pushed
 * on the disk executor; after a successful push, work returns to the main thread to reload
 * favorites or shopping lists. An Unauthorized error or a success without data clears local tables
 * instead. Any value posted to isFreshProfileDataNeeded forces a fresh profile fetch.
 */
package app.repository;

import android.database.Cursor;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.core2.AppExecutors;
import app.core2.AppPreferences;

import app.model.Country;
import app.model.Promotion2;
import app.model.Recipe;
import app.model.Section;
import app.model.ShoppingListWithIngredients;
import app.model.User;
import app.model.UserRecipeFavorite;
import app.model.UserRecipeLike;
import app.model.VideoChallengeDetails;

import app.data.local.RecipeDaoImpl;

import app.network.request.ApiRequest;
import app.network.request.AppVersionFetch;
import app.network.request.CountryListRequest;
import app.network.request.FavoriteBulkRequest;
import app.network.request.GetCollectionCentersRequest;
import app.network.request.GetConsentsRequest;
import app.network.request.PushShoppingListRequest;
import app.network.request.UserProfileRequest;
import app.network.request.VideoChallengeRequest;
import app.network.request.WidgetFetch;

import app.home.widget.base.Widget;

import co.selrovio.tastly.repository.database.TastlyDatabase;

import e.u.k_2;

import java.util.ArrayList;
import java.util.List;

public class RecipeRepository {
    public static RecipeRepository instance;
    public final ApiRequest<List<Country>> recipes = new CountryListRequest();
    public final NetworkBoundResource<List<Section.SectionWithTags>> categories = new CategoryResource();
    public final NetworkBoundResource<List<Promotion2.MediaPromotion>> promotions;
    public PromoBannerResource promoBanners;
    public CampaignsResource stores;
    public DalraVioResource collectiveRewards;
    public DigitalPrizesResource storeChains;
    public ApiRequest<List<Widget>> widgets;
    public ShoppingListsResource shoppingLists;

    public GetCollectionCentersRequest collectionCenters;
    public ApiRequest<User> userProfile;

    public HowTosResource howTos;

    public LikedRecipesResource likedRecipes;
    public FavoriteRecipesResource favoriteRecipes;
    public GetConsentsRequest consents;
    public ApiRequest<AppVersionFetch.AppVersion> appVersion;
    public ApiRequest<VideoChallengeDetails> videoChallenges;
    /** Signalled after a login or a profile update: the user profile is fetched again. */
    public final androidx.lifecycle.MutableLiveData<Boolean> isFreshProfileDataNeeded = new androidx.lifecycle.MutableLiveData<>();


    public RecipeRepository() {
        new ChainResource();
        promotions = new PromotionsResource();
        this.stores = new CampaignsResource();
        this.storeChains = new DigitalPrizesResource();
        this.collectiveRewards = new DalraVioResource();
        this.widgets = new WidgetFetch();
        this.promoBanners = new PromoBannerResource();
        this.userProfile = new UserProfileRequest();
        this.consents = new GetConsentsRequest();
        this.appVersion = new AppVersionFetch();
        this.videoChallenges = new VideoChallengeRequest();
        this.collectionCenters = new GetCollectionCentersRequest();
        this.howTos = new HowTosResource();
        this.likedRecipes = new LikedRecipesResource();
        this.favoriteRecipes = new FavoriteRecipesResource();
        this.shoppingLists = new ShoppingListsResource();

        this.userProfile.i(this::onRecipeStateChanged);
        // The lambda ignores the posted value, so posting either true or false triggers a forced
        // fetch. observeForever keeps this link for the repository's whole lifetime.
        this.isFreshProfileDataNeeded.observeForever(needed -> this.userProfile.fetchData(true));
    }

    /**
     * Singleton method
     */
    public static RecipeRepository getInstance() {
        // The first call creates the instance, and later calls return that same object.
        if (instance == null) {
            instance = new RecipeRepository();
        }
        return instance;
    }

    /**
     * Wraps the data of the given resource, if any, in a LiveData.
     *
     * @param recipeResource
     * @return LiveData<Recipe>
     */
    public static LiveData<Recipe.RecipeDetail> toLiveData(final Resource<Recipe.RecipeDetail> recipeResource) {
        final MutableLiveData<Recipe.RecipeDetail> data = new MutableLiveData<>();
        // When the resource or its data is null, the returned LiveData never gets a value, so its
        // observers are not called until something sets one.
        if (recipeResource != null && recipeResource.data != null) {
            data.setValue(recipeResource.data);
        }
        return data;
    }

    public LiveData<List<UserRecipeLike>> getRecipeList() {
        // Each liked-recipes result is mapped to a fresh LiveData holding its list, or to an empty
        // one when the resource or its data is null.
        return d.a.a.a.a.E0(this.likedRecipes.result, recipesResource -> {
            MutableLiveData<List<UserRecipeLike>> data = new MutableLiveData<>();
            if (recipesResource != null && recipesResource.data != null) {
                data.setValue((List<UserRecipeLike>) recipesResource.data);
            }
            return data;
        });
    }

    public static void cacheFavoriteRecipes(Resource<List<? extends ShoppingListWithIngredients>> resource) {
        // Null data is skipped. If several lists are pinned, each one overwrites the stored id, so
        // the last pinned list in iteration order wins.
        if (resource.data != null) {
            for (final ShoppingListWithIngredients shoppingList : resource.data) {
                if (shoppingList.shoppingList.pinned) {
                    AppPreferences.instance.setShoppingListId(shoppingList.shoppingList.id);
                }
            }
        }
    }

    public void refreshFromDb() {
        this.shoppingLists.load(true);
        // The permanent observer keeps the resource active and stores the pinned list's id on
        // every emission.
        this.shoppingLists.result.observeForever(RecipeRepository::cacheFavoriteRecipes);
    }

    public static void clearDatabase() {
        TastlyDatabase.instance.recipeDao().clearAll();
        TastlyDatabase.instance.recipeDao().clearAllRecipes();
        TastlyDatabase.instance.shoppingListDao().reload();
        TastlyDatabase.instance.shoppingListDao().clearItems();
    }

    public void onRecipeStateChanged(final Resource<User> user) {
        // A success with data starts the sync chain: the likes reload is kept active by an
        // observer that does nothing, and both uploads run off the main thread.
        if (user.status == Status2.SUCCESS && user.data != null) {
            this.likedRecipes.load(true);
            this.likedRecipes.result.observeForever(IgnoreObserver.INSTANCE);
            AppExecutors.getInstance().diskIO.execute(this::uploadFavorites);
            AppExecutors.getInstance().diskIO.execute(this::syncStores);
        } else if ((user.status == Status2.ERROR && "Unauthorized".equals(user.message)) || user.status == Status2.SUCCESS) {
            AppExecutors.getInstance().diskIO.execute(RecipeRepository::clearDatabase);
        }
    }

    public void uploadFavorites() {
        final RecipeDaoImpl recipeDao = TastlyDatabase.instance.recipeDao();
        // Reads every row of the local favorites table; each row records a recipe id and an action
        // flag.
        final k_2 query = k_2.l("SELECT * FROM user_recipes_favorites", 0);
        recipeDao.database.b();
        final Cursor cursor = e.u.q.b.a(recipeDao.database, query, false, null);
        final List<UserRecipeFavorite> userRecipeFavorites;
        try {
            final int recipeIdIndex = d.a.a.a.a.C(cursor, "recipeId");
            final int actionIndex = d.a.a.a.a.C(cursor, "action");
            userRecipeFavorites = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // A nonzero action column becomes true and 0 becomes false.
                userRecipeFavorites.add(new UserRecipeFavorite(cursor.getInt(recipeIdIndex), cursor.getInt(actionIndex) != 0));
            }
        } finally {
            // Runs in finally so the cursor is closed even if reading a row throws.
            cursor.close();
            query.Q();
        }
        // Sends all rows in one blocking request, which is why this method runs on the disk
        // executor; favorites are reloaded only if the upload succeeds.
        final Resource response = new FavoriteBulkRequest(userRecipeFavorites).fetchSync(true);
        if (response.status == Status2.SUCCESS) {
            AppExecutors.getInstance().mainThread.execute(this::loadLatest);
        }
    }

    public void syncStores() {
        // Pushes every stored shopping-list item in one blocking request; a failed push schedules
        // no refresh.
        final Resource response = new PushShoppingListRequest(TastlyDatabase.instance.shoppingListDao().getAllItems()).fetchSync(true);
        if (response.status == Status2.SUCCESS) {
            AppExecutors.getInstance().mainThread.execute(this::refreshFromDb);
        }
    }

    public void loadLatest() {
        // Forces a network reload; the observer that does nothing keeps the result LiveData
        // active.
        this.favoriteRecipes.load(true);
        this.favoriteRecipes.result.observeForever(DiscardObserver.INSTANCE);
    }

    public void resetStores() {
        // set directly on the main thread, post otherwise
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.userProfile.o(Resource.success(null));
        } else {
            this.userProfile.l(Resource.success(null));
        }
        // Replaces the campaigns resource with a new one; code still holding the old reference
        // keeps the old object.
        this.stores = new CampaignsResource();
    }

    /** The recipe with its details: from the database, fetched when not stored yet (RecipeFragment). */
    @SuppressWarnings("unchecked")
    public LiveData<Resource<Recipe.RecipeDetail>> observeRecipeDetail(final int recipeId) {
        // Each call builds its own resource with a non-forced load, so callers share nothing. The
        // double cast through raw LiveData changes the generic type without a check.
        return (LiveData<Resource<Recipe.RecipeDetail>>) (LiveData) new RecipeResource(recipeId).load(false).asLiveData();
    }

    /** Fetches the winners of a campaign's draws and hands them to the screen while it is alive (WinnersFragment). */
    @SuppressWarnings("unchecked")
    public void getWinners(final androidx.lifecycle.LifecycleOwner fragment, final int campaignId) {
        // The fragment must itself implement Observer, or this cast throws ClassCastException.
        new app.network.request.GetWinnersRequest(campaignId).execute(fragment, (androidx.lifecycle.Observer) fragment);
    }

}
