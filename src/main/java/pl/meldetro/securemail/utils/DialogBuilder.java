package pl.meldetro.securemail.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import pl.meldetro.securemail.resources.AnimResources;
import pl.meldetro.securemail.resources.IdResources;
import pl.meldetro.securemail.resources.LayoutResources;
import pl.meldetro.securemail.resources.StringResources;

/**
 * AlertDialog.Builder that builds the dialog from its own layout.
 * <p/>
 * The preferred dialog theme can be set when creating the builder.
 * <p/>
 * Title /  Icon  / Text                                                                         <br/>
 * -------------------------------------------------------------------------------------------- <br/>
 * content                                                                                      <br/>
 * content content                                                                              <br/>
 * content                                                                                      <br/>
 * content content content content                                                              <br/>
 * <p/>
 * [Custom] / [Positive] [Neutral] [Negative]                                                    <br/>
 * -------------------------------------------------------------------------------------------- <br/>
 *
 * Figures available:
 * <li/><b>Title</b> "Icon" "Text", or a custom title view.
 * <li/><b>Icon</b> On the titlebar.
 * <li/><b>Text</b> On the titlebar.
 *
 * <li/><b>Progressbar section</b> "Progressbar" "Message"
 *
 * <li/><b>Progressbar</b> Shows in the dialog. Determinate or indeterminate.
 *
 * <li/><b>Message</b> Small, inserted in the Progressbar section.
 *
 * <li/><b>Content image</b>
 *
 * <li/><b>Content message</b>
 * <li/>- The main text message of the dialog.
 *
 * <li/><b>Content custom wrapper</b>
 * <li/>- A container for a custom content view.
 *
 * <li/><b>Content adapter wrapper</b>
 * <li/>- A wrapper to attach an adapter to.
 */
public class DialogBuilder extends AlertDialog.Builder {

    /** Default text of the positive button. */
    public static final int POSITIVE_TEXT_RES = StringResources.yes;
    /** Default text of the negative button. */
    public static final int NEGATIVE_TEXT_RES = StringResources.no;

    /*
        Handy views:
     */
    // Title wrapper
    /**
     * The wrapper for the title components.
     */
    private ViewSwitcher titleSwitcher;
    /**
     * The icon part of the title wrapper
     */
    private ImageView    titleIcon;
    /**
     * The title part of the title wrapper
     */
    private TextView     titleText;
    private LinearLayout titleCustomWrapper;
    // Content wrapper and its sections
    /**
     * The switcher containing the content
     */
    private ViewFlipper contentSwitcher;
    /**
     * The image part of the content wrapper.
     */
    private ImageView   contentImage;
    /**
     * The message part of the content wrapper.
     */
    private TextView    contentMessage;
    /**
     * The progress Section.
     */
    private ViewFlipper   progressSwitcher;
    /**
     * The determinate Progressbar part of the progress section.
     */
    private ProgressBar determinateProgress;
    /**
     * The indeterminate Progressbar part of the progress section.
     */
    private ProgressBar indeterminateProgress;
    /**
     * The message part of the progress section.
     */
    private TextView    progressMessage;
    /**
     * A container for custom views.
     */
    private LinearLayout contentCustomWrapper;
    /**
     * A container for content adapters.
     */
    private LinearLayout contentAdapterWrapper;
    //Buttons
    /**
     * The container for all the buttons.
     */
    private ViewSwitcher buttonsSwitcher;
    /**
     * The wrapper for the non-custom buttons
     */
    private LinearLayout buttonWrapper;
    // 4 Buttons: Positive / Neutral / Negative / Custom content
    /**
     * The positive button.
     */
    private Button positiveButton;
    /**
     * The neutral button.
     */
    private Button neutralButton;
    /**
     * The negative button.
     */
    private Button negativeButton;
    /**
     * A container for a custom content buttons.
     */
    private LinearLayout customButtonWrapper;

    // Listeners for title/buttons
    /**
     * The listener for the positive button.
     */
    private DialogInterface.OnClickListener positiveListener;
    /**
     * The listener for the neutral button.
     */
    private DialogInterface.OnClickListener neutralListener;
    /**
     * The listener for the negative button.
     */
    private DialogInterface.OnClickListener negativeListener;


