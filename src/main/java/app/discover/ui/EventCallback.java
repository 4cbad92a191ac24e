/*
 * Palette listener tied to one event view holder. When a ColorPalette finishes generating, it
 * passes that holder and the palette to EventPaletteCallback.onPaletteGenerated.
 */
package app.discover.ui;

import com.solvino.hurry.ui.discover.explore.DiscoverAdapter;
import com.solvino.hurry.ui.discover.explore.DiscoverAdapter.Discover_Event_ViewHolder.EventPaletteCallback;

import palette.ColorPalette;

public final class EventCallback implements ColorPalette.OnGeneratedListener {
  public final DiscoverAdapter.Discover_Event_ViewHolder viewHolder;

  public EventCallback(DiscoverAdapter.Discover_Event_ViewHolder viewHolder) {
    this.viewHolder = viewHolder;
  }

  @Override
  public final void onGenerated(ColorPalette palette) {
    EventPaletteCallback.onPaletteGenerated(viewHolder, palette);
  }
}
