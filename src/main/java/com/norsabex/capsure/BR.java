/*
 * Gives each layout variable and bindable property name a fixed int id. A binding's setVariable
 * compares the incoming id against these constants to pick a setter. Each setter passes the same
 * constant to notifyPropertyChanged, and the onFieldChange handlers compare their fieldId against
 * _all. The numbers only identify names, so no two ids may share a value, and callers must use the
 * constant rather than a literal.
 */
package com.norsabex.capsure;

/**
 * Ids of the app's layout variables and bindable properties. The binding classes pass these
 * numbers to setVariable and notifyPropertyChanged; 0 stands for every property of an observable.
 */
public class BR {
    /**
     * The feed item binding's field handlers mark a slot dirty only when fieldId equals this
     * value; a change reported under any other id returns false and schedules nothing.
     */
    public static final int _all = 0;
    public static final int showRecordButton = 1;
    public static final int clickListener = 2;
    public static final int name = 3;
    public static final int isVideoMode = 4;
    public static final int hasPhoto = 5;
    public static final int listener = 6;
    public static final int required = 7;
    public static final int contactListener = 8;
    public static final int recording = 9;
    public static final int linksEnabled = 10;
    /** The item, model or view model of a layout; also the moment of a MomentObservable. */
    public static final int viewModel = 11;
    public static final int chatViewModel = 12;
    public static final int groupViewModel = 13;
    public static final int emptyText = 14;
    public static final int text = 15;
    public static final int showGroups = 16;
    public static final int isActive = 17;
    public static final int group = 18;
    public static final int enabled = 19;
    public static final int title = 20;
    public static final int loading = 21;
    public static final int position = 22;
    public static final int memberCount = 23;
    public static final int userViewModel = 24;
    /**
     * Both the feed binding and the feed item binding accept a NotificationsPresenter under this
     * id.
     */
    public static final int presenter = 25;
    /** hidden, or showCancelButton in the feed fragment's layout. */
    public static final int hidden = 26;
    public static final int subtitle = 27;
    public static final int count = 28;
    public static final int flag = 29;
    public static final int viewClickListener = 30;
    public static final int linksVisible = 31;
    public static final int showGroupActions = 32;
    public static final int buttonClickListener = 33;
    public static final int uri = 34;
    public static final int moment = 35;
    public static final int labelFormat = 36;
    public static final int privacyListener = 37;
    public static final int showMembers = 38;
    public static final int isAdmin = 39;
    /**
     * Routed by the feed item binding to setLinkCallback, which reruns only the link binding on
     * its text view.
     */
    public static final int linkListener = 40;
    public static final int media = 41;
    public static final int longClickListener = 42;
    public static final int inviteCount = 43;
    public static final int pageLoading = 44;
    /**
     * Ids 45 and 52 are not assigned in this table, so the numbers have gaps; a new id must avoid
     * every value already listed rather than follow the count of entries.
     */
    public static final int justCreated = 46;
    public static final int isLiked = 47;
    public static final int visible = 48;
    public static final int subtitleText = 49;
    public static final int selected = 50;
    public static final int postEnabled = 51;
    public static final int userSelectionListener = 53;
    public static final int imageUri = 54;
    public static final int momentObservable = 55;
    public static final int groupModel = 56;
    public static final int buttonEnabled = 57;
    public static final int label = 58;
    public static final int showProgress = 59;
    public static final int onboardingViewModel = 60;
    public static final int imageListener = 61;
    public static final int showSendButton = 62;
    public static final int mediaManager = 63;
    public static final int colorClickListener = 64;
    public static final int followerCount = 65;
    public static final int isRecording = 66;
    public static final int comment = 67;
    public static final int isFrontCamera = 68;
    public static final int buttonText = 69;
    public static final int hasComments = 70;
    /**
     * Routed by the feed item binding to setPhotoCallback, which stores the provider without
     * scheduling a rebind.
     */
    public static final int photoHandler = 71;
    public static final int expanded = 72;
    public static final int dialog = 73;
    public static final int showPlaceholder = 74;
    public static final int showInstructions = 75;
    public static final int imageSelected = 76;
    public static final int model = 77;
    public static final int user = 78;
}
