/*
 * Shows up to three moment previews of a board, or a single moment, in one horizontal row. It
 * rounds its own corners by drawing a cached white mask over the children after they draw. The
 * static bind methods are data-binding entry points that feed showBoards, setContentFromModel and
 * the listener setters. The content methods build children with createMomentView and pass them to
 * setContentViews, which picks a layout from the count. Taps reach the MomentGroupListener
 * together with the board last shown. The mask is dropped whenever content or size changes and
 * rebuilt on the next draw, and the height is capped at maxHeight unless the parent fixes it
 * exactly.
 */
package com.norsabex.capsure.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.capsure.capsure.R;
import com.norsabex.capsure.Application;
import com.norsabex.capsure.databinding.ClickListenerBindingBase;
import com.norsabex.capsure.presenters.callbacks.MomentGroupListener;
import com.norsabex.capsure.utils.AppContext;
import com.norsabex.capsure.utils.image.ImageLoader;
import com.norsabex.capsure.views.models.BoardViewModel;
import com.norsabex.capsure.views.models.MomentViewModel;

public class BoardPreviewView extends LinearLayout {

    /**
     * Radius of the transparent cut-out in the corner mask; it stays 0 when the view is built
     * without attributes.
     */
    private float cornerRadius;
    private Paint paint;
    /**
     * Corner mask sized to the canvas; null means the next draw must rebuild it.
     */
    private Bitmap cacheBitmap;
    /**
     * Gap in pixels between the large preview and the right-hand column; stacked previews get half
     * of it each.
     */
    private int spacing;
    private MomentGroupListener clickListener;
    private MomentGroupListener longClickListener;
    /**
     * Height cap used by onMeasure; 0 or less disables the cap.
     */
    private int maxHeight;
    /**
     * Board passed back to both listeners; setContentFromModel sets it to null, so single-moment
     * taps report no board.
     */
    private BoardViewModel boardModel;

    public static void bindBoards(BoardPreviewView view, BoardViewModel boards) {
        // A limit of 3 matches the most children setContentViews places (views 0 to 2).
        view.showBoards(boards, 3);
    }

    public static void bindBoardsLimit(BoardPreviewView view, BoardViewModel boards, int limit) {
        view.showBoards(boards, limit);
    }

    public static void bindMoment(BoardPreviewView view, MomentViewModel moment) {
        view.setContentFromModel(moment);
    }

    public static void bindMomentClickListener(BoardPreviewView view, MomentGroupListener listener) {
        view.setOnMomentClickListener(listener);
    }

    public static void bindMomentLongClickListener(BoardPreviewView view, MomentGroupListener listener) {
        view.setOnMomentLongClickListener(listener);
    }

