/*
 * Callbacks a Discover host provides for requesting permissions and for loading an event's ad
 * image into a view.
 */
package app.discover.ui;

import android.widget.ImageView;

import event.image.DiscoverRepository.DiscoverEvent;

public interface DiscoverCallbacks {
  void requestPermissions(String[] permissions);

  void loadAdImage(DiscoverEvent event, ImageView imageView);
}
