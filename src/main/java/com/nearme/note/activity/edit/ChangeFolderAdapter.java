/*
 * Fills a popup list of folders for one note. Each row shows the folder's formatted name, a cover
 * image and a check mark on the folder the note is in now. Tapping a row writes that folder's GUID
 * and name into the shared NoteInfo, closes the popup and sets the anchor text. The create-folder
 * button closes the popup and opens the notebook screen. changFolder(name, guid) applies a folder
 * chosen elsewhere and refreshes the note adapter. The folder list is copied into a new list at
 * construction, so later edits to the caller's list do not appear here.
 */
package com.nearme.note.activity.edit;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.nearme.note.GlideApp;
import com.nearme.note.data.FolderInfo;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.FolderUtil;
import com.nearme.note.skin.SkinData;
import com.nearme.note.util.ExtensionsKt;
import com.nearme.note.util.StatisticsUtils;
import com.oplus.note.R;

import app.note.base.log.AppLog;
import app.note.base.skin.FolderCovers;

import java.util.ArrayList;
import java.util.List;

/**
 * Statement：这个类已废弃
 *
 */
@Deprecated
public class ChangeFolderAdapter extends BaseAdapter {

    private static final String TAG = "ChangeFolderAdapter";

    private Activity mActivity;

    private List<FolderInfo> mFolderInfos = new ArrayList<>();

    private NoteInfo mNoteInfo;

    private PopupWindow mPopupWindow;

    private NoteInfoAdapter mNoteInfoAdapter;

    /**
     * Index of the tapped row; the row's click listener sets it just before the private
     * changFolder reads it.
     */
    private int mCurrentPosition;

    private TextView mAnchor;

    private ChangeFolderCoverBitmapTransformation mTransformation;

    public ChangeFolderAdapter(@NonNull Activity activity, @NonNull List<FolderInfo> folderInfos, @NonNull NoteInfoAdapter adapter,
                               @NonNull NoteInfo noteInfo, @NonNull final TextView createFolder, @NonNull final PopupWindow popupWindow,
                               TextView anchor) {
        mActivity = activity;
        mTransformation = new ChangeFolderCoverBitmapTransformation(mActivity);
        mNoteInfo = noteInfo;
        mPopupWindow = popupWindow;
        mAnchor = anchor;
        mFolderInfos.addAll(folderInfos);
        mNoteInfoAdapter = adapter;
        createFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.DEFAULT.log(TAG, "click create folder button.");
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (mFolderInfos.size() >= Integer.MAX_VALUE) {
                    Toast.makeText(mActivity, R.string.note_reach_folders_count_limit, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mActivity.isFinishing()) {
                    return;
                }
                FolderUtil.startNoteBookActivity(mActivity, 1,
                        "", "", "", 1003);
            }
        });
    }

    /**
     * Expects mCurrentPosition and the note's folder GUID to be set already by the row click. It
     * takes the name from the list, then formats the anchor text from both GUID and name.
     */
    private void changFolder() {
        mNoteInfo.setFolderName(mFolderInfos.get(mCurrentPosition).getName());
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        mAnchor.setText(FolderInfo.formatFolderName(mNoteInfo.getFolderGuid(), mNoteInfo.getFolderName()));
        StatisticsUtils.setEventMoveNote(mActivity, 1);
    }

    /**
     * Picks a cover when the folder has none. The encrypted and recently-deleted GUIDs get their
     * own covers, the GUID literal compared below gets the default cover, and every other folder
     * gets the custom cover.
     */
    private void setFolderCoverImage(ImageView iv, FolderInfo folderInfo) {
        String folderCoverName = folderInfo.getCover();
        if (TextUtils.isEmpty(folderCoverName)) {
            if (FolderInfo.FOLDER_GUID_ENCRYPTED.equals(folderInfo.getGuid())) {
                folderCoverName = FolderCovers.INSTANCE.getEncryptedFolderCover();
            } else if (FolderInfo.FOLDER_GUID_RECENT_DELETE.equals(folderInfo.getGuid())) {
                folderCoverName = "drawer_item_recent_delete_bg";
            } else {
                if ("00000000_0000_0000_0000_000000000000".equals(folderInfo.getGuid())) {
                    folderCoverName = FolderCovers.INSTANCE.getDefaultFolderCover();
                } else {
                    folderCoverName = FolderCovers.INSTANCE.getCustomFolderCover();
                }
            }

        }
        // Loads only when isAvailableForGlide allows it for the activity. Otherwise a recycled row
        // keeps the cover it showed before.
        if (ExtensionsKt.isAvailableForGlide(mActivity)) {
            GlideApp.with(mActivity)
                    .load(SkinData.getResIdByResName(folderCoverName))
                    .transform(mTransformation)
                    .into(iv);
        }
    }

    @Override
    public int getCount() {
        return mFolderInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FolderViewHolder holder;
        // View-holder reuse: a new row is inflated and tagged with its holder, while a recycled
        // row gets its holder back from the tag instead of calling findViewById again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_change_folder, parent, false);
            holder = new FolderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }

        final FolderInfo folderInfo = mFolderInfos.get(position);
        // For a null entry only the check mark is hidden; name, cover and click listener keep
        // whatever the recycled row had.
        if (folderInfo != null) {
            FolderViewHolder.getNameView(holder).setText(FolderInfo.formatFolderName(folderInfo.getGuid(),
                    folderInfo.getName()));
            setFolderCoverImage(FolderViewHolder.getCoverView(holder), folderInfo);
            // TextUtils.equals treats two nulls as equal, so a null folder GUID is checked when
            // the note's GUID is null too.
            if (TextUtils.equals(folderInfo.getGuid(), mNoteInfo.getFolderGuid())) {
                FolderViewHolder.getCheckView(holder).setVisibility(View.VISIBLE);
            } else {
                FolderViewHolder.getCheckView(holder).setVisibility(View.INVISIBLE);
            }
            // The listener is replaced on every bind, so a recycled row always acts on the
            // position and folder it shows now.
            FolderViewHolder.getItemView(holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCurrentPosition = position;
                    mNoteInfo.setFolderGuid(folderInfo.getGuid());
                    changFolder();
                }
            });
        } else {
            FolderViewHolder.getCheckView(holder).setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Ignores an empty name. Unlike the row path, the anchor gets the raw name rather than the
     * formatted one, and the popup is not dismissed.
     */
    public void changFolder(String name, String guid) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        mNoteInfo.setFolderGuid(guid);
        mNoteInfo.setFolderName(name);
        mAnchor.setText(name);
        if (mNoteInfoAdapter != null) {
            mNoteInfoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Caches the row's child views; the static getters read its private fields.
     */
    public static class FolderViewHolder {
        private View itemView;

        private TextView nameText;

        private ImageView coverImage;

        private ImageView checkImage;

        public FolderViewHolder(View view) {
            itemView = view;
            coverImage = (ImageView) view.findViewById(R.id.folder_cover_img);
            nameText = (TextView) view.findViewById(R.id.folder_name);
            checkImage = (ImageView) view.findViewById(R.id.iv_check);
        }

        public static TextView getNameView(FolderViewHolder holder) {
            return holder.nameText;
        }

        public static ImageView getCoverView(FolderViewHolder holder) {
            return holder.coverImage;
        }

        public static ImageView getCheckView(FolderViewHolder holder) {
            return holder.checkImage;
        }

        public static View getItemView(FolderViewHolder holder) {
            return holder.itemView;
        }
    }
}
