/*
 * List adapter for a folder picker: each row shows a folder's formatted name, a cover image loaded
 * with Glide through one shared transformation, and a checkmark on the folder whose guid matches
 * the one passed in. Rows are recycled through a ViewHolder kept in the view tag. Folders without
 * a cover of their own get a default chosen by guid.
 */
package com.nearme.note.activity.richedit;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nearme.note.GlideApp;
import com.nearme.note.R;
import com.nearme.note.activity.edit.ChangeFolderCoverBitmapTransformation;
import com.nearme.note.activity.notebook.NoteBookData;
import com.nearme.note.data.FolderInfo;
import com.nearme.note.skin.SkinData;
import com.nearme.note.util.ExtensionsKt;

import java.util.ArrayList;
import java.util.List;

public class ChangeFolderAdapter extends BaseAdapter {

    private static final String TAG = "ChangeFolderAdapter";
    /**
     * Holds its own copy of the given list's entries, so later adds or removes on the caller's
     * list don't change getCount.
     */
    private final List<FolderInfo> mFolderInfos = new ArrayList<>();
    private final Fragment mFragment;
    private final ChangeFolderCoverBitmapTransformation mTransformation;
    private String mCurrentFolderGuid;

    public ChangeFolderAdapter(Fragment fragment, List<FolderInfo> folderInfoList, String currentFolderGuid) {
        mFragment = fragment;
        mTransformation = new ChangeFolderCoverBitmapTransformation(fragment.getContext());
        mCurrentFolderGuid = currentFolderGuid;
        mFolderInfos.addAll(folderInfoList);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view; otherwise the ViewHolder
        // stored in its tag saves repeated findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dragdrop_item_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FolderInfo info = mFolderInfos.get(position);
        if (info != null) {
            holder.titleText.setText(FolderInfo.formatFolderName(info.getGuid(), info.getName()));
            setFolderCoverImage(holder.coverImage, info);

            // INVISIBLE rather than GONE keeps the checkmark's space, so titles stay aligned
            // whether or not the row is selected.
            if (TextUtils.equals(info.getGuid(), mCurrentFolderGuid)) {
                holder.checkedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkedIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            // A null entry only hides the checkmark.
            holder.checkedIcon.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private void setFolderCoverImage(ImageView imageView, FolderInfo info) {
        String cover = info.getCover();
        // An empty or null cover falls back by guid: the encrypted folder gets the default
        // encrypted cover, the recently-deleted folder a fixed drawable name, the literal guid
        // below the all-notes default, and every other folder the general default.
        if (TextUtils.isEmpty(cover)) {
            if (FolderInfo.FOLDER_GUID_ENCRYPTED.equals(info.getGuid())) {
                cover = NoteBookData.INSTANCE.getDefaultEncryptCover();
            } else if (FolderInfo.FOLDER_GUID_RECENT_DELETE.equals(info.getGuid())) {
                cover = "drawer_item_recent_delete_bg";
            } else if ("00000000_0000_0000_0000_000000000000".equals(info.getGuid())) {
                cover = NoteBookData.INSTANCE.getAllNoteDefaultCover();
            } else {
                cover = NoteBookData.INSTANCE.getDefaultCover();
            }
        }

        // Cover values are resource names turned into ids by SkinData; when the fragment's context
        // isn't usable for Glide, the load is skipped and the ImageView keeps its previous image.
        if (ExtensionsKt.isAvailableForGlide(mFragment.getContext())) {
            GlideApp.with(mFragment)
                    .load(SkinData.getResIdByResName(cover))
                    .transform(mTransformation)
                    .into(imageView);
        }
    }

    public static class ViewHolder {
        public final ImageView coverImage;
        public final ImageView checkedIcon;
        public final TextView titleText;

        public ViewHolder(View view) {
            coverImage = (ImageView) view.findViewById(R.id.drag_cover_image);
            titleText = (TextView) view.findViewById(R.id.drag_item_title);
            checkedIcon = (ImageView) view.findViewById(R.id.checked_image);
        }
    }
}
