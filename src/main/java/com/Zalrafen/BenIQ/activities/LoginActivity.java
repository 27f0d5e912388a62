/*
 * Runs the login screen: it takes a user name, requires the terms box to be ticked, identifies the
 * member, downloads their data and shows progress until the tutorial or main screen opens. A
 * stored user is logged in automatically from onCreate. Two small eye images loop centre, left,
 * right and back through chained delayed animations that share eyeHandler, eyeMove and
 * currentEyePosition, and a layout listener restarts the loop at the new size. logInWithData
 * stores the member's branding only for a new or different user, then each data-update callback
 * runs calculateUpdate, which counts five completion flags and leaves the screen once all five are
 * set.
 */
package com.Zalrafen.BenIQ.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.api.ApiData;
import com.Zalrafen.BenIQ.api.ApiDataCallback;
import com.Zalrafen.BenIQ.api.model.Wellness;
import com.Zalrafen.BenIQ.app.Analytics;
import com.Zalrafen.BenIQ.data.Card;
import com.Zalrafen.BenIQ.data.DataCard;
import com.Zalrafen.BenIQ.data.SettingsManager;
import com.Zalrafen.BenIQ.menu.MainActivity;
import com.Zalrafen.BenIQ.util.NewTiming;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * The activity that handles the login page.
 * Identifies the member by user name and downloads their data.
 */
public class LoginActivity extends BenIqActivity {
    /**
     * True only when the terms are accepted and the name field is non-empty, as set by
     * updateLoginEnabled; the keyboard action checks it before logging in.
     */
    private boolean loginEnabled;
    private TextView text_terms_accept;
    private Button button_login;
    private EditText edit_username;
    private TextView read_terms;
    private boolean termsAccepted;
    /**
     * Created on each successful identify; calculateUpdate adds one split per data type and dumps
     * it to the log when loading ends.
     */
    private NewTiming timings;
    /**
     * Read once in onCreate and never updated here, so it reflects whether a user was stored at
     * launch.
     */
    private boolean mHasUser;
    private ImageView rightEye;
    private ImageView leftEye;
    /**
     * Pixel size used by calculateEyesWithPercent; addEyes sets it from the display size, while
     * the move methods and the layout listener set it from the measured login_main view.
     */
    private int width, height;
    /**
     * 0 is centre, 1 is left and 2 is right; each animation's end handler sets it, and the layout
     * listener reads it to snap the eyes.
     */
    private int currentEyePosition;
    /**
     * Holds the delayed eye moves; stopEyes clears every pending one at once.
     */
    private final Handler eyeHandler = new Handler();
    /**
     * The most recently started eye animation, kept so stopEyes can cancel it.
     */
    private AnimatorSet eyeMove;
    /**
     * Reset on each login attempt so sendLoginEvent runs at most once per attempt.
     */
    private boolean loginEventSent = false;
    /**
     * Each flag is true until the first calculateUpdate that sees its data type complete, so each
     * timing split is added once per login.
     */
    private boolean firstMessages, firstWellness, firstContact, firstTerms, firstBenefits, firstVideos, firstFaqs;

