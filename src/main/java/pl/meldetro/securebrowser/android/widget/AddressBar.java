/*
 * A compound address bar that inflates its layout, then in onFinishInflate links the address
 * field, logo, cancel, refresh and options views to small listener classes. Those classes call
 * back into an AddressBarListener. The bar switches between NORMAL and ENTERING_ADDRESS: focus
 * changes on the bar or any child drive the switch, and updateViews shows, hides and refocuses
 * views to match. Progress and the logo/cancel choice are set from outside through setProgress and
 * setNavVisible.
 */
package pl.meldetro.securebrowser.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import pl.meldetro.securebrowser.R;

public class AddressBar extends LinearLayout implements View.OnFocusChangeListener {

    public enum State {

        NORMAL,

        ENTERING_ADDRESS
    }

    /**
     * This field is package-private because the key and click listener classes read its text
     * directly.
     */
    AutoCompleteTextView addressField;

    private ImageView logoView;
    private View cancelButton;
    private View refreshButton;
    private View optionsButton;
    private ProgressBar progressBar;

    /**
     * This may be null; every helper listener checks it before calling through.
     */
    AddressBarListener listener;

    private State state;
    /**
     * This keeps the last logo/cancel choice so that updateViews can restore it after the state
     * returns to NORMAL.
     */
    private boolean navVisible = true;

    public AddressBar(Context context) {
        super(context);
        inflateLayout(context);
    }

    public AddressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public AddressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only the address field gaining focus starts address entry; focus arriving on the logo or
        // a button changes nothing.
        if (view == addressField && hasFocus) {
            setState(State.ENTERING_ADDRESS);
        } else if (state != State.NORMAL && !hasFocus) {
            setState(State.NORMAL);
        }
    }

    private void inflateLayout(Context context) {
        inflate(context, R.layout.address_bar, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addressField = (AutoCompleteTextView) findViewById(R.id.addressBarAutoCompleteTextView);
        // Select-all on focus lets typing replace the whole current URL at once.
        addressField.setSelectAllOnFocus(true);
        addressField.setOnKeyListener(new AddressBarKeyListener(this));

        logoView = (ImageView) findViewById(R.id.addressBarLogoImageView);
        logoView.setOnClickListener(new LogoClickListener(this));

        cancelButton = findViewById(R.id.addressBarCancelButton);
        cancelButton.setOnClickListener(new CancelClickListener(this));

        refreshButton = findViewById(R.id.addressBarRefreshButton);
        refreshButton.setOnClickListener(new RefreshClickListener(this));

        optionsButton = findViewById(R.id.addressBarOptionsButton);
        optionsButton.setOnClickListener(new OptionsClickListener(this));
        // The on-screen options button is shown only on devices without a hardware menu key.
        optionsButton.setVisibility(hasHardwareMenuKey() ? GONE : VISIBLE);

        progressBar = ((ProgressBar) findViewById(R.id.addressBarProgressBar));

        // The listener is attached to the bar and to every descendant, so onFocusChange sees focus
        // moves anywhere inside it.
        attachFocusListener(this, this);
        // This runs after the listeners are attached, so the initial layout and focus match
        // NORMAL.
        setState(State.NORMAL);
    }

    @SuppressLint("NewApi")
    private boolean hasHardwareMenuKey() {
        // From Ice Cream Sandwich on, the device is asked directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return ViewConfiguration.get(getContext()).hasPermanentMenuKey();
        } else {
            // Honeycomb is treated as having no menu key and earlier versions as always having
            // one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                return false;
            } else {
                return true;
            }
        }
    }

    private void attachFocusListener(View view, OnFocusChangeListener listener) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                attachFocusListener(((ViewGroup) view).getChildAt(i), listener);
            }
        }
        // This is set on groups as well as leaves, after their children have been handled.
        view.setOnFocusChangeListener(listener);
    }

    public void setState(State state) {
        // The state is assigned before updateViews, so focus callbacks triggered by clearFocus and
        // requestFocus see the new state and do not switch it again.
        this.state = state;
        updateViews();
    }

    public void setAddressText(String address) {
        addressField.setText(address);
    }

    /**
     * Updates the progress bar. It is hidden unless the progress is between 1 and 99.
     *
     * @param progress updated progress
     */
    public void setProgress(int progress) {
        // For example, 0 and 100 both hide the bar, while 50 shows it. A value of 100 does not
        // update the stored progress, so getProgress then still returns the previous value, such
        // as 99.
        if (progress > 0 && progress < 100) {
            progressBar.setProgress(progress);
            progressBar.setVisibility(VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Switches between the logo and the cancel button in the normal state.
     *
     * @param visible true if the logo should be visible
     */
    public void setNavVisible(boolean visible){
        navVisible = visible;
        // During address entry both views are hidden, whatever the flag holds.
        if(state == State.NORMAL){
            logoView.setVisibility(visible ? VISIBLE : GONE);
            cancelButton.setVisibility(visible ? GONE : VISIBLE);
        } else {
            logoView.setVisibility(GONE);
            cancelButton.setVisibility(GONE);
        }
    }

    public int getProgress(){
        return progressBar.getProgress();
    }

    private void updateViews() {
        setNavVisible(navVisible);

        switch (state) {
        case NORMAL:
            refreshButton.setVisibility(View.GONE);
            optionsButton.setVisibility(hasHardwareMenuKey() ? GONE : VISIBLE);
            // Collapsing the selection undoes the select-all made on focus.
            addressField.setSelection(0, 0);
            addressField.clearFocus();
            // Focus moves to the logo so that the address field does not take it back.
            logoView.requestFocus();
            break;
        case ENTERING_ADDRESS:
            refreshButton.setVisibility(View.VISIBLE);
            optionsButton.setVisibility(View.GONE);
            addressField.requestFocus();
            break;
        }
    }

    public void setListener(AddressBarListener listener) {
        this.listener = listener;
    }

    public AutoCompleteTextView getAddressField() {
        return addressField;
    }
}
