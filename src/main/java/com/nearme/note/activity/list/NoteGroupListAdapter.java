/*
 * Binds a folder's notes into a RecyclerView and draws each note card in one of two layouts, a
 * single-column list or a grid. The rows are a shared list of NoteItem values. Two header rows
 * come first: a placeholder and an info board, added once by initHeaderViews. setNoteItems keeps
 * those headers and replaces the note rows behind them. For each note row, bindNoteData copies the
 * item onto its NoteViewHolder, then runs fill steps that read those copied fields: margins, skin
 * colours and background, thumbnail, title and body text, date label, folder label, reminder and
 * pin icons, and checkbox. Grid skins that are not cached are read on a disk IO thread, cached in
 * a concurrent map, and applied back on the main thread. Multi-select state is held by
 * SelectionManager. Its mode changes reach the adapter through a listener, which shows, hides or
 * checks the checkboxes of every holder bound so far.
 */
package com.nearme.note.activity.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.garberex.appcompat.contextutil.COUIContextUtil;
import com.nearme.note.MyApplication;
import com.nearme.note.activity.edit.NinePatchBitmapFactory;
import com.nearme.note.activity.edit.NoteEntityUtils;
import com.nearme.note.activity.list.entity.NoteItem;
import com.nearme.note.activity.richlist.NoteAdapterInterface;
import com.nearme.note.db.extra.NoteExtra;
import com.nearme.note.editor.parser.ContentConverter;
import com.nearme.note.logic.SelectionManager;
import com.nearme.note.skin.api.SkinManager;
import com.nearme.note.skin.bean.Skin;
import com.nearme.note.util.AppExecutors;
import com.nearme.note.util.DarkModeUtil;
import com.nearme.note.util.ExtensionsKt;
import com.nearme.note.util.TextColorUtils;
import com.nearme.note.util.WindowInsetsUtil;
import com.nearme.note.view.ThumbnailFactory;
import com.nearme.note.view.helper.MenuMultiSelectHelper;
import com.oplus.note.R;
import com.oplus.note.glide.NoteGlideRequests;
import com.oplus.note.logger.NoteLogger;
import com.nearme.note.data.FolderInfo;
import com.oplus.note.speech.BezierInterpolator;
import com.oplus.note.utils.BitmapRoundTransformation;
import com.oplus.note.utils.NoteDateUtils;
import com.oplus.note.utils.PictureTransformation;
import com.oplus.richtext.editor.utils.FormatUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves rows of four view types: 1 is a note card, 2 the placeholder header, 3 the folder header
 * and 4 the info board. Items of types 2 and 4 always sit at the front of mNoteItems once
 * initHeaderViews has run.
 */
public class NoteGroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements NoteAdapterInterface<NoteItem> {

    private static final String TAG = "NoteGroupListAdapter";

    /**
     * Multipliers applied to the displayed picture size to get the thumbnail's decode target. The
     * list size is multiplied by 5 and the grid size by 3, both in fillPicture.
     */
    private static final int LIST_SCALE = 5;
    private static final int GRID_SCALE = 3;

    private Context mContext;

    /**
     * Day boundaries in epoch milliseconds, recomputed by modifyCurrentDayTime before each date
     * label so that "yesterday" and "today" stay correct after midnight.
     */
    private long mTodayBegin;
    private long mTodayEnd;
    private long mYesterdayBegin;

    private int mThisYear;

    /**
     * Holders bound since they were last recycled or found detached. refreshCheckBox walks this
     * list to animate or check the checkboxes already on screen without rebinding them.
     */
    private List<NoteViewHolder> mCheckHolder;

    /**
     * Header items followed by note items. Positions in this list are adapter positions, so index
     * 0 is the placeholder and index 1 the info board after initHeaderViews.
     */
    @VisibleForTesting
    List<NoteItem> mNoteItems = new ArrayList<>();

    /**
     * 当前文件夹
     */
    private FolderInfo mFolder;

    /**
     * @see com.nearme.note.activity.richlist.NoteAdapterInterface
     * @see #ADAPTER_MODE_LIST
     * @see #ADAPTER_MODE_GRID
     */
    private int mAdapterMode;
    /**
     * Values for mAdapterMode, which starts at 0 and so matches neither constant until
     * setAdapterMode is called.
     */
    public static final int ADAPTER_MODE_LIST = 1;
    public static final int ADAPTER_MODE_GRID = 2;

    private OnSelectionChangeListener mOnSelectionChangeListener;

    /**
     * 多选模式的各种操作
     */
    private SelectionManager mSelectionManager;

    /**
     * Captured in onAttachedToRecyclerView. initHeaderFooter reads it to decide whether header
     * views need staggered-grid full-span layout params.
     */
    private RecyclerView.LayoutManager mLayoutManager;

    //复用当前对象，避免频繁对象创建
    private Calendar mCalendar;

    /**
     * Top padding added above the body text in list mode when the note has an explicit title, so
     * the two lines do not touch.
     */
    private float mListContentLineSpacingExtra;

    private int mListFolderMargin;
    private int mGridFolderMargin;
    private int mListPictureWidth;
    private int mListPictureHeight;
    private int mNoteContentPadding;
    private int mGridItemMargin;
    private int mGridPictureWidth;
    private int mGridPictureHeight;
    private int mListPicturePadding;
    private int mCheckBoxWidth;

    //the mode when filled image into viewholder
    public static final int PICTURE_LINES = 3;

    private BitmapRoundTransformation mBitmapTransformation;
    private PictureTransformation mPictureTransformation;

    //the max lines of note content at normal list
    public static final int MAX_CONTENT_LINES_LIST = 2;
    //the max lines of note content at grid list
    public static final int MAX_CONTENT_LINES_GRID = 6;
    //the max lines of note title
    public static final int MAX_TITLE_LINES_1 = 1;
    public static final int MAX_TITLE_LINES_2 = 2;

    /**
     * Positions below this count get zero margins in setPadding, because they are header rows and
     * not cards.
     */
    private static final int INTRINSIC_HEADER_COUNT = 2;

    //单列表数
    public static final int LIST_SPAN_COUNT = 1;

    public static final int GRID_CHECKBOX_DURATION = 180;

    /**
     * Stays 0 until initHeaderViews sets it to 2. getNoteItemCount, isHeaderView and getNoteItems
     * all offset by it.
     */
    private int mHeaderCount = 0;
    private View mPlaceHolderView;
    private View mFolderHeaderView;
    private View mInfoBoard;

    /**
     * Card skin configurations keyed by skin id. The map is concurrent because fillSkin writes it
     * from a disk IO thread and reads it on the main thread.
     */
    private ConcurrentHashMap<String, Skin.Card> mCachedSkinConfig = null;