    /**
     * Builds the login UI, wires the name field, keyboard action and button to logInWithData,
     * starts the eye loop, and starts an automatic login when a user is stored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        final SettingsManager settings = SettingsManager.getSingleton(this);

        mHasUser = settings.hasUser();

        edit_username = (EditText) findViewById(R.id.edit_username);

        String version = "";
        String fullVersion;

        try
        {
            // If the package lookup throws, the exception is swallowed and version keeps its
            // default.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        }
        catch (Exception e) {
        }

        fullVersion = "v" + version;

        button_login = (Button) findViewById(R.id.button_login);

        TextView version_number_box = (TextView) findViewById(R.id.build_number);
        version_number_box.setText(fullVersion);

        // Must run after button_login and edit_username are looked up, because setChecked at its
        // end can fire the checkbox listener, which calls updateLoginEnabled on both views.
        setupTermsLabel();

        edit_username = (EditText) findViewById(R.id.edit_username);

        // With a stored user, login starts at once and the inputs are not made visible; the
        // listeners below are attached after the login request has gone out.
        if (settings.hasUser())
        {
            edit_username.setText(settings.getUser());

            // Log in automatically with the stored user
            logInWithData(settings.getUser());

        }
        else
        {
            findViewById(R.id.edit_username).setVisibility(View.VISIBLE);
            findViewById(R.id.checkbox_terms).setVisibility(View.VISIBLE);
            findViewById(R.id.button_login).setVisibility(View.VISIBLE);
        }


        // Re-evaluates the login button after every edit, so clearing the field disables it.
        edit_username.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                updateLoginEnabled();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
        });

        edit_username.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
            {
                boolean handled = false;

                // && binds tighter than ||, so this matches either an Enter key event or the IME
                // Done action, even when keyEvent is null.
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE)
                {
                    // Returning false leaves the action unhandled, so the system's default
                    // behaviour for it applies.
                    if (!loginEnabled)
                    {
                        return false;
                    }
                    String username = edit_username.getText().toString();

                    logInWithData(username);
                    handled = true;
                }
                return handled;
            }
        });


        final View main = this.findViewById(R.id.login_main);
        // No layout pass has run yet in onCreate, so these are normally 0; the scheduled moves and
        // the layout listener measure again later.
        width = main.getMeasuredWidth();
        height = main.getMeasuredHeight();
        getStatusBarHeight();

        // The first move to the left is posted to run after 5 seconds.
        this.addEyes();
        moveEyesToLeft();
        // Fires on every layout change, including the first layout, so the running cycle is
        // restarted from the snapped position each time.
        main.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                View view = findViewById(R.id.login_main);
                width = view.getMeasuredWidth();
                height = view.getMeasuredHeight();

                // currentEyePosition is 0 for centre, 1 for left and 2 for right. On relayout the
                // cycle is stopped, the eyes snap to the recorded position for the new size, and
                // the next move in the cycle is scheduled.
                stopEyes();
                if (currentEyePosition == 0) //middle
                {
                    List<Point> eyes = calculateCenterEyes();

                    leftEye.setX(eyes.get(0).x);
                    leftEye.setY(eyes.get(0).y);
                    rightEye.setX(eyes.get(1).x);
                    rightEye.setY(eyes.get(1).y);

                    moveEyesToLeft();
                }
                 else if (currentEyePosition == 1) //left
                {
                    List<Point> eyes = calculateLeftEyes();
                    leftEye.setX(eyes.get(0).x);
                    leftEye.setY(eyes.get(0).y);
                    rightEye.setX(eyes.get(1).x);
                    rightEye.setY(eyes.get(1).y);

                    moveEyesToRight();
                }
                else //right
                {
                    List<Point> eyes = calculateRightEyes();
                    leftEye.setX(eyes.get(0).x);
                    leftEye.setY(eyes.get(0).y);
                    rightEye.setX(eyes.get(1).x);
                    rightEye.setY(eyes.get(1).y);

                    centerEyes();
                }
            }
        });

        // Unlike the keyboard path, this does not check loginEnabled; it relies on the button
        // being disabled by updateLoginEnabled.
        button_login.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String username = edit_username.getText().toString();

                logInWithData(username);
            }
        });

        // Applies the stored terms state even when setChecked in setupTermsLabel did not fire the
        // listener because the value was unchanged.
        updateTermsState(settings.isTermsAccepted());

        // Hides the status bar for this window.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    // The login layout's "Can't find your user name?" link.
    public void findUsername(View view) {
        // Starts FindUsernameActivity on top; this activity is not finished.
        startActivity(new Intent(this, FindUsernameActivity.class));
    }
    /**
     * Looks up the platform status_bar_height dimension by name and returns its pixel size, or 0
     * when the resource id is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Schedules a move of both eyes to the centre position; when it ends, it records position 0
     * and schedules the move to the left. Each leg waits 5 seconds and then animates for 1 second,
     * so one full loop centre, left, right, centre takes 18 seconds.
     */
    public void centerEyes()
    {
        // Recreates the eye views if they have not been created yet, so the animators below have
        // targets.
        if (leftEye == null || rightEye == null)
        {
            addEyes();
        }
        // The size is measured when the runnable runs, not when it is posted, so targets follow
        // the layout current after the 5 second wait.
        eyeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                View view = findViewById(R.id.login_main);
                width = view.getMeasuredWidth();
                height = view.getMeasuredHeight();
                List<Point> eyes = calculateCenterEyes();
                ObjectAnimator leftMoveCenterX = ObjectAnimator.ofFloat(leftEye, "x", eyes.get(0).x);
                ObjectAnimator leftMoveCenterY = ObjectAnimator.ofFloat(leftEye, "y", eyes.get(0).y);
                ObjectAnimator rightMoveCenterX = ObjectAnimator.ofFloat(rightEye, "x", eyes.get(1).x);
                ObjectAnimator rightMoveCenterY = ObjectAnimator.ofFloat(rightEye, "y", eyes.get(1).y);

                AnimatorSet animatorSet = new AnimatorSet();
                // Stored before start so stopEyes can cancel this set while it runs.
                eyeMove = animatorSet;
                animatorSet.playTogether(leftMoveCenterX, leftMoveCenterY, rightMoveCenterX, rightMoveCenterY);
                animatorSet.setDuration(1000);

                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        //done
                        currentEyePosition = 0;
                        // The position is recorded before the next move is posted, so a relayout
                        // during the wait snaps the eyes to the spot they just reached.
                        moveEyesToLeft();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animatorSet.start();
            }
        }, 5000);
    }

    /**
     * Schedules a move to the left position; when it ends, it records position 1 and schedules the
     * move to the right.
     */
    public void moveEyesToLeft()
    {
        if (leftEye == null || rightEye == null)
        {
            addEyes();
        }

        eyeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {


                View view = findViewById(R.id.login_main);

                width = view.getMeasuredWidth();
                height = view.getMeasuredHeight();
                getStatusBarHeight();
                List<Point> eyes = calculateLeftEyes();
                ObjectAnimator leftMoveLeftX = ObjectAnimator.ofFloat(leftEye, "x", eyes.get(0).x);
                ObjectAnimator leftMoveLeftY = ObjectAnimator.ofFloat(leftEye, "y", eyes.get(0).y);
                ObjectAnimator rightMoveLeftX = ObjectAnimator.ofFloat(rightEye, "x", eyes.get(1).x);
                ObjectAnimator rightMoveLeftY = ObjectAnimator.ofFloat(rightEye, "y", eyes.get(1).y);

                AnimatorSet animatorSet = new AnimatorSet();
                eyeMove = animatorSet;
                animatorSet.playTogether(leftMoveLeftX, leftMoveLeftY, rightMoveLeftX, rightMoveLeftY);
                animatorSet.setDuration(1000);

                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        //done
                        currentEyePosition = 1;
                        // Continues the loop from left to right.
                        moveEyesToRight();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animatorSet.start();
            }
        }, 5000);

    }

    /**
     * Schedules a move to the right position; when it ends, it records position 2 and schedules
     * the return to the centre.
     */
    public void moveEyesToRight()
    {
        if (leftEye == null || rightEye == null)
        {
            addEyes();
        }

        eyeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                View view = findViewById(R.id.login_main);
                width = view.getMeasuredWidth();
                height = view.getMeasuredHeight();
                List<Point> eyes = calculateRightEyes();
                ObjectAnimator leftMoveRightX = ObjectAnimator.ofFloat(leftEye, "x", eyes.get(0).x);
                ObjectAnimator leftMoveRightY = ObjectAnimator.ofFloat(leftEye, "y", eyes.get(0).y);
                ObjectAnimator rightMoveRightX = ObjectAnimator.ofFloat(rightEye, "x", eyes.get(1).x);
                ObjectAnimator rightMoveRightY = ObjectAnimator.ofFloat(rightEye, "y", eyes.get(1).y);

                AnimatorSet animatorSet = new AnimatorSet();
                eyeMove = animatorSet;
                animatorSet.playTogether(leftMoveRightX, leftMoveRightY, rightMoveRightX, rightMoveRightY);
                animatorSet.setDuration(1000);

                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        //done
                        currentEyePosition = 2;
                        // Closes the loop by returning to the centre, which posts the left move
                        // again.
                        centerEyes();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animatorSet.start();
            }
        }, 5000);
    }

    /**
     * Drops the waiting eye move and stops a running one without scheduling the next.
     */
    private void stopEyes()
    {
        // A null token removes every pending runnable and message on this handler, so no queued
        // move runs.
        eyeHandler.removeCallbacksAndMessages(null);
        if (eyeMove != null)
        {
            // Listeners are removed first because AnimatorSet.cancel also calls onAnimationEnd,
            // which would otherwise post the next move in the loop.
            eyeMove.removeAllListeners();
            eyeMove.cancel();
        }
    }

    /**
     * Creates the two eye views and adds them to login_main at a start position computed from the
     * display size, which is known before the layout is measured.
     */
    public void addEyes()
    {
        RelativeLayout mainLayout = findViewById(R.id.login_main);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;
        // These start fractions differ from the three loop positions, so the first move also
        // shifts the eyes slightly.
        List<Point> eyes = calculateEyesWithPercent(.2936, .4516, .494, .2946);
        leftEye = new ImageView(this);
        rightEye = new ImageView(this);
        leftEye.setImageResource(R.drawable.left_eye);
        rightEye.setImageResource(R.drawable.right_eye);
        // Each eye view is sized to 10 by 10 pixels.
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(10, 10);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(10,10);

        leftEye.setLayoutParams(leftParams);
        rightEye.setLayoutParams(rightParams);
        // setX and setY place each view's top-left corner at the computed point.
        leftEye.setX(eyes.get(0).x);
        leftEye.setY(eyes.get(0).y);
        rightEye.setX(eyes.get(1).x);
        rightEye.setY(eyes.get(1).y);

        mainLayout.addView(leftEye);
        mainLayout.addView(rightEye);

    }

    /**
     * The three position helpers differ only in their fractions; the left eye's horizontal
     * fraction grows from left to centre to right.
     */
    private List<Point> calculateCenterEyes()
    {
        return calculateEyesWithPercent(.2936, .4796, .521, .2936);
    }

    private List<Point> calculateLeftEyes()
    {
        return calculateEyesWithPercent(.2946, .4746, .515, .2946);
    }

    private List<Point> calculateRightEyes()
    {
        return calculateEyesWithPercent(.2946, .4896, .530, .2946);
    }

    /**
     * Note the argument order: the left eye takes Y then X, the right eye takes X then Y. Each
     * fraction is multiplied by height or width and truncated. Example with width 1000 and height
     * 2000 from calculateCenterEyes: left is (int)(1000*.4796)=479 and (int)(2000*.2936)=587,
     * right is (521, 587).
     */
    private List<Point> calculateEyesWithPercent(double leftPercentY, double leftPercentX, double rightPercentX, double rightPercentY)
    {
        int yLeftCenter = (int)(height * leftPercentY);
        int xLeftCenter = (int)(width * leftPercentX);

        Point leftCenter = new Point(xLeftCenter, yLeftCenter);
        int xRightCenter = (int)(width * rightPercentX);
        int yRightCenter = (int)(height * rightPercentY);
        Point rightCenter = new Point(xRightCenter, yRightCenter);
        // Index 0 is always the left eye and index 1 the right eye; every caller reads them in
        // that order.
        List<Point> eyes = new LinkedList<>();
        eyes.add(leftCenter);
        eyes.add(rightCenter);
        return eyes;
    }

    /**
     * Sets the terms sentence, makes the link tappable and wires the checkbox to the stored terms
     * flag; it is also called after a failed login to restore the texts that logInWithData
     * replaced.
     */
    public void setupTermsLabel()
    {
        SettingsManager settings = SettingsManager.getSingleton(this);
        TextView read_text = (TextView) findViewById(R.id.label_terms);
        TextView terms_link = (TextView) findViewById(R.id.label_terms_link);
        terms_link.setVisibility(View.VISIBLE);

        read_text.setText("I have read and agree to Ben-IQ's");
        terms_link.setText("Terms & Conditions");

        SpannableString ss = new SpannableString("Terms & Conditions");

        final ToggleButton termsCheckBox = (ToggleButton) findViewById(R.id.checkbox_terms);

        final String terms_text = "Terms & Conditions";

        ClickableSpan click = new ClickableSpan()
        {
            @Override
            public void onClick(View widget)
            {
                // screen_name is not declared here, so it comes from the parent activity class.
                Analytics.sendAnalytics(LoginActivity.this, Analytics.CLICKED_TERMS_AND_CONDITIONS, screen_name, null, null, null, null);

                Intent webview = new Intent(LoginActivity.this, WebViewActivity.class);
                webview.putExtra("ShowHeader", false);

                // Opens the web view with its header hidden, using request code 1.
                startActivityForResult(webview, 1);
            }
        };

        // The click span covers the whole link text.
        ss.setSpan(click, 0, terms_text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.WHITE);


        ss.setSpan(colorSpan, 0, terms_text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        termsCheckBox.setText("");
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        terms_link.setMovementMethod(LinkMovementMethod.getInstance());
        terms_link.setText(ss, TextView.BufferType.SPANNABLE);

        // set click listener on checkbox
        termsCheckBox.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton b, boolean isChecked)
            {
                Log.i("onCheckedChanged", "is checked: " + (isChecked ? "true" : "false"));

                updateTermsState(isChecked);
                // Persists the choice, so the next launch restores it through isTermsAccepted.
                settings.edit().putTermsAccepted(isChecked).apply();

                String username = edit_username.getText().toString();

                if (username != null && username.length() > 0)
                {

                    button_login.setEnabled(isChecked);
                }



                // Swaps the box's background between its on and off drawables to show the state.
                if (isChecked)
                {
                    b.setBackgroundResource(R.drawable.button_check_box_on);

                }
                else
                {
                    b.setBackgroundResource(R.drawable.button_check_box);

                }

            }
        });

        // setChecked fires the listener only when the value changes, so an unchanged state leaves
        // the listener silent.
        termsCheckBox.setChecked(settings.isTermsAccepted());
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }



    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Clears pending eye moves and cancels the running one, so no delayed runnable runs after
        // the activity is destroyed.
        stopEyes();
    }

    /**
     * Records the terms state and recomputes whether login is allowed.
     */
    private void updateTermsState(boolean isAccepted)
    {
        termsAccepted = isAccepted;
        updateLoginEnabled();
    }

    /**
     * Example: terms accepted with an empty name gives false, so the button is disabled and shows
     * the off drawable; typing one character makes it true.
     */
    private void updateLoginEnabled()
    {
        loginEnabled = (termsAccepted && !edit_username.getText().toString().isEmpty());
        button_login.setEnabled(loginEnabled);
        if (loginEnabled)
        {
            button_login.setBackgroundResource(R.drawable.button_sign_in_on);
        }
        else
        {
            button_login.setBackgroundResource(R.drawable.button_sign_in);
        }
    }


    /**
     * Locks the inputs, shows progress text and asks ApiData to identify the member. On success it
     * may store the member's branding and clear old cards, then starts the data download whose
     * callbacks drive calculateUpdate; on failure it restores the inputs and the terms label.
     */
    private void logInWithData(final String username)
    {
        final ApiData api = ApiData.getSingleton();

        // Reset so the login event can be sent once for this attempt.
        loginEventSent = false;

        // Disable UI inputs
        findViewById(R.id.edit_username).setEnabled(false);

        // Hide the terms checkbox
        findViewById(R.id.checkbox_terms).setVisibility(View.INVISIBLE);

        // Update the text
        TextView termsText = (TextView) findViewById(R.id.label_terms);
        termsText.setText("Logging in...");

        // Hide the terms link
        findViewById(R.id.label_terms_link).setVisibility(View.GONE);

        // Identify the member, then load their data
        api.identify(this, username, new ApiDataCallback()
        {
            @Override
            public void callCompleted(boolean success)
            {
                // Both the call result and the identified state must be true; otherwise the inputs
                // are restored.
                if (success && api.memberIdentified())
                {
                    // Success, set the proper values

                    SettingsManager settings = SettingsManager.getSingleton(LoginActivity.this);
                    // This block runs when no user was stored at launch, or when the stored user
                    // differs from the typed one (ignoring case). When the stored user signs in
                    // again, the stored branding and cards are kept.
                    if (!mHasUser || !settings.getUser().toLowerCase(Locale.US).equals(username.toLowerCase()))
                    {
                        // Store the member's data and clear old cards
                        SettingsManager.Editor settingsEditor = settings.edit();
                        // Removes stored zips and the message id list before the new member's
                        // values are written.
                        settingsEditor.removeZips().removeMsgIdList();

                        String welcomeText = api.member.getWelcomeText();
                        String logoImage = api.member.getLogo();
                        String color = api.member.getRgba();
                        String layout = api.member.getLayout();
                        String iconPack = api.member.getIconPack();
                        String effectiveTime = api.member.getEffectiveDate();

                        // Stores the typed name with the member's client id, welcome text and
                        // branding values.
                        settingsEditor.putUser(username)
                                .putClientId(api.member.getClientId())
                                .putWelcomeText(welcomeText)
                                .putBrandedLogoString(logoImage)
                                .putBrandedColor(color)
                                .putBrandedLayout(layout)
                                .putBrandedIconPack(iconPack)
                                .putBrandedEffectiveDate(effectiveTime)
                                .commit();

                        // Removes every stored card, which belong to the previous user.
                        deleteAllUserCards();
                    }

                    // Update the text
                    TextView termsText = (TextView) findViewById(R.id.label_terms);
                    termsText.setText("Loading Data...");

                    // Hide the terms link
                    findViewById(R.id.label_terms_link).setVisibility(View.GONE);

                    // Start the initial data loading
                    timings = new NewTiming("Ben-IQ", "Data Download");
                    // Re-armed for this download so each data type's split is recorded once.
                    firstMessages = true;
                    firstWellness = true;
                    firstContact = true;
                    firstTerms = true;
                    firstBenefits = true;
                    firstVideos = true;
                    firstFaqs = true;
                    // The success flag is ignored; calculateUpdate runs on every callback and
                    // decides from the completion flags alone.
                    api.updateData(LoginActivity.this, true, new ApiDataCallback()
                    {
                        @Override
                        public void callCompleted(boolean success)
                        {
                            calculateUpdate();
                        }
                    });
                }
                else
                {
                    // Failed, enable the terms check box and buttons again
                    findViewById(R.id.edit_username).setEnabled(true);
                    // Makes the inputs visible again, which also covers a failed automatic login
                    // where they were never shown.
                    findViewById(R.id.edit_username).setVisibility(View.VISIBLE);
                    findViewById(R.id.checkbox_terms).setVisibility(View.VISIBLE);
                    findViewById(R.id.button_login).setVisibility(View.VISIBLE);

                    // Update the text
                    setupTermsLabel();
                }
            }
        });
    }

    /**
     * Counts how many of five completion flags are set on ApiData, shows the percentage, adds the
     * first-time timing splits and, once all five are set, opens the next screen.
     */
    private void calculateUpdate()
    {
        findViewById(R.id.edit_username).setVisibility(View.INVISIBLE);
        findViewById(R.id.checkbox_terms).setVisibility(View.INVISIBLE);
        findViewById(R.id.button_login).setVisibility(View.INVISIBLE);

        // Check for finished states
        ApiData api = ApiData.getSingleton();
        // Only messages, wellness, contacts, terms and FAQs are counted. Example: three complete
        // gives 3 * 20 = 60, shown as "60% Complete".
        int completedSteps = 0;

        if (api.messagesComplete)
        {
            completedSteps++;
        }
        if (api.wellnessComplete)
        {
            completedSteps++;
        }
        if (api.contactsComplete)
        {
            completedSteps++;
        }
        if (api.termsComplete)
        {
            completedSteps++;
        }
        if (api.faqsComplete)
        {
            completedSteps++;
        }


        // Calculate the progress percent, each of the five steps counts for 20%
        int percent = (int) Math.ceil(completedSteps * 20);

        Log.e("Ben-IQ", "Completion progress: " + completedSteps);


        // Create the completion text

        StringBuilder text = new StringBuilder();

        text.append("Updated: ");


        // Each split is added only on the first call that sees its flag set, because the flag is
        // cleared right after.
        if (api.messagesComplete && firstMessages)
        {
            timings.addSplit("Messages Received");
            firstMessages = false;
        }

        if (api.wellnessComplete && firstWellness)
        {
            timings.addSplit("Wellness Received");
            firstWellness = false;

            // The login event is sent from the first call that sees wellness complete, since it
            // reads ApiData's wellness data.
            if (!loginEventSent)
            {
                loginEventSent = true;
                sendLoginEvent();
            }
        }

        if (api.contactsComplete && firstContact)
        {
            timings.addSplit("Contacts Received");
            firstContact = false;
        }

        if (api.termsComplete && firstTerms)
        {
            timings.addSplit("Additional Terms Received");
            firstTerms = false;
        }
        // benefitsComplete and videosComplete get timing splits here but do not count toward the
        // five steps.
        if (api.benefitsComplete && firstBenefits)
        {
            timings.addSplit("Benefits Received");
            firstBenefits = false;
        }
        if (api.videosComplete && firstVideos)
        {
            timings.addSplit("Videos Received");
            firstVideos = false;
        }

        if (api.faqsComplete && firstFaqs)
        {
            timings.addSplit("FAQs Received");
            firstFaqs = false;
        }


        // Update the text
        TextView termsText = (TextView) findViewById(R.id.label_terms);
        termsText.setText(percent + "% Complete");

        findViewById(R.id.label_terms_link).setVisibility(View.GONE);

        // Only when all five counted steps are complete; earlier calls just update the text.
        if (completedSteps == 5)
        {


            // done, move on to the tutorial or the main screen
            timings.dumpToLog();

            // A user who has not finished the tutorial goes there first; otherwise to the main
            // screen.
            if (!SettingsManager.getSingleton(this).tutorialCompleted())
            {
                Intent tutorialIntent = new Intent(this, TutorialActivity.class);
                tutorialIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                leftEye.clearAnimation();
                rightEye.clearAnimation();
                // The activity is finished before the next one starts; onDestroy then stops the
                // eye loop.
                finish();

                startActivity(tutorialIntent);
            }
            else
            {

                Intent mainIntent = new Intent(this, MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                leftEye.clearAnimation();
                rightEye.clearAnimation();
                finish();
                startActivity(mainIntent);
            }
        }
    }

    /**
     * Saves the wellness data's shared key and whether it carries additional info; does nothing
     * when the wellness data is null.
     */
    private void sendLoginEvent()
    {
        Wellness wellness = ApiData.getSingleton().wellness;

        if (wellness != null)
        {
            SettingsManager settings = SettingsManager.getSingleton(this);


            boolean additionalInfoMissing = true;
            if (wellness != null && wellness.getAdditionalInfo() != null)
            {
                additionalInfoMissing = false;
            }

            // The shared key is written with commit before the additional-info flag is written.
            settings.edit()
                    .putSharedKey(wellness.getSharedKeyId())
                    .commit();
            // Stores true only when additional info is non-null and non-empty. When it is null,
            // additionalInfoMissing is true, so the && stops before isEmpty is called and false is
            // stored. Empty info also stores false.
            settings.edit().putHasAdditionalInfo(additionalInfoMissing == false && !wellness.getAdditionalInfo().isEmpty()).apply();

            settings.getSharedKey();
        }
    }

    /**
     * Loads each stored card by its id and deletes it; a null or empty list deletes nothing.
     */
    private void deleteAllUserCards()
    {
        List<DataCard> cards = Card.getCards(this);

        if (cards != null && cards.size() > 0)
        {
            List<Card> delete = new ArrayList<Card>();

            for (DataCard card : cards)
            {
                Card tmp = Card.getCard(this, card.card_id);
                tmp.delete(this);
            }
        }
    }
}