    public BoardPreviewView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public BoardPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public BoardPreviewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            // When the view is built in code (attrs null), both stay 0, giving no gaps and square
            // corners.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BoardPreviewView, 0, 0);
            try {
                // When an attribute is absent, the base_radius and small_spacing dimensions are
                // used as pixel defaults.
                cornerRadius = a.getDimension(R.styleable.BoardPreviewView_previewsCornerRadius, getResources().getDimensionPixelSize(R.dimen.base_radius));
                spacing = (int) a.getDimension(R.styleable.BoardPreviewView_previewSpacing, getResources().getDimensionPixelSize(R.dimen.small_spacing));
            } finally {
                a.recycle();
            }
        }
        setOrientation(HORIZONTAL);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // ViewGroups skip their own draw pass by default when they have no background; clearing
        // the flag makes the overridden draw() run so the mask is painted.
        setWillNotDraw(false);
        // Caps the height at 40% of Application.getShortSide, e.g. 1080 gives a maxHeight of 432.
        setMaxHeight((int) (Application.getShortSide(getResources()) * 0.4f));
    }

    private void setOnMomentClickListener(MomentGroupListener listener) {
        this.clickListener = listener;
    }

    private void setOnMomentLongClickListener(MomentGroupListener listener) {
        this.longClickListener = listener;
    }

    /**
     * model must not be null. With 5 moments and limit 3, count is 3; an empty list gives a
     * zero-length array and the placeholder, while a null list leaves only the grey background.
     */
    public void showBoards(BoardViewModel model, int limit) {
        boardModel = model;
        if (model.moments != null) {
            int count = Math.min(model.moments.size(), limit);
            View[] views = new View[count];
            for (int i = 0; i < count; i++) {
                views[i] = createMomentView(model.moments.get(i), i);
            }
            setContentViews(views);
        } else {
            setContentViews(null);
        }
    }

    public void setContentFromModel(MomentViewModel model) {
        boardModel = null;
        // A null model becomes an empty array, so the no-posts placeholder is shown.
        setContentViews(model != null ? new View[]{createMomentView(model, 0)} : new View[]{});
    }

    /**
     * Fills the same three slots as a board: the inflated create-board prompt takes the large
     * slot, and two plain grey views fill the right column; boardModel is left unchanged.
     */
    public void showCreateBoardPrompt() {
        View[] views = new View[3];
        ClickListenerBindingBase binding = (ClickListenerBindingBase) DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_no_boards_create_new_board, null, false);
        // A click on the prompt is forwarded to this view's own OnClickListener through
        // callOnClick in onCreateBoardClick.
        binding.setClickListener(this::onCreateBoardClick);
        views[0] = binding.getRoot();

        View view = new View(getContext());
        view.setBackgroundColor(AppContext.getInstance().getColor(R.color.backgroundLightGrey));
        views[1] = view;

        view = new View(getContext());
        view.setBackgroundColor(AppContext.getInstance().getColor(R.color.backgroundLightGrey));
        views[2] = view;

        setContentViews(views);
    }

    private void onCreateBoardClick(View view) {
        this.callOnClick();
    }

    /**
     * Starts from a FitImageView loaded with the preview URI. It wraps that view in a FrameLayout
     * only when an indicator must be overlaid. idx 0 is the large slot, so it gets the full-size
     * indicators, while other slots get the small drawable or half scale.
     */
    private View createMomentView(MomentViewModel model, int idx) {
        View view;

        FitImageView imageView = new FitImageView(getContext());
        ImageLoader.load(model.previewUri.get(), imageView);
        view = imageView;

        if (model.thumbnailUri.get() != null || model.isVideoPlayable()) {
            FrameLayout frameLayout = new FrameLayout(getContext());
            frameLayout.addView(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            view = frameLayout;

            if (model.thumbnailUri.get() != null) {
                ImageView indicatorView = new ImageView(getContext());
                int res = idx == 0 ? R.drawable.layer_list_audio_indicator : R.drawable.layer_list_audio_indicator_small;
                indicatorView.setImageResource(res);
                FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
                int sm = getResources().getDimensionPixelSize(R.dimen.medium_small_spacing);
                // Insets the indicator from the bottom-start corner by medium_small_spacing on
                // every side.
                indicatorParams.setMargins(sm, sm, sm, sm);
                frameLayout.addView(indicatorView, indicatorParams);
            }

            if (model.isVideoPlayable()) {
                ImageView indicatorView = new ImageView(getContext());
                indicatorView.setImageResource(R.drawable.ic_video_boards);
                if (idx > 0) {
                    indicatorView.setScaleX(0.5f);
                    indicatorView.setScaleY(0.5f);
                }
                frameLayout.addView(indicatorView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
        }

        // Listeners go on the outermost view, which is the frame when the image was wrapped.
        view.setOnClickListener((v) -> onMomentClick(model, v));
        view.setOnLongClickListener((v) -> onMomentLongClick(model, v));

        return view;
    }

    private void onMomentClick(MomentViewModel model, View v) {
        notifyMomentClick(model);
    }

    private boolean onMomentLongClick(MomentViewModel model, View v) {
        return notifyMomentLongClick(model);
    }

    private void notifyMomentClick(MomentViewModel model) {
        if (clickListener != null) {
            clickListener.onMomentGroupSelected(model, boardModel);
        }
    }

    /**
     * Returns true only when a listener exists, so the long press is consumed; otherwise false
     * leaves it unhandled.
     */
    private boolean notifyMomentLongClick(MomentViewModel model) {
        if (longClickListener != null) {
            longClickListener.onMomentGroupSelected(model, boardModel);
            return true;
        } else {
            return false;
        }
    }

    public void setContentViews(View[] views) {
        // Old children and the cached mask are both cleared before the new content is placed.
        removeAllViews();
        recycleMask();

        if (views == null) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.backgroundLightGrey));
        } else if (views.length == 0) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.backgroundLightGrey));
            addView(inflate(getContext(), R.layout.view_no_posts_placeholder, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            // Only views 0 to 2 are ever added; a longer array lays out like three.
            switch (views.length) {
                case 1:
                    addView(views[0], ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    break;

                case 2: {
                    // Zero widths with weights split the width left after margins. For example,
                    // 1000 px with spacing 8 leaves 992, giving about 655 px and 337 px.
                    LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.66f);
                    addView(views[0], lp);

                    lp = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.34f);
                    lp.leftMargin = spacing;
                    addView(views[1], lp);
                    break;
                }
                default:
                    LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.66f);
                    addView(views[0], lp);

                    lp = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.34f);
                    lp.leftMargin = spacing;

                    LinearLayout wrapLayout = new LinearLayout(getContext());
                    wrapLayout.setOrientation(VERTICAL);
                    addView(wrapLayout, lp);

                    lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.5f);
                    // Half the spacing below the top view plus half above the bottom one adds up
                    // to the full gap. For example, spacing 8 gives 4 + 4.
                    lp.bottomMargin = spacing / 2;
                    wrapLayout.addView(views[1], lp);

                    lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.5f);
                    lp.topMargin = spacing / 2;
                    wrapLayout.addView(views[2], lp);
                    break;
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The mask matches the old canvas size, so it is discarded and rebuilt at the new size on
        // the next draw.
        recycleMask();
    }

    private void recycleMask() {
        if (cacheBitmap != null) {
            // recycle frees the bitmap's pixel memory right away, and the null marks it for
            // rebuilding.
            cacheBitmap.recycle();
            cacheBitmap = null;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Children are drawn first so the mask is painted over them.
        super.draw(canvas);

        if (cacheBitmap == null) {
            cacheBitmap = createMask(canvas.getWidth(), canvas.getHeight());
        }
        canvas.drawBitmap(cacheBitmap, 0f, 0f, paint);
    }

    // White overlay with a transparent rounded rectangle cut out, used to round the corners
    private Bitmap createMask(int width, int height) {
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, width, height, paint);

        // CLEAR makes the rounded rectangle erase the white to full transparency, leaving white
        // only in the corners outside the radius. With a radius of 0 the whole mask becomes
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, paint);

        return mask;
    }


    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When maxHeight is positive and the parent's mode is AT_MOST or UNSPECIFIED, the height
        // spec is replaced by AT_MOST maxHeight. The parent's own AT_MOST bound is replaced, not
        // combined, and an EXACTLY spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, maxHeight > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightMeasureSpec);
    }

}
