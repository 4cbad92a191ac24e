/*
 * Each widget variant fixes the properties it overrides from EventWidgetProvider: text style,
 * background style, whether a GIF is shown and whether image alpha is on. Only the gradient
 * variant turns on the GIF and image alpha.
 */
package com.solvino.hurry.widgets.variations

import app.widget.EventWidgetProvider
import app.widget.EventWidgetProvider.BackgroundStyle
import com.solvino.hurry.widgets.WidgetCollection

/** The single-event widget on the event's gradient, with its GIF. */
class WidgetGradient : EventWidgetProvider() {
  override val textStyle = BackgroundStyle.WHITE
  override val isGifEnabled = true
  override val backgroundStyle = BackgroundStyle.GRADIENT
  override val isImageAlphaEnabled = true
}

class WidgetWhite : EventWidgetProvider() {
  override val textStyle = BackgroundStyle.BLACK
  override val isGifEnabled = false
  override val backgroundStyle = BackgroundStyle.WHITE
  override val isImageAlphaEnabled = false
}

class WidgetBlack : EventWidgetProvider() {
  override val textStyle = BackgroundStyle.WHITE
  override val isGifEnabled = false
  override val backgroundStyle = BackgroundStyle.BLACK
  override val isImageAlphaEnabled = false
}

/**
 * Has a transparent background and white text, and otherwise matches WidgetBlack.
 */
class WidgetTransparent : EventWidgetProvider() {
  override val textStyle = BackgroundStyle.WHITE
  override val isGifEnabled = false
  override val backgroundStyle = BackgroundStyle.TRANSPARENT
  override val isImageAlphaEnabled = false
}

/** The list widget's rows in black or white text on no background (CollectionRemoteViewsFactory). */
class WidgetCollectionBlack : WidgetCollection()

/**
 * Like WidgetCollectionBlack, this adds nothing to WidgetCollection.
 */
class WidgetCollectionWhite : WidgetCollection()
