/*
 * Receives a decoded bitmap from the Fresco image pipeline, puts it into the given widget views
 * and refreshes every listed widget; a failed fetch changes nothing, so the widgets keep what they
 * last showed.
 */
package app.platform;

import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import co.selrovio.tastly.utils.SimpleWidgetProvider;

import com.coke.tastly.R;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

public class WidgetUpdateCallback extends BaseBitmapDataSubscriber {

    public final AppWidgetManager appWidgetManager;
    public final int[] appWidgetIds;

    public final RemoteViews views;

    public WidgetUpdateCallback(SimpleWidgetProvider provider, RemoteViews appWidgetViews, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        this.views = appWidgetViews;
        this.appWidgetManager = appWidgetManager;
        this.appWidgetIds = appWidgetIds;
    }

    @Override
    public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> result) {
    }

    /** The recipe's image has been fetched: it goes into the widget. */
    @Override
    public void onNewResultImpl(Bitmap bitmap) {
        views.setImageViewBitmap(R.id.widgetImageView, bitmap);
        // The image must be set first: updateAppWidget sends the views as they stand at this
        // moment, pushing one layout to all the ids in a single call.
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }

}
