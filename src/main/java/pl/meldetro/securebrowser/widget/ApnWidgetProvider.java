package pl.meldetro.securebrowser.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.RemoteViews;

import pl.meldetro.securebrowser.R;
import pl.meldetro.securebrowser.utils.ApnManager;
import pl.meldetro.securephone.android.DebugLog;

/**
 * The APN widget allows users to easily switch between stored APNs
 * without switching to APN Settings activity.
 */
public class ApnWidgetProvider extends AppWidgetProvider {

    /**
     * Presses are broadcast with this action back to this provider; onReceive matches it before
     * the base class sees the intent.
     */
    private static final String ACTION_WIDGET_PRESSED = "pl.meldetro.securebrowser.ApnWidget.WIDGET_PRESSED";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // Each id gets its own RemoteViews and its own click intents. An empty array updates
        // nothing.
        for (int appWidgetId : appWidgetIds) {

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.apn_appwidget);
            // A null result means no preferred APN. It is shown as the same "<not set>" text that
            // a button press shows.
            String apnInfo = ApnManager.getInstance(context).getPreferredApnInfo();
            if (apnInfo == null)
                apnInfo = "<not set>";
            views.setTextViewText(R.id.ApnText, apnInfo);

            // The operator code is only logged and never reaches the widget.
            String operator = String.valueOf(ApnManager.getInstance(context).readSimMccMnc());
            DebugLog.debug(DebugLog.tagFor(this), "Operator ID: " + operator);
            // This also pushes the views, so no separate updateAppWidget call is needed here.
            updateWidgetViews(context, views, appWidgetId);
        }
    }

    /**
     * Creates PendingIntent for <i>Next</i> and <i>Previous</i> buttons on the APN widget.
     *
     * @param context
     *            Application context.
     * @param text
     *            Is included in Data set into the created Intent.
     * @param appWidgetId
     *            Included as Intent extra, to know which widget was pressed later on.
     * @return Correctly setup PendingIntent.
     */
    private PendingIntent buildWidgetIntent(Context context, String text, int appWidgetId) {
        // Naming this class explicitly means the press is delivered to this provider only.
        Intent intent = new Intent(context, ApnWidgetProvider.class);
        intent.setAction(ACTION_WIDGET_PRESSED);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.setData(Uri.withAppendedPath(Uri.parse("apn_widget://widget/id/#" + text), String.valueOf(appWidgetId)));
        // Request code 0 is shared by every button, so the data URI alone keeps the intents apart.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Sets all button click listeners (*Next*, *Prev* and *Settings*).
     *
     * @param context
     *            Application context.
     * @param views
     *            The RemoteViews to update.
     * @param appWidgetId
     *            The appWidgetId of the widget which should be updated.
     */
    public void updateWidgetViews(Context context, RemoteViews views, int appWidgetId) {

        // Create clickListeners
        views.setOnClickPendingIntent(R.id.ApnNext,
                buildWidgetIntent(context, "nextPressed", appWidgetId));
        views.setOnClickPendingIntent(R.id.ApnPrev,
                buildWidgetIntent(context, "prevPressed", appWidgetId));

        // The intent is identical for every widget, so all widgets reuse one PendingIntent.
        PendingIntent settingsIntent = PendingIntent.getActivity(context, 0, new Intent(
                Settings.ACTION_APN_SETTINGS), PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.ApnSettings, settingsIntent);

        // Trigger update
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // This replaces the widget's whole remote layout, so text and click intents must already
        // be set on views.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String intentAction = intent.getAction();

        DebugLog.debug(DebugLog.tagFor(this), "OnReceive() called with action: " + intentAction);
        // The deleted broadcast is handled here and passes a single id to onDeleted. An intent
        // without a valid id is dropped.
        if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(intentAction)) {
            int appWidgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                onDeleted(context, new int[] { appWidgetId });
            }
        } else if (ACTION_WIDGET_PRESSED.equals(intentAction)) {

            // A press without a widget id is ignored.
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                // After widget was pressed, update views and widget
                handleWidgetPressed(context, appWidgetId, intent.getData());
            }

        } else {
            // All other actions, including update broadcasts, go to the base class, which
            // dispatches them to onUpdate.
            super.onReceive(context, intent);
        }

    }

    /**
     * Handles presses of actual APN widget (*Next*, *Prev* or nothing).
     *
     * @param context
     *            Application context.
     * @param appWidgetId
     *            The appWidgetId of the widget which were updated.
     * @param data
     *            Data of the intent which was received (necessary to get current pressed button).
     */
    private void handleWidgetPressed(Context context, int appWidgetId, Uri data) {
        // A fresh RemoteViews is built; updateWidgetViews binds the click intents again before the
        // full update replaces the layout.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.apn_appwidget);

        // The fragment carries the button name set in buildWidgetIntent. Null data or any other
        // fragment changes no APN and only binds the listeners again.
        String buttonPressed = data != null ? data.getFragment() : null;
        if ("nextPressed".equalsIgnoreCase(buttonPressed)) {

            // Set next internet APN
            String newApnInfo = ApnManager.getInstance(context).selectInternetApn();
            // A null result from the manager is shown as "<not set>", the same text onUpdate uses.
            if (newApnInfo != null) {
                views.setTextViewText(R.id.ApnText, newApnInfo);
            } else {
                views.setTextViewText(R.id.ApnText, "<not set>");
            }

        } else if ("prevPressed".equalsIgnoreCase(buttonPressed)) {

            // Set previous internet APN
            String newApnInfo = ApnManager.getInstance(context).selectPreviousInternetApn();
            if (newApnInfo != null) {
                views.setTextViewText(R.id.ApnText, newApnInfo);
            } else {
                views.setTextViewText(R.id.ApnText, "<not set>");
            }

        }

        // The listeners must be bound again on every push, because this RemoteViews starts without
        // them.
        updateWidgetViews(context, views, appWidgetId);
    }
}
