/*
 * Fills a home-screen widget with one recipe. On each update it requires a stored country,
 * requests a recipe detail, and on success builds a RemoteViews layout. The title and a fixed
 * label are drawn into bitmaps with the app font, and a tap opens HomeActivity with the recipe id.
 * The image is fetched asynchronously, with the same views, manager and ids handed to
 * WidgetUpdateCallback. The text is pushed immediately, before the image arrives.
 */
package co.selrovio.tastly.utils;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.RemoteViews;

import app.model.Recipe;
import app.core2.AppPreferences;
import app.network.request.ApiRequest;
import app.network.request.RecipeRequest;
import app.network.request.ResultCallback;
import app.platform.WidgetUpdateCallback;

import co.selrovio.tastly.HomeActivity;

import com.coke.tastly.R;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

public class SimpleWidgetProvider extends AppWidgetProvider {

    /**
     * Builds the widget views for one recipe and pushes them to every id passed in.
     */
    public static void updateWidgetViews(SimpleWidgetProvider provider, Context context, AppWidgetManager widgetManager,
                              int[] appWidgetIds, Recipe.RecipeDetail recipe) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("RECIPE_ID", recipe.recipeId);
        // The recipe id as request code keeps one pending intent per recipe, and
        // FLAG_UPDATE_CURRENT refreshes its extras when the same recipe returns.
        PendingIntent pi = PendingIntent.getActivity(context, recipe.recipeId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
        ImagePipelineFactory imagePipelineFactory = ImagePipelineFactory.getInstance();
        // Fresco must be initialized before a widget update; otherwise this throws with the given
        // message.
        com.facebook.common.internal.Preconditions.checkNotNull(imagePipelineFactory, "ImagePipelineFactory was not initialized!");
        // The recipe image is set on the widget once it has been fetched
        imagePipelineFactory.getImagePipeline().fetchDecodedImage(com.facebook.imagepipeline.request.ImageRequest.fromUri(recipe.imageUrl), context, com.facebook.imagepipeline.request.ImageRequest.RequestLevel.FULL_FETCH, null, null)
                .subscribe(new WidgetUpdateCallback(provider, views, widgetManager, appWidgetIds), CallerThreadExecutor.getInstance());

        // The label comes from resources, and only the two literals tested in createTextBitmap get
        // the two-line label layout.
        Bitmap titleBitmap = provider.createTextBitmap(recipe.title, context);
        views.setImageViewBitmap(R.id.widgetImageTextView, titleBitmap);
        Bitmap labelBitmap = provider.createTextBitmap(context
                .getResources().getString(R.string.recipe_of_the_day), context);
        views.setImageViewBitmap(R.id.widgetImageTextView2, labelBitmap);
        views.setOnClickPendingIntent(R.id.master_view, pi);

        // This push happens right away, without the image.
        widgetManager.updateAppWidget(appWidgetIds, views);
    }