    /**
     * Reads every size used while binding once, up front, and registers for selection changes. No
     * resources are looked up per row except a few margins.
     */
    public NoteGroupListAdapter(Context context, FolderInfo folderInfo, SelectionManager selectionManager) {
        this.mContext = context;
        //初始化时间参数
        mCalendar = Calendar.getInstance();
        modifyCurrentDayTime();
        mCheckHolder = new ArrayList<>();
        mFolder = folderInfo;
        // Grid picture width, content padding and grid item margin are read from a context built
        // on WindowInsetsUtil's default configuration. The other sizes come from the live
        // resources, so the two groups can differ when the current configuration is not the
        // default.
        Context confingurationContext =
                mContext.createConfigurationContext(WindowInsetsUtil.getDefaultConfiguration());
        Resources resources = context.getResources();
        mListContentLineSpacingExtra = resources.getDimension(R.dimen.dp_2);
        mListFolderMargin = resources.getDimensionPixelSize(R.dimen.item_note_folder_margin_list);
        mGridFolderMargin = resources.getDimensionPixelSize(R.dimen.item_note_folder_margin_grid);
        mListPictureWidth = resources.getDimensionPixelSize(R.dimen.note_list_item_picture_width);
        mListPictureHeight = mListPictureWidth;
        mGridPictureWidth = confingurationContext.getResources().getDimensionPixelSize(R.dimen.note_grid_item_picture_width);
        mGridPictureHeight = resources.getDimensionPixelSize(R.dimen.note_grid_item_picture_height);
        mNoteContentPadding = confingurationContext.getResources().getDimensionPixelSize(R.dimen.dp_16);
        mGridItemMargin = confingurationContext.getResources().getDimensionPixelSize(R.dimen.grid_item_margin);
        mListPicturePadding = resources.getDimensionPixelOffset(R.dimen.dp_20);
        mCheckBoxWidth = resources.getDimensionPixelSize(R.dimen.dp_18);
        mBitmapTransformation = new BitmapRoundTransformation(resources.getDimensionPixelOffset(R.dimen.grid_item_bg_radius));
        mPictureTransformation = new PictureTransformation();
        mCachedSkinConfig = new ConcurrentHashMap<>();
        mDefaultTimeColor = TextColorUtils.getDescriptionColor(mContext);
        mDefaultTitleColor = mContext.getColor(R.color.note_list_item_title_color);

        mSelectionManager = selectionManager;
        // Forwards the selection count to the outer listener, if one is set. Mode 1 fades
        // checkboxes in and mode 2 fades them out through refreshCheckBox. Any other mode value is
        // ignored here.
        mSelectionManager.registerSelectionListener(new SelectionManager.SelectionListener() {
            @Override
            public void onSelectionChange(int selectionCount, boolean updateInfoBox) {
                if (mOnSelectionChangeListener != null) {
                    mOnSelectionChangeListener.onSelectionChange(selectionCount);
                }
            }

            @Override
            public void onSelectionModeChange(int mode) {
                if (mode == 1) {
                    refreshCheckBox(MenuMultiSelectHelper.MenuMode.ENTER);
                } else if (mode == 2) {
                    refreshCheckBox(MenuMultiSelectHelper.MenuMode.LEAVE);
                }
            }
        });
    }

