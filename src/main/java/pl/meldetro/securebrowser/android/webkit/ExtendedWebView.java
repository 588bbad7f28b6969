/*
 * WebView that can keep its back/forward list across process restarts and reports every scroll to
 * an optional listener. saveHistory fills the bundle through the platform saveState, then writes
 * the bundle's history list to a private file and its index to private shared preferences.
 * restoreHistory reads both back into a bundle and hands it to restoreState. The two methods share
 * the file name, preferences name and key, so restoreHistory only finds data after a saveHistory
 * that wrote it.
 */
package pl.meldetro.securebrowser.android.webkit;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.AttributeSet;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

import pl.meldetro.securebrowser.android.widget.ScrollListener;
import pl.meldetro.securephone.android.DebugLog;

public class ExtendedWebView extends WebView {

    /**
     * Optional; while null, scroll changes are not reported.
     */
    private ScrollListener scrollListener;

    public ExtendedWebView(Context context) {
        super(context);
    }

    public ExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public WebBackForwardList saveState(Bundle outState) {
        return super.saveState(outState);
    }

    @Override
    public WebBackForwardList restoreState(Bundle state) {
        return super.restoreState(state);
    }

    /**
     * Method saves current history of webview to bundle and saves history
     * object to binary file.
     * @param outState current instance state
     * @return WebBackForwardList
     */
    public WebBackForwardList saveHistory(Bundle outState)
    {
        WebBackForwardList returnValue = null;

        // Platform state is written first, and persisting happens only when it returned a list.
        returnValue = super.saveState(outState);

        if (returnValue != null)
        {
            // The file and index are written only when the platform put both keys into the bundle;
            // otherwise earlier saved data stays as it was.
            if (outState.containsKey("history") && outState.containsKey("index"))
            {
                List<String> history = (List<String>)outState.getSerializable("history");

                FileOutputStream fos = null;
                ObjectOutputStream oos = null;

                try
                {
                    // MODE_PRIVATE replaces any earlier history file with this list.
                    fos = getContext().openFileOutput("ext_webview_history_file", Context.MODE_PRIVATE);
                    oos = new ObjectOutputStream(fos);
                    oos.writeObject(history);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    // Each stream is closed in its own try so a failure closing one still lets the
                    // other close; errors on close are ignored.
                    if (oos != null)
                        try
                        {
                            oos.close();
                        } catch (IOException e)
                        {
                        }
                    if (fos != null)
                        try
                        {
                            fos.close();
                        } catch (IOException e)
                        {
                        }
                }

                // Runs whether or not the history file was written, so the stored index is updated
                // either way.
                int index = outState.getInt("index", 0);

                SharedPreferences preferences = getContext().getSharedPreferences("sb_history_current_index", Context.MODE_PRIVATE);
                SharedPreferences.Editor preferencesEditor = preferences.edit();
                preferencesEditor.putInt("current_index", index);
                // commit writes synchronously, so the index is stored before this method returns.
                preferencesEditor.commit();

                DebugLog.debug(DebugLog.tagFor(this), "Web back/forward history has been saved successfully");
            }
        }

        return returnValue;
    }

    /**
     * Method restores history of webview from bundle and from binary file.
     * @param inState - last state bundle
     * @return WebBackForwardList
     */
    public WebBackForwardList restoreHistory(Bundle inState)
    {
        WebBackForwardList returnValue = null;

        FileInputStream fis = null;
        ObjectInputStream ois = null;
        ArrayList<String> history = null;

        try
        {
            // History comes only from this file, not from the bundle passed in; a missing or
            // unreadable file or an unknown class leaves it null.
            fis = getContext().openFileInput("ext_webview_history_file");
            ois = new ObjectInputStream(fis);
            history = (ArrayList<String>) ois.readObject();
        }
        catch (FileNotFoundException e)
        {
            history = null;
            e.printStackTrace();
        }
        catch (StreamCorruptedException e)
        {
            history = null;
            e.printStackTrace();
        }
        catch (IOException e)
        {
            history = null;
            e.printStackTrace();
        }
        catch (ClassNotFoundException e)
        {
            history = null;
            e.printStackTrace();
        }
        finally
        {
            if (ois != null)
            {
                try
                {
                    ois.close();
                } catch (IOException e)
                {
                }
            }
            if (fis != null)
            {
                try
                {
                    fis.close();
                } catch (IOException e)
                {
                }
            }
        }

        // With no history read, the bundle is left untouched and null is returned, so callers can
        // tell nothing was restored.
        if (history != null)
        {
            inState.putSerializable("history", history);

            SharedPreferences preferences = getContext().getSharedPreferences("sb_history_current_index", Context.MODE_PRIVATE);

            // Index 0, the first entry, is used when no index was ever saved.
            int index = preferences.getInt("current_index", 0);
            inState.putInt("index", index);

            DebugLog.debug(DebugLog.tagFor(this), "Web back/forward history has been restored successfully");
            // The bundle now carries the file's history and the saved index under the same keys
            // saveHistory read, and restoreState rebuilds the list from it.
            returnValue = super.restoreState(inState);
        }

        return returnValue;
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l,t, oldl,oldt);
        // Notified after the platform handles the scroll, on each change of position.
        if (scrollListener != null) {
            this.scrollListener.updateTranslation();
        }
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