    //Positions of child Views
    final private int HIDDEN_CHILD_INDEX = 0;
    /**
     * Child positions inside the switchers: 0 is the default child, 1 the alternative that
     * setTitleView and setCustomContent display.
     */
    final private int SHOWN_CHILD_INDEX = 1;
    final private int THIRD_CHILD_INDEX = 2;

    //maximum progress
    final private int MAX_PROGRESS = 100;

    // Internal state:
    /**
     * The progressbar type currently in use. No progressbar at start.
     */
    private pl.meldetro.securemail.utils.DialogBuilder.ProgressType progressType = pl.meldetro.securemail.utils.DialogBuilder.ProgressType.NO_PROGRESS;

    /**
     * Something to cache the loadAnimation
     */
    private Animation cachedAnimation = null;

    /**
     * The holder receives the dialog only at the end of create(). Until then it holds null.
     */
    private DialogHolder dialogHolder = new DialogHolder(this);

    /**
     * Hold a reference to the base context.
     */
    private Context baseContext;
    /**
     * 0 means no theme wrapper, and the base context is used as is.
     */
    private int themeResId;

    /**
     * Used to inflate the layout and to load strings and animations, so they resolve against the
     * chosen dialog theme.
     */
    private Context themedContext;
    /**
     * The inflated dialog layout.
     */
    private View contentView;
    /**
     * Redirects to {@link #setTitleView(View)}.
     */
    @Override
    public AlertDialog.Builder setCustomTitle(View customTitleView) {
        // This and the overrides below send the standard AlertDialog.Builder setters to this
        // builder's own views, so the base builder's title, icon, message and buttons are never
        // filled. They return the base type, so chained calls need a cast to reach the
        // DialogBuilder methods.
        return setTitleView(customTitleView);
    }

    /**
     * Redirects to {@link #setIconResource(int)}.
     */
    @Override
    public AlertDialog.Builder setIcon(int iconId) {
        return setIconResource(iconId);
    }

    /**
     * Redirects to {@link #setIconDrawable(Drawable)}.
     */
    @Override
    public AlertDialog.Builder setIcon(Drawable icon) {
        return setIconDrawable(icon);
    }

    @Override
    public AlertDialog.Builder setMessage(int messageId) {
        return setMessageResource(messageId);
    }

    @Override
    public AlertDialog.Builder setMessage(CharSequence message) {
        return setMessageText(message);
    }

