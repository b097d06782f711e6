package app.platform;

import android.appwidget.AppWidgetManager;
import android.widget.RemoteViews;

import co.selrovio.tastly.utils.SimpleWidgetProvider;

public class WidgetUpdateCallback extends g.g.u0.g.c_2 {

    public final AppWidgetManager appWidgetManager;
    public final int[] appWidgetIds;

    public final RemoteViews views;

    public WidgetUpdateCallback(SimpleWidgetProvider provider, RemoteViews appWidgetViews, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        this.views = appWidgetViews;
        this.appWidgetManager = appWidgetManager;
        this.appWidgetIds = appWidgetIds;
    }

    @Override
    public void e(g.g.o0.e_2 result) {
    }

}
