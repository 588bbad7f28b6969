// Stand-in for the obfuscated popup library a.a.a: a small popup anchored to a view.
// a(f) sets the click listener, b(View) the header, a(a_2) adds an item, c(View) shows it below
// the anchor. A click on an item is reported to f with its position and id, then the popup closes.
package a.a.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class d {
    private final Context context;
    private final LinearLayout root;
    private final PopupWindow window;
    private final List<a_2> items = new ArrayList<a_2>();
    private View header;
    private f listener;

    public d(Context context) {
        this.context = context;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        window = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
    }

    public void a(f listener) {
        this.listener = listener;
    }

    public void b(View header) {
        if (this.header != null) root.removeView(this.header);
        this.header = header;
        root.addView(header, 0);
    }

    public void a(a_2 item) {
        final int position = items.size();
        final int id = item.id;
        items.add(item);
        TextView row = new TextView(context);
        row.setText(item.title);
        if (item.icon != null) {
            row.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.a(d.this, position, id);
                window.dismiss();
            }
        });
        root.addView(row);
    }

    public void c(View anchor) {
        window.showAsDropDown(anchor);
    }

}