    /**
     * Sets card margins and the inner text padding. For a non-header grid row, the margins are
     * mGridItemMargin on both sides and twice that below. For a non-header list row, the same side
     * margins are used, with the grid_item_margin_top dimension below.
     */
    private void setPadding(NoteViewHolder holder, int position, boolean hasPicture) {
        ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // position is the adapter position, so the first two rows, which are headers, get zero
        // margins in both layouts.
        if (getAdapterMode() == ADAPTER_MODE_GRID) {
            if (position < INTRINSIC_HEADER_COUNT) {
                lp.setMargins(0, 0, 0, 0);
            } else {
                lp.setMargins(mGridItemMargin, 0, mGridItemMargin, mGridItemMargin * 2);
            }
        } else {
            if (position < INTRINSIC_HEADER_COUNT) {
                lp.setMargins(0, 0, 0, 0);
            } else {
                int gridBottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.grid_item_margin_top);
                lp.setMargins(mGridItemMargin, 0, mGridItemMargin, gridBottomMargin);
            }
        }
        holder.mNoteContentContainer.setPadding(mNoteContentPadding, 0, mNoteContentPadding, 0);
        /*
         * 图片在列表模式之下的间距特殊处理一下
         */
        if (getAdapterMode() == ADAPTER_MODE_LIST && hasPicture) {
            // In list mode the thumbnail overlays the card's end edge, so the title and body get
            // end padding equal to picture width plus gap. For example, a width of 100 px and a
            // gap of 20 px give 120 px of end padding. Other rows reset the end padding to 0,
            // because holders are reused between notes with and without pictures.
            holder.mTextTitle.setPaddingRelative(0,
                    0, mListPictureWidth + mListPicturePadding, holder.mTextTitle.getPaddingBottom());
            holder.mTextContent.setPaddingRelative(0,
                    0, mListPictureWidth + mListPicturePadding, holder.mTextContent.getPaddingBottom());
        } else {
            holder.mTextTitle.setPaddingRelative(0, 0, 0, holder.mTextTitle.getPaddingBottom());
            holder.mTextContent.setPaddingRelative(0, 0, 0, holder.mTextContent.getPaddingBottom());
        }

    }

    /**
     * @see #ADAPTER_MODE_GRID
     * @see #ADAPTER_MODE_LIST
     */
    private void fillSkin(NoteViewHolder holder, int state, final String skin) {
        // List mode always uses the default card colour and text colours, whatever skin the note
        // has. Only the grid shows skins.
        if (holder == null) {
            return;
        }
        if (getAdapterMode() == ADAPTER_MODE_LIST) {
            fillSkinTextColor(holder, state, null);
            GradientDrawable itemBackgound = (GradientDrawable) mContext.getDrawable(R.drawable.bg_grid_item);
            if (itemBackgound != null) {
                itemBackgound.setColor(COUIContextUtil.getAttrColor(mContext, com.coloros.note.R.attr.couiColorCardBackground));
            }
            holder.pressAnimViewGrid.setBlendColor(true);
            holder.pressAnimViewGrid.setBackground(itemBackgound);
        } else {
            // Embedded skins are resolved synchronously. Any other skin is first looked up in the
            // cache, and only on a cache miss is it fetched off the main thread.
            if (SkinManager.isEmbedSkin(skin)) {
                Skin.Card embedSkin = SkinManager.INSTANCE.getEmbedCardConfiguration(skin);
                fillSkinTextColor(holder, state, embedSkin);
                fillSkinBackground(holder, embedSkin, skin, true);
            } else {
                final Skin.Card cardCfg = mCachedSkinConfig.get(skin);
                if (cardCfg != null) {
                    fillSkinTextColor(holder, state, cardCfg);
                    fillSkinBackground(holder, cardCfg, skin, false);
                } else {
                    // The guid is captured before the async hop so the callback can detect that
                    // the holder was recycled for another note in the meantime.
                    final String guid = holder.mGuid;
                    AppExecutors.getInstance().executeCommandInDiskIO(() -> {
                        final Skin.Card configuration = SkinManager.INSTANCE.getCardConfiguration(skin);
                        // Only a non-empty skin with a non-null configuration is cached. A failed
                        // lookup is therefore retried on the next bind of that skin, while the
                        // current bind still applies the default colours and background through
                        // the null config.
                        if (!TextUtils.isEmpty(skin) && configuration != null) {
                            mCachedSkinConfig.put(skin, configuration);
                        }
                        AppExecutors.getInstance().executeOnMainThread(() -> {
                            // Drops the result if the holder now shows a different note or skin.
                            // Otherwise a slow load could paint one note's skin onto another card.
                            if (!TextUtils.equals(guid, holder.mGuid)
                                    || !TextUtils.equals(skin, holder.mNoteSkin)) {
                                return;
                            }
                            fillSkinTextColor(holder, state, configuration);
                            fillSkinBackground(holder, configuration, skin, false);
                        });
                    });
                }
            }
        }
    }

    /**
     * Picks the card background from the configuration's background type. A null config gives the
     * themed card colour. Type "3" is a solid colour. Type "1" is a nine-patch image, read
     * directly for embedded skins or loaded through Glide otherwise. Type "2" is a repeating tile
     * inside a layer drawable. Type "4" is a top-to-bottom gradient. Any other type leaves the
     * current background untouched.
     */
    private void fillSkinBackground(final NoteViewHolder holder, Skin.Card config, String skin,
            boolean isEmbedSkin) {
        NoteLogger.DEFAULT.d(TAG, "fillSkinBackround config = " + config);
        GradientDrawable itemBackgound = (GradientDrawable) mContext.getDrawable(R.drawable.bg_grid_item);
        if (config == null) {
            if (itemBackgound != null) {
                itemBackgound.setColor(COUIContextUtil.getAttrColor(mContext, com.coloros.note.R.attr.couiColorCardBackground));
            }
            holder.pressAnimViewGrid.setBackground(itemBackgound);
        } else if ("3".equals(config.getBg().getType())) {
            // The background value is resolved by SkinManager.getColor into the solid card colour.
            // Blend colour on the press view is turned on only for the skin id color_skin_white.
            int color = SkinManager.INSTANCE.getColor(config.getBg().getValue());
            holder.pressAnimViewGrid
                    .setBlendColor(Objects.equals(skin, "color_skin_white"));
            if (itemBackgound != null) {
                itemBackgound.setColor(color);
            }
            holder.pressAnimViewGrid.setBackground(itemBackgound);
        } else if ("1".equals(config.getBg().getType())) {
            // Embedded skins carry a content URI that is decoded synchronously into a drawable. If
            // the file is missing, the background is left as it was, and the stream is closed in
            // finally either way.
            if (isEmbedSkin) {
                Drawable drawable = null;
                InputStream inputStream = null;
                try {
                    inputStream = mContext.getContentResolver()
                            .openInputStream(Uri.parse(config.getBg().getValue()));
                    drawable = Drawable.createFromStream(inputStream, skin);
                    holder.pressAnimViewGrid.setBackground(drawable);
                } catch (FileNotFoundException e) {
                    // do nothing
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // Downloaded skins resolve their image path through SkinManager.getUri. The bitmap
                // is rounded by mBitmapTransformation and then wrapped as a nine-patch so it can
                // stretch to the card's size. No request is made when Glide is not available for
                // the context.
                String url = SkinManager.INSTANCE.getUri(skin, config.getBg().getValue());
                if (ExtensionsKt.isAvailableForGlide(mContext)) {
                    ((NoteGlideRequests) Glide.with(mContext))
                            .asBitmap()
                            .load(url)
                            .transform(mBitmapTransformation)
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource,
                                        @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                    // The Glide callback sets the background on whatever card this
                                    // holder shows when the load completes. Unlike the async
                                    // config path in fillSkin, it does not re-check the guid.
                                    NinePatchDrawable bg = NinePatchBitmapFactory
                                            .createNinePatchDrawable(mContext.getResources(), resource);
                                    holder.pressAnimViewGrid.setBackground(bg);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                }
                            });
                }
            }
        } else if ("2".equals(config.getBg().getType())) {
            // Embedded skins use the stored value directly as the load URL. Downloaded skins map
            // it through SkinManager.getUri first.
            String url;
            if (isEmbedSkin) {
                url = config.getBg().getValue();
            } else {
                String cardUrl = config.getBg().getValue();
                url = SkinManager.INSTANCE.getUri(skin, cardUrl);
            }
            if (ExtensionsKt.isAvailableForGlide(mContext)) {
                ((NoteGlideRequests) Glide.with(mContext))
                        .asBitmap()
                        .load(url)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource,
                                    @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                BitmapDrawable bitDrawable = new BitmapDrawable(
                                        mContext.getResources(), resource);
                                // Tiling in both directions lets a small pattern bitmap fill the
                                // card. It is placed into the background layer of the tile layer
                                // drawable, and the drawable's other layers are left as defined in
                                // the resource.
                                bitDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                                LayerDrawable layerDrawable = (LayerDrawable) mContext.getDrawable(
                                        R.drawable.bg_grid_tile_skin_item);
                                if (layerDrawable != null) {
                                    layerDrawable.setDrawableByLayerId(R.id.background,
                                            bitDrawable);
                                }
                                holder.pressAnimViewGrid.setBackground(layerDrawable);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        });
            }
        } else if ("4".equals(config.getBg().getType())) {
            // An empty gradient string returns early and keeps the existing background.
            String gradient = config.getBg().getValue();
            if (TextUtils.isEmpty(gradient)) {
                return;
            }
            // The old background is cleared before the gradient bitmap arrives, so the card is
            // bare while Glide renders the gradient drawable into a bitmap.
            holder.pressAnimViewGrid.setBackground(null);
            int[] colors = SkinManager.INSTANCE.getColors(gradient);
            // SkinManager.getColors turns the gradient value into the colour stops for a vertical
            // gradient from top to bottom.
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            if (ExtensionsKt.isAvailableForGlide(mContext)) {
                ((NoteGlideRequests) Glide.with(mContext)).asBitmap().load(gradientDrawable)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource,
                                    @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                NinePatchDrawable bg = NinePatchBitmapFactory
                                        .createNinePatchDrawable(mContext.getResources(), resource);
                                holder.pressAnimViewGrid.setBackground(bg);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        });
            }
        }
    }

    /**
     * 填充字体应用皮肤
     */
    private void fillSkinTextColor(NoteViewHolder holder, int state, Skin.Card config) {
        // timeColor covers the date, folder and reminder text, and it also tints the icons through
        // fillSkinTintColor. Each colour from a skin falls back to the default when SkinManager
        // cannot resolve the configured value.
        int timeColor;
        if (config == null) {
            timeColor = mContext.getColor(R.color.note_list_icon_full_fill_color);
            holder.mListDate.setTextColor(mDefaultTimeColor);
            holder.mFolderTv.setTextColor(mDefaultTimeColor);
            holder.mTextTitle.setTextColor(mDefaultTitleColor);
            holder.mTextContent.setTextColor(TextColorUtils.getContentColor(mContext));
            holder.mRemindTimeView.setTextColor(mDefaultTimeColor);
        } else {
            timeColor = SkinManager.INSTANCE.getColor(config.getTimeColor(), mDefaultTimeColor);
            holder.mListDate.setTextColor(timeColor);
            holder.mFolderTv.setTextColor(timeColor);
            holder.mTextTitle
                    .setTextColor(SkinManager.INSTANCE.getColor(config.getTitleColor(),
                            mDefaultTitleColor));
            holder.mTextContent
                    .setTextColor(SkinManager.INSTANCE.getColor(config.getContentColor(),
                            TextColorUtils.getContentColor(mContext)));
            holder.mRemindTimeView.setTextColor(timeColor);
        }
        fillSkinTintColor(holder, timeColor);
    }

    /**
     * Pin and reminder icons take the icon colour at full strength. The reminder pill background
     * takes the same RGB at alpha 10 of 255. For example, 0xFF336699 becomes argb(10, 0x33, 0x66,
     * 0x99), a faint wash behind the reminder text.
     */
    private void fillSkinTintColor(NoteViewHolder holder, int iconColor) {
        ColorStateList tintList = ColorStateList.valueOf(iconColor);
        holder.mToppedView.setImageTintList(tintList);
        holder.mRemindIconView.setImageTintList(tintList);
        holder.mRemindContainer.setBackgroundTintList(
                ColorStateList.valueOf(Color.argb(10, Color.red(iconColor),
                        Color.green(iconColor), Color.blue(iconColor))));
    }

    /**
     * True when no folder is set, or when the note's folder guid differs from the current folder's
     * guid.
     */
    private boolean doesNotNoteBelongToCurrentFolder(NoteViewHolder holder) {
        return mFolder == null || !holder.mFolderGuid.equals(mFolder.getGuid());
    }

    public static final int SHOW_TITLE_LEN = 30;
    private static final int MAX_CONTENT_LINES = 3;
    private int mDefaultTimeColor;
    private int mDefaultTitleColor;

    /**
     * Decides which text goes into the title line and which into the body for each note.
     * isTitleEmpty marks notes with only one paragraph. For a picture note, that means content is
     * null or has no newline. For other notes, it means thumbText is null, or thumbText has no
     * newline and content is blank.
     */
    private void fillTitleAndContent(NoteViewHolder holder, String thumbText, String content, int type) {
        boolean isTitleEmpty = false;
        if (holder.mHasPicture) {
            if (content == null || !content.contains("\n")) {
                isTitleEmpty = true;
            }
        } else {
            if (thumbText == null || (!thumbText.contains("\n")
                    && (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())))) {
                isTitleEmpty = true;
            }
        }
        // The grid allows 3 body lines beside a picture and 6 without one. The list always allows
        // 2.
        if (getAdapterMode() == ADAPTER_MODE_GRID) {
            if (holder.mHasPicture) {
                holder.mTextContent.setMaxLines(MAX_CONTENT_LINES);
            } else {
                holder.mTextContent.setMaxLines(MAX_CONTENT_LINES_GRID);
            }
        } else if (getAdapterMode() == ADAPTER_MODE_LIST) {
            holder.mTextContent.setMaxLines(MAX_CONTENT_LINES_LIST);
            // In the list, a note without an explicit title gets no top padding on the body. With
            // a title, the extra line spacing separates the two.
            if (TextUtils.isEmpty(holder.mTitle)) {
                holder.mTextContent.setPaddingRelative(holder.mTextContent.getPaddingStart(), 0,
                        holder.mTextContent.getPaddingEnd(), 0);
            } else {
                holder.mTextContent.setPaddingRelative(holder.mTextContent.getPaddingStart(),
                        (int) mListContentLineSpacingExtra,
                        holder.mTextContent.getPaddingEnd(), 0);
            }
        }
        //如果设置了标题，那么此处默认最大只显示1行；
        //如果没有设置标题，如果段落全为空或者段落自动切分后没有第二段（这包括只有一个回车的情况）那么直接显示标题且有最大显示行数2
        if (isTitleEmpty && TextUtils.isEmpty(holder.mTitle)) {
            holder.mTextTitle.setMaxLines(2);
        } else {
            holder.mTextTitle.setMaxLines(1);
        }
        // A picture-only note shows a fixed label. An encrypted note viewed outside its own folder
        // shows the encrypted label. In both cases the body is hidden so no content shows.
        if (holder.mIsPictureNote) {
            holder.mTextTitle.setText(mContext.getResources().getText(R.string.memo_picture));
            holder.mTextContent.setVisibility(View.GONE);
        } else if (shouldRenderSpecialUiForEncryptedNote(holder)) {
            holder.mTextTitle.setText(mContext.getResources().getText(com.coloros.note.R.string.encrypted_note));
            holder.mTextContent.setVisibility(View.GONE);
        } else {
            //有标题的情况下，优先把标题和第一条正文放到第一排，如果没有标题另当\n隔开的时候做切分
            if (!TextUtils.isEmpty(holder.mTitle)) {
                // An explicit title wins. The body then shows either the filtered thumbnail text,
                // for type 2, or the first line of the filtered content.
                holder.mTextTitle.setText(holder.mTitle);
                fillText(holder.mTextContent, thumbText, content, type);
            } else {
                if (isTitleEmpty) {
                    fillText(holder.mTextTitle, thumbText, content, type);
                    holder.mTextContent.setVisibility(View.GONE);
                } else {
                    if (!holder.mHasPicture) {
                        // Without a picture, the title is the first paragraph of thumbText. For
                        // "Shopping\nmilk", the title is "Shopping". When the newline is at index
                        // 0, or there is none, the whole thumbText becomes the title.
                        int mIndexOfNextParagraph = thumbText.indexOf("\n");
                        if (mIndexOfNextParagraph > 0) {
                            holder.mTextTitle.setText(thumbText.substring(0, mIndexOfNextParagraph));
                        } else { // 只有一段且无图片的情况的时候直接显示预览出来的标题
                            holder.mTextTitle.setText(thumbText);
                        }

                        // 多一次trim过滤，避免content只有空白字符（如一个\n）时仍显示正文
                        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
                            holder.mTextContent.setVisibility(View.GONE);
                        } else {
                            holder.mTextContent.setVisibility(View.VISIBLE);
                            holder.mTextContent.setText(content);
                        }
                    } else {
                        try {
                            // With a picture, content is split at its first newline. For
                            // "Trip\nday one", the title is "Trip" and the body "day one". If the
                            // split throws, the whole content becomes the title and the body is
                            // hidden.
                            int mIndexOfTextContent = content.indexOf("\n");
                            String textTitle = content.substring(0, mIndexOfTextContent);
                            String textContent = content.substring(mIndexOfTextContent + 1);
                            holder.mTextTitle.setText(textTitle);
                            holder.mTextContent.setVisibility(View.VISIBLE);
                            holder.mTextContent.setText(textContent);
                        } catch (Exception e) {
                            NoteLogger.DEFAULT.e(TAG, "split paragraph failed", e);
                            holder.mTextTitle.setText(content);
                            holder.mTextContent.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows at most one thumbnail: the first picture file named in options. Encrypted notes viewed
     * outside their folder and notes without pictures hide both image views. The tag is cleared on
     * every bind, before that check.
     */
    private void fillImages(NoteViewHolder holder, String options, String skin, boolean hasPicture) {
        holder.mNoteImageView.setTag(null);
        if (!hasPicture || shouldRenderSpecialUiForEncryptedNote(holder)) {
            holder.mNoteImageView.setVisibility(View.GONE);
            holder.mGridImageView.setVisibility(View.GONE);
            return;
        }
        String firstPicture;
        StringBuilder builder = new StringBuilder();
        // options alternates text and picture parts separated by __END_OF_PART__. Odd indices hold
        // picture names, so for "text__END_OF_PART__a.jpg__END_OF_PART__more" the first picture is
        // "a.jpg".
        String[] strings = options.split("__END_OF_PART__");
        for (int i = 0; i < strings.length; i++) {
            if (i % 2 != 0) {
                builder.append(strings[i]);
                //only first picture
                break;
            }
        }
        firstPicture = builder.toString();

        // The list uses the small end-aligned image view. The grid uses the wide image view,
        // resized to the grid picture size on each bind.
        if (this.getAdapterMode() == ADAPTER_MODE_LIST) {
            holder.mGridImageView.setVisibility(View.GONE);
            holder.mNoteImageView.setVisibility(View.VISIBLE);
            //fill image
            fillPicture(holder.mNoteImageView, holder, firstPicture, mListPictureWidth, mListPictureHeight, LIST_SCALE);
        } else {
            holder.mGridImageView.setVisibility(View.VISIBLE);
            holder.mNoteImageView.setVisibility(View.GONE);
            //modify GridImageView visual width/height
            ViewGroup.LayoutParams layoutParams = holder.mGridImageView.getLayoutParams();
            // The width comes from the default-configuration context read in the constructor, and
            // the height from the live resources.
            layoutParams.width = mGridPictureWidth;
            layoutParams.height = mGridPictureHeight;
            holder.mGridImageView.setLayoutParams(layoutParams);
            //fill image
            fillPicture(holder.mGridImageView, holder, firstPicture, mGridPictureWidth, mGridPictureHeight, GRID_SCALE);
        }
    }

    /**
     * Builds the thumbnail path from the note guid and file name, then decodes it through Glide at
     * scale times the displayed size.
     */
    private void fillPicture(ImageView view, NoteViewHolder holder, String fileName, int displayWidth, int displayHeight, float scale) {
        String path = ThumbnailFactory
                .getImgThumbPath(MyApplication.getAppContext(), holder.mGuid, fileName, PICTURE_LINES);
        // mPictureTransformation is one instance shared by every thumbnail request. Its target is
        // reassigned here just before each load, so it matches the layout of the current call.
        mPictureTransformation.targetWidth = (int) (displayWidth * scale);
        mPictureTransformation.targetHeight = (int) (displayHeight * scale);
        if (ExtensionsKt.isAvailableForGlide(mContext)) {
            ((NoteGlideRequests) Glide.with(view))
                    .load(path)
                    .transform(mPictureTransformation)
                    .into(view);
        }
    }

    /**
     * 填充文件夹
     */
    private void fillFolder(NoteViewHolder holder, String folderGuid, String folderName) {
        // The folder label is hidden when the note's folder guid equals the fixed all-zero guid or
        // the folder now being viewed. Otherwise the label shows the note's folder name.
        if (TextUtils.equals(folderGuid, "00000000_0000_0000_0000_000000000000") || (mFolder != null
                && TextUtils.equals(folderGuid, mFolder.getGuid()))) {
            holder.mFolderTv.setVisibility(View.GONE);
            holder.mFolderTv.setText("");
        } else {
            holder.mFolderTv.setVisibility(View.VISIBLE);
            if (TextUtils.equals(folderGuid, "00000000_0000_0000_0000_000000000000")) {
                holder.mFolderTv.setText(MyApplication.getAppContext().getResources()
                        .getString(R.string.memo_all_notes));
            } else {
                holder.mFolderTv.setText(folderName);
            }
        }
    }

    /**
     * 填充时间
     */
    private void fillDate(NoteViewHolder holder, long time, String skinResourceFolder, boolean hasPicture) {
        // Day boundaries are recomputed on each bind so a list left open past midnight labels rows
        // correctly.
        modifyCurrentDayTime();
        holder.mListDate.setVisibility(View.VISIBLE);
        setDataTips(holder.mListDate, time);
    }

    /**
     * 填充提醒和置顶
     *
     * @param holder
     * @param topped
     * @param alarmTime
     */
    private void fillRemindAndTopped(NoteViewHolder holder, long topped, long alarmTime) {
        // A positive alarm time shows the reminder pill. The visible text is the short format, and
        // the content description is the spoken format from the same timestamp. A positive topped
        // value shows the pin icon.
        boolean isTopped = topped > 0;
        if (alarmTime > 0) {
            holder.mRemindContainer.setVisibility(View.VISIBLE);
            holder.mRemindTimeView.setText(NoteDateUtils.formatReminder(this.mContext, alarmTime, true));
            holder.mRemindTimeView.setContentDescription(NoteDateUtils.formatReminder(this.mContext, alarmTime, false));
        } else {
            holder.mRemindContainer.setVisibility(View.GONE);
        }

        if (isTopped) {
            holder.mToppedView.setVisibility(View.VISIBLE);
        } else {
            holder.mToppedView.setVisibility(View.GONE);
        }
    }

    /**
     * 填充选择
     */
    private void fillSelection(NoteViewHolder holder, String noteGuid) {
        // The checkbox is shown and set from SelectionManager only while selection mode is on.
        // Outside it, the checkbox is hidden and its checked state is left alone.
        boolean editMode = mSelectionManager.inSelectionMode();
        // Registers the holder so later mode changes can reach its checkbox. Entries are removed
        // in onViewRecycled and clearInvalidVisibleViewHolders.
        mCheckHolder.add(holder);
        if (editMode) {
            holder.mListCheckbox.setVisibility(View.VISIBLE);
            setChecked(holder.mListCheckbox, mSelectionManager.isSelected(noteGuid));
        } else {
            holder.mListCheckbox.setVisibility(View.GONE);
        }
    }

    /**
     * 获取网格视图的列数
     *
     * @return 网格列数
     */
    public static int getGridSpanCount() {
        // Read from an integer resource, so the column count follows whatever configuration
        // qualifiers define it.
        return MyApplication.getApplication().getResources().getInteger(R.integer.note_list_grid_span_count);
    }


    /**
     * 判断数据是否为图片笔记
     *
     * @param options 图片信息
     * @param title   标题
     * @return true为图片笔记，否则为非图片笔记
     */
    private boolean isPictureNote(String options, String title) {
        // A note counts as a picture note only when it has no explicit title, options contain the
        // part separator, and every text part at an even index is blank. For example, "
        // __END_OF_PART__a.jpg" splits into [" ", "a.jpg"], no text part has content, so the
        // result is true.
        boolean isPictureNote = false;
        if (!TextUtils.isEmpty(title)) {
            return false;
        }
        if (TextUtils.isEmpty(options)) {
            return false;
        }
        if (!options.contains("__END_OF_PART__")) {
            return false;
        }
        // Only the even indices are counted as text. Trailing empty parts are dropped by
        // String.split, which does not affect the count.
        String[] content = options.split("__END_OF_PART__");
        int noPictureNum = 0;
        for (int i = 0; i < content.length; i++) {
            //前面是文字后面是选项,偶数下标是内容
            if (i % 2 != 0) {
                continue;
            }
            if (!TextUtils.isEmpty(content[i]) && !TextUtils.isEmpty(content[i].trim())) {
                noPictureNum++;
            }
        }
        if (noPictureNum == 0) {
            isPictureNote = true;
        }
        return isPictureNote;
    }

    /**
     * 设置日历参数信息
     */
    private void modifyCurrentDayTime() {
        // Recomputes the three day boundaries from the current clock using the shared calendar.
        long currentTimeInMillis = System.currentTimeMillis();
        mCalendar.setTimeInMillis(currentTimeInMillis);
        int month = mCalendar.get(Calendar.MONTH);
        int year = mCalendar.get(Calendar.YEAR);
        int day = mCalendar.get(Calendar.DATE);
        mThisYear = year;
        // The day arithmetic relies on Calendar's lenient default. On the 1st, day - 1 is 0, which
        // rolls back to the previous month's last day. Likewise, day + 1 past the month's end
        // rolls forward.
        mYesterdayBegin = getTimeInMillis(year, month, day - 1);
        mTodayBegin = getTimeInMillis(year, month, day);
        mTodayEnd = getTimeInMillis(year, month, day + 1);
    }

    /**
     * 设置复选框选中状态
     *
     * @param cb
     */
    private void setChecked(CheckBox cb, boolean checked) {
        if (cb != null) {
            cb.setChecked(checked);
        }
    }

    /**
     * 设置时间tag显示，修改笔记的时间
     *
     * @param tv       时间控件
     * @param datatips 时间戳
     */
    private void setDataTips(TextView tv, long datatips) {
        // Chooses the date label by age in a fixed order. Under one minute is "just now". Under
        // one hour is "N min ago". Before yesterday's start is a full date. Before today's start
        // is "yesterday". Any later time is a formatted date. Each branch sets a separate
        // accessibility description.
        Date date = new Date();
        date.setTime(datatips);

        String text;
        String contentDescriptionText;
        // Integer division truncates. A note 90 seconds old gives diffm = 1 and diffh = 0, so it
        // reads "1 min ago". A timestamp in the future gives a negative diff and lands in "just
        // now".
        long diff = System.currentTimeMillis() - datatips;
        long diffm = diff / (1000 * 60);
        long diffh = diff / (1000 * 60 * 60);
        if (diffm < 1) {
            text = mContext.getString(R.string.just_now);
            contentDescriptionText = text;
        } else if (diffh < 1) {
            text = mContext.getString(R.string.min_ago, (int) diffm);
            contentDescriptionText = text;
        } else if (datatips < mYesterdayBegin) {
            text = NoteDateUtils.formatDate(mContext, datatips, true);
            contentDescriptionText = NoteDateUtils.formatDate(mContext, datatips, false);
        } else if (datatips < mTodayBegin) {
            text = mContext.getString(R.string.yesterday);
            contentDescriptionText = text;
        } else if (datatips <= mTodayEnd) {
            text = NoteDateUtils.formatDate(mContext, datatips, true);
            contentDescriptionText = NoteDateUtils.formatDate(mContext, datatips, false);
        } else {
            text = NoteDateUtils.formatDate(mContext, datatips, true);
            contentDescriptionText = NoteDateUtils.formatDate(mContext, datatips, false);
        }
        tv.setText(text);
        tv.setContentDescription(contentDescriptionText);
    }

    /**
     * 将年月日小时分秒变换成时间毫秒
     *
     * @param year
     * @param month
     * @param day
     * @return 年月日小时分秒转换成毫秒
     */
    private long getTimeInMillis(int year, int month, int day) {
        // Sets hour, minute and second to zero. The milliseconds field is not reset here and keeps
        // whatever mCalendar already held.
        mCalendar.set(year, month, day, 0, 0, 0);
        return mCalendar.getTimeInMillis();
    }

    /**
     * Encrypted notes show their real content only inside their own folder. Anywhere else, such as
     * an all-notes view or a null current folder, they render with the encrypted label and no
     * picture.
     */
    private boolean shouldRenderSpecialUiForEncryptedNote(NoteViewHolder holder) {
        return holder.isEncrypted() && doesNotNoteBelongToCurrentFolder(holder);
    }

    /**
     * Produces a short title. Checkbox markup is stripped first, then the text is cut to 30
     * characters when cate is true, then the first non-blank trimmed line is returned. For "\n  hi
     * \nx", the result is "hi". Text whose lines are all blank is returned as it is after the cut.
     */
    public static String filterTitleData(String perTitle, boolean cate) {
        if (TextUtils.isEmpty(perTitle)) {
            return "";
        }
        // Filtering may change the length, so the 30-character cut is measured on the filtered
        // text, not on the raw title.
        perTitle = ContentConverter.filterCheckboxContent(perTitle);
        if (cate && perTitle.length() > SHOW_TITLE_LEN) {
            perTitle = FormatUtils.safeSubstring(perTitle, 0, SHOW_TITLE_LEN);
        }
        if (!TextUtils.isEmpty(perTitle) && perTitle.contains("\n")) {
            for (String s : perTitle.split("\n")) {
                String trimStr = s.trim();
                if (!TextUtils.isEmpty(trimStr)) {
                    return trimStr;
                }
            }
        }
        return perTitle;
    }

    /**
     * Type 2 shows the filtered thumbnail text in full, and the view is always visible. Any other
     * type shows only the first line of the filtered content, and the view is hidden when the
     * filtered content is empty.
     */
    private void fillText(TextView textView, String thumbText, String content, int type) {
        if (type == 2) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(ContentConverter.filterCheckboxContent(thumbText));
        } else {
            String data = ContentConverter.filterCheckboxContent(content);
            textView.setVisibility(NoteEntityUtils.isNullOrEmpty(data) ? View.GONE : View.VISIBLE);
            textView.setText(filterSubTitle(data));
        }

    }

    /**
     * Returns the text before the first newline. For "a\nb", the result is "a". Empty input skips
     * the split and returns the input concatenated with an empty string.
     */
    public static String filterSubTitle(String perTitle) {
        String[] titleSlice = null;
        if (!TextUtils.isEmpty(perTitle)) {
            titleSlice = perTitle.split("\n");
        }
        return titleSlice != null && titleSlice.length > 0 ? titleSlice[0] + "" : perTitle + "";
    }

    @Override
    public int getItemCountDelegate() {
        return getItemCount();
    }

    @Override
    public void notifyDataSetChangedDelegate() {
        notifyDataSetChanged();
    }

    /**
     * Applies a selection-mode change to every tracked holder at once. Entering or leaving fades
     * the checkbox over 180 ms and moves the folder label's end padding to make room for the
     * checkbox or reclaim it. The select-all and deselect-all modes only set the checked state.
     */
    public void refreshCheckBox(MenuMultiSelectHelper.MenuMode mode) {
        for (int i = 0; i < mCheckHolder.size(); i++) {
            NoteViewHolder holder = mCheckHolder.get(i);
            AlphaAnimation animationShow = new AlphaAnimation(0, 1);
            animationShow.setInterpolator(new BezierInterpolator(0.33f, 0f, 0.67f, 1f));
            animationShow.setDuration(180);

            AlphaAnimation animationHidden = new AlphaAnimation(1, 0);
            animationHidden.setInterpolator(new BezierInterpolator(0.33f, 0f, 0.67f, 1f));
            animationHidden.setDuration(180);

            if (mode == MenuMultiSelectHelper.MenuMode.ENTER) {
                // mIsEditMode is set on the holder itself, so each card records the mode it is in.
                holder.mIsEditMode = true;
                holder.mListCheckbox.startAnimation(animationShow);
                holder.mListCheckbox.setVisibility(View.VISIBLE);
                holder.mFolderTv.setPaddingRelative(holder.mFolderTv.getPaddingStart(), 0,
                        mListFolderMargin + mCheckBoxWidth, 0);
            } else if (mode == MenuMultiSelectHelper.MenuMode.LEAVE) {
                // Leaving also unchecks the box, so nothing stays checked when selection mode is
                // entered again.
                holder.mIsEditMode = false;
                holder.mListCheckbox.startAnimation(animationHidden);
                holder.mListCheckbox.setVisibility(View.GONE);
                setChecked(holder.mListCheckbox, false);
                holder.mFolderTv.setPaddingRelative(holder.mFolderTv.getPaddingStart(), 0,
                        mListFolderMargin, 0);
            } else if (mode == MenuMultiSelectHelper.MenuMode.SELECT_ALL) {
                setChecked(holder.mListCheckbox, true);
            } else if (mode == MenuMultiSelectHelper.MenuMode.DE_SELECT_AL) {
                setChecked(holder.mListCheckbox, false);
            }
        }
    }

    /**
     * 获取点击位置的笔记guid
     */
    @Override
    public String getClickItemGuid(int position) {
        // position is an adapter position, so header positions return the guid of a header item,
        // not of a note.
        return mNoteItems.get(position).mGuid;
    }

    @Override
    public void setSortRule(int mode) {
        // 0 makes bindNoteData label rows by update time. Any other value uses creation time. The
        // change shows only after rows are rebound.
        mSortRule = mode;
    }

    private int mSortRule;

    /**
     * 获取所有笔记的guid与所在文件夹guid
     *
     * @return 笔记guid集合
     */
    public Map<String, String> getAllFolderGuid() {
        // Only note rows, view type 1, are included. If two rows share a guid, the later row's
        // value replaces the earlier one in the map.
        Map<String, String> map = new HashMap<>();
        for (NoteItem noteItem : mNoteItems) {
            if (noteItem.mViewType == 1) {
                map.put(noteItem.mGuid, noteItem.mFolderGuid);
            }
        }
        return map;
    }

    /**
     * 获取所有笔记的guid与置顶时间
     *
     * @return 笔记guid集合
     */
    public Map<String, Long> getAllGuid() {
        // The pin value is taken as stored on each note row. Headers are skipped, as in
        // getAllFolderGuid.
        Map<String, Long> map = new HashMap<>();
        for (NoteItem noteItem : mNoteItems) {
            if (noteItem.mViewType == 1) {
                map.put(noteItem.mGuid, noteItem.mTopped);
            }
        }
        return map;
    }

    /**
     * 设置多选的监听
     *
     * @param selectionChangeListener 监听器
     */
    @Override
    public void setSelectionChangeListener(OnSelectionChangeListener selectionChangeListener) {
        mOnSelectionChangeListener = selectionChangeListener;
    }

    @Override
    public FolderInfo getCurrentFolder() {
        return mFolder;
    }

    /**
     * 设置当前文件夹
     *
     * @param currentFolder 当前的文件夹
     */
    @Override
    public void setCurrentFolder(FolderInfo currentFolder) {
        mFolder = currentFolder;
    }

    @Override
    public boolean isAllSelectedNotesAreTopped() {
        return mSelectionManager.isAllSelectedNotesAreTopped();
    }

    @Override
    public boolean inSelectionMode() {
        return mSelectionManager.inSelectionMode();
    }

    @Override
    public void enterSelectionMode() {
        // Clears any previous selection before switching the mode on, so a new session starts
        // empty.
        mSelectionManager.deSelectAll(true);
        mSelectionManager.enterSelectionMode();
    }

    @Override
    public void exitSelectionMode() {
        mSelectionManager.leaveSelectionMode(false);
    }

    @Override
    public void deSelectAll() {
        mSelectionManager.deSelectAll(false);
        refreshCheckBox(MenuMultiSelectHelper.MenuMode.DE_SELECT_AL);
    }

    @Override
    public void selectAll() {
        // Collects every note's pin value and folder for SelectionManager, then checks the visible
        // boxes directly instead of rebinding.
        Map<String, Long> allGuid = this.getAllGuid();
        Map<String, String> allFolderGuid = this.getAllFolderGuid();
        mSelectionManager.selectAll(allGuid, allFolderGuid);
        refreshCheckBox(MenuMultiSelectHelper.MenuMode.SELECT_ALL);
    }

    @Override
    public Set<String> getSelectedNotes() {
        return mSelectionManager.getSelectedGuids();
    }

    @Override
    public int getAdapterMode() {
        return mAdapterMode;
    }

    /**
     * 设置显示方式
     *
     * @param mode 显示方式，列表显示或者九宫格显示
     */
    @Override
    public void setAdapterMode(int mode) {
        mAdapterMode = mode;
    }

    /**
     * 获取笔记条目数量
     */
    @Override
    public int getItemCount() {
        // Counts header rows as well as notes.
        return mNoteItems.size();
    }

    @Override
    public int getNoteItemCount() {
        // Gives the number of notes alone by subtracting the header rows.
        return getItemCount() - getHeaderCount();
    }

    @Override
    public int getHeaderCount() {
        return mHeaderCount;
    }

    @Override
    public void initHeaderViews(View placeHolderView, View infoBoardView) {
        // The header views are held in fields and inserted into mNoteItems, so a second call would
        // duplicate header rows. The guard makes it throw instead.
        if (mPlaceHolderView != null || mFolderHeaderView != null || mInfoBoard != null) {
            throw new IllegalStateException("This method should only call once!");
        }
        NoteItem placeHolderItem = new NoteItem();
        placeHolderItem.mViewType = 2;
        NoteItem folderHeaderItem = new NoteItem();
        folderHeaderItem.mViewType = 3;
        NoteItem infoBoardItem = new NoteItem();
        infoBoardItem.mViewType = 4;
        // Only the placeholder, at 0, and the info board, at 1, are inserted. The folder-header
        // item is built but not added, so the header count is 2.
        mNoteItems.add(0, placeHolderItem);
        mPlaceHolderView = placeHolderView;
        mNoteItems.add(1, infoBoardItem);
        mInfoBoard = infoBoardView;
        // The info board starts at height 0, which keeps it invisible until showInfoBoard gives it
        // WRAP_CONTENT.
        infoBoardView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mHeaderCount = 2;
    }

    @Override
    public void showInfoBoard() {
        if (mInfoBoard == null) {
            throw new IllegalStateException("mInfoBoard haven't been init, please check initHeaderViews()");
        }
        // The flag feeds the bottom margin set in onBindViewHolder for type 4. The full data-set
        // notification then rebinds that row with the new margin.
        mIsShowHeader = true;
        ViewGroup.LayoutParams layoutParams = mInfoBoard.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mInfoBoard.setLayoutParams(layoutParams);
        }
        // A full data-set notification is sent, so every row is rebound, not just the info board.
        notifyDataSetChanged();
    }

    @Override
    public void hideInfoBoard() {
        if (mInfoBoard == null) {
            throw new IllegalStateException("mInfoBoard haven't been init, please check initHeaderViews()");
        }
        mIsShowHeader = false;
        ViewGroup.LayoutParams layoutParams = mInfoBoard.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = 0;
            mInfoBoard.setLayoutParams(layoutParams);
        }
        notifyDataSetChanged();
    }

    @Override
    public void updatePlaceHolderViewHeight(int height) {
        // Unlike the info-board methods, this silently does nothing before initHeaderViews.
        if (mPlaceHolderView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mPlaceHolderView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = height;
            mPlaceHolderView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mNoteItems.get(position).mViewType;
    }

    @Override
    public boolean isHeaderView(int position) {
        return position < getHeaderCount();
    }

    @Override
    public List<NoteItem> getNoteItems() {
        // Returns a live view of the note rows. Changes to it write through to the adapter's list,
        // and structural changes made elsewhere invalidate it.
        return mNoteItems.subList(getHeaderCount(), mNoteItems.size());
    }

    /**
     * Prepends the current header items to the caller's list and then adopts that list as it
     * stands. The caller's list is therefore changed and must allow insertion. For example, 2
     * headers plus 5 notes gives 7 rows. Without updateDataNow, the new rows show only after a
     * later notification.
     */
    @Override
    public void setNoteItems(List<NoteItem> noteItems, boolean updateDataNow) {
        // keep old header view
        noteItems.addAll(0, mNoteItems.subList(0, getHeaderCount()));

        this.mNoteItems = noteItems;
        if (updateDataNow) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void recalculateSelectionInfo(List<NoteItem> noteItems) {
        mSelectionManager.recalculateSelectionInfo(noteItems);
    }

    /**
     * 条目操作选择事件
     *
     * @see CheckBox
     */
    @Override
    public void onItemClick(final int position, @Nullable RecyclerView.ViewHolder holder) {
        // The holder is cast unconditionally, so this handler expects a note row. SelectionManager
        // updates the selection and reports the new checked state back through the callback, which
        // sets the checkbox.
        NoteViewHolder cVh = (NoteViewHolder) holder;
        final CheckBox checkBox = cVh.mListCheckbox;
        if (checkBox != null && mSelectionManager != null) {
            mSelectionManager.toggle(
                    position
                    , cVh.mGuid
                    , cVh.mTopped
                    , cVh.mFolderGuid
                    , isChecked -> setChecked(checkBox, isChecked)
            );
        }

    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager is cached here because onCreateViewHolder needs it for headers, and
        // the adapter holds no other reference to the RecyclerView.
        mLayoutManager = recyclerView.getLayoutManager();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, final int type) {
        RecyclerView.ViewHolder holder;
        switch (type) {
            // Note rows inflate the same card layout in both modes. The header types wrap the
            // single View stored for each header, so each header exists as one view only.
            case 1:
                View grid_note_item_view = LayoutInflater.from(mContext).inflate(R.layout.grid_item_note, viewGroup, false);
                holder = new NoteViewHolder(grid_note_item_view, true, false);
                break;
            case 2:
                // Header views get full-span params first, so in a staggered grid they stretch
                // across all columns.
                initHeaderFooter(mPlaceHolderView);
                holder = new RecyclerView.ViewHolder(mPlaceHolderView) {
                };
                break;
            case 3:
                initHeaderFooter(mFolderHeaderView);
                holder = new RecyclerView.ViewHolder(mFolderHeaderView) {
                };
                break;
            case 4:
                initHeaderFooter(mInfoBoard);
                holder = new RecyclerView.ViewHolder(mInfoBoard) {
                };
                break;
            default:
                throw new IllegalStateException("Wrong view type !" + type);
        }
        return holder;
    }

    @VisibleForTesting
    public void initHeaderFooter(View view) {
        // Only a StaggeredGridLayoutManager needs this. The view keeps its width and height, or
        // gets MATCH_PARENT by WRAP_CONTENT when it has no params, and is marked full span.
        if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            ViewGroup.LayoutParams oldLp = view.getLayoutParams();
            StaggeredGridLayoutManager.LayoutParams layoutParams;
            if (oldLp != null) {
                layoutParams = new StaggeredGridLayoutManager.LayoutParams(oldLp.width, oldLp.height);
            } else {
                layoutParams = new StaggeredGridLayoutManager.LayoutParams(
                        StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.setFullSpan(true);
            view.setLayoutParams(layoutParams);
        }
    }

    private boolean mIsShowHeader;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Notes take the full bind path. The header types only adjust margins, because their views
        // are built and owned outside the adapter.
        NoteItem item = mNoteItems.get(position);
        switch (item.mViewType) {
            case 1:
                bindNoteData(holder, position, item);
                break;
            case 3:
                //文件夹名称
                TextView tvFolderPath = holder.itemView.findViewById(R.id.tv_folder);
                //30天内删除提示
                TextView tvDeleteInThirtyDaysView = holder.itemView.findViewById(R.id.delete_note_in30days);

                ViewGroup.MarginLayoutParams folderMarginLayoutParams
                        = (ViewGroup.MarginLayoutParams) tvFolderPath.getLayoutParams();
                ViewGroup.MarginLayoutParams deleteInThirtyDaysViewMarginLayoutParams
                        = (ViewGroup.MarginLayoutParams) tvDeleteInThirtyDaysView.getLayoutParams();
                // The folder header's label gets a start margin and the 30-day note an end margin,
                // both the grid folder margin. The case then falls through to the break of case 2.
                folderMarginLayoutParams.setMarginStart(mGridFolderMargin);
                deleteInThirtyDaysViewMarginLayoutParams.setMarginEnd(mGridFolderMargin);
            case 2:
                break;
            case 4:
                RecyclerView.LayoutParams infoBoardLP = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                // Passed as the fourth argument of setMargins, so it becomes the bottom margin. It
                // is 0 while the board is hidden.
                int infoBoardMarginTop = mIsShowHeader ? mContext.getResources().getDimensionPixelSize(R.dimen.note_list_padding_top) : 0;
                infoBoardLP.setMargins(
                        mContext.getResources().getDimensionPixelSize(R.dimen.dp_4),
                        0,
                        mContext.getResources().getDimensionPixelSize(R.dimen.dp_4),
                        infoBoardMarginTop
                );
                break;
            default:
                break;
        }
    }

    @SuppressLint("NewApi")
    @VisibleForTesting
    public void bindNoteData(@NonNull RecyclerView.ViewHolder holder, int position, NoteItem item) {
        NoteViewHolder cVh = (NoteViewHolder) holder;
        // Detached holders are pruned first, so the list used by refreshCheckBox does not keep
        // growing with stale entries.
        clearInvalidVisibleViewHolders();
        copyData2ViewHolderNormal(cVh, item);
        changeViewDarkForceAllowed(cVh);

        int type = item.mType;
        int state = item.mState;
        // The fill steps below read the holder fields that were copied just before them, so the
        // copy has to run first. mSortRule 0 selects the update time and any other value the
        // creation time.
        long time = this.mSortRule == 0 ? item.mUpdateTime : item.mCreateTime;
        long alarmTime = item.mAlarmTime;
        String thumbText = item.mThumbContent;
        String options = item.mOptions;
        String content = item.mContent;
        String folderName = item.mFolder;
        String folderGuid = item.mFolderGuid;
        String skin = cVh.mNoteSkin;

        //set padding
        setPadding(cVh, position, cVh.mHasPicture);

        //skin
        fillSkin(cVh, state, skin);

        //images like grid image etc;
        fillImages(cVh, options, skin, cVh.mHasPicture);

        //Title and content
        fillTitleAndContent(cVh, thumbText, content, type);

        //grid date
        fillDate(cVh, time, skin, cVh.mHasPicture);

        //folder name
        fillFolder(cVh, folderGuid, folderName);

        //alarm & topped
        fillRemindAndTopped(cVh, cVh.mTopped, alarmTime);

        //selected
        fillSelection(cVh, cVh.mGuid);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Unchecks the grid checkbox only if the holder was still tracked. The remove call returns
        // false for a holder that was pruned already.
        if (mCheckHolder.remove(holder) && holder instanceof NoteViewHolder) {
            setChecked(((NoteViewHolder) holder).mGridCheckbox, false);
        }
    }

    @VisibleForTesting
    public void clearInvalidVisibleViewHolders() {
        //check visible viewHolder
        Iterator<NoteViewHolder> iterator = mCheckHolder.iterator();
        while (iterator.hasNext()) {
            RecyclerView.ViewHolder viewHolderInVisibleList = iterator.next();
            // A negative adapter position means the holder is no longer bound to a row, so
            // selection refreshes no longer apply to it.
            if (viewHolderInVisibleList.getAdapterPosition() < 0) {
                iterator.remove();
            }
        }
    }

    @VisibleForTesting
    public void copyData2ViewHolderNormal(NoteViewHolder cVh, NoteItem item) {
        //type
        cVh.mType = item.mType;
        //skin
        cVh.mNoteSkin = item.mNoteSkin;
        // A non-empty skin id in the note's extra overrides the item's own skin. A missing extra
        // also clears any title left from the holder's previous note.
        NoteExtra extra = item.mNoteExtra;
        if (extra != null) {
            cVh.mTitle = extra.getTitle();
            if (!TextUtils.isEmpty(extra.getSkinId())) {
                cVh.mNoteSkin = extra.getSkinId();
            }
        } else {
            cVh.mTitle = null;
        }
        cVh.mThumbContent = item.mThumbContent;
        cVh.mContent = item.mContent;
        cVh.mFolder = item.mFolder;
        cVh.mUpdateTime = item.mUpdateTime;
        cVh.mGuid = item.mGuid;
        //Topped
        cVh.mTopped = item.mTopped;
        cVh.mOptions = item.mOptions;
        cVh.mAlarmTime = item.mAlarmTime;
        cVh.mState = item.mState;
        cVh.mFolderGuid = item.mFolderGuid;
        //PictureNote
        boolean hasPicture = cVh.mOptions != null && cVh.mOptions.contains("__END_OF_PART__");
        //encrypted note
        cVh.mHasPicture = !shouldRenderSpecialUiForEncryptedNote(cVh) && hasPicture;
        // mFolderGuid must be set before this block, because the encryption check compares it with
        // the current folder. hasPicture is forced false for encrypted notes shown outside their
        // folder, which hides their thumbnail.
        cVh.mIsPictureNote = isPictureNote(cVh.mOptions, cVh.mTitle);
    }

    @VisibleForTesting
    public void changeViewDarkForceAllowed(NoteViewHolder holder) {
        // setForceDarkAllowed exists from API level 29, so older versions skip this step.
        if (Build.VERSION.SDK_INT >= 29) {
            int adapterMode = getAdapterMode();
            boolean isInGrid = adapterMode == ADAPTER_MODE_GRID;
            // In dark mode on the grid, forced darkening is turned off for the text and date
            // views, so skin colours show as configured. In other cases it is allowed.
            if (DarkModeUtil.isDarkMode() && isInGrid) {
                holder.mTextTitle.setForceDarkAllowed(false);
                holder.mTextContent.setForceDarkAllowed(false);
                holder.mDateContainer.setForceDarkAllowed(false);
                holder.mRemindContainer.setForceDarkAllowed(false);
            } else {
                holder.mTextTitle.setForceDarkAllowed(true);
                holder.mTextContent.setForceDarkAllowed(true);
                holder.mDateContainer.setForceDarkAllowed(true);
                // The reminder container is excluded from forced dark in both branches, so its
                // alpha-tinted background is never recoloured by the system.
                holder.mRemindContainer.setForceDarkAllowed(false);
            }
        }
    }

    /**
     * 多选数量变化的监听
     */
    public interface OnSelectionChangeListener {
        /**
         * 当某条笔记被多选或者取消被多选时回调
         *
         * @param selectedItemNum 多选笔记的数量
         */
        void onSelectionChange(int selectedItemNum);
    }

}