    /**
     * Draws white text on a transparent ARGB_4444 bitmap sized from widget dimension resources.
     * Label text and titles use separate layouts.
     */
    public Bitmap createTextBitmap(String text, Context context) {
        Resources resources = context.getResources();
        int bitmapWidth = (int) resources.getDimension(R.dimen.min_widget_width);
        int bitmapHeight = (int) resources.getDimension(R.dimen.min_widget_height);
        Paint paint = new Paint();
        // applyDimension treats the pixel width as dp. For example, 110 px at density 2.0 gives
        // 220, and a title bitmap then gets (int)(220 / 2.15) = 102 px of width.
        float scaledWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, bitmapWidth,
                resources.getDisplayMetrics());
        // The two label literals keep the resource width; every other text gets the narrower
        // width.
        if (!(text.equals("Recipe of the day") || text.equals("Recept dana"))) {
            bitmapWidth = (int) (scaledWidth / 2.15);
        }
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setTypeface(d.a.a.a.a.F(context, R.font.bitter));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);

        if (!(text.equals("Recipe of the day") || text.equals("Recept dana"))) {
            int length = text.length();
            float textSize = 45;
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);

            // Up to 26 characters fit on one centered line, with the baseline 10 px above the
            // bottom. At 52 or more characters no branch matches, so the bitmap stays blank.
            if (length <= 26) {
                canvas.drawText(text, bitmapWidth / 2, bitmapHeight - 10,
                        paint);

            } else if (length < 52) {
                // Split into two lines at the space nearest the middle, looking right of it first
                int spaceIndex = -1;
                int midPoint = length / 2;

                // For "Spaghetti carbonara with lemon" (30 chars), midPoint 15 is not a space. The
                // pair 14/16 and the next pairs move outward until right index 19 hits a space,
                // giving "Spaghetti carbonara" over "with lemon".
                if (text.charAt(midPoint) == ' ') {
                    spaceIndex = midPoint;
                } else {
                    int leftIndex = midPoint - 1;
                    int rightIndex = midPoint + 1;

                    while (true) {
                        // The loop stops once leftIndex reaches 0, so index 0 is never tested. The
                        // right side is tested first, so a tie between equally distant spaces goes
                        // right.
                        if (leftIndex <= 0) {
                            break;
                        }
                        if (text.charAt(rightIndex) == ' ') {
                            spaceIndex = rightIndex;
                            break;
                        }
                        if (text.charAt(leftIndex) == ' ') {
                            spaceIndex = leftIndex;
                            break;
                        }
                        leftIndex--;
                        rightIndex++;
                    }
                }

                // With no space found, the whole text is drawn on one line.
                if (spaceIndex == -1) {
                    canvas.drawText(text, bitmapWidth / 2, bitmapHeight - 10,
                            paint);
                    return bitmap;
                }
                // The split space is dropped, and the two baselines sit 60 px apart, at height
                // minus 70 and height minus 10.
                String firstLine = text.substring(0, spaceIndex);
                canvas.drawText(firstLine, bitmapWidth / 2, bitmapHeight
                        - 70, paint);
                String secondLine = text.substring(spaceIndex + 1, length);
                canvas.drawText(secondLine, bitmapWidth / 2, bitmapHeight
                        - 10, paint);
            }
        } else {
            // Each label literal maps to a fixed two-line split.
            String firstLine = "";
            String secondLine = "";
            if (text.equals("Recipe of the day")) {
                firstLine = "Recipe of";
                secondLine = "the day";
            } else if (text.equals("Recept dana")) {
                firstLine = "Recept";
                secondLine = "dana";
            }
            // Labels use a smaller left-aligned size at fixed offsets, with the second line
            // indented 10 px more.
            paint.setTextSize(35);
            paint.setTextAlign(Paint.Align.LEFT);

            canvas.drawText(firstLine, 20, 50, paint);
            canvas.drawText(secondLine, 30, 95, paint);
        }
        return bitmap;
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // With no stored country, no request is made and the widget keeps what it showed.
        AppPreferences appPrefs = AppPreferences.getInstance(context);
        app.model.Country userCountry = appPrefs.getCountry();
        if (userCountry == null) {
            return;
        }
        ApiRequest request = new RecipeRequest();
        request.resultSink = new ResultCallback<Recipe.RecipeDetail>() {
            @Override
            public void onSuccess(Recipe.RecipeDetail recipe) {
                // A null recipe leaves the widget unchanged, and so does an error, since onError
                // does nothing.
                if (recipe != null) {
                    updateWidgetViews(SimpleWidgetProvider.this, context, appWidgetManager, appWidgetIds, recipe);
                }
            }

            @Override
            public void onError(ApiRequest request, String errMessage, Exception e) {
            }
        };
        // resultSink is assigned before the call is enqueued, and the request itself is passed as
        // the enqueue callback.
        ApiRequest.client.b(request.buildRequest()).enqueue(request);
    }
}
