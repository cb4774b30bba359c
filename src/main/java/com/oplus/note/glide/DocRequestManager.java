/*
 * Extends Glide's RequestManager so that request builders come out as DocRequestBuilder and plain
 * RequestOptions are turned into DocRequestOptions before they are stored. The typed entry points
 * call the superclass and cast its result. That cast works because Glide's RequestManager builds
 * its typed builders through the as method that is overridden here.
 */
package com.oplus.note.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public final class DocRequestManager extends RequestManager {
    public DocRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    @NonNull
    @CheckResult
    public final <ResourceType> RequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // The casts in asBitmapRequest, asFileRequest, asDrawable and asBitmap depend on this
        // override returning a DocRequestBuilder.
        return new DocRequestBuilder<>(this.glide, this, resourceClass, this.context);
    }

    @NonNull
    @CheckResult
    public final DocRequestBuilder<Bitmap> asBitmapRequest() {
        return (DocRequestBuilder) super.asBitmap();
    }

    @NonNull
    @CheckResult
    public final DocRequestBuilder<File> asFileRequest() {
        // Unlike the other entry points, the File builder also has K_2 applied with the
        // superclass's static l before it is returned.
        return (DocRequestBuilder) as(File.class).K_2(RequestManager.l);
    }

    @Override
    @NonNull
    @CheckResult
    public final RequestBuilder<Drawable> asDrawable() {
        return (DocRequestBuilder) as(Drawable.class);
    }

    @Override
    @NonNull
    @CheckResult
    public final RequestBuilder e(@Nullable DocThumbEntity docThumbEntity) {
        return (DocRequestBuilder) super.e(docThumbEntity);
    }

    @Override
    @NonNull
    @CheckResult
    public final RequestBuilder load(@Nullable String str) {
        return (DocRequestBuilder) super.load(str);
    }

    @Override
    public final void setRequestOptions(@NonNull RequestOptions options) {
        // Options that are already DocRequestOptions are stored as given, so they are never
        // wrapped a second time.
        if (options instanceof DocRequestOptions) {
            super.setRequestOptions(options);
        } else {
            // For any other options, J is called with them on a fresh DocRequestOptions, and that
            // result is stored in their place.
            super.setRequestOptions(new DocRequestOptions().J(options));
        }
    }

    @Override
    @NonNull
    @CheckResult
    public final RequestBuilder<Bitmap> asBitmap() {
        return (DocRequestBuilder) super.asBitmap();
    }
}