    @Override
    public AlertDialog.Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        return setNegativeLabelResource(textId, listener);
    }

    @Override
    public AlertDialog.Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return setNegativeLabel(text, listener);
    }

    @Override
    public AlertDialog.Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        return setNeutralLabelResource(textId, listener);
    }

    @Override
    public AlertDialog.Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return setNeutralLabel(text, listener);
    }

    @Override
    public AlertDialog.Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        return setPositiveLabelResource(textId, listener);
    }

    @Override
    public AlertDialog.Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return setPositiveLabel(text, listener);
    }

    @Override
    public AlertDialog.Builder setTitle(int titleId) {
        return setTitleResource(titleId);
    }

    @Override
    public AlertDialog.Builder setTitle(CharSequence title) {
        return setTitleText(title);
    }

    /**
     * Kind of progressbar shown in the progress section.
     */
    public enum ProgressType {
        /**
         * Only NO_PROGRESS is negative, which is how setProgressType tells "hide" from "show". The
         * other values are child indexes of progressSwitcher, so the layout must keep determinate
         * at 0 and indeterminate at 1.
         */
        NO_PROGRESS(-1),
        DETERMINATE(0),
        INDETERMINATE(1);

        public final int switcherPosition;

        private ProgressType(int switcherPosition) {
            this.switcherPosition = switcherPosition;
        }
    }

    /**
     * Private constructor. Will be called with a possible theme that can be used to inflate the {@link #contentView}.
     *
     * @param baseContext Context needed for AlertDialog.Builder
     * @param themeResId  A specific theme for this dialog, may be 0 for 'default' behaviour
     */
    private DialogBuilder(Context baseContext, int themeResId) {
        // AlertDialog.Builder gets a themed context, so the dialog window uses the same theme as
        // the inflated content. With 0 the base context passes through unchanged.
        super(themeResId == 0 ? baseContext : new ContextThemeWrapper(baseContext, themeResId));

        this.baseContext = baseContext;
        this.themeResId = themeResId;
        //Will differ from base
        this.themedContext = themeResId != 0 ? new ContextThemeWrapper(this.baseContext, this.themeResId) : baseContext;
        // Inflated once, without a parent. Every view field points into this one tree, which
        // create() hands to the dialog.
        this.contentView = View.inflate(this.themedContext, LayoutResources.dialog, null);

        //Load needed views
        bindViews();
    }

    /**
     * Static factory method for construction.
     *
     * @param baseContext Context needed for AlertDialog.Builder
     */
    public static pl.meldetro.securemail.utils.DialogBuilder forContext(Context baseContext) {
        // Theme 0 selects the base context without a wrapper.
        return forContextAndTheme(baseContext, 0);
    }

    /**
     * Static factory method for construction.
     *
     * @param baseContext Context needed for AlertDialog.Builder
     * @param themeResId  Preferred theme of for this dialog.
     */
    public static DialogBuilder forContextAndTheme(Context baseContext, int themeResId) {
        return new DialogBuilder(baseContext, themeResId);
    }

    /**
     * Method for findViewById.
     *
     * @param viewId The id of the sought View.
     */
    public View findView(int viewId) {
        // Searches only the builder's inflated layout, not the dialog window. Returns null when
        // the id is absent.
        return contentView.findViewById(viewId);
    }

    /**
     * Helper method for the constructor
     */
    private void bindViews() {
        // Each cast assumes the layout declares that id with that view type. A mismatch throws
        // ClassCastException during construction.
        titleSwitcher = (ViewSwitcher) findView(IdResources.title_switcher);
        titleIcon = (ImageView) findView(IdResources.title_icon);
        titleText = (TextView) findView(IdResources.title_text);
        titleCustomWrapper = (LinearLayout) findView(IdResources.title_custom_wrapper);
        contentSwitcher = (ViewFlipper) findView(IdResources.content_switcher);
        contentImage = (ImageView) findView(IdResources.content_image);
        contentMessage = (TextView) findView(IdResources.content_message);
        progressSwitcher = (ViewFlipper) findView(IdResources.content_progress_switcher);
        determinateProgress = (ProgressBar) findView(IdResources.content_progress_determinate);
        indeterminateProgress = (ProgressBar) findView(IdResources.content_progress_indeterminate);
        progressMessage = (TextView) findView(IdResources.content_progress_message);
        contentCustomWrapper = (LinearLayout) findView(IdResources.content_custom_wrapper);
        contentAdapterWrapper = (LinearLayout) findView(IdResources.content_adapter_wrapper);
        buttonsSwitcher = (ViewSwitcher) findView(IdResources.buttons_switcher);
        buttonWrapper = (LinearLayout) findView(IdResources.button_wrapper);
        positiveButton = (Button) findView(IdResources.button_positive);
        neutralButton = (Button) findView(IdResources.button_neutral);
        negativeButton = (Button) findView(IdResources.button_negative);
        customButtonWrapper = (LinearLayout) findView(IdResources.button_custom_wrapper);
    }

    /**
     * Replace the current title icon.
     */
    public DialogBuilder setIconDrawable(Drawable iconDrawable) {
        titleIcon.setImageDrawable(iconDrawable);
        return this;
    }

    /**
     * Replace the current title icon.
     */
    public DialogBuilder setIconResource(int iconResId) {
        titleIcon.setImageResource(iconResId);
        return this;
    }

    /**
     * Set the text of the title.
     */
    public DialogBuilder setTitleText(CharSequence titleText) {
        this.titleText.setText(titleText);
        return this;
    }

    /**
     * Set the text of the title.
     */
    public DialogBuilder setTitleResource(int resId) {
        this.titleText.setText(resId);
        return this;
    }

    /**
     * Sets a custom title view.
     */
    public DialogBuilder setTitleView(View customTitleView) {
        // Shows the custom wrapper instead of icon and text. The wrapper is not cleared first, so
        // repeated calls add further views after the earlier ones.
        this.titleSwitcher.setDisplayedChild(SHOWN_CHILD_INDEX);
        this.titleCustomWrapper.addView(customTitleView);
        return this;
    }

    /**
     * Set a text message. Like: "Do you want to do xxx?"
     * <li/><i>Note</i>: makes the message visible, or hides it if the text is empty.
     */
    public DialogBuilder setMessageText(CharSequence messageText) {
        // Null and empty text both hide the message rather than leaving an empty line.
        if (messageText != null && messageText.length() != 0) {
            contentMessage.setVisibility(View.VISIBLE);
            contentMessage.setText(messageText);
        } else {
            contentMessage.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * @see #setMessageText(CharSequence)
     */
    public DialogBuilder setMessageResource(int stringId) {
        // The resource variant always makes the message visible, even when the string is empty.
        contentMessage.setVisibility(View.VISIBLE);
        this.contentMessage.setText(stringId);
        return this;
    }

    /**
     * Sets the message of the progress section; hides it if the message is empty.
     */
    public DialogBuilder setProgressMessage(String message) {
        if (message != null && message.length() != 0) {
            progressMessage.setVisibility(View.VISIBLE);
            progressMessage.setText(message);
        } else {
            progressMessage.setVisibility(View.GONE);
        }

        return this;
    }

    /**
     * Change the progressbar according to the {@link ProgressType}
     */
    public DialogBuilder setProgressType(ProgressType progressType) {
        // Stored so create() can start the spinner again once the dialog exists.
        this.progressType = progressType;

        if (this.progressType.switcherPosition >= 0) {
            //progresstype is Determinate or Indeterminate, show indicated sibling of the progress Section
            progressSwitcher.setDisplayedChild(this.progressType.switcherPosition);
            progressSwitcher.setVisibility(View.VISIBLE);

            //Special case: spinner
            if (progressType == ProgressType.INDETERMINATE) {
                // create() starts this animation again for INDETERMINATE, so choosing the type
                // before create() is enough.
                indeterminateProgress.startAnimation(loadProgressAnimation());
            }
        } else {
            //No progress, disable without override/change
            progressSwitcher.setVisibility(View.GONE);
            // Also hides the progress message. A later setProgressMessage call is needed to show
            // it again.
            setProgressMessage(null);
        }

        return this;
    }

    /**
     * <i>/!\ Warning!!</i> Replaces whatever is currently in the custom content wrapper!
     * <p/>
     * With this method, you can show a custom view instead of the message.
     */
    public DialogBuilder setCustomContent(View customContentView) {
        // Shows the custom wrapper. The message and image children stop being displayed.
        contentSwitcher.setDisplayedChild(SHOWN_CHILD_INDEX);
        contentCustomWrapper.removeAllViews();
        contentCustomWrapper.addView(customContentView);
        return this;
    }

    /**
     * Sets the label of the positive button.
     * Adds the given listener to it. Overwrites any existing listener.
     */
    public DialogBuilder setPositiveLabel(CharSequence text, DialogInterface.OnClickListener listener) {
        positiveButton.setText(text);
        // For all three buttons, the listener decides in create() whether the button is shown, not
        // the label. A null listener leaves the button as the layout defines it.
        positiveListener = listener;

        return this;
    }

    /**
     * Sets the label of the positive button.
     * Adds the given listener to it. Overwrites any existing listener.
     */
    public DialogBuilder setPositiveLabelResource(int resId, DialogInterface.OnClickListener listener) {
        positiveButton.setText(resId);
        positiveListener = listener;

        return this;
    }

    /**
     * Uses a default label for the button.
     */
    public DialogBuilder setPositiveDefault(DialogInterface.OnClickListener listener) {
        // The label is read through the themed context when this is called, not in create().
        return setPositiveLabel(themedContext.getString(POSITIVE_TEXT_RES), listener);
    }

    /**
     * Sets the label of the neutral button.
     * Adds the given listener to it. Overwrites any existing listener.
     */
    public DialogBuilder setNeutralLabel(CharSequence text, DialogInterface.OnClickListener listener) {
        neutralButton.setText(text);
        neutralListener = listener;

        return this;
    }

    /**
     * Sets the label of the neutral button.
     * Adds the given listener to it. Overwrites any existing listener.
     */
    public DialogBuilder setNeutralLabelResource(int resId, DialogInterface.OnClickListener listener) {
        neutralButton.setText(resId);
        neutralListener = listener;

        return this;
    }

    /**
     * Uses a default label for the button.
     */
    public DialogBuilder setNeutralDefault(DialogInterface.OnClickListener listener) {
        // The neutral default takes the platform "OK" string, not a StringResources entry.
        return setNeutralLabel(themedContext.getString(android.R.string.ok), listener);
    }

    /**
     * Sets the label of the negative button.
     * Adds the given listener to it. Overwrites any existing listener.
     */
    public DialogBuilder setNegativeLabel(CharSequence text, DialogInterface.OnClickListener listener) {
        negativeButton.setText(text);
        negativeListener = listener;

        return this;
    }

    /**
     * Sets the label of the negative button.
     * Adds the given listener to it. Overwrites any existing listener.
     */
    public DialogBuilder setNegativeLabelResource(int resId, DialogInterface.OnClickListener listener) {
        negativeButton.setText(resId);
        negativeListener = listener;

        return this;
    }

    /**
     * Uses a default label for the button.
     */
    public DialogBuilder setNegativeDefault(DialogInterface.OnClickListener listener) {
        return setNegativeLabel(themedContext.getString(NEGATIVE_TEXT_RES), listener);
    }

    public DialogBuilder setNegativeDismiss() {
        return setNegativeDefault(new DismissListener());
    }

    /**
     * Loads the animation of the indeterminate progressbar.
     */
    private Animation loadProgressAnimation() {
        // Returns the cached instance when one is set. Otherwise each call loads a new Animation.
        if (cachedAnimation != null) {
            return cachedAnimation;
        }
        Animation animation = AnimationUtils.loadAnimation(themedContext, AnimResources.msm_progress_wheel);
        //rotate in discrete steps
        animation.setInterpolator(new StepInterpolator());

        return animation;
    }

    /**
     * 'Builds' the dialog the AlertDialog.Builder.basically.
     *
     */
    @Override
    public AlertDialog create() {
        // The base dialog is built first, then given contentView with all spacing set to 0, so the
        // layout's own padding is its only margin.
        AlertDialog dialog = super.create();

        //Set our content
        dialog.setView(contentView, 0, 0, 0, 0);

        //Do start Animations etc that have to be concrete by now
        if (progressType == ProgressType.INDETERMINATE) {
            indeterminateProgress.startAnimation(loadProgressAnimation());
        }

        //Only use the normal button layout if nothing custom is added
        if (customButtonWrapper.getChildCount() == 0) {

            // Wrapper and buttons are made visible only for non-null listeners, and only when no
            // custom buttons were added.
            if (positiveListener != null) {
                buttonWrapper.setVisibility(View.VISIBLE);
                positiveButton.setVisibility(View.VISIBLE);
                // The click handler gets this dialog and the BUTTON_* constant, the same arguments
                // an AlertDialog.Builder listener receives. Nothing here dismisses the dialog.
                positiveButton.setOnClickListener(new pl.meldetro.securemail.utils.DialogButtonListener(this, positiveListener, dialog, DialogInterface.BUTTON_POSITIVE));
            }

            if (neutralListener != null) {
                buttonWrapper.setVisibility(View.VISIBLE);
                neutralButton.setVisibility(View.VISIBLE);
                neutralButton.setOnClickListener(new pl.meldetro.securemail.utils.DialogButtonListener(this, neutralListener, dialog, DialogInterface.BUTTON_NEUTRAL));
            }

            if (negativeListener != null) {
                buttonWrapper.setVisibility(View.VISIBLE);
                negativeButton.setVisibility(View.VISIBLE);
                negativeButton.setOnClickListener(new pl.meldetro.securemail.utils.DialogButtonListener(this, negativeListener, dialog, DialogInterface.BUTTON_NEGATIVE));
            }

        }

        //done dialog init in our extended own way
        dialogHolder.setDialog(dialog);

        return dialog;
    }
}
