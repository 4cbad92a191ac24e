/*
 * RecyclerView adapter that shows a list of Gif stills with multi-selection keyed by still URL.
 * setPhotos replaces the items, and setSelectedUrls and removeSelected edit the selected URLs;
 * each of them redraws every row. Each view holder loads its still with Glide and shows it checked
 * when its URL is in the selection list. A tap toggles that URL and reports the photo and its new
 * state to the callback from setSelectionListener. That listener must be set before the first tap,
 * otherwise getSelectedCallback throws. Two Gifs with the same still URL share one selection
 * state.
 */
package com.solvino.hurry.ui.photo;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.solvino.hurry.R;
import event.image.EventImageLoader;
import com.solvino.hurry.ui.views.SelectedIconView;
import base.BaseViewHolder;
import app.events.GiphySearch.Gif;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PhotoAdapter extends RecyclerView.Adapter<BaseViewHolder> {
   /**
    * Only read in this class, so it keeps its default of 0; getItemViewType returns it for every
    * position and onCreateViewHolder accepts only that value.
    */
   private int viewType;
   private LayoutInflater layoutInflater;
   private Context context;
   private EventImageLoader imagery;
   private ArrayList<Gif> photos;
   /**
    * Holds still URLs, not ids; an ArrayList, so duplicates can enter through setSelectedUrls and
    * each remove drops only the first match.
    */
   private ArrayList<String> selectedPhotoIds;
   private Function2<? super Gif, ? super Boolean, Unit> selectedCallback;

   public final Context getContext() {
      return this.context;
   }

   public final void setSelectionListener(Function2<? super Gif, ? super Boolean, Unit> selectedCallback) {
      Intrinsics.checkParameterIsNotNull(selectedCallback, "selectedCallback");
      this.selectedCallback = selectedCallback;
   }

   /**
    * An URL that is not in the list leaves the selection unchanged, but every row is still
    * redrawn.
    */
   public final void removeSelected(String still) {
      Intrinsics.checkParameterIsNotNull(still, "still");
      this.selectedPhotoIds.remove(still);
      this.notifyDataSetChanged();
   }

   /**
    * The URLs are copied into the adapter's own list, so later changes to the caller's list do not
    * alter the selection.
    */
   public final void setSelectedUrls(List<String> photos) {
      Intrinsics.checkParameterIsNotNull(photos, "photos");
      this.selectedPhotoIds.clear();
      this.selectedPhotoIds.addAll((Collection)photos);
      this.notifyDataSetChanged();
   }

   public final void setPhotos(List<Gif> photos) {
      Intrinsics.checkParameterIsNotNull(photos, "photos");
      this.photos.clear();
      this.photos.addAll((Collection)photos);
      this.notifyDataSetChanged();
   }

   @Override
   public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Any other type throws the checked Exception unchecked through sneakyThrow, which never
      // returns; the outer throw only lets the method end without a return value.
      if(viewType == this.viewType) {
         View view = this.layoutInflater.inflate(R.layout.photo_item, parent, false);
         Intrinsics.checkExpressionValueIsNotNull(view, "layoutInflater.inflate(R\u2026.photo_item,parent,false)");
         return (BaseViewHolder)(new PhotoAdapter.Photo_ViewHolder(view));
      } else {
         Throwable error = (Throwable)(new Exception("No view holder specified for this type"));
         throw sneakyThrow(error);
      }
   }

   @Override
   public void onBindViewHolder(BaseViewHolder holder, int position) {
      // No position is passed because the holder reads its own adapter position inside bind.
      if(holder != null) {
         holder.bind();
      }

   }

   @Override
   public int getItemCount() {
      return this.photos.size();
   }

   @Override
   public int getItemViewType(int position) {
      return this.viewType;
   }

   public static final ArrayList getPhotos(PhotoAdapter adapter) {
      return adapter.photos;
   }

   public static final ArrayList getSelectedPhotoIds(PhotoAdapter adapter) {
      return adapter.selectedPhotoIds;
   }

   /**
    * Throws UninitializedPropertyAccessException until setSelectionListener has been called, so a
    * tap before then fails here.
    */
   public static final Function2 getSelectedCallback(PhotoAdapter adapter) {
      Function2 callback = adapter.selectedCallback;
      if(callback == null) {
         Intrinsics.throwUninitializedPropertyAccessException("selectedCallback");
      }

      return callback;
   }

   public PhotoAdapter(LayoutInflater layoutInflater, Context context, EventImageLoader imagery) {
      super();
      Intrinsics.checkParameterIsNotNull(layoutInflater, "layoutInflater");
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(imagery, "imagery");
      this.layoutInflater = layoutInflater;
      this.context = context;
      this.imagery = imagery;
      this.photos = new ArrayList();
      this.selectedPhotoIds = new ArrayList();
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   public final class Photo_ViewHolder extends BaseViewHolder {
      @BindView(R.id.image)
      public ImageView image;
      @BindView(R.id.selectedIcon)
      public SelectedIconView selectedIcon;
      @BindView(R.id.container)
      public FrameLayout container;

      public final SelectedIconView getSelectedIcon() {
         SelectedIconView icon = this.selectedIcon;
         if(icon == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedIcon");
         }

         return icon;
      }

      @Override
      public void bind() {
         // The Gif for the current adapter position is captured here and later passed to the
         // callback by the click listener set below.
         final Gif photo = (Gif) PhotoAdapter.getPhotos(PhotoAdapter.this).get(this.getAdapterPosition());
         ImageView clearedImage = this.image;
         if(clearedImage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("image");
         }

         // Cancels any pending Glide load on this recycled view and removes its old image, so the
         // previous item's still cannot appear after the new one.
         Glide.with(clearedImage).clear((View)clearedImage);
         ImageView imageView = this.image;
         if(imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("image");
         }

         imageView.setImageDrawable((Drawable)null);
         // centerCrop fills the image bounds, and the ColorDrawable placeholder shows until the
         // still arrives.
         RequestBuilder<Drawable> request = Glide.with(PhotoAdapter.this.getContext()).load(photo.getStillUrl()).centerCrop().placeholder((Drawable)(new ColorDrawable(536870912)));
         ImageView targetImage = this.image;
         if(targetImage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("image");
         }

         request.into(targetImage);
         SelectedIconView icon = this.selectedIcon;
         if(icon == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedIcon");
         }

         // The checked state is restored without animation on bind; the click path passes true to
         // animate the change.
         icon.setChecked(PhotoAdapter.getSelectedPhotoIds(PhotoAdapter.this).contains(photo.getStillUrl()), false);
         ImageView clickableImage = this.image;
         if(clickableImage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("image");
         }

         clickableImage.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               // The click reads the item at the position current at tap time. If its URL is
               // already selected it is removed and the icon unchecks; otherwise it is added and
               // the icon checks.
               Gif clickedPhoto = (Gif) PhotoAdapter.getPhotos(PhotoAdapter.this).get(Photo_ViewHolder.this.getAdapterPosition());
               if(PhotoAdapter.getSelectedPhotoIds(PhotoAdapter.this).contains(clickedPhoto.getStillUrl())) {
                  PhotoAdapter.getSelectedPhotoIds(PhotoAdapter.this).remove(clickedPhoto.getStillUrl());
               } else {
                  PhotoAdapter.getSelectedPhotoIds(PhotoAdapter.this).add(clickedPhoto.getStillUrl());
               }

               Photo_ViewHolder.this.getSelectedIcon().setChecked(PhotoAdapter.getSelectedPhotoIds(PhotoAdapter.this).contains(clickedPhoto.getStillUrl()), true);
               Function2 callback = PhotoAdapter.getSelectedCallback(PhotoAdapter.this);
               // The callback receives the Gif captured at bind, while the boolean comes from
               // clickedPhoto's URL in the updated selection.
               Gif boundPhoto = photo;
               Intrinsics.checkExpressionValueIsNotNull((Object)boundPhoto, "photo");
               callback.invoke((Object)boundPhoto, (Object)Boolean.valueOf(PhotoAdapter.getSelectedPhotoIds(PhotoAdapter.this).contains(clickedPhoto.getStillUrl())));
            }
         }));
      }

      public Photo_ViewHolder(View itemView) {
         super(itemView);
      }
   }
}
